package com.ibm.tpf.system.codecoverage.ui.view;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Simple wrapper for the Eclipse PatternFilter object used as the Code Coverage View text filter.
 *
 */
public class CodeCoverageViewPatternFilter extends PatternFilter 
{
	//the label provider is used to determine which label text the pattern will be checked against
	CodeCoverageViewLabelProvider labelProvider = null;
	
	public CodeCoverageViewPatternFilter()
	{
	}
	
	public void setLabelProvider(CodeCoverageViewLabelProvider labelProvider)
	{
		this.labelProvider = labelProvider;
	}
	
    /**
     * An element counts as a match only when a label provider is set and gives non-null text. That
     * text is then checked against the filter words.
     */
    protected boolean isLeafMatch(Viewer viewer, Object element) 
    {
    	if (labelProvider == null)
    	{
    		return false;
    	}
    	
    	String labelText = labelProvider.getText(element);
    	if (labelText == null)
    	{
    		return false;
    	}
    	
    	return super.wordMatches(labelText);
    }
}
