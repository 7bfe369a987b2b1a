/*
 * Supplies the rows of the details table from the TPF model. getElements hands the input to
 * getChildren, which first synchronizes an unsynchronized resource and then returns that
 * resource's children, picked by its type code. No row reports a parent or children, so the table
 * stays one level deep. A change of input makes the owning view update its buttons.
 */
package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class NavigatorDetailsContentProvider implements ITreeContentProvider, IResourceChangeListener
{
	private NavigatorTableView view;

	public NavigatorDetailsContentProvider(NavigatorTableView view) {
		this.view = view;
	}

	/*
	 * @see IContentProvider#dispose()
	 */
	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return true;
	}

	public void resourceChanged(IResourceChangeEvent event) {
	}

	/*
	 * @see ITreeContentProvider#getChildren(Object)
	 */
	public Object[] getChildren(Object parentElement) {
		AbstractTPFRootResource inst = null;

		if(parentElement instanceof AbstractTPFRootResource)
		{
			inst = (AbstractTPFRootResource)parentElement;

			// Synchronizing before the switch means the children come from an up-to-date resource;
			// this runs for every AbstractTPFRootResource, even one whose type code then yields
			// null.
			if(!inst.getIsSynchronized())
			{
				inst.synchronize();
			}
		}

		if(inst != null)
		{
			// Any other code, or input that is not a resource, falls through to null.
			switch(inst.getType())
			
			{		
				// Each cast assumes the type code matches the class (PROJECT a TPFContainer,
				// FOLDER a TPFFolder, FILTER a TPFProjectFilter, PROJECT_ROOT a TPFProjectRoot); a
				// mismatch throws ClassCastException.
				case AbstractTPFRootResource.PROJECT:
				{
					TPFContainer project = (TPFContainer)parentElement;
					Object[] projChildren = (Object[])project.getChildren();

					//return the project's children
					return projChildren;
				}
				case AbstractTPFRootResource.FOLDER:
				{
					TPFFolder tpfFolder = (TPFFolder)parentElement;
					Object[] folderChildren = (Object[])tpfFolder.getChildren();

					//return the folder's children
					return folderChildren;
				}
				case AbstractTPFRootResource.FILTER:
				{
					TPFProjectFilter tpfFilter = (TPFProjectFilter)parentElement;
					Object[] filterChildren = (Object[])tpfFilter.getChildren();

					//return the filter's children
					return filterChildren;
				}
				case AbstractTPFRootResource.PROJECT_ROOT:
				{
					TPFProjectRoot projectRoot = (TPFProjectRoot)parentElement;
					Object[] children = (Object[])projectRoot.getChildren();

					//return the root's children
					return children;
				}
			}
		}
		
		return null;
	}

	/*
	 * @see ITreeContentProvider#getParent(Object)
	 */
	public Object getParent(Object element) {
		return null;
	}

	/*
	 * @see ITreeContentProvider#hasChildren(Object)
	 */
	public boolean hasChildren(Object element) {
		// Always false, so no table row is offered as expandable.
		return false;
	}

	/*
	 * @see IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement) {
		// The table's rows are the input's children, so a null or non-resource input yields null.
		return getChildren(inputElement);
	}

	  /*
     * @see IContentProvider#inputChanged(Viewer, Object, Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
       	// The view passed to the constructor must be non-null, or every input change throws here.
       	view.updateButtons();
    }

}
