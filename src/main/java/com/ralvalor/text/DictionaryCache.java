/*
 * Keeps one process-wide map of cached dictionary results, loaded through PersistentStore from
 * "dictcache.ser" or started empty, and answers lookups by a key built from the word and its
 * language number. getInstance creates the single instance on the first call; later calls reuse it
 * and ignore their context.
 */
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
	
	private  DictionaryCache(Context context) {
		try {
			cache = (ConcurrentMap)PersistentStore.load(fileName, context);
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
	
	protected final static DictionaryCache getInstance(Context context) {
		if (DictionaryCache.instance == null)
			DictionaryCache.instance = new DictionaryCache(context);
		return DictionaryCache.instance;
	}
	
	/**
	 * The key is the lowercased word with the language number appended, then Base64-encoded: "Ram"
	 * with 0 becomes "ram0", looked up as "cmFtMA=="; get returns null when nothing is stored
	 * under it.
	 */
	protected final String lookup(String word, int language) {
		String key, encoded;
		key = word.toLowerCase();
		key += Integer.toString(language);
		byte[] bytes = key.getBytes();
		encoded = Base64Encoder.encode(bytes);
		return (String)cache.get(encoded);
	}
}
