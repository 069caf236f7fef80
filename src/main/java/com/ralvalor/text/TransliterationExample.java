/*
 * Prints sample results from the text library: for each of two script indices it transliterates
 * one romanised word and one sentence that mixes romanised and script words, then segments a
 * romanised phrase, then lists English completions of a two-letter prefix.
 */
package com.ralvalor.text;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Uses the library as a caller in this package would. The word segmenter needs an Android
 * Context (its dictionary cache lives in the app's files) and the English trie logs through
 * android.util.Log, so this runs on Android or under Robolectric (RunTransliterationExample).
 */
final class TransliterationExample {
	private static final int HINDI = 0, GUJARATI = 1;

	static void run(Context context) {
		TextTransliterator transliterator = new TextTransliterator(context);
		for (int script : new int[] {HINDI, GUJARATI}) {
			// The three trailing zeros are passed as they stand; the whole array is printed here,
			// but only the first element for the sentence below.
			System.out.println("namaste -> " + Arrays.toString(transliterator.transliterateToStrings("namaste", script, 0, 0, 0)));
			System.out.println("mera घर hai -> " + transliterator.transliterateToStrings("mera घर hai", script, 0, 0, 0)[0]);
		}
		System.out.println("aap kaise hain -> " + Arrays.toString(transliterator.segment("aap kaise hain", HINDI)));
		ArrayList completions = new ArrayList();
		// A new Transliterator supplies the English trie, and collectSuggestions fills the raw
		// list passed in, which is printed afterwards.
		new Transliterator().getEnglishTrie().collectSuggestions("th", completions);
		System.out.println("th... -> " + completions);
	}
}
