package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareObjectRecord;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filters out the merged results file records for Objects from a viewer
 */
public class CodeCoverageCompareResultsObjectFilter extends ViewerFilter
{
	/**
	 * Constructor for CodeCoverageCompareResultsObjectFilter
	 * 
	 */
	public CodeCoverageCompareResultsObjectFilter()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// Every element passes except object records. A hidden object also hides the functions
		// beneath it in a tree.
		boolean result = true;
		
		// objects should not be shown; filter them out if we encounter them
		if (element instanceof CCVSCompareObjectRecord)
		{
			// this element is explicitly unacceptable; filter it out
			result = false;
		}
		
		return result;
	}
}
