/*
 * Shifts each Indic character to the same position in another script's block, a one-to-one mapping
 * that keeps the text length unchanged. One shared instance serves all callers, and script must be
 * an index into the blocks table.
 */
package com.ralvalor.text;

/**
 * Moves Indic text between the Unicode script blocks, which are laid out in parallel, 0x80 apart,
 * from U+0900 (Devanagari) on.
 */
final class CharTransliterator {
	// First code point of each output script's block, indexed like Transliterator's languages:
	// Hindi, Gujarati, Punjabi, Malayalam, Tamil, Telugu, Kannada, Oriya, Bengali, Assamese, Marathi.
	private static final char[] blocks = {0x900, 0xA80, 0xA00, 0xD00, 0xB80, 0xC00, 0xC80, 0xB00, 0x980, 0x980, 0x900};
	private static CharTransliterator instance;

	static CharTransliterator getInstance() {
		if (instance == null)
			instance = new CharTransliterator();
		return instance;
	}

	/**
	 * Returns the first length chars of text in the block of script. Chars outside the blocks and
	 * the dandas, which all the scripts share, stay as they are; Assamese takes its own RA and WA.
	 */
	char[] transliterate(char[] text, int script, int length) {
		char[] result = new char[length];
		// text must hold at least length chars, and chars after length are ignored.
		for (int i = 0; i < length; i++) {
			char c = text[i];
			if (c >= '\u0900' && c <= '\u0D7F' && c != '\u0964' && c != '\u0965')
				c = (char) (c % 0x80 + blocks[script]);
			// Runs after the shift, so RA and VA from any script, at offsets 0x30 and 0x35, first
			// land on U+09B0 or U+09B5 and are then swapped.
			if (script == 9 && (c == '\u09B0' || c == '\u09B5'))
				c = c == '\u09B0' ? '\u09F0' : '\u09F1';
			result[i] = c;
		}
		return result;
	}
}
