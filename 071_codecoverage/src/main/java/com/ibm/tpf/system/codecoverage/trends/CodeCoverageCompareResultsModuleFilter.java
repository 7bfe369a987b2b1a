package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareModuleRecord;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filters out the merged results file records for Modules from a viewer
 */
public class CodeCoverageCompareResultsModuleFilter extends ViewerFilter
{
	/**
	 * Constructor for CodeCoverageCompareResultsModuleFilter
	 * 
	 */
	public CodeCoverageCompareResultsModuleFilter()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// Every element passes except module records. The records under a hidden module are not
		// reached unless the viewer's content is flat.
		boolean result = true;
		
		// modules should not be shown; filter them out if we encounter them
		if (element instanceof CCVSCompareModuleRecord)
		{
			// this element is explicitly unacceptable; filter it out
			result = false;
		}
		
		return result;
	}
}
