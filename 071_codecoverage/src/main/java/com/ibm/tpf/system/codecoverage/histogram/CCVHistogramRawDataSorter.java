/*
 * Orders rows of a JFace viewer by what kind of pair is being compared. Results files sort newest
 * first by their parsed timestamp, and ranges sort ascending by their upper bound. Histogram tree
 * elements sort by whichever criterion was last given to setSortCriteria. Pairs of differing kinds
 * compare as equal, and so do tree elements while no criterion is set.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import com.ibm.tpf.util.ccv.histogram.CCVHistogramResultsFile;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramTreeElement;
import com.ibm.tpf.util.ccv.histogram.ICCVRange;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class CCVHistogramRawDataSorter extends ViewerSorter {
	public enum CCVHistogramRawDataSorterCriteria {NAME, SIZE_PERCENTAGE, SOURCE_PERCENTAGE};
	/**
	 * Starts null, so compare returns 0 for tree elements and keeps their relative order until a
	 * criterion is set.
	 */
	private CCVHistogramRawDataSorterCriteria currentCriteria= null;
	
	public void setSortCriteria(CCVHistogramRawDataSorterCriteria criteria) {
		currentCriteria= criteria;
	}
	
	public CCVHistogramRawDataSorterCriteria getSortCriteria() {
		return currentCriteria;
	}
	
	public int compare(Viewer viewer, Object e1, Object e2) {
		int result= 0;
		// If two resultsFiles are being compared, sort by timestamp, with the newest at top
		// If two ranges are being compared, sort by hi field in the range
		// If two icchistogramtreeelements are being compared, sort per the sort criteria
		if (e1 instanceof CCVHistogramResultsFile && e2 instanceof CCVHistogramResultsFile) {
			// Both timestamps are parsed with the short date and time format, so they compare only
			// as precisely as that format keeps them.
			DateFormat format= DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
			try {
				Date ts1= format.parse(((CCVHistogramResultsFile)e1).getFormattedTimestamp());
				Date ts2= format.parse(((CCVHistogramResultsFile)e2).getFormattedTimestamp());
				// sort most recent at top
				result= Long.compare(ts2.getTime(), ts1.getTime());
			} catch (ParseException pe) {
				// sort arbitrarily
				result= e2.hashCode()-e1.hashCode();
			}
		} else if (e1 instanceof ICCVRange && e2 instanceof ICCVRange) {
			ICCVRange range= (ICCVRange)e1;
			ICCVRange range2= (ICCVRange)e2;
			int size1= range.getHi();
			int size2= range2.getHi();
			// Ascending by upper bound: a range with hi 20 sorts before one with hi 50, because
			// 20-50 is negative.
			result= size1-size2;
		} else if (e1 instanceof ICCVHistogramTreeElement && e2 instanceof ICCVHistogramTreeElement) {
			if (currentCriteria==CCVHistogramRawDataSorterCriteria.NAME) {
				String name1= ((ICCVHistogramTreeElement)e1).getName();
				String name2= ((ICCVHistogramTreeElement)e2).getName();
				// Names are compared ascending, ignoring case; if either name is null the pair
				// stays equal.
				if (name1!=null && name2!=null) result= name1.toUpperCase().compareTo(name2.toUpperCase());
			} else if (currentCriteria==CCVHistogramRawDataSorterCriteria.SIZE_PERCENTAGE) {
				ICCVHistogramTreeElement record1= (ICCVHistogramTreeElement)e1;
				ICCVHistogramTreeElement record2= (ICCVHistogramTreeElement)e2;
				int size1= record1.getSizePercentage();
				int size2= record2.getSizePercentage();
				// The operands are reversed so that larger percentages come first: 80 and 30 give
				// 30-80 = -50, which places the 80% element above.
				result= size2-size1;
			} else if (currentCriteria==CCVHistogramRawDataSorterCriteria.SOURCE_PERCENTAGE) {
				ICCVHistogramTreeElement record1= (ICCVHistogramTreeElement)e1;
				ICCVHistogramTreeElement record2= (ICCVHistogramTreeElement)e2;
				int src1= record1.getLinePercentage();
				int src2= record2.getLinePercentage();
				result= src2-src1;
			}
		}
		return result;
	}
}
