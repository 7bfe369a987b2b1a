/*
 * Pairs a matched keyword with the source range where it was found. toString prints the keyword,
 * one space, and then the location's own text.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

class KeywordMatch
{
	SourceFileRangeLocation location;
	String keyword;

	public KeywordMatch(SourceFileRangeLocation location, String keyword)
	{
		super();
		this.location = location;
		this.keyword = keyword;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return keyword + " " + location.toString();
	}
}
