/*
 * A trie node whose children sit in an unordered list, so getChild is a linear scan that returns
 * null when no child carries the letter.
 */
package com.ralvalor.text;

import java.util.ArrayList;

/*
 * Node of the English word trie: a letter, whether a word ends on it, and its children.
 */
final class TrieEdge {
	char symbol;
	boolean terminal = false;
	/**
	 * Raw list of TrieEdge objects, cast back on every read.
	 */
	ArrayList children = new ArrayList();

	TrieEdge(char symbol) {
		this.symbol = symbol;
	}

	TrieEdge getChild(char letter) {
		for (int i = 0; i < children.size(); i++) {
			TrieEdge child = (TrieEdge) children.get(i);
			if (child.symbol == letter)
				return child;
		}
		return null;
	}
}
