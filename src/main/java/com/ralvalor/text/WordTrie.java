/*
 * Builds a word trie from a byte stream and lists the stored words that extend a typed prefix.
 * load must fill the trie before collectSuggestions can find anything.
 */
package com.ralvalor.text;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

final class WordTrie {
	private TrieEdge root = null;	
	private static final String[] letterMappings = { "SQOE", "VN", "VX", "SF", "WRA", "DG", "FH", "GJ", "UOY", "HK", "JL", "KPO", "NK", "BM", "IPU", "OL", "WA", "ET", "AD", "RY", "YIO", "CB", "QE", "ZC", "TUI", "XSA" }; 
	
	protected WordTrie()
	{
		// The root carries a space symbol and is never itself part of a word.
		root = new TrieEdge((char) 32);
	}
	
	/**
	 * Each node is stored as a child-count byte followed, for every child, by its letter byte and
	 * then that child's own subtree, read recursively in depth-first order. A count of zero, or -1
	 * at end of stream, means no children and returns false; a read exception is printed and
	 * loading stops at that point.
	 */
	private boolean loadNode(TrieEdge parent, InputStream input) {
		 try {	
		     // read the number of children 
		     byte numberOfChildren = (byte)input.read();
		     if (numberOfChildren == 0 || numberOfChildren == -1)
		    	 return false;
		     
		     TrieEdge node = null;
			 for (byte i = 0; i <  numberOfChildren; i++) 
			 {	
			     // read a letter
		         char letter = (char) input.read();
		         
		         // Construct the trie node
		         node = new TrieEdge(letter);
		         
		         // a letter with the high bit set ends a word
		         if ((letter - 128) < 0) {
		        	 parent.children.add(node);
		         } else {
		        	 // A byte such as 0xE1 (225) has the high bit set, so it becomes 'a' (225 -
		        	 // 128 = 97) and marks the end of a word.
		        	 letter -= 128;
		        	 node.symbol =  letter;
		        	 node.terminal = true;
		        	 parent.children.add(node);
		         }
		         
		         loadNode(node, input);
		     }
		 } catch (Exception exception) {
			 	exception.printStackTrace();
			 }		 


		return true;
	 }
	
	public final void load(InputStream input) {
		loadNode(root, input);
	}
	
	/**
	 * Walks the lowercased prefix down the trie, then visits the subtree breadth-first, so shorter
	 * completions come before longer ones. Each word is the prefix as given plus the symbols along
	 * the path. Words already in the list are skipped, and the search returns once the list holds
	 * exactly 8 entries.
	 */
	public final void collectSuggestions(String prefix, ArrayList suggestions) {
	    String lowerPrefix = prefix.toLowerCase();
	    TrieEdge lastNode = root;
		  
	    // validation and find if the prefix exists in the dictionary
	    if (lastNode != null) {
	        for (int i = 0; i < lowerPrefix.length(); i++) {
	            if (lastNode.getChild(lowerPrefix.charAt(i)) != null)	{	      	
	                lastNode = lastNode.getChild(lowerPrefix.charAt(i));
	            } else {
	            	// A letter with no matching child swaps in a fresh node labelled '1', and the
	            	// search continues from that node instead of from the partial match.
	            	lastNode = new TrieEdge('1');
	            	break;
	            }
	        }
	    } else {
	    	lastNode = new TrieEdge('1');
	    }
	    
	    // traverse breadth-first and gather the words
	    if (lastNode != null) {
	    	Queue queue = new LinkedList();
	    	queue.add(new SuggestionState(lastNode, prefix));

            // Handle every queued node.
            while (!queue.isEmpty()) {
            	SuggestionState state = (SuggestionState)queue.remove();
               
                // Add each child of the visited node
               if (state.node.children.size() != 0) {
	                Iterator childrenIterator = state.node.children.iterator();
	                while (childrenIterator.hasNext()) {	                    	
	                	TrieEdge child = (TrieEdge)childrenIterator.next();
	                    if (child.terminal)	{
	                    	String word = state.prefix + child.symbol;
	                    	
	                        if (suggestions.indexOf(word) == -1) {	
		                       	suggestions.add(word);
	                        }
		                        
	                      	if (suggestions.size() == 8) {
	                      		return;
	                      	}
	                    }
	
	                    // Non-terminal children are queued too, so longer words below them can
	                    // still be found; each queued state carries the text spelled so far.
	                    queue.add(new SuggestionState(child, state.prefix + child.symbol));
	                }
	            } else {
	                continue;
	            }
	        }
	    }
	}
}
