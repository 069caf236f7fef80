package com.ralvalor.text;

import android.content.Context;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.ConcurrentMap;

final class DictionaryCache implements Serializable {
	private String fileName = "dictcache.ser";
	private ConcurrentMap cache;
	private static DictionaryCache instance = null;
	
	private  DictionaryCache(Context appInstance) {
		// If the stored map can't be loaded for either reason, this falls back to an empty cache
		// holding at most 500 entries.
		try {
			cache = (ConcurrentMap)PersistentStore.load(fileName, appInstance);
		} catch (ClassNotFoundException e) {
			// The stored cache can't be read, so start with an empty one
			 cache = new ConcurrentLinkedHashMap.Builder()
			   .maximumWeightedCapacity(500)
			   .build();
		} catch (IOException e) {
			// If there is no cache stored
			cache = new ConcurrentLinkedHashMap.Builder()
			   .maximumWeightedCapacity(500)
			   .build();
		}
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever is passed.
	 */
	protected final static DictionaryCache getInstance(Context instance) {
		if (DictionaryCache.instance == null)
			DictionaryCache.instance = new DictionaryCache(instance);
		return DictionaryCache.instance;
	}
	
	protected final String lookup(String urduWord, int language) {
		String temp, encoded;
		temp = urduWord.toLowerCase();
		// The key is the lowercased word followed by the language number, Base64-encoded from its
		// default-charset bytes: "ab" with language 2 becomes "ab2", stored as "YWIy".
		temp += Integer.toString(language);
		byte[] bytes = temp.getBytes();
		encoded = Base64Encoder.encode((bytes));
		String result = (String)cache.get(encoded);
		if (result != null)
			return result;
		else
			return null;
	}
}
