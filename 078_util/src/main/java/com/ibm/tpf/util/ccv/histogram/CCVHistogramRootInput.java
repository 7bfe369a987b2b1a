package com.ibm.tpf.util.ccv.histogram;

import java.util.Vector;

/**
 * Implementation for: 
 * - a collection of CCVResultsFile types. 
 * - a single interface supporting different Ranges within a chart
 *
 */
public class CCVHistogramRootInput implements ICCVHistogramRootInput {
	
	// The following statics are used to help denote ranges that aren't numerical. 
	public static final int I_NO_ANALYSIS_INDEX = 0;
	/**
	 * These indices must match the order built in resetRanges: the -2 range at 0 and the -1 range
	 * at 1. getYAxisValues indexes data[] and the ranges with them directly.
	 */
	public static final int I_NOT_EXECUTED_INDEX = 1;
	
	private Vector<ICCVRange> percentageRanges;   // The percentage ranges, i.e. 0-20, 21-40, etc.
	private Vector<ICCVHistogramResultsFile> resultsFiles = null;    // The ICCVResultsFile types
	private CCVHistogramYAxisReturn yAxisVals;
	
	public CCVHistogramRootInput () {
		this.resultsFiles = new Vector<ICCVHistogramResultsFile>();
		this.resetRanges();
	}
	
	/*
	 * @see com.ibm.tpf.util.ccv.histogram.ICCVHistogramRootInput#resetRanges()
	 */
	public void resetRanges() {
		percentageRanges = new Vector<ICCVRange>();
		percentageRanges.add(new CCVRange(-2,-2)); // Violates the default: this one is "no analysis"
		percentageRanges.add(new CCVRange(-1,-1)); // Violates the default: this one is "not executed"
		percentageRanges.add(new CCVRange(0,20));
		percentageRanges.add(new CCVRange(21,40));
		percentageRanges.add(new CCVRange(41,60));
		percentageRanges.add(new CCVRange(61,80));
		percentageRanges.add(new CCVRange(81,100));
	}

	/**
	 * @param int index representing the requested index to retrieve the results file from
	 * @return String representing a series header.  Will return the empty string if no results file 
	 *  was found with the following format: [session]\n[formatted timestamp]
	 */
	public String getSeriesIdentifier(int index) {
		String result = "";
		if (index >= 0 && index < this.resultsFiles.size()) {
			ICCVHistogramResultsFile resultsFile = this.resultsFiles.elementAt(index);
			if (resultsFile != null) {
				result = resultsFile.getSession() + "\n" + resultsFile.getFormattedTimestamp();
			}
		}
		return result;
	}
	
	public int getNumberOfResultsFiles() {
		return this.resultsFiles.size();
	}
	
	/*
	 * @see com.ibm.tpf.util.ccv.histogram.ICCVHistogramRootInput#addResultsFile(ICCVHistogramResultsFile resultsFile);
	 */
	public void addResultsFile(ICCVHistogramResultsFile resultsFile) {
		if (this.resultsFiles != null && resultsFile != null) {
			this.resultsFiles.add(resultsFile);
		}
	}
	
	/*
	 * @see com.ibm.tpf.util.ccv.histogram.ICCVHistogramRootInput#getResultsFiles();
	 */
	public Vector<ICCVHistogramResultsFile> getResultsFiles() {
		return this.resultsFiles;
	}

	/*
	 * @see com.ibm.tpf.util.ccv.histogram.ICCVHistogramRootInput#getPercentageRanges();
	 */
	public Vector<ICCVRange> getPercentageRanges() {
		return this.percentageRanges;
	}
	
	/*
	 * @see com.ibm.tpf.util.ccv.histogram.ICCVHistogramRootInput#setPercentageRanges(Vector<ICCVRange> newRanges);
	 */
	public void setPercentageRanges(Vector<ICCVRange> newRanges) {
		this.percentageRanges = newRanges;
	}
	
	/*
	 * @see com.ibm.tpf.util.ccv.histogram.ICCVHistogramRootInput#getXAxisRanges();
	 */
	public String[] getXAxisRanges() {
		Vector<String> result = new Vector<String>();
		for (int i = 0; i < this.percentageRanges.size(); i++) {
			result.add(this.percentageRanges.elementAt(i).toString());
		}

		String [] resArray = new String[result.size()]; 
		resArray = result.toArray(resArray);
		return resArray;
	}

	/*
	 * @see com.ibm.tpf.util.ccv.histogram.ICCVHistogramRootInput#getYAxisValues(ElementType type, boolean isSizeView, boolean hasInputDataChanged, String notExecStr);
	 */
	public ICCVHistogramYAxisReturn getYAxisValues(ICCVHistogramTreeElement.ElementType type, boolean isSizeView, boolean hasResultsFileChanged, String notExecStr) {
		
		// Unless a regeneration is requested, the cached y-axis values are returned.
		if (hasResultsFileChanged || this.yAxisVals == null) {
			
			Vector<double []> frequencyCount = new Vector<double []>();  
			Vector<Vector<ICCVRange>> elementsInEachRangePerFile = new Vector<Vector<ICCVRange>>();
 			int totalNumberOfElements = 0;  // total number of elements we've gone through
			int totalNumberOfValidElements = 0;  // total number of executed or classified elements


			int numRanges = this.percentageRanges.size();
			// Copy the percentage ranges to collect the elements falling into each range
			Vector<ICCVRange> curPercentageRangeInfo = new Vector<ICCVRange>();
			for (int j = 0; j < this.percentageRanges.size(); j++) {
				// Only the bounds are copied, so counts and element maps start empty on each
				// regeneration and the configured ranges stay untouched.
				curPercentageRangeInfo.add(new CCVRange(this.percentageRanges.elementAt(j)));
			}
			
			for (int i = 0; i < resultsFiles.size(); i++) {
				ICCVHistogramResultsFile resultsFile = resultsFiles.elementAt(i);
				if (resultsFile != null) {
					
					// The containedElements for our ICCVResultsFile object are derived below,
					// so reset the original list before deriving the new.
					resultsFile.resetContainedElements();
					
					double [] data = new double [numRanges];

					
					// One copy of the results file per range
					Vector<ICCVHistogramResultsFile> curResultsFiles = new Vector<ICCVHistogramResultsFile>();
					for (int j = 0; j < this.percentageRanges.size(); j++) {
						// Each range gets its own copy of the file to use as its key, so one
						// file's elements are kept apart per range.
						curResultsFiles.add(new CCVHistogramResultsFile(resultsFile));
					}
											
					// Get the elements for the results file we're calculating
					Vector<ICCVHistogramTreeElement> elements = null;
					switch (type) {
					case CCV_MODULE:
						// May be null. In that case this file adds no row to the results.
						elements = resultsFile.getModules();
						break;
					case CCV_OBJECT:
						/* Gather the objects */
						elements = new Vector<ICCVHistogramTreeElement>();
						for (int j = 0; resultsFile.getModules() != null && j < resultsFile.getModules().size(); j++) {
							if (resultsFile.getModules().elementAt(j) != null) {
								Vector<ICCVHistogramTreeElement> elems = resultsFile.getModules().elementAt(j).getChildren();
								if (elems != null) {
									elements.addAll(elems);
								}
							}
						}
						break;
					case CCV_FUNCTION:
						/* Gather all the functions */
						elements = new Vector<ICCVHistogramTreeElement>();
						for (int j = 0; resultsFile.getModules() != null && j < resultsFile.getModules().size(); j++) {
							ICCVHistogramTreeElement curModule = resultsFile.getModules().elementAt(j);
							if (curModule != null) {
								Vector<ICCVHistogramTreeElement> curObjects = curModule.getChildren();
								if (curObjects != null) {
									for (int k = 0; k < curObjects.size(); k++) {
										if (curObjects.elementAt(k) != null) {
											Vector<ICCVHistogramTreeElement> elems = curObjects.elementAt(k).getChildren();
											if (elems != null) {
												elements.addAll(elems);
											}
										}
									}
								}
							}
						}
						break;
					}
					
					if (elements != null) {
						// We're able to analyze elements. 
						totalNumberOfElements += elements.size();
						
						/* Calculate the percentage each element includes*/
						for (int j = 0; j < elements.size(); j++) {
							ICCVHistogramTreeElement curElement = elements.elementAt(j);
							
							// Determine which field to compare while taking into account the VIEW TYPE
							String decorator = isSizeView? curElement.getSizeDecorator() : curElement.getLineDecorator();
							
							// A whitespace-only decorator counts as no decorator.
							if (decorator == null || decorator.trim().length() <= 0) {
								// No decorator: classify the element by its percentage.
								
								// See if the value is in the determined percent range
								for (int k = 2; k < this.percentageRanges.size(); k++) {
										if (this.percentageRanges.elementAt(k).contains(curElement, isSizeView)) {
											data[k]++;
											curPercentageRangeInfo.elementAt(k).addElement(curResultsFiles.elementAt(k), curElement);
											resultsFile.addContainedElements(curElement);
											totalNumberOfValidElements++;
											break;
										}
								}
							} else{	
								// If notExecStr is null, every element with a decorator goes to
								// no-analysis.
								if (notExecStr != null && notExecStr.equals(decorator)) {
									data[I_NOT_EXECUTED_INDEX]++;
									curPercentageRangeInfo.elementAt(I_NOT_EXECUTED_INDEX).addElement(curResultsFiles.elementAt(I_NOT_EXECUTED_INDEX), curElement);
									resultsFile.addContainedElements(curElement);
									totalNumberOfValidElements++;
								} else {
									// No analysis possible.
									data[I_NO_ANALYSIS_INDEX]++;
									curPercentageRangeInfo.elementAt(I_NO_ANALYSIS_INDEX).addElement(curResultsFiles.elementAt(I_NO_ANALYSIS_INDEX), curElement);
									resultsFile.addContainedElements(curElement);
								}
							}
						}
						// A row is added only for a file with a non-null element list. If one is
						// skipped, row indices fall behind resultsFiles indices.
						frequencyCount.add(data);
						elementsInEachRangePerFile.add(curPercentageRangeInfo);
					}
					
				}
			}
			this.yAxisVals = new CCVHistogramYAxisReturn(frequencyCount, elementsInEachRangePerFile, totalNumberOfElements, totalNumberOfValidElements);
		}
		return this.yAxisVals;

	}
	
	
}
