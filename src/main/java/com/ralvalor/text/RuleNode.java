/*
 * Node of a character tree in which each node matches one symbol and can carry three word arrays.
 * Callers find children by symbol, size the children array with allocateChildren and growChildren,
 * and fill each word array by calling its allocate method before its set method.
 */
package com.ralvalor.text;

/*
 * Node of the rules tree built for the map rules.
 */

final class RuleNode {
	   // childCount is the number of used children, childCapacity the size of the children array;
	   // the word counts are the sizes of the matching word arrays
	   private char symbol;
	   protected byte childCount = 0, wordCount = 0, altWordCount = 0, extraWordCount = 0, childCapacity = 0;
	   protected boolean terminal = false;
	   protected RuleNode[] children = null;
	   protected String[] words = null, altWords = null, extraWords = null;

	   protected RuleNode(char token) 
	   {
	     symbol = token;
	   }
	   
	   /**
	    * Linear scan of the first childCount children; returns null when no child carries val or
	    * when children was never allocated.
	    */
	   protected final RuleNode getChild(char val)
	   {
		 if( this.children != null ){
			 for (int i = 0; i < childCount; i++) {
				 if( this.children[i].symbol == val )
					 return this.children[i];
			 }
		 }
		 return null;  
	   }
	   
	   /**
	    * Starts with room for two children; childCount is left to the caller to advance as slots
	    * fill.
	    */
	   protected final void allocateChildren() {
		   children = new RuleNode[2];
		   childCapacity = 2;
	   }
	   
	   /**
	    * Each slot starts as an empty string, and wordCount records the size that setWords relies
	    * on; a negative byte throws NegativeArraySizeException.
	    */
	   protected final void allocateWords(byte wordCount) {
		   words = new String[wordCount];
		   
		   for (int i = 0; i < wordCount; i++) {
			   words[i] = new String();
		   }
			   
		   this.wordCount =wordCount;			   
	   }
	   
	   /**
	    * Copies the first wordCount entries, so wordList must hold at least that many or the copy
	    * throws ArrayIndexOutOfBoundsException.
	    */
	   protected final void setWords(String[] wordList) {
		   for (int i = 0; i < wordCount; i++) {
			   words[i] = wordList[i];
		   }
	   }   
		  
	   /**
	    * Adds exactly one slot and keeps existing children in order: capacity 2 becomes 3, with
	    * the new last slot null.
	    */
	   protected final void growChildren() {
		   int i;
		   
		   RuleNode temp[] = new RuleNode[childCapacity + 1];
		   
		   for (i = 0; i < childCapacity; i++) {
			  temp[i] = children[i];   
		   }
		   
		   children = new RuleNode[childCapacity + 1];
		   
		   for (i = 0; i < childCapacity; i++) {
				  children[i] = temp[i];   
		   }
		   
		   childCapacity++;
	   }
	   
	   protected final void allocateAltWords(byte wordCount) {
		   altWords = new String[wordCount];
		   
		   for (int i = 0; i < wordCount; i++) {
			   altWords[i] = new String();
		   }
			   
		   altWordCount =wordCount;			   
	   }
	   
	   protected final void setAltWords(String[] wordList) {
		   for (int i = 0; i < altWordCount; i++) {
			   altWords[i] = wordList[i];
		   }
	   }
	   
	   protected final void allocateExtraWords(byte wordCount) {
		   extraWords = new String[wordCount];
		   
		   for (int i = 0; i < wordCount; i++) {
			   extraWords[i] = new String();
		   }
			   
		   extraWordCount =wordCount;			   
	   }
	   
	   protected final void setExtraWords(String[] wordList) {
		   for (int i = 0; i < extraWordCount; i++) {
			   extraWords[i] = wordList[i];
		   }
	   }		     
}
