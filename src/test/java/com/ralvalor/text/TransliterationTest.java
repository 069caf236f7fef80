package com.ralvalor.text;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TransliterationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String transliterate(String text, int script) {
        return new TextTransliterator(context).transliterateToStrings(text, script, 0, 0, 0)[0];
    }

    @Test
    public void romanisedWordBecomesDevanagari() {
        assertEquals("नमस्ते", transliterate("namaste", 0));
    }

    @Test
    public void mixedTextKeepsItsOrderInAKnownScript() {
        assertEquals("मेरा घर है", transliterate("mera घर hai", 0));
        assertNull(new TextTransliterator(context).transliterateToStrings("mera घर hai", 12, 0, 0, 0));
    }

    @Test
    public void devanagariMovesToTheBengaliBlock() {
        assertEquals("নমস্তে", transliterate("नमस्ते", 8));
    }

    @Test
    public void exceptionWordWins() {
        assertEquals("मैं", transliterate("main", 0));
    }

    @Test
    public void segmentSpellsEachWordDictionaryFirst() {
        assertArrayEquals(new String[] {"टिकट", "घर"}, new WordSegmenter(context).segment("tikat  ghar", 0));
    }

    @Test
    public void cacheKeyIsBase64OfLowercaseWordAndLanguage() throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("dictcache.ser", 0));
        out.writeObject(new ConcurrentHashMap(Collections.singletonMap("YWIy", "x")));
        out.close();
        Field instance = DictionaryCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals("x", DictionaryCache.getInstance(context).lookup("AB", 2));
    }
}
