/*
 * Holds the result of one histogram y-axis computation: per-file count arrays, per-file range
 * vectors carrying the classified elements, and two element totals. All are fixed at construction
 * and exposed through getters, and two methods read only the first range vector.
 */
package com.ibm.tpf.util.ccv.histogram;

import java.util.Vector;

/**
 * Implementation for return information dealing with the y axis of a CCV Histogram.
 * 
 *
 */
public class CCVHistogramYAxisReturn implements ICCVHistogramYAxisReturn {
	/**
	 * One array per results file, indexed like the range list, each slot counting the elements
	 * that fell in that range.
	 */
	private Vector<double []> frequencyCount; 
	private Vector<Vector<ICCVRange>>  elementsInEachRangePerFile;
	private int totalNumberOfElements;
	private int totalNumberOfValidElements;
	
	public CCVHistogramYAxisReturn (Vector<double []> frequencyCount, Vector<Vector<ICCVRange>> elementsInEachRangePerFile, int totalNumberOfElements, int totalNumberOfValidElements) {
		this.frequencyCount = frequencyCount;
		this.elementsInEachRangePerFile = elementsInEachRangePerFile;
		this.totalNumberOfElements = totalNumberOfElements;		
		this.totalNumberOfValidElements = totalNumberOfValidElements;
	}

	public int getTotalNumberOfElements() {
		return this.totalNumberOfElements;
	}
	
	public int getTotalNumberOfValidElements() {
		return this.totalNumberOfValidElements;
	}

	public Vector<double []> getFrequencyCount() {
		return this.frequencyCount;
	}

	public Vector<Vector<ICCVRange>> getElementsInEachRangePerFile() {
		return this.elementsInEachRangePerFile;
	}
	
	/**
	 * @return Vector<ICCVRange> the percentage ranges,
	 */
	public Vector<ICCVRange> getPercentageRanges() {
		// Throws NoSuchElementException if no range vector was stored.
		return this.elementsInEachRangePerFile.firstElement();
	}
	
	/**
	 * @return int total number of elements in the numerical (non-negative) ranges
	 */
	public int getTotalNumberOfAnalyzedModules() {
		// Ranges with a negative bound, such as -2/-2 and -1/-1, are skipped; e.g. range counts 4,
		// 1, 3, 0, 0, 0, 2 give 3+2=5.
		int count = 0;
		for (int i = 0 ; i < this.elementsInEachRangePerFile.get(0).size(); i++) {
			if (this.elementsInEachRangePerFile.get(0).get(i).getHi() >= 0 && this.elementsInEachRangePerFile.get(0).get(i).getLo() >= 0) {
				count = count + this.elementsInEachRangePerFile.get(0).get(i).getNumberOfElementsInRange();
			}
		}
		return count;
	}

}
