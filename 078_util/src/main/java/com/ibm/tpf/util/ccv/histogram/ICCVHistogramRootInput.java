package com.ibm.tpf.util.ccv.histogram;

import java.util.Vector;

/**
 * Interface supporting: 
 * - a collection of ICCVResultsFile types. 
 * - the set of ranges displayed in a chart. 
 * It should support retrieving the info as from Y-Axis. 
 * 
 *
 */
public interface ICCVHistogramRootInput {
	
	/*
	 * @return A series identification string for an item with the provided index.  Will return the empty
	 *  string if one wasn't found. 
	 */
	public String getSeriesIdentifier(int index); 

	/*
	 * @param resultsFile the results file to insert into the existing list.  No sanity checking is done to ensure
	 *   it's not a duplicate. 
	 */
	public void addResultsFile(ICCVHistogramResultsFile resultsFile);

	/*
	 * @return int The number of results file(s).
	 */
	public int getNumberOfResultsFiles(); 
	
	/*
	 * Resets the ranges to the original percentages: 0-20, 21-40, etc. 
	 */
	public void resetRanges(); 
	
	
	/*
	 * @return Vector<ICCVHistogramResultsFile> the results files.
	 */
	public Vector<ICCVHistogramResultsFile> getResultsFiles();

	/*
	 * @return Vector<ICCVRange> percentage ranges,
	 */
	public Vector<ICCVRange> getPercentageRanges();

	/*
	 * @parm Vector<ICCVRange> vector of percentage ranges,
	 */
	public void setPercentageRanges(Vector<ICCVRange> newRanges);
	
	/**
	 * @return String[] the X-Axis ranges. 
	 */
	public String[] getXAxisRanges();
	
	/**
	 * @param type ElementType : the element type
	 * @param isSizeView boolean defining if the contained elements is derived from the size (as opposed to line coverage). 
	 * @param hasInputDataChanged boolean denoting if the caller wants any internal cached information for the y-axis vals to be regenerated.
	 * @param notExecStr String representing the value we should compare against, in order to determine if the module was "Not Executed"
	 * @return ICCVHistogramYAxisReturn representing our Y-Axis return; cached until a regeneration is requested. 
	 */
	public ICCVHistogramYAxisReturn getYAxisValues(ICCVHistogramTreeElement.ElementType type, boolean isSizeView, boolean hasInputDataChanged, String notExecStr);
}
