/*
 * Holds one queued search step: a trie node and the letters read on the way to it.
 */
package com.ralvalor.text;

/**
 * A queued trie node of the breadth-first search and the word spelled up to it.
 */
final class SuggestionState {
	final TrieEdge node;
	final String prefix;

	SuggestionState(TrieEdge node, String prefix) {
		this.node = node;
		this.prefix = prefix;
	}
}
