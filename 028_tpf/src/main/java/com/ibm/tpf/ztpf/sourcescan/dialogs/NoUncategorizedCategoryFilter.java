package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.OrphanRuleCategoryModelObject;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A simple filter for OrphanRuleCategoryModelObject's which
 * filters them out so that they are not rendered in the viewer.
 */
public class NoUncategorizedCategoryFilter extends ViewerFilter
{

	public NoUncategorizedCategoryFilter()
	{
		super(); 
	}

	/**
	 * Implements ViewerFilter.select()
	 * Do not display UnCategorized category
	 * This container is used to hold "orphan" rules which
	 * do not have a parent category
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		boolean show = true;
		// Only this orphan container is hidden; the rules inside it are not filtered here.
		if (element instanceof OrphanRuleCategoryModelObject)
		{
			show = false;
		}
		return(show);
	}
}
