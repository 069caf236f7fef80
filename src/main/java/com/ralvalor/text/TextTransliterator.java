package com.ralvalor.text;

import android.content.Context;

/**
 * The Class TextTransliterator acts as the interface between the applications 
 * and the WordSegmenter, CharTransliterator classes.
 *
 */
class TextTransliterator{


	/**
	 * Static, so each new instance replaces the segmenter shared by every instance of this class.
	 */
	private static WordSegmenter wordSegmenter;
	private CharTransliterator charTranslator;
	/**
	 * Set by transliterate: stays true only while the input holds ASCII letters and Latin-1
	 * letters, which then go straight to the word segmenter.
	 */
	private boolean latinOnly;
	private Context context;

	/**
	 * Instantiates a new text transliterator.
	 *
	 * @param context, the Android context associated with this application.
	 */
	protected TextTransliterator(Context context){
		wordSegmenter=new WordSegmenter(context);	
		charTranslator = CharTransliterator.getInstance();
		this.context = context;	
	}

	/**
	 * Grows a char array (buffer) used for transliterating.
	 *
	 * @param array, the array to be grown.
	 * @param occupied, indexes upto occupied are occupied.
	 * @param grow, grow the array by grow indexes.
	 * @return the grown array.
	 */
	private static char[] growCharArray(char[] array, int occupied, int grow){
		// Keeps only the first occupied chars and returns occupied+grow slots, e.g. occupied 30
		// and grow 40 give 70 slots with 30..69 empty; a null array yields grow empty slots.
		char[] newArray;
		if(array == null){
			newArray = new char[grow];
		}
		else{
			char[] temp = new char[occupied];
			System.arraycopy(array, 0, temp, 0, occupied);
			newArray = new char[occupied+grow];
			System.arraycopy(temp, 0, newArray, 0, occupied);
		}
		return newArray;
	}


	/**
	 * Resets the word segmenter.
	 */
	public void reset(){
		wordSegmenter.reset();
	}

	/**
	 * Sets the ambiguity-resolution level to be used.
	 *
	 * @param newLevel, the new level.
	 */
	protected void setLevel(int newLevel){
		if(newLevel <= 0 && newLevel > 11){
			return;
		}
		wordSegmenter.setLevel(newLevel);
	}
	/**
	 * Segments a string.  and returns an array of segmented words.
	 *
	 * @param text, the text to be segmented.
	 * @return segmented words.
	 */
	protected String[] segment(String text, int language){
		return wordSegmenter.segment(text, language);
	}

	/**
	 * Segments a range of characters from a string.
	 *
	 * @param string, the string to be segmented
	 * @param start, the index to begin the segmentation.
	 * @param numberOfCharacters, number of characters to segment.
	 * @return the segmented words
	 */
	protected String[] segmentRange(String string, int start, int numberOfCharacters){
		return wordSegmenter.segmentRange(string, start, numberOfCharacters);
	}
	/**
	 * Transliterates a text into the required script. The method produces its output
	 * in an array of char arrays.
	 * 
	 * @param text, the text to be transliterated.
	 * @param script, the output script, also passed to the segmenter as its level.
	 * @param segOption, the segmentation option passed to the segmenter.
	 * @param capsOption, the capitalisation option.
	 * @param language, the source language.
	 * @return the transliterated text as a 2-D char array.
	 */
	protected char[][] transliterate(String text, int script, int segOption, int capsOption, int language){
		if(script < 0 || script > 11){
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		// Cleared by any character that is not an ASCII letter or a Latin-1 letter in 192..255.
		latinOnly = true;
		for(int i=0; i<text.length();i++){
			if( (text.charAt(i) >= 97 && text.charAt(i) <= 122) 
					||(text.charAt(i) >= 65 && text.charAt(i) <= 90) ){
				buffer.append(text.charAt(i));
			}
			else if(text.charAt(i) ==215 || text.charAt(i) == 247){
				buffer.append(text.charAt(i));
				latinOnly = false;
			}
			else if(text.charAt(i) >= 192 && text.charAt(i) <= 255){
				// Offset runs 0..63 and indexes the 64-entry table below, e.g. char 201 gives
				// offset 9.
				int offset = text.charAt(i) - 192;
				String[] latin1ToAscii = {"A", "A", "A", "A", "A", "A", "AE", "C", "E", "E", "E", "E", "I", "I", "I", "I", 
						"D", "N", "O", "O", "O", "O", "O", "", "O", "U", "U", "U", "U", "Y", "p", "B", "a", "a", "a", "a", "a",
						"a", "ae", "c", "e", "e", "e", "e", "i", "i", "i", "i", "o", "n", "o", "o", "o", "o", "o", "", "o", "u", 
						"u", "u", "u", "y", "p", "y"};

				buffer.append(latin1ToAscii[offset]);
			}
			else{
				buffer.append(text.charAt(i));
				latinOnly = false;
			}
		}
		text = buffer.toString();
		int length = text.length();
		if(!latinOnly){
			// Mixed text: runs of latin letters go through the word segmenter,
			// runs of Indic letters through the character transliterator and
			// everything else is copied unchanged.

			byte[] latinBuffer = new byte[length*2];
			// devanaOffset never exceeds length either, so the terminator written before each
			// flush always fits.
			char[] devanaBuffer = new char[length*2];
			char[] transliterated = new char[length*4];
			// At most one of arraySize and devanaOffset is non-zero at a time, since starting
			// either kind of run flushes the other.
			int devanaOffset = 0, translitOffset = 0, arraySize = 0;
			int capacity = length*4;
			for(int i=0;i<text.length();i++){
				if( (text.charAt(i) >= 97 && text.charAt(i) <= 122) ||
						(text.charAt(i) >= 65 && text.charAt(i) <= 90) ){
					// The letters are below 128, so the mask keeps their value.
					latinBuffer[arraySize++] = (byte)(text.charAt(i) & 127);
					// A latin letter ends the pending Indic run, which is emitted first so output
					// order follows input order.
					if(devanaOffset > 0){
						devanaBuffer[devanaOffset] = 0;
						char[] arr = charTranslator.transliterate(devanaBuffer, script, devanaOffset);
						// Growth adds the old capacity once, e.g. translitOffset 30 and capacity
						// 40 give a 70-char array.
						if(capacity < (arr.length + translitOffset)){
							if(translitOffset == 0){
								transliterated = growCharArray(transliterated, capacity, capacity);
								capacity = transliterated.length;								
							}
							else {
								transliterated = growCharArray(transliterated, translitOffset, capacity);
								capacity = transliterated.length;
							}
						}
						for(int j=0; j<arr.length;j++){
							transliterated[translitOffset] = arr[j];
							translitOffset++;
						}
						devanaOffset = 0;                     
					}
				}
				else if(text.charAt(i) >= 2304 && text.charAt(i) <= 3455){
					
					// U+09F0 is passed on as U+09B0 and U+09F1 as U+09B5.
					if(text.charAt(i) == 2544){
						devanaBuffer[devanaOffset++] = '\u09B0';
					}
					else if(text.charAt(i) == 2545){
						devanaBuffer[devanaOffset++] = '\u09B5';
					}
					// U+09DF is kept as it is for scripts 8 and 9
					else if(text.charAt(i) == 2527 && (script != 8 && script != 9)){
						// 2479 is U+09AF.
						devanaBuffer[devanaOffset++] = 2479;
					}
					else {
						devanaBuffer[devanaOffset++] = text.charAt(i);
					}
					// The Indic char is buffered before the pending latin run is flushed; this
					// keeps order because the buffered Indic run is emitted only later.
					if(arraySize > 0){
						latinBuffer[arraySize] = 0;
						char[][] arr = transliterateBytes(latinBuffer, segOption, script, capsOption, language);
						// Only the first row of the segmenter result is used; a missing or null
						// row adds nothing.
						int wordLength = (arr.length > 0 && arr[0] != null) ? arr[0].length : 0;
						if(capacity < (wordLength + translitOffset)){
							
							if(translitOffset == 0){
								transliterated = growCharArray(transliterated, capacity, capacity);
								capacity = transliterated.length;
							}
							else {
								transliterated = growCharArray(transliterated, translitOffset, capacity);
								capacity = transliterated.length;
							}
						}
						for(int j=0; j<wordLength;j++){
							transliterated[translitOffset] = arr[0][j];
							translitOffset++;
						}
						arraySize = 0;
					}
				}
				else{
					// Any other character flushes both pending runs, latin first, and is then
					// copied through unchanged.
					if(arraySize > 0){
						latinBuffer[arraySize] = 0;
						char[][] arr = transliterateBytes(latinBuffer, segOption, script, capsOption, language);
						int wordLength = (arr.length > 0 && arr[0] != null) ? arr[0].length : 0;
						if(capacity < (wordLength + translitOffset)){

							if(translitOffset == 0){
								transliterated = growCharArray(transliterated, capacity, capacity);
								capacity = transliterated.length;
							}
							else {
								transliterated = growCharArray(transliterated, translitOffset, capacity);
								capacity = transliterated.length;
							}
						}
						for(int j=0; j<wordLength;j++){
							transliterated[translitOffset] = arr[0][j];
							translitOffset++;
						}
						arraySize = 0;


					}
					if(devanaOffset > 0){
						devanaBuffer[devanaOffset] = 0;
						char[] arr = charTranslator.transliterate(devanaBuffer, script, devanaOffset);
						if(capacity < (arr.length + translitOffset)){
							

							if(translitOffset == 0){
								transliterated = growCharArray(transliterated, capacity, capacity);
								capacity = transliterated.length;
							}

							else {
								transliterated = growCharArray(transliterated, translitOffset, capacity);
								capacity = transliterated.length;
							}
						}							
						for(int j=0; j<arr.length;j++){
							transliterated[translitOffset] = arr[j];
							translitOffset++;
						}
						devanaOffset = 0;
					}
					transliterated[translitOffset++] = text.charAt(i);
				}


			}
			// After the loop at most one run is still pending; whichever it is gets flushed here.
			if(arraySize > 0){
				latinBuffer[arraySize] = 0;
				char[][] arr = transliterateBytes(latinBuffer, segOption, script, capsOption, language);
				int wordLength = (arr.length > 0 && arr[0] != null) ? arr[0].length : 0;
				if(capacity < (wordLength + translitOffset)){
					if(translitOffset == 0){
						transliterated = growCharArray(transliterated, capacity, capacity);
						capacity = transliterated.length;
					}

					else {
						transliterated = growCharArray(transliterated, translitOffset, capacity);
						capacity = transliterated.length;
					}
				}				
				for(int j=0; j<wordLength;j++){
					transliterated[translitOffset] = arr[0][j];
					translitOffset++;
				}
				arraySize = 0;

			}
			if(devanaOffset > 0){
				devanaBuffer[devanaOffset] = 0;
				char[] arr = charTranslator.transliterate(devanaBuffer, script, devanaOffset);
				if(capacity < (arr.length + translitOffset)){
					if(translitOffset == 0){
						transliterated = growCharArray(transliterated, capacity, capacity);
						capacity = transliterated.length;
					}

					else {
						transliterated = growCharArray(transliterated, translitOffset, capacity);
						capacity = transliterated.length;
					}
				}				
				for(int j=0; j<arr.length;j++){
					transliterated[translitOffset] = arr[j];
					translitOffset++;
				}

			}
			// The mixed-text result is always a single row trimmed to the chars written.
			char[][] result = new char[1][translitOffset];
			for(int i=0;i<translitOffset;i++){
				result[0][i] = transliterated[i];
			}
			transliterated = null;
			return result;
		}
		else{
			// The text only has latin characters, so it is segmented by the word segmenter.
			String[] words;
			try{
				// Only text, segOption and script reach the segmenter; segmentWithOptions ignores
				// its last two arguments.
				words = segmentWithOptions(text, segOption, script, capsOption, language);
			}
			catch(Exception e){
				e.printStackTrace();
				return null;
			}

			char[][] arr = null;
			if(words ==null){
				return null;
			}
			arr = new char[words.length][];
			for(int i=0;i<words.length;i++){
				// Rows after the first null word stay null; transliterateToStrings drops them.
				if(words[i] == null){
					break;
				}
				arr[i] = words[i].toCharArray();
			}
			words = null;
			return arr;
		}
	}

	/**
	 * Transliterates a zero-terminated run of latin bytes through the word segmenter.
	 *
	 * @param buffer, the buffer to be transliterated.
	 * @param segOption, the segmentation option.
	 * @param script, the output script, passed to the segmenter as its level.
	 * @param capsOption, the capitalisation option.
	 * @param language, the source language.
	 * @return the char[][] array containing the transliterated text.
	 */
	protected char[][] transliterateBytes(byte[] buffer, int segOption, int script, int capsOption, int language){
		String[] words;
		if(buffer == null){
			return null;
		}
		int length;
		// The buffer must hold a zero byte; the scan stops at the first one.
		for(length=0;buffer[length] != 0;length++);
		String word = new String(buffer,0,length);

		words = segmentWithOptions(word, segOption, script, capsOption, language);
		char[][] arr = null;


		if(words !=null){
			arr = new char[words.length][];

			for(int i=0;i<words.length;i++){
				if(words[i] == null){
					break;
				}
				arr[i] = words[i].toCharArray();

			}
		}
		words = null;
		word = null;
		return arr;
	}

	/**
	 * Transliterates a text into a string array, leaving out empty results.
	 * 
	 * @param text, the text to be transliterated.
	 * @param script, the output script.
	 * @param capsOption, the capitalisation option.
	 * @param language, the language of the input.
	 * @param segOption, the segmentation option.
	 * @return the string[] containing the transliterated text.
	 */
	protected String[] transliterateToStrings(String text, int script, int capsOption, int language, int segOption){
		char[][] chars = transliterate(text, script, segOption, capsOption, language);
		if(chars == null){
			return null;
		}
		// Null and empty rows are dropped and the array is trimmed to those kept, e.g. rows of
		// lengths 3, 0 and 5 give two strings.
		String[] strings = new String[chars.length];
		int stringCount = 0;
		if(chars != null){
			for(int i=0;i<chars.length;i++){
				if(chars[i] != null && chars[i].length > 0){
					strings[stringCount++] = new String(chars[i]);
				}
			}
		}
		chars = null;
		if(stringCount < strings.length){
			String temp[] = new String[stringCount];
			for(int i=0;i<stringCount;i++){
				temp[i] = strings[i];
			}
			return temp;
		}
		else{
			return strings;
		}
	}
	/**
	 * Segment the text with options.
	 *
	 * @param text, the text to be segmented.
	 * @param option, the segmentation option.
	 * @param level, level of ambiguity resolution to be used.
	 * @param sourceLanguage, not used.
	 * @param context, not used.
	 * @return String[] with the each segmented word as an array element.
	 */
	protected String[] segmentWithOptions(String text, int option, int level, int sourceLanguage, int context){
		return wordSegmenter.segmentWithOptions(text, option, level);
	}


}
