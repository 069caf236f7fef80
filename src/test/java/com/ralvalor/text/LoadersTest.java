package com.ralvalor.text;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class LoadersTest {

    private static InputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void ruleTrieReadsBothFormats() {
        RuleTrie options = new RuleTrie(), plain = new RuleTrie();
        options.loadWithOptions(in("ab{X|Y~a|b~Ze\nc{C~~e"));
        plain.load(in("ab\\X^Y]a^b]Ze\nc\\C]]e"));
        for (RuleTrie rules : new RuleTrie[] {options, plain}) {
            RuleMatch match = rules.matchAt("abc", 0);
            assertEquals(2, match.length);
            assertArrayEquals(new String[] {"X", "Y"}, match.node.words);
            assertArrayEquals(new String[] {"a", "b"}, match.node.altWords);
            assertArrayEquals(new String[] {"Z"}, match.node.extraWords);
            assertEquals(1, rules.matchAt("abc", 2).length);
        }
    }

    @Test
    public void trieLookupReadsKeyBraceValueE() {
        TrieLookup lookup = new TrieLookup();
        lookup.load(in("ab{xyze\r\nabc{qe\nzz{wezy{ve"));
        assertEquals("xyz", lookup.lookup("ab"));
        assertEquals("q", lookup.lookup("abc"));
        assertEquals("v", lookup.lookup("zy"));
        assertNull(lookup.lookup("a"));
    }

    @Test
    public void secondLanguageGettersReturnWhatTheyLoad() {
        // The test resources hold a Hindi map and Hindi and Gujarati dictionaries.
        Transliterator t = new Transliterator();
        assertEquals('g', t.getDictBytes(2, 1)[0]);
        assertEquals(1, t.getMap(2, 0).matchAt("k", 0).length);
        assertEquals('h', t.getDictBytes(2, 0)[0]);
        t.getRules(2, 1);
        assertNotNull(t.getRules(2, 0).lookup("main"));
    }

    @Test
    public void wordTrieSuggestsBreadthFirstAtMostEight() {
        // Pre-order: a child count, then each letter (high bit = ends a word) and its subtree.
        ByteArrayOutputStream trie = new ByteArrayOutputStream();
        for (int b : new int[] {1, 'a', 9, 'b' | 128, 1, 'z' | 128, 0})
            trie.write(b);
        for (char c = 'c'; c <= 'j'; c++) {
            trie.write(c | 128);
            trie.write(0);
        }
        WordTrie words = new WordTrie();
        words.load(new ByteArrayInputStream(trie.toByteArray()));
        ArrayList found = new ArrayList();
        words.collectSuggestions("a", found);
        assertEquals(Arrays.asList("ab", "ac", "ad", "ae", "af", "ag", "ah", "ai"), found);
    }

    @Test
    public void base64PadsTheLastBlock() {
        assertEquals("TWFu", Base64Encoder.encode("Man"));
        assertEquals("TWE=", Base64Encoder.encode("Ma"));
        assertEquals("TQ==", Base64Encoder.encode("M"));
    }
}
