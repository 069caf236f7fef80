/*
 * Holds the transliteration resources for two modes. Mode 1 data (primaryMap, primaryBytes,
 * primaryRules) is read once in the constructor. Mode 2 data is kept for one language at a time,
 * and getMap, getDictBytes and getRules reload it when the requested language differs from the
 * last one loaded. Paths come from the three path switches, and each loader reads a classpath
 * stream, stores the result in the field for its mode and closes the stream. The getters serve
 * only modes 1 and 2.
 */
package com.ralvalor.text;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

final class Transliterator {
	// The languages that secondaryMap, secondaryBytes and secondaryRules were
	// last loaded for; -1 until the first load.
	private int mapLanguage = -1;
	private int bytesLanguage = -1;
	private int rulesLanguage = -1;
	/**
	 * Holds the construction start time until the constructor overwrites it with the elapsed
	 * milliseconds.
	 */
	private long startTime = System.currentTimeMillis();
	private RuleTrie primaryMap = new RuleTrie(); //English-Roman to Hindi-Roman map loaded on startup
	private byte[] primaryBytes;
	private RuleTrie secondaryMap;
	private byte[] secondaryBytes;
	private TrieLookup primaryRules;
	private TrieLookup secondaryRules;
	private WordTrie englishTrie;

	Transliterator()
	{
		// mapLanguage is still -1 here, which mode 1 ignores. If the map resource is missing,
		// nothing else is loaded, so primaryBytes and primaryRules stay null.
		InputStream input = getClass().getResourceAsStream(getMapPath(1, mapLanguage));
		if( input != null ) {
			primaryMap.loadWithOptions(input);
			try {
				input.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}
				
			input = getClass().getResourceAsStream(getDictPath(1, mapLanguage));
			
			primaryBytes = StreamUtil.read(input);

			try {
				input.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}

			primaryRules = new TrieLookup();
			input = getClass().getResourceAsStream(getExceptionPath(1, mapLanguage));
			primaryRules.load(input);
			
			try {
				input.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}

			// This loads the language 0 exception rules into secondaryRules; secondaryMap and
			// secondaryBytes load on first use.
			loadRules(2, 0);
			
			startTime = System.currentTimeMillis() - startTime;
			
			System.out.println("loading time=" + startTime);
		}
	}
	
	private static String getMapPath(int mode, int languageIndex)
	{
		// Mode 1 and modes 3 to 5 ignore languageIndex. Mode 2 covers languages 0 to 10 and
		// returns null for any other, and an unknown mode returns the empty string; loadMap skips
		// both null and empty.
		String path = "";
	
		switch( mode ){
			case 1:
				path = "/com/ralvalor/transliteration/Maps/EnglishWords-HindiMap";
				break;
			case 2:
				switch( languageIndex ){
					case 0:
						path = "/com/ralvalor/transliteration/Maps/HindiWords-HindiMap";
						break;
					case 1:
						path = "/com/ralvalor/transliteration/Maps/GujaratiMap";
						break;
					case 2:
						path = "/com/ralvalor/transliteration/Maps/PunjabiMap";
						break;
					case 3:
						path = "/com/ralvalor/transliteration/Maps/MalayalamMapChillu";
						break;
					case 4:
						path = "/com/ralvalor/transliteration/Maps/TamilMap";
						break;
					case 5:
						path = "/com/ralvalor/transliteration/Maps/TeluguMap";
						break;
					case 6:
						path = "/com/ralvalor/transliteration/Maps/KannadaMap";
						break;
					case 7:
						path = "/com/ralvalor/transliteration/Maps/OriyaMap";
						break;
					case 8:
						path = "/com/ralvalor/transliteration/Maps/BengaliMap";
						break;
					case 9:
						path = "/com/ralvalor/transliteration/Maps/AssameseMap";
						break;
					case 10:
						path = "/com/ralvalor/transliteration/Maps/MarathiMap";
						break;
					default:
						path = null; 
						break;
				}
				break;
			case 3:
				path = "/com/ralvalor/transliteration/Maps/HindiWords-HindiMap";
				break;
			case 4:
				path = "/com/ralvalor/transliteration/Maps/Names-HindiMap";
				break;
			case 5:
				path = "/com/ralvalor/transliteration/Maps/EnglishNames-HindiMap";
				break;
		}
	
		return path;
	}

	private static String getDictPath(int mode, int languageIndex)
	{
		// Unlike getMapPath, an unknown mode 2 language falls back to the Hindi dictionary, so
		// getDictBytes(2, 42) loads the same bytes as language 0.
		String path = "";
	
		switch( mode ){
			case 1:
				path = "/com/ralvalor/transliteration/DICT/EnglishWords_inHindi-Dict";
				break;
			case 2:
				switch( languageIndex ){
					case 0:
						path = "/com/ralvalor/transliteration/DICT/Hindi_Words-Dict";
						break;
					case 1:
						path = "/com/ralvalor/transliteration/DICT/Gujarati_Words-Dict";
						break;
					case 2:
						path = "/com/ralvalor/transliteration/DICT/Punjabi_Words-Dict";
						break;
					case 3:
						path = "/com/ralvalor/transliteration/DICT/Malayalam_Words-Dict";
						break;
					case 4:
						path = "/com/ralvalor/transliteration/DICT/Tamil_Words-Dict";
						break;
					case 5:
						path = "/com/ralvalor/transliteration/DICT/Telugu_Words-Dict";
						break;
					case 6:
						path = "/com/ralvalor/transliteration/DICT/Kannada_Words-Dict";
						break;
					case 7:
						path = "/com/ralvalor/transliteration/DICT/Oriya_Words-Dict";
						break;
					case 8:
						path = "/com/ralvalor/transliteration/DICT/Bengali_Words-Dict";
						break;
					case 9:
						path = "/com/ralvalor/transliteration/DICT/Assamese_Words-Dict";
						break;
					case 10:
						path = "/com/ralvalor/transliteration/DICT/Marathi_Words-Dict";
						break;
					default:
						path = "/com/ralvalor/transliteration/DICT/Hindi_Words-Dict";
						break;
				}
				break;
			case 3:
				path = "/com/ralvalor/transliteration/DICT/NewPlacesDict";
				break;
			case 4:
				path = "/com/ralvalor/transliteration/DICT/NewNamesDict";
				break;
			case 5:
				path = "/com/ralvalor/transliteration/DICT/English_Names-Dict";
				break;
		}
	
		return path;
	}
	
	private static String getExceptionPath(int mode, int languageIndex)
	{
		// Only mode 1, and mode 2 with language 0, have an exception file; every other case
		// returns the empty string, which loadRules treats as nothing to load.
		String path = "";
	
		switch( mode ){
			case 1:
				path = "/com/ralvalor/transliteration/EXC/EnglishExceptionNew_Ralvalor";
				break;
			case 2:
				switch( languageIndex ){
					case 0:
						path = "/com/ralvalor/transliteration/EXC/HindiExceptionNew_Ralvalor";
						break;
					default:
						break;
				}
				break;
		}
	
		return path;
	}

	private byte[] readResource(int mode, String resourcePath)
	{
		InputStream input;
		byte[] resourceBytes = null;
	
		// A null or empty path returns null and leaves primaryBytes and secondaryBytes untouched.
		if( resourcePath == null || resourcePath.length() == 0 ){
			return resourceBytes;
		}
		
		input = getClass().getResourceAsStream(resourcePath);
		
		System.out.println("!!!!!" + resourcePath);
		
		resourceBytes = StreamUtil.read(input);
	
		try {
			input.close();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
				
		// Only modes 1 and 2 have a field to store into; for other modes the bytes are only
		// returned.
		switch( mode ){
			case 1:
				primaryBytes = resourceBytes;
				break;
			case 2:
				secondaryBytes = resourceBytes;
				break;
		}
	
		return resourceBytes;
	}

	
	private boolean loadEnglishTrie()
	{
		boolean result = false;

		// This local timer shadows the startTime field, so the field keeps the constructor's
		// value.
		long startTime = System.currentTimeMillis();
		
		// englishTrie is assigned before the stream check, so a missing resource still leaves a
		// non-null, unfilled trie, and getEnglishTrie does not try loading again.
		englishTrie = new WordTrie();
		
		InputStream input = getClass().getResourceAsStream("/com/ralvalor/transliteration/DICT/english_dic.txt");

		if (input == null) {
			Log.e("TRANS", "Eng trie load Fin null");
			return false;
		}
		
		englishTrie.load(input);
		
		Log.e("TRANS", "Eng trie load Successful");
		
		result = true;
	
		try {
			input.close();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		
		long endTime = System.currentTimeMillis();
		
		System.out.println("English load=" + (endTime - startTime));
		
		return result;
	}

	private void loadRules(int mode, int languageIndex)
	{
		InputStream input;
	
		String exceptionFile = getExceptionPath(mode, languageIndex);
	
		// For a language without an exception file the current rules object stays in place, yet
		// rulesLanguage still moves to the requested language, so later getRules calls for it
		// return those rules without reloading.
		if( exceptionFile != null && exceptionFile.length() != 0 ){
			TrieLookup exceptionLookup = new TrieLookup();
			input = getClass().getResourceAsStream(exceptionFile);
			exceptionLookup.load(input);

			try {
				input.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}
				
			//Close stream
			try {
				input.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}

			switch( mode ){
				case 1:
					primaryRules = exceptionLookup;
					break;
				case 2:
					secondaryRules = exceptionLookup;
					break;
			}
		}
		
		if (mode == 2)
			rulesLanguage = languageIndex;
		
	}
	
	protected final WordTrie getEnglishTrie()
	{
		if (englishTrie == null)
			loadEnglishTrie();
		
		return englishTrie;
	}

	final void loadMap(int mode, int languageIndex)
	{
		InputStream input;
		String mapFile = getMapPath(mode, languageIndex);
	
		if( mapFile != null && mapFile.length() != 0 ){
			// Language 3 is read with RuleTrie.load and every other language with loadWithOptions;
			// the choice depends only on languageIndex, in mode 1 as well.
			if( languageIndex == 3 ){
				RuleTrie temp = new RuleTrie();
				input = getClass().getResourceAsStream(mapFile);
				temp.load(input);
				//Close stream
				try {
					input.close();
				} catch (IOException exception) {
					exception.printStackTrace();
				}
				
				switch( mode ){
					case 1:
						primaryMap = temp;
						break;
					case 2:
						secondaryMap = temp;
						break;
				}
			}else{
				RuleTrie temp = new RuleTrie();
				
				input = getClass().getResourceAsStream(mapFile);
				
				temp.loadWithOptions(input);
		
				//Close stream
				try {
					input.close();
				} catch (IOException exception) {
					exception.printStackTrace();
				}
				
				switch( mode ){
					case 1:
						primaryMap = temp;
						break;
					case 2:
						secondaryMap = temp;
						break;
				}
			}
		}
	
		// mapLanguage is updated even when the path was null, so a language above 10 leaves the
		// previous secondaryMap in place and is not retried.
		if (mode == 2)
			mapLanguage = languageIndex;
		
	}

	final byte[] loadDictBytes(int mode, int languageIndex)
	{
		byte[] resourceBytes;
		
		String resourcePath = getDictPath(mode, languageIndex);
	
		resourceBytes = readResource(mode, resourcePath);
		
		// Recording bytesLanguage here lets getDictBytes skip the reload when the same language is
		// asked for again.
		if (mode == 2)
			bytesLanguage = languageIndex;
		
		return resourceBytes;
	}

	/**
	 * Mode 1 ignores languageIndex; modes other than 1 and 2 return the empty RuleTrie below.
	 */
	final RuleTrie getMap(int mode, int languageIndex)
	{
		RuleTrie map = new RuleTrie();
	
		switch( mode ){
			case 1:
				map = primaryMap;
				break;
			case 2:
				// A language change loads secondaryMap first.
				if( languageIndex != mapLanguage ){
					loadMap(mode, languageIndex);
				}
				// After the constructor mapLanguage is still -1, so the first mode 2 call, such as
				// getMap(2, 0), always loads; a repeat with 0 returns the same secondaryMap.
				map = secondaryMap;
				break;
		}
	
		return map;
	}
	
	final byte[] getDictBytes(int mode, int languageIndex)
	{
		// Modes other than 1 and 2 return null.
		byte[] dictBytes = null;
	
		switch( mode ){
			case 1:
				dictBytes = primaryBytes;
				break;
			case 2:
				// A language change returns the newly loaded bytes.
				if( languageIndex != bytesLanguage )
					dictBytes = loadDictBytes(mode, languageIndex);
				else
					dictBytes = secondaryBytes;
				break;
		}
	
		return dictBytes;
	}

	final TrieLookup getRules(int mode, int languageIndex)
	{
	
		// Modes other than 1 and 2 receive this fresh TrieLookup rather than a stored one.
		TrieLookup rules = new TrieLookup();
	
		switch( mode ){
			case 1:
				rules = primaryRules;
				break;
			case 2:
				// As in getMap, a change loads secondaryRules first.
				if( languageIndex != rulesLanguage ){
					loadRules(mode, languageIndex);
				}
				// The constructor already set rulesLanguage to 0, so getRules(2, 0) returns the
				// preloaded rules. getRules(2, 1) reloads and, since language 1 has no file, keeps
				// those same rules.
				rules = secondaryRules;
				break;
		}
	
		return rules;
	}
}
