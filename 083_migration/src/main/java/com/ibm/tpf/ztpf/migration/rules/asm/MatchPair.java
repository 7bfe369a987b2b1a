/*
 * Holds a zero-based start index and a save register string; the no-argument constructor leaves
 * the index at -1, which isMatched reports as no match.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

/**
 * Container class
 */
class MatchPair {
	private int startIndex = -1;
	private String saveRegister;

	public MatchPair(int startIndex, String saveRegister) {
		super();
		this.startIndex = startIndex;
		this.saveRegister = saveRegister;
	}
	
	public MatchPair() {
		super();
	}

	public String getSaveRegister() {
		return saveRegister;
	}
	public int getStartIndex() {
		return startIndex;
	}
	
	/**
	 * Converts the zero-based index to a one-based column, so index 4 gives column 5 and an
	 * unmatched -1 gives 0.
	 */
	public int getStartColumn() {
		return startIndex+1;
	}
	
	public boolean isMatched() {
		if (startIndex >=0) {
			return true;
		}
		return false;
	}
	
}
