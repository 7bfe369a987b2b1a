/*
 * Supplies a three-level tree from a histogram result object that the viewer gives as input.
 * Percentage ranges form the top level, the results files each range knows of sit under it, and
 * the tree elements each results file contributes sit under the file. The input is stored when the
 * viewer calls inputChanged. getElements and getChildren for results files read that stored input,
 * so they need inputChanged to have run with a non-null input first.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import com.ibm.tpf.util.ccv.histogram.ICCVHistogramResultsFile;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramTreeElement;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramYAxisReturn;
import com.ibm.tpf.util.ccv.histogram.ICCVRange;

import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CCVHistogramRawDataTreeContentProvider implements
		ITreeContentProvider {
	
	/**
	 * Set only by inputChanged, and null before the viewer receives any input.
	 */
	private ICCVHistogramYAxisReturn curInput= null;

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		ICCVHistogramYAxisReturn yAxisReturn= (ICCVHistogramYAxisReturn)newInput;
		curInput= yAxisReturn;
	}

	public Object[] getChildren(Object parentElement) {
		Object[] result= null;
		if (parentElement instanceof ICCVRange) {
			result= ((ICCVRange)parentElement).getKnownResultsFiles().toArray();
		} else if (parentElement instanceof ICCVHistogramResultsFile) {
			ICCVHistogramResultsFile file= (ICCVHistogramResultsFile)parentElement;
			// use the elements of the first range that holds any for this file
			Vector<ICCVRange> ranges= curInput.getPercentageRanges();
			for (int i=0; i<ranges.size(); i++) {
				ICCVRange range= ranges.elementAt(i);
				// A null vector means this range holds nothing for the file, so the scan moves on
				// to the next range; if no range matches, the method returns null.
				Vector<ICCVHistogramTreeElement> elems= range.getContainedElements(file);
				if (elems!=null) {
					result= elems.toArray();
					break; // found it, we're done
				}
			}
		}
		return result;
	}

	public Object[] getElements(Object inputElement) {
		return curInput.getPercentageRanges().toArray();
	}

	public Object getParent(Object element) {
		Object result= null;
		// Ranges and results files report no parent, so only tree elements can be walked upward,
		// to their results file.
		if (element instanceof ICCVRange) {
			// nothing to do here, no parents
		} else if (element instanceof ICCVHistogramResultsFile) {
			// nothing to do here either
		} else if (element instanceof ICCVHistogramTreeElement) {
			ICCVHistogramTreeElement elem= (ICCVHistogramTreeElement)element;
			// the parent of a tree element is its results file
			result= elem.getParentResultsFile();
		}
		return result;
	}

	public boolean hasChildren(Object element) {
		boolean result= false;
		if (element instanceof ICCVRange) {
			result= ((ICCVRange)element).getKnownResultsFiles().size()>0;
		} else if (element instanceof ICCVHistogramResultsFile) {
			// Results files are always reported as expandable, without checking whether any range
			// holds elements for them, so getChildren may then return null.
			result= true;
		}
		return result;
	}

	public void dispose() {

	}

	public ICCVHistogramYAxisReturn getCurInput() {
		return curInput;
	}
}
