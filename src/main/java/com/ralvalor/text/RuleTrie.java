/*
 * Builds a character trie of segmentation rules from a byte stream and answers longest-prefix
 * queries against it. Either load or loadWithOptions reads the whole stream into one array and
 * parses each entry into a key plus up to three string lists. It hands them to addRule, which
 * walks or creates one RuleNode per key character and attaches the lists to the last node. matchAt
 * and matchRange then walk the trie from a start index and report the deepest terminal node
 * reached, so loading must come before matching.
 */
package com.ralvalor.text;

import java.io.InputStream;

final class RuleTrie{

	/**
	 * Root carries no key character of its own; its children hold the first characters of keys,
	 * and matching always starts with getChild on it.
	 */
	private RuleNode root;

	protected RuleTrie(){
		root = new RuleNode(' ');
	}
	/**
	 * Attaches the first elementCount, altElementCount and extraCount slots of the three arrays to
	 * the node for the key's last character; a list whose count is zero is left unset. Keys
	 * sharing a prefix share nodes, so adding "ab" after "a" only creates the 'b' node.
	 */
	private void addRule(String key, String[] element, String[] altSegmentation,  String[] extraWords, byte elementCount, byte altElementCount, byte extraCount){
		RuleNode node = root;
		// An empty key marks the root terminal but attaches no lists, and the match methods only
		// report nodes reached through getChild.
		if(key.length() == 0){
			node.terminal = true;
		}
		
		for(int i=0;i<key.length();i++){
			if((node.getChild(key.charAt(i))) != null){
				node = node.getChild(key.charAt(i));
			}
			else{
				// A node with no child array gets one first, and a full one is grown, before the
				// new child is appended at childCount.
				if(node.childCapacity == 0){
					node.allocateChildren();
					node.children[node.childCount++] = new RuleNode(key.charAt(i));
				}
				else if(node.childCount == node.childCapacity){
					node.growChildren();
					node.children[node.childCount++] = new RuleNode(key.charAt(i));
				}
				else{
					node.children[node.childCount++] = new RuleNode(key.charAt(i));
				}
				node = node.getChild(key.charAt(i));
			}
			// Only the final character's node becomes terminal, so prefix nodes stay non-terminal
			// unless another key ends there.
			if(i == (key.length() - 1)){
				node.terminal = true;
				if(elementCount != 0){
					node.allocateWords(elementCount);				
					node.setWords(element);
				}
				if(altElementCount != 0){
					
					node.allocateAltWords(altElementCount);
					node.setAltWords(altSegmentation);
				} 
				
				
				if(extraCount != 0){
					node.allocateExtraWords(extraCount);
					node.setExtraWords(extraWords);				
				}
			}
		}
		return;
	}

	
	/**
	 * Match key pattern of length <= word.length() from the given position.
	 * @param word
	 * @param givenPosition
	 * @return RuleMatch containing matched rule if any and length of match if any
	 */
	protected final RuleMatch matchAt(String word, int givenPosition){

		// Each terminal node passed replaces the previous match, so the longest key wins. With
		// keys "a" and "ab" and word "abc" at 0, 'a' gives length 1, 'b' gives length 2, and 'c'
		// has no child and ends the walk, so length 2 is returned; the result is null when no key
		// matches.
		RuleMatch matchedHere = null;
		RuleNode node = root;
		for(int i=givenPosition;i<word.length(); i++){
			node = node.getChild(word.charAt(i));			
			if((node != null) && node.terminal){
				matchedHere = new RuleMatch(node, (i-givenPosition)+1);
			}			
			if(node == null) { 
				break; 
			}

		}
		return matchedHere;
	}

	protected final RuleMatch matchRange(String word, int startIndex, int endIndex){

		// Same walk as matchAt but stops before endIndex, so a key longer than endIndex -
		// startIndex is never matched; endIndex must not exceed word.length().
		RuleMatch matchedHere = null;
		RuleNode node = root;
		for(int i=startIndex; i<endIndex; i++){
			node = node.getChild(word.charAt(i));
			if((node != null) && node.terminal){
				matchedHere = new RuleMatch(node, ((i-startIndex)+1));
				
			}
			if(node == null) { 
				break; 
			}
		}
		return matchedHere;
	}

	protected final void load(InputStream data){
		// Each entry is key bytes up to '\\', then '^'-separated elements up to ']', '^'-separated
		// alternative segmentations up to ']', and '^'-separated extra words up to 'e'. The three
		// arrays are reused for every entry and hold at most 12 pieces; a thirteenth throws, and
		// the catch keeps the rules added so far.
		String entry = new String();
		String[] element = new String[12];
		String[] altSegmentation = new String[12];
		String[] extraWords = new String[12];
		byte[] buffer = new byte[6000];
		byte[] rules = null;
		int bytesRead;
		int indx = 0;
		try{
			bytesRead = data.read(buffer);

			// Each chunk is appended by copying into a new array of exact size indx + bytesRead,
			// so afterwards rules holds the whole stream and indx its length; an empty stream
			// leaves rules null and indx 0, and parsing does not run.
			while(bytesRead != -1){
				byte[] tempRules = new byte[indx + bytesRead];
				for(int i=0;i<indx;i++){
					tempRules[i] = rules[i];
				}		

				for(int i=0;i<bytesRead;i++){		
					tempRules[indx + i] = buffer[i];			
				}
				indx = indx + bytesRead;
				bytesRead = data.read(buffer);				
				rules = tempRules;				
			}
			int pointer = 0;
			byte currentByte;
			String value = "";
			
			byte elementCount = 0;
			byte altSegCount = 0;
			byte extraCount = 0;
			while(pointer < indx){
				// The first byte of an entry is always taken as key text, even if it is '\\'.
				currentByte = rules[pointer++];
				entry = entry + (char)currentByte;
				while(true){
					currentByte = rules[pointer++];
					if(currentByte == '\\'){
						value = "";
						elementCount = 0;
						altSegCount = 0;
						extraCount = 0;
						while(true){
							currentByte = rules[pointer++];
							// A ']' right after '\\' means the entry has no elements; otherwise
							// every piece is stored, including an empty one, since value is never
							// null.
							if(currentByte != ']'){
								while(currentByte != '^' && currentByte != ']'){
									value = value + (char)currentByte;
									currentByte = rules[pointer++];
								}								
							}
							else{
								break;
							}
							if(value != null){
								element[elementCount] = new String(value);
								value ="";
								elementCount++;
							}
							if(currentByte == ']'){
								break;
							}
						}
						while(true){
							currentByte = rules[pointer++];
							if(currentByte != ']'){
								while(true){
									while(currentByte != '^' && currentByte != ']'){
										value = value + (char)currentByte;
										currentByte = rules[pointer++];									
									}
									// An empty piece leaves value as the same "" literal
									// reference, so this reference test skips it and empty
									// alternatives are not stored.
									if(value != ""){
										altSegmentation[altSegCount] = new String(value);
										value="";
										altSegCount++;
									}
									if(currentByte == ']'){
										break;
									}
									currentByte = rules[pointer++];
									if(currentByte == ']'){
										break;
									}
								}		
							}
							if(currentByte == ']'){
								break;
							}							
						}

						while(true){
							currentByte = rules[pointer++];
							// Because 'e' closes the entry, extra words cannot contain the letter
							// 'e'.
							if(currentByte != 'e'){
								while(currentByte != '^' && currentByte != 'e'){
									value = value + (char)currentByte;
									currentByte = rules[pointer++];
								}
							}
							else{
								break;
							}
							if(value != null){
								extraWords[extraCount] = new String(value);
								value ="";
								extraCount++;
							}
							if(currentByte == 'e'){
								break;
							}
						}

						addRule(entry, element, altSegmentation,  extraWords, elementCount, altSegCount, extraCount);
						entry = "";

						// After 'e', pointer is on the next byte; the pre-increment steps over it
						// and a following LF is skipped too, which consumes a CR LF line end.
						if(pointer != indx){
							if(rules[++pointer] == '\n'){
								pointer++;
							}
						}
						break;
					}				

					else{
						entry = entry + (char)currentByte;
					}
				}
			}		
		}
		catch(Exception e){
			e.printStackTrace();
			return;
		}
		return;
	}
	
	
	
/**
 * Loads rules written as a key, '{', '|'-separated elements up to '~',
 * '|'-separated alternative segmentations up to '~' and '|'-separated
 * extra words up to a closing 'e'.
 * @param data
 */

	protected final void loadWithOptions(InputStream data){
		String entry = new String();
		String value = "";
		String[] element = new String[15];
		String[] altSegmentation = new String[15];
		String[] extraWords = new String[15];
		byte currentByte;
		try{
			// The buffer is sized from available(); if that reports 0, read(buffer, 0, 0) returns
			// 0 and the loop ends with nothing loaded.
			int size = data.available();
			byte[] buffer = new byte[size];
			byte[] rules = new byte[size];
			int pnt = 0;
			while(true){					
				int received = data.read(buffer, 0, size);
				if(received <= 0) {
					break;
				}
				// rules grows to exactly pnt+received bytes.
				if(rules.length < (pnt+ received)){
					int delta = pnt+received - rules.length;
					byte[] temp = new byte[rules.length];

					System.arraycopy(rules, 0, temp, 0, rules.length);					
					rules = new byte[delta + rules.length];
					System.arraycopy(temp, 0, rules, 0, temp.length);

				}
				System.arraycopy(buffer, 0, rules, pnt, received);
				pnt += received;				
			}

			int indx = pnt;
			int pointer = 0;
			byte elementCount = 0;
			byte altSegCount = 0;
			byte extraCount = 0;
			while(pointer < indx){
				currentByte = rules[pointer++];
				entry = entry + (char)currentByte;
				while(true){					
					currentByte = rules[pointer++];
					if(currentByte == '{'){
						elementCount = 0;
						altSegCount = 0;
						extraCount = 0;
						value = "";
						while(true){
							currentByte = rules[pointer++];
							if(currentByte != '~'){
								while(currentByte != '|' && currentByte != '~'){
									value = value + (char)currentByte;
									currentByte = rules[pointer++];
								}
							}
							else{
								break;
							}
							if(value != null){
								element[elementCount] = new String(value);
								value ="";
								elementCount++;
							}
							if(currentByte == '~'){
								break;
							}
						}
						// The byte after the element list's '~' starts the alternative list; if it
						// is '~' itself, the list is empty.
						currentByte = rules[pointer++];
						while(currentByte != '~'){
							while(currentByte != '|' && currentByte != '~'){
								value = value + (char)currentByte;
								currentByte = rules[pointer++];									
							}
							if(currentByte != '~'){
								currentByte = rules[pointer++];
							}
							// As in load, an empty piece keeps the "" literal reference and is not
							// stored, whereas empty element and extra pieces are.
							if(value != ""){
								altSegmentation[altSegCount] = new String(value);

								altSegCount++; 
							}
							value = "";
							if(currentByte == '~'){
								break;
							}
						}
					
						
						currentByte = rules[pointer++];
						while(currentByte != 'e'){
							while(currentByte != '|' && currentByte != 'e'){
								value = value + (char)currentByte;
								currentByte = rules[pointer++];
							}
							if(currentByte != 'e'){
								currentByte = rules[pointer++];
							}
							// value is never null here, so every extra piece is stored, even an
							// empty one between a '|' and the closing 'e'.
							if(value != null){
								extraWords[extraCount] = new String(value);
								extraCount++;
							}
							value ="";
							if(currentByte == 'e'){								
								break;
							}
						}
						// One byte after 'e', if any, is skipped; if it was CR and LF follows,
						// the LF is skipped too.
						pointer = pointer + 1;
						if(pointer < indx && (rules[pointer - 1] =='\r' )&& (rules[pointer] == '\n')){
							pointer++;
						}	
						if(entry.equals("oh")){
							System.out.println();
						}
						// element, altSegmentation and extraWords are shared across entries with
						// room for 15 pieces each; only the first count slots of each belong to
						// this entry.
						addRule(entry, element, altSegmentation,  extraWords, elementCount, altSegCount, extraCount);
						entry = "";
						break;
					}				

					else{
						entry = entry + (char)currentByte;
					}
				}
			}				
		}
		catch(Exception e){
			System.out.println("ERROR::::::::::::::::::::::::::::::::::::::::::");
			e.printStackTrace();
			return;
		}
		return;
	}
}
