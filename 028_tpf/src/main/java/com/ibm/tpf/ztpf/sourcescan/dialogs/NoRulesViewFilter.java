package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A simple filter for RuleModelObject's and RuleRefereneModelObject's which
 * filters them out so that they are not rendered in the viewer.
 */
public class NoRulesViewFilter extends ViewerFilter
{

	public NoRulesViewFilter()
	{
		super(); 
	}

	/**
	 * Implements ViewerFilter.select()
	 * Don't display rules or rule references.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		boolean show = true;
		// Hides rules and rule references regardless of their content. Categories, groups and any
		// other elements pass.
		if ((element instanceof RuleModelObject) || (element instanceof RuleReferenceModelObject))
		{
			show = false;
		}
		return(show);
	}
}
