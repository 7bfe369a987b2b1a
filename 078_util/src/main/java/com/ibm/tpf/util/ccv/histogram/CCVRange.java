package com.ibm.tpf.util.ccv.histogram;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

/**
 * Implementation for an interface defining a range of percentages and its
 * elements
 * 
 * 
 */
public class CCVRange implements ICCVRange {
	private int lo;
	private int hi;
	private int numElementsInRange;
	private HashMap<ICCVHistogramResultsFile, Vector<ICCVHistogramTreeElement>> containedElements;

	/**
	 * Constructor with all the needed fields.
	 * 
	 * @param lo int defining the low end of the range, inclusive
	 * @param hi int defining the high end of the range, inclusive
	 */
	public CCVRange(int lo, int hi) {
		this.lo = lo;
		this.hi = hi;
		this.numElementsInRange = 0;
		this.containedElements = new HashMap<ICCVHistogramResultsFile, Vector<ICCVHistogramTreeElement>>();

	}

	/**
	 * Constructor that takes in an object and duplicates its bounds.
	 */
	public CCVRange(ICCVRange otherRange) {
		this(otherRange.getLo(), otherRange.getHi());
	}

	public int getLo() {
		return this.lo;
	}

	public void setLo(int lo) {
		this.lo = lo;
	}

	public int getHi() {
		return this.hi;
	}

	public void setHi(int hi) {
		this.hi = hi;
	}

	public int getNumberOfElementsInRange() {
		return this.numElementsInRange;
	}

	/**
	 * Both bounds are inclusive. With the default ranges, 20 falls in 0-20 and 21 falls in 21-40.
	 */
	public boolean contains(ICCVHistogramTreeElement element, boolean isSizeView) {
		int percent = isSizeView ? element.getSizePercentage() : element.getLinePercentage();
		if (percent >= lo && percent <= hi)
			return true;
		return false;
	}

	/**
	 * Each call adds to the count, even when the same element is added again.
	 */
	public void addElement(ICCVHistogramResultsFile resultsFile, ICCVHistogramTreeElement element) {
		Vector<ICCVHistogramTreeElement> vec = new Vector<ICCVHistogramTreeElement>();
		if (this.containedElements.containsKey(resultsFile)) {
			vec = this.containedElements.get(resultsFile);
		}
		vec.add(element);
		this.containedElements.put(resultsFile, vec);
		this.numElementsInRange++;
	}

	/**
	 * @return Set<ICCVHistogramResultsFile> the known result files from the
	 *         backing hashmap
	 */
	public Set<ICCVHistogramResultsFile> getKnownResultsFiles() {
		return this.containedElements.keySet();
	}

	/**
	 * @return Vector<ICCVHistogramTreeElement> the contained elements list for
	 *         the provided key
	 */
	public Vector<ICCVHistogramTreeElement> getContainedElements(ICCVHistogramResultsFile resultsFile) {
		return this.containedElements.get(resultsFile);
	}

	/**
	 * @return String the label of this range: a localized text for the
	 *         non-numerical ranges, otherwise "lo-hi"
	 */
	public String toString() {
		if (this.lo == -2)
			return Messages.CCVRange_1;
		if (this.lo == -1)
			return Messages.CCVRange_0;
		return lo + "-" + hi; //$NON-NLS-1$
	}
}
