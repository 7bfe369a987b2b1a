/*
 * Stand-in for org.eclipse.cdt.internal.ui.text.spelling.engine.RankedWordProposal (CDT), written
 * from its callers in this project: a word proposed for a misspelled one, with its rank; the
 * natural order puts the best (highest rank) first.
 */
package org.eclipse.cdt.internal.ui.text.spelling.engine;

public class RankedWordProposal implements Comparable<RankedWordProposal>
{
	private final String text;
	private final int rank;

	public RankedWordProposal(String text, int rank)
	{
		this.text = text;
		this.rank = rank;
	}

	public String getText()
	{
		return text;
	}

	public int compareTo(RankedWordProposal other)
	{
		return rank != other.rank ? Integer.compare(other.rank, rank) : text.compareTo(other.text);
	}

	public boolean equals(Object o)
	{
		return o instanceof RankedWordProposal && ((RankedWordProposal)o).text.equals(text);
	}

	public int hashCode()
	{
		return text.hashCode();
	}
}
