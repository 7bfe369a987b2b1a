package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Vector;

/**
 * Finds every occurrence of a keyword, and of one optional variation, in a single line.
 */
class KeywordDescription
{
	private String keyword;
	
	private String variation;

	public KeywordDescription(String keyword)
	{
		super();
		this.keyword = keyword;
	}
	
	/**
	 * Only one variation is kept, so a later call replaces the earlier one.
	 */
	public void addVariation(String keyword)
	{
		variation = keyword;
	}
	
	/**
	 * Check for a matching keyword in a given line.
	 * 
	 * @param lineText the line that should be checked.
	 * @param lineNumber the line number that corresponds to lineText.
	 * @return an array that contains unique matching keywords
	 */
	public KeywordMatch[] checkLine(String lineText, int lineNumber)
	{
		KeywordMatch[] uniqueLocations = new KeywordMatch[0];
		
		Vector matches = new Vector(0);
		Vector uniqueMatches = new Vector(0);
		if (keyword != null)
		{
			matches = addMatchesForKeyword(lineText, lineNumber, keyword, matches);
		}
		if (variation != null)
		{
			matches = addMatchesForKeyword(lineText, lineNumber, variation, matches);
		}
		
		// Keyword matches are added before variation matches. When two overlap, only a strictly
		// larger range replaces the kept one, so on equal sizes the earlier match stays.
		for (int i = 0; i < matches.size(); i++)
		{
			// Check for overlap with other values. Take the keyword
			// marker with the largest range
			SourceFileRangeLocation nextCheck = ((KeywordMatch)matches.elementAt(i)).location;
			int duplicateIndex = -1;
			for (int j=0; j < uniqueMatches.size(); j++)
			{
				SourceFileRangeLocation nextUnique = ((KeywordMatch)uniqueMatches.elementAt(j)).location;
				if (nextCheck.isOverlappedTrueCheck(nextUnique))
				{
					// we have an overlap
					duplicateIndex = j;
					break;
				}
			}
			
			if (duplicateIndex < 0)
			{
				// no overlap
				uniqueMatches.addElement(matches.elementAt(i));
			}
			else
			{
				int compareResult = SourceFileRangeLocation.compareSizes(
						((KeywordMatch)uniqueMatches.elementAt(duplicateIndex)).location, nextCheck);
				if (compareResult == -1)
				{
					// overlap and nextCheck is larger range
					uniqueMatches.set(duplicateIndex, matches.elementAt(i));
				}
			}
		}
		
		// When nothing matched, the empty array is returned rather than null.
		if (uniqueMatches.size() > 0)
		{
			uniqueLocations = new KeywordMatch[uniqueMatches.size()];
			uniqueLocations = (KeywordMatch[]) uniqueMatches.toArray(uniqueLocations);
		}
		
		return uniqueLocations;
	}
	
	private Vector addMatchesForKeyword(String lineText, int lineNumber, String searchKeyword, Vector matches)
	{
		// Matching is plain substring search with no word-boundary check. The next search starts
		// after each hit, so hits of one keyword never overlap. For "intx int" and "int", hits are
		// columns 1-3 and 6-8. The search keyword must be non-empty, or the index would never
		// advance.
		int index = lineText.indexOf(searchKeyword);

		while (index >= 0)
		{
			// Note that columns are counted starting with 1 not 0
			SourceFileRangeLocation location = new SourceFileRangeLocation(lineNumber, 
					index+1, 
					lineNumber, 
					index+searchKeyword.length());

			matches.addElement(new KeywordMatch(location, searchKeyword));

			index = lineText.indexOf(searchKeyword, index+searchKeyword.length());
		}
		
		return matches;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return keyword + (variation == null ? "" : " - " + variation);
	}
}
