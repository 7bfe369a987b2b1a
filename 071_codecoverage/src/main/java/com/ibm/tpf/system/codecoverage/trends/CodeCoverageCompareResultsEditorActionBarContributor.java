package com.ibm.tpf.system.codecoverage.trends;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

/**
 * CodeCoverageCompareResultsEditorActionBarContributor
 */
public class CodeCoverageCompareResultsEditorActionBarContributor extends
		MultiPageEditorActionBarContributor
{
	/**
	 * CodeCoverageCompareResultsEditorActionBarContributor
	 */
	public CodeCoverageCompareResultsEditorActionBarContributor()
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.MultiPageEditorActionBarContributor#setActivePage(org.eclipse.ui.IEditorPart)
	 */
	public void setActivePage(IEditorPart activeEditor)
	{
		// currently nothing

	}

}
