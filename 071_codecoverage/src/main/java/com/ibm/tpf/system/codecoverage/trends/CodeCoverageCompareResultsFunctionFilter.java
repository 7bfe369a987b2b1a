package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareFunctionRecord;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This class is for filtering out the merged results file records for Functions from a tree viewer
 * 
 * 
 */
public class CodeCoverageCompareResultsFunctionFilter extends ViewerFilter
{
	/**
	 * Constructor for CodeCoverageCompareResultsFunctionFilter
	 * 
	 */
	public CodeCoverageCompareResultsFunctionFilter()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// Every element passes except function records, so their modules and objects remain
		// visible.
		boolean result = true;
		
		// Functions should not be shown; filter them out if we encounter them
		if (element instanceof CCVSCompareFunctionRecord)
		{
			// this element is explicitly unacceptable; filter it out
			result = false;
		}
		
		return result;
	}
}
