package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides every descendant of parentCategory. The category itself is also hidden when includeParent
 * is false. A null parentCategory shows everything.
 */
public class NoChildrenOfCategoryFilter extends ViewerFilter
{
	CategoryModelObject parentCategory;
	boolean includeParent = true;

	/**
	 * Constructor
	 * @param parentCategory don't show any of the children of this category
	 * @param includeParent whether this category itself is shown
	 */
	public NoChildrenOfCategoryFilter(CategoryModelObject parentCategory, boolean includeParent)
	{
		this.parentCategory = parentCategory;
		this.includeParent = includeParent;
	}

	/**
	 * Implements ViewerFilter.select()
	 * Don't display children of the parent category. 
	 */
	public boolean select(Viewer viewer, Object parent, Object element) 
	{
		boolean show = true;
		
		if ((parentCategory != null) && (element != null) && (element instanceof ICodeScanModelObject ))
		{
			// Elements are resolved to their model instance before comparing, so references to the
			// category or its children are caught too.
			ICodeScanModelObjectInstance instance = ModelManager.getInstanceFor((ICodeScanModelObject)element);
			
			// An element whose instance is null is never hidden by the includeParent check.
			if (!includeParent && instance != null && parentCategory.equals(instance))
			{
				show = false;
			}
			
			if (show && ModelManager.isAncestorOf(parentCategory, instance))
			{
				show = false;
			}
		}
		return(show);
	}	
}
