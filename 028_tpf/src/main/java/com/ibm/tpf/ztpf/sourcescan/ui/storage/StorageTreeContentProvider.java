package com.ibm.tpf.ztpf.sourcescan.ui.storage;

import com.ibm.tpf.ztpf.sourcescan.dialogs.NoUnresolvedModelObjectsFilter;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.LinkModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RootReferences;

import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This class is used to support the content tree view provide for Source Scan
 * in the global model file view and in the storage dialog.
 * 
 *  Anything added in as input will itself become a member of the tree with either links or 
 *  the other members that pointed to it.
 * 
 */
public class StorageTreeContentProvider implements ITreeContentProvider
{

	/**
	 * Set only in inputChanged, and only for RootReferences input. getChildren dereferences it for
	 * model objects, so it must be set before children are requested.
	 */
	private RootReferences currentInput; 
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement) {
		
		Object[] children;
		// There is a bit of an inconsistency here, since the pointed to objects are added as children instead of 
		// parent, but it does indicate the user's desire to see the references. 
		
		Vector<LinkModelObject> links = new Vector<LinkModelObject>(); 
		
		if (parentElement instanceof ICodeScanModelObject)
		{
			// Links whose target is this object are listed as its children.
			links = currentInput.linkInformation.getLinksForTarget((ICodeScanModelObject) parentElement); 
		}
		
		// A group gets only its links. A StorageTreeInput gets its own member list.
		Vector applicableChildren = new Vector(); 
		// Groups do not contribute children; the child objects point back to their groups.
		if (!(parentElement instanceof GroupModelObject))
		{
					
			if (parentElement instanceof ICodeScanModelObject)
			{
				// An unresolved reference keeps its links but gets no model children.
				if (!NoUnresolvedModelObjectsFilter.isUnresolvedReference(parentElement))
				{
					// A conflicting object loses its links as well and shows no children.
					if (!NoUnresolvedModelObjectsFilter.isConflictingModelobject(parentElement))
					{
						// need to look at members within the category model object
						ICodeScanModelObject[] modelChildren = ((ICodeScanModelObject)parentElement).getChildren(); 
						applicableChildren = StorageTreeInput.chooseRequiredChildren(modelChildren, currentInput); 						
					}
					else
					{
						// a duplicate entry cannot have children.
						links = new  Vector<LinkModelObject>(); 
					}
				}				
			}
			else if (parentElement instanceof StorageTreeInput)
			{
				applicableChildren = ((StorageTreeInput)parentElement).getChildren(); 
			}
		}
		
		// build up the real return list now.
		children = new Object[applicableChildren.size() + links.size()];
		
		// Links come first, then model children. With 2 links and 3 children, links fill indexes 0
		// and 1.
		int childIndex = 0; 
		
		for (int i = 0; i < links.size(); i++)
		{
			children[childIndex++] = links.elementAt(i);
		}
		
		for (int i = 0; i < applicableChildren.size(); i++)
		{
			children[childIndex++] = applicableChildren.elementAt(i);
		}
		
		
		return children;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	@Override
	public Object getParent(Object element) {
		
		Object parent = null; 

		if (element instanceof ICodeScanModelObject)
		{
			parent = ((ICodeScanModelObject)element).getParent();
		}
		else if (element instanceof StorageTreeInput)
		{
			// Top-level heading nodes report the current root as their parent.
			parent = this.currentInput; 
		}
		
		return parent;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		
		// Builds the full child list just to test for emptiness, so it costs as much as
		// getChildren.
		Object[] children = getChildren(element);
		boolean hasChildren = false; 
		
		if (children != null && children.length > 0)
		{
			hasChildren = true;
		}
		
		return hasChildren;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {

		// Stays null for any input that is not RootReferences.
		Object[] content = null; 
		
		if (inputElement instanceof RootReferences)
		{
			RootReferences currentRoot = (RootReferences) inputElement; 
			
			StorageTreeInput categories = StorageTreeInput.getCategoryNode(currentRoot); 
			StorageTreeInput preconditions = StorageTreeInput.getPreconditionsNode(currentRoot); 
			StorageTreeInput groups = StorageTreeInput.getGroupsNode(currentRoot); 
			StorageTreeInput unresolvedLinks = StorageTreeInput.getUnresolvedLinksNode(currentRoot); 
			
			
			// Counted first so the array holds only non-null nodes. The order is fixed:
			// categories, preconditions, groups, unresolved links.
			int count = 0; 
			
			if (categories != null)
			{
				count++; 
			}
			if (preconditions != null)
			{
				count++; 
			}
			
			
			if (groups != null)
			{
				count++; 
			}
			if (unresolvedLinks != null)
			{
				count++; 
			}
			
			
			// only the nodes that have required children are shown
			content = new  Object[count]; 
			
			int index = 0;
			
			if (categories != null)
			{
				content[index++] = categories;
			}
			if (preconditions != null)
			{
				content[index++] = preconditions;
			}
			
			if (groups != null)
			{
				content[index++] = groups;
			}
			if (unresolvedLinks != null)
			{
				content[index++] = unresolvedLinks;
			}
			
			
		}
		
		
		
		return content;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		// nothing to dispose of.

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Any other input, including null, leaves the previous root in place.
		if (newInput instanceof RootReferences)
		{
			currentInput = (RootReferences) newInput;
		}

	}

}
