package com.ralvalor.text;

/*
 * Trie node with an array of children and a stored value
 */

final class TrieNode {
	 // childCount is the number of used entries in children
	 private char symbol;
	 int childCapacity = 0, childCount;
	 TrieNode[] children;
	 String value;

	 protected TrieNode(char token)
	 {
		 this.symbol = token;
	 }
	 
	 /**
	  * Scans only the first childCount entries and returns null when there are no children or no
	  * match.
	  */
	 protected final TrieNode getChild(char val)
	 {
		 if( this.children != null ){
			 for( int i=0; i<childCount; i++){
				 if( this.children[i].symbol == val )
					return this.children[i];
			 }
		 }
		 return null;
	 }
}
