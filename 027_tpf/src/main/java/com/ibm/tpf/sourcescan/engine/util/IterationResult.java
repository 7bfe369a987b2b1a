package com.ibm.tpf.sourcescan.engine.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Information class that contains overlap results used to make decisions in files containing SPL rules.
 */
public class IterationResult {
	
	/**
	 * Fields are package-visible, and ruleIDs has no getter; the array is stored as passed.
	 */
	ConnectionPath fileName; // file paths used
	String[] ruleIDs; // rule IDs used
	int fixCount; // number of fixes applied in this invocation
	int remainingOverlapCount; // number of overlaps that remain after fixes applied
	int previousOverlapCount; // number of overlaps present before fixes applied
	
	/**
	 * Constructor.
	 * @param fileName
	 * @param ruleIDs
	 * @param previousOverlapCount
	 * @param fixCount
	 * @param remainingOverlapCount
	 */
	public IterationResult(ConnectionPath fileName, String[] ruleIDs, int previousOverlapCount, int fixCount, int remainingOverlapCount){
		// The parameter order is previous, fix, remaining, which differs from the field order.
		// Callers must pass the counts in parameter order.
		this.fileName = fileName;
		this.ruleIDs = ruleIDs;
		this.fixCount = fixCount;
		this.remainingOverlapCount = remainingOverlapCount;
		this.previousOverlapCount = previousOverlapCount;
	}

	
	/**
	 * Returns fileName
	 * @return
	 */
	public ConnectionPath getFileName() {
		return fileName;
	}


	/**
	 * Returns fixCount
	 * @return
	 */
	public int getFixCount() {
		return fixCount;
	}


	/**
	 * Returns remainingOverlapCount
	 * @return
	 */
	public int getRemainingOverlapCount() {
		return remainingOverlapCount;
	}


	/**
	 * Returns previousOverlapCount
	 * @return
	 */
	public int getPreviousOverlapCount() {
		return previousOverlapCount;
	}

}
