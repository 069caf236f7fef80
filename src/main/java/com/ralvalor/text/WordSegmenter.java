/*
 * Turns romanised words into Indic-script spellings. segmentWithOptions asks the per-level cache
 * first, then two exception rule sets, and otherwise builds up to MAX_CHOICES spellings with
 * spell, putting dictionary words ahead of the rest and converting each candidate to the requested
 * script with CharTransliterator. spell walks the word by its longest matching rules, and append
 * writes each rule so that consonants join by a virama and vowels become signs after a consonant.
 * The level field is used only by segmentRange and is cleared by reset.
 */
package com.ralvalor.text;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Spells romanised words in an Indic script with the rules of the English-Roman to Hindi map,
 * the dictionary and the exception rules that Transliterator loads. Their text is UTF-8, which
 * the loaders keep as one char a byte.
 */
final class WordSegmenter {
	private static final char VIRAMA = '\u094D';
	// The combinations of rule elements tried for one word, and so its most candidates.
	private static final int MAX_CHOICES = 32;
	private final Transliterator transliterator = new Transliterator();
	private final CharTransliterator charTransliterator = CharTransliterator.getInstance();
	private final HashSet dictionary = new HashSet();
	private final Context context;
	// The output script, indexed like Transliterator's languages (0 = Hindi).
	private int level = 0;

	WordSegmenter(Context context) {
		this.context = context;
		// The dictionary holds one word a line.
		dictionary.addAll(Arrays.asList(new String(transliterator.getDictBytes(1, 0), StandardCharsets.UTF_8).split("\\s+")));
	}

	void reset() {
		level = 0;
	}

	void setLevel(int newLevel) {
		level = newLevel;
	}

	/**
	 * Splits text at white space and spells each word the best way in the script language.
	 */
	String[] segment(String text, int language) {
		String[] words = text.trim().split("\\s+");
		for (int i = 0; i < words.length; i++)
			words[i] = segmentWithOptions(words[i], 0, language)[0];
		return words;
	}

	String[] segmentRange(String string, int start, int numberOfCharacters) {
		// Uses the stored level as the language, so setLevel must come first; reset puts it back
		// to 0.
		return segment(string.substring(start, start + numberOfCharacters), level);
	}

	/**
	 * Spellings of one romanised word in the script level, best first: the cached word, else the
	 * exception rule (English words, then Hindi words), else each choice of the map's elements,
	 * dictionary words first. A non-zero option also tries the rules' alternative segmentations.
	 */
	String[] segmentWithOptions(String text, int option, int level) {
		// Lower-cased once, so the cache, both rule sets and the map all look up the same form.
		String word = text.toLowerCase();
		String found = DictionaryCache.getInstance(context).lookup(word, level);
		if (found != null)
			return new String[] {found};
		ArrayList candidates = new ArrayList();
		// Rule set 1 wins over set 2, and any exception match stops the choice loop below, so only
		// that spelling is returned.
		found = transliterator.getRules(1, 0).lookup(word);
		if (found == null)
			found = transliterator.getRules(2, 0).lookup(word);
		if (found != null)
			candidates.add(decode(found));
		for (int choice = 0, known = 0; found == null && choice < MAX_CHOICES; choice++) {
			// choice counts up from 0; spell returns null once it has run past the last
			// combination, which ends the loop before MAX_CHOICES is reached.
			String candidate = spell(word, choice, option != 0);
			if (candidate == null)
				break;
			if (!candidates.contains(candidate))
				candidates.add(dictionary.contains(candidate) ? known++ : candidates.size(), candidate);
		}
		String[] result = new String[candidates.size()];
		for (int i = 0; i < result.length; i++) {
			char[] chars = ((String) candidates.get(i)).toCharArray();
			// This level is the parameter, which hides the field of the same name.
			result[i] = new String(charTransliterator.transliterate(chars, level, chars.length));
		}
		return result;
	}

	/**
	 * Spells word in Devanagari, longest rule first. choice picks, in mixed radix, an element (or,
	 * with alternatives, the alternative segmentation) of each matched rule in turn; null once it
	 * is past the last combination.
	 */
	private String spell(String word, int choice, boolean alternatives) {
		RuleTrie map = transliterator.getMap(1, 0);
		StringBuilder out = new StringBuilder();
		boolean afterConsonant = false;
		for (int i = 0; i < word.length(); ) {
			RuleMatch match = map.matchAt(word, i);
			if (match == null) {
				// A char without a rule is copied.
				out.append(word.charAt(i++));
				afterConsonant = false;
				continue;
			}
			i += match.length;
			RuleNode node = match.node;
			int count = node.wordCount + (alternatives && node.altWordCount > 0 ? 1 : 0);
			// Mixed radix, read from the least significant digit: with rules of 2 and 3 elements,
			// choice 4 picks 0, leaves 2 and then picks 2; choice 6 picks 0 and 0 but leaves 1.
			int pick = choice % count;
			choice /= count;
			if (pick < node.wordCount) {
				afterConsonant = append(out, node, pick, afterConsonant, i == word.length());
			} else {
				// Only the extra slot reached with alternatives comes here; each alternative word
				// is matched again from its start and written with its first element.
				for (int j = 0; j < node.altWordCount; j++)
					afterConsonant = append(out, map.matchAt(node.altWords[j], 0).node, 0, afterConsonant,
							i == word.length() && j == node.altWordCount - 1);
			}
		}
		// A leftover quotient means choice was at least the number of combinations, so there is no
		// spelling for it.
		return choice > 0 ? null : out.toString();
	}

	/**
	 * A rule with extra words is a vowel: after a consonant it writes its sign, the last extra word
	 * at the end of a word and the first elsewhere. A consonant after a consonant is joined to it by
	 * a virama. Returns whether a consonant was written last.
	 */
	private static boolean append(StringBuilder out, RuleNode node, int pick, boolean afterConsonant, boolean last) {
		boolean vowel = node.extraWordCount > 0;
		if (vowel && afterConsonant) {
			// Only reached after a consonant, so no virama goes before the vowel sign.
			out.append(decode(node.extraWords[last ? node.extraWordCount - 1 : 0]));
			return false;
		}
		if (afterConsonant)
			out.append(VIRAMA);
		out.append(decode(node.words[pick]));
		return !vowel;
	}

	/**
	 * Puts the UTF-8 bytes back together that a loader has turned into one char each.
	 */
	private static String decode(String loaded) {
		byte[] bytes = new byte[loaded.length()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) loaded.charAt(i);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
