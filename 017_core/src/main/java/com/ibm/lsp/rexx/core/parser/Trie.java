package com.ibm.lsp.rexx.core.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Prefix tree of the names offered by code completion. Names are kept as given; the completion
 * visitor stores and looks them up in lower case.
 */
class Trie {

	private static final class Node {
		private final Map<Character, Node> children = new TreeMap<>();
		private boolean word;
	}

	private final Node root = new Node();

	public void insert(String word) {
		Node node = root;
		for (char c : word.toCharArray()) {
			node = node.children.computeIfAbsent(c, k -> new Node());
		}
		node.word = true;
	}

	/**
	 * Removes the word; words that share its prefix, or that it is a prefix of, stay.
	 */
	public void delete(String word) {
		delete(root, word, 0);
	}

	/**
	 * Returns true when the node holds nothing more after the delete, so its parent drops it.
	 */
	private boolean delete(Node node, String word, int index) {
		if (index == word.length()) {
			node.word = false;
		} else {
			Node child = node.children.get(word.charAt(index));
			if (child == null) {
				return false;
			}
			if (delete(child, word, index + 1)) {
				node.children.remove(word.charAt(index));
			}
		}
		return !node.word && node.children.isEmpty();
	}

	/**
	 * All words that start with the prefix, in alphabetical order; every word for "".
	 */
	public List<String> getPrefixMatches(String prefix) {
		List<String> matches = new ArrayList<>();
		Node node = root;
		for (char c : prefix.toCharArray()) {
			node = node.children.get(c);
			if (node == null) {
				return matches;
			}
		}
		collect(node, new StringBuilder(prefix), matches);
		return matches;
	}

	private void collect(Node node, StringBuilder word, List<String> matches) {
		if (node.word) {
			matches.add(word.toString());
		}
		for (Map.Entry<Character, Node> child : node.children.entrySet()) {
			word.append(child.getKey());
			collect(child.getValue(), word, matches);
			word.setLength(word.length() - 1);
		}
	}
}
