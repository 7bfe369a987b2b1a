package com.ibm.tpf.util.ccv.histogram;

import java.util.Set;
import java.util.Vector;

/**
 * Interface defining a range of percentages and its elements
 * 
 * 
 */
public interface ICCVRange {
	
	/**
	 * @return int the low value in the range. 
	 */
	public int getLo();
	
	/**
	 * @param lo - int the new value for "Lo".
	 */
	public void setLo(int lo);

	/**
	 * @return int the high value in the range. 
	 */
	public int getHi();
	
	/**
	 * @param hi - int the new value for "Hi".
	 */
	public void setHi(int hi);

	/**
	 * @return int the total number of elements that we have stored for this range. 
	 */
	public int getNumberOfElementsInRange();

	/**
	 * @param element CCVHistogramTreeElement the element to analyze
	 * @param isSizeView boolean defining whether we should compare the range vs. the size (if true) or coverage (if false). 
	 * @return boolean true if this range contains the element
	 */
	public boolean contains(ICCVHistogramTreeElement element, boolean isSizeView);
	
	/**
	 * @param resultsFile 
	 * @param element 
	 * This method should be called to add an element to this range.  It should, in turn, increment the numElementsInRange
	 * private member. 
	 */
	
	public void addElement(ICCVHistogramResultsFile resultsFile, ICCVHistogramTreeElement element);
	
	/**
	 * @return Set<ICCVHistogramResultsFile> the known result files from the backing hashmap
	 */
	public Set<ICCVHistogramResultsFile> getKnownResultsFiles();

	/**
	 * @param resultsFile: The key representing the vector of contained elements. 
	 * @return Vector<ICCVHistogramTreeElement> the contained elements list for the provided key
	 */
	public Vector<ICCVHistogramTreeElement> getContainedElements(ICCVHistogramResultsFile resultsFile);
}
