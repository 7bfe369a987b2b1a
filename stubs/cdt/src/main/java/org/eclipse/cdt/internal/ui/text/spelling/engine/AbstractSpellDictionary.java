/*
 * Stand-in for org.eclipse.cdt.internal.ui.text.spelling.engine.AbstractSpellDictionary (CDT),
 * written from its callers in this project: a dictionary of words (filled by load, from getURL or
 * by hashWord) that proposes, for a word, the dictionary words within a small edit distance of it.
 * A proposal's rank is higher the fewer edits it needs (an exact match ranks highest).
 */
package org.eclipse.cdt.internal.ui.text.spelling.engine;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AbstractSpellDictionary
{
	private final Set<String> words = new LinkedHashSet<String>();
	private boolean loaded;

	/** @return where the words are read from, or null */
	protected abstract URL getURL() throws MalformedURLException;

	/** Fills the dictionary; called once, before the first lookup. */
	protected abstract boolean load(URL url);

	protected synchronized void hashWord(String word)
	{
		if (word != null && word.length() > 0)
			words.add(word);
	}

	private synchronized void ensureLoaded()
	{
		if (!loaded)
		{
			loaded = true;
			try
			{
				load(getURL());
			}
			catch (MalformedURLException e)
			{
				load(null);
			}
		}
	}

	/**
	 * @param sentenceStart whether the word starts a sentence (the case of its first letter is
	 *        then not compared)
	 * @return the words within a quarter of the word's length (at least one) of edits of it
	 */
	public synchronized Set<RankedWordProposal> getProposals(String word, boolean sentenceStart)
	{
		ensureLoaded();
		Set<RankedWordProposal> result = new HashSet<RankedWordProposal>();
		if (word == null || word.length() == 0)
			return result;
		int limit = Math.max(1, word.length() / 4);
		for (String candidate : words)
		{
			String a = sentenceStart ? word.toLowerCase() : word;
			String b = sentenceStart ? candidate.toLowerCase() : candidate;
			int distance = distance(a, b, limit);
			if (distance <= limit)
				result.add(new RankedWordProposal(candidate, 100 - distance * 10));
		}
		return result;
	}

	/** The edit distance of a and b, or limit + 1 once it is bigger than limit. */
	private static int distance(String a, String b, int limit)
	{
		if (Math.abs(a.length() - b.length()) > limit)
			return limit + 1;
		int[] previous = new int[b.length() + 1];
		int[] current = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++)
			previous[j] = j;
		for (int i = 1; i <= a.length(); i++)
		{
			current[0] = i;
			int rowMin = current[0];
			for (int j = 1; j <= b.length(); j++)
			{
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
				rowMin = Math.min(rowMin, current[j]);
			}
			if (rowMin > limit)
				return limit + 1;
			int[] t = previous;
			previous = current;
			current = t;
		}
		return previous[b.length()];
	}
}
