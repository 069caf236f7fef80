/*
 * Pairs a matched RuleNode with the number of chars of the word it covered. Both fields are final,
 * so a match never changes once made.
 */
package com.ralvalor.text;

/**
 * A rule of a RuleTrie matched in a word, and the number of chars it matched.
 */
final class RuleMatch {
	final RuleNode node;
	final int length;

	RuleMatch(RuleNode node, int length) {
		this.node = node;
		this.length = length;
	}
}
