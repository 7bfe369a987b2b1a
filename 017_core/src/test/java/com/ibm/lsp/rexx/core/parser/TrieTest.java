/*
 * Checks through JUnit the Trie's prefix lookup and its deletion. getPrefixMatches is expected to
 * return the matching words in sorted order with no duplicates. delete is expected to remove only
 * a word that was inserted exactly.
 */
package com.ibm.lsp.rexx.core.parser;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class TrieTest {

	private Trie trie(String... words) {
		Trie trie = new Trie();
		for (String word : words) {
			trie.insert(word);
		}
		return trie;
	}

	@Test
	public void prefixMatchesAreTheWordsStartingWithThePrefixInOrder() {
		// substr is inserted twice but is expected only once in each result.
		Trie trie = trie("substr", "subword", "sub", "strip", "substr");
		assertEquals(List.of("sub", "substr", "subword"), trie.getPrefixMatches("sub"));
		assertEquals(List.of("substr"), trie.getPrefixMatches("substr"));
		assertEquals(List.of(), trie.getPrefixMatches("subx"));
		assertEquals(List.of("strip", "sub", "substr", "subword"), trie.getPrefixMatches(""));
	}

	@Test
	public void deleteRemovesOnlyTheWord() {
		Trie trie = trie("sub", "substr", "subword");
		trie.delete("sub");
		assertEquals(List.of("substr", "subword"), trie.getPrefixMatches("sub"));
		trie.delete("substr");
		assertEquals(List.of("subword"), trie.getPrefixMatches("s"));
		trie.delete("missing");
		// subw is only a path inside subword and was never inserted, so deleting it, like deleting
		// missing, must leave subword in place.
		trie.delete("subw");
		assertEquals(List.of("subword"), trie.getPrefixMatches(""));
	}
}
