package com.ibm.tpf.util.ccv.histogram;

import java.util.Vector;

/**
 * Interface denoting various fields associated with the Y-Axis return of a CCV Graph. 
 * 
 *
 */
public interface ICCVHistogramYAxisReturn {
	
	/**
	 * @return int the total number of valid (i.e. analyzable) and included elements in this view. 
	 */
	public int getTotalNumberOfValidElements();
	
	/**
	 * @return int the total number of elements included in this view. 
	 */
	public int getTotalNumberOfElements();
	
	/*
	 * @return Vector<double []> for each results file, the number of elements in each range
	 */
	public Vector<double []> getFrequencyCount();
	
	/*
	 * @return Vector<Vector<ICCVRange>> Element details pertinent to each range
	 */
	public Vector<Vector<ICCVRange>> getElementsInEachRangePerFile();
	
	/*
	 * @return Vector<ICCVRange> Element details pertinent to each range
	 */
	public Vector<ICCVRange> getPercentageRanges();
	
	/**
	 * @return int total number of analyzed elements encompassing an overall result table element. 
	 */
	public int getTotalNumberOfAnalyzedModules();
}
