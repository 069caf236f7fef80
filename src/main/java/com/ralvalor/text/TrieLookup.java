package com.ralvalor.text;

import java.io.InputStream;

/**
 * Character trie mapping keys to string values. Entries are read as a key,
 * '{', the value and a closing 'e', followed by an optional line break.
 */
final class TrieLookup{

	private TrieNode root;

	protected TrieLookup(){
		root = new TrieNode(' ');
	}
	/**
	 * childCapacity is the size of a node's children array, grown by one when full; childCount
	 * is the number in use. An empty key stores nothing.
	 */
	private void addEntry(String key, String value){
		TrieNode node = root;
		int index;
		for(int i=0;i<key.length();i++){
			if((node.getChild(key.charAt(i))) != null){
				node = node.getChild(key.charAt(i));
			}
			else{
				if(node.childCapacity == 0){
					node.children = new TrieNode[1];
					node.childCapacity = 1;
					node.children[node.childCount++] = new TrieNode(key.charAt(i));
				}
				else if(node.childCount == node.childCapacity){
					index = 0;
					TrieNode[] temp = new TrieNode[node.childCapacity + 1];
					while(index < node.childCapacity){
						temp[index] = node.children[index];
						index++;
					}
					node.children = new TrieNode[node.childCapacity + 1];
					for(int j=0;j<node.childCapacity;j++){
						node.children[j] = temp[j]; 
					}
					node.childCapacity = node.childCapacity + 1;
					node.children[node.childCount++] = new TrieNode(key.charAt(i));
				}
				else{					
					node.children[node.childCount++] = new TrieNode(key.charAt(i));
				}
				node = node.getChild(key.charAt(i));
			}
			// Only the node of the key's last char gets the value; a later entry with the same key
			// replaces it.
			if(i == (key.length() - 1)){
				node.value = new String(value);
			}
		}
	}

	/**
	 * An empty key returns the root's value; any missing char gives null.
	 */
	protected final String lookup(String key){

		TrieNode node = root;
		for(int i=0;i<key.length(); i++){
			node = node.getChild(key.charAt(i));
			if(node == null) { return null; }
		}
		return node.value;
	}

	protected final void load(InputStream data){

		if(data == null){
			return ;
		}
		String entry = new String();

		byte[] buffer = new byte[6000];
		byte[] rules = null;
		int bytesRead;
		int indx = 0;
		try{
			// The whole stream is collected into rules before parsing, reallocating on every chunk
			// read.
			bytesRead = data.read(buffer);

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
			while(pointer < indx){
				// The first byte of an entry is always taken as key, so a key is never empty.
				currentByte = rules[pointer++];
				entry = entry + (char)currentByte;
				while(true){
					currentByte = rules[pointer++];
					if(currentByte == '{'){
						value = "";
						if(entry.equals("entertainment")){
							value = "";
						}
						while(true){
							currentByte = rules[pointer++];
							// The value ends at the first 'e', so a value cannot contain that
							// letter.
							if(currentByte != 'e'){
								value = value + (char)currentByte;
								continue;
							}
							
							else{
								// A line break after 'e' (CR, LF or CR LF) is skipped; the
								// next entry may also follow right away.
								if(pointer < indx && rules[pointer] == 13){
									pointer++;
								}
								if(pointer < indx && rules[pointer] == 10){
									pointer++;
								}
								
								break;
							}												
						}
						addEntry(entry, value);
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
			e.printStackTrace();
			return;
		}

	}


}
