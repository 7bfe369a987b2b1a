/*
 * Hides outline category nodes (CategoryList) that have no children according to the tree's
 * HLAsmOutlineContentProvider, and leaves every other element visible.
 */
package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.lpex.hlasm.model.CategoryList;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 
 * Viewer filter for the HLAsm editor outline view.
 *
 */
public class HLAsmCategoryViewerFilter extends ViewerFilter {

	/**
	 * This implementation removes Categories with no children.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {

		HLAsmOutlineContentProvider contentProvider = null;
		if (viewer instanceof TreeViewer) {

             IContentProvider viewerContentProvider = ((TreeViewer) viewer).getContentProvider();
          
             if ((viewerContentProvider instanceof HLAsmOutlineContentProvider)) {
            	 contentProvider = (HLAsmOutlineContentProvider) viewerContentProvider;
             }       
          
		}

		boolean itemDisplayed = true;
		
		// When the viewer is not a TreeViewer or uses another content provider, contentProvider
		// stays null and even empty categories are shown.
		if (element instanceof CategoryList && contentProvider != null) {
			if (contentProvider.hasChildren(element) == false) {
				itemDisplayed = false;
			}
		}
		
		return itemDisplayed;
	}

}
