package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.datastructures.FileSystemDeltaTree;
import com.ibm.tpf.util.datastructures.HeirarchialTreeNode;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This content provider provides the contents of file delta trees.
 * 
 */
public class FileDeltaTreeContentProvider implements ITreeContentProvider
{

	/**
	 * current input we're providing content for.
	 */
	private FileSystemDeltaTree[] current_input = null;
	
	/**
	 * empty list;
	 */
	private static final Object[] EMPTY_LIST = new Object[0];
	
	
	/**
	 * This method returns an array containing all the children of the 
	 * passed element.  Element is expected to be a HeirarchialTreeNode or
	 * a FileSystemDeltaTree[].  For anything else, an empty list is returned.
	 */
	public Object[] getChildren(Object parentElement) 
	{		
		// Set the default return value, and then check for a non null input
		// and a non null parent.
		Object[] children = EMPTY_LIST;		
		// Until inputChanged has stored an array, every element has no children.
		if (parentElement != null && current_input != null) 
		{
			if (parentElement instanceof HeirarchialTreeNode)
			{
				HeirarchialTreeNode node = (HeirarchialTreeNode)parentElement;
				children = node.listChildren();
			}
			else if (parentElement instanceof FileSystemDeltaTree[])	// ONLY remote root nodes at top of tree.
			{
				FileSystemDeltaTree host_trees[] = (FileSystemDeltaTree[])parentElement;
				
				// gather the children (returning only the roots of the trees for a host)
				// if a tree has no root.  Same as not being opened ever. so don't display.
				HeirarchialTreeNode all_host_roots[] = new HeirarchialTreeNode[host_trees.length];
				int non_empty_count = 0;
				for (int i = 0; i < host_trees.length; i++)
				{
					// Null trees and trees without a root were never opened, so they are left out.
					// Roots are packed at the front of all_host_roots.
					if (host_trees[i] != null && host_trees[i].getRoot() != null)
					{
						// get the node. 
						HeirarchialTreeNode next_root_node = host_trees[i].getRoot();
						if (next_root_node != null) all_host_roots[non_empty_count] = next_root_node;
						non_empty_count++;
					}
				}
				
				// count the non empty root children.  if all are empty, display no children
				if (non_empty_count == 0)
				{
					children = EMPTY_LIST;
				}
				else if (non_empty_count == all_host_roots.length)
				{
					children = all_host_roots;					
				}
				else // some nulls, create a smaller array
				{
					HeirarchialTreeNode non_empty_hosts[] = new HeirarchialTreeNode[non_empty_count];
					for (int i = 0; i < non_empty_count; i++)
					{
						non_empty_hosts[i] = all_host_roots[i];
					}
					children = non_empty_hosts;	
				}
			}
		}		
		return children;
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) 
	{
		Object parent = null;
		if (element instanceof HeirarchialTreeNode) 
		{
			parent = ((HeirarchialTreeNode)element).getParentNode();
		}
		return parent;
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element)
	{
		boolean has_children = false;
		if (element instanceof HeirarchialTreeNode) 
		{
			has_children = ((HeirarchialTreeNode)element).hasChildren();
		}
		else if (element instanceof FileSystemDeltaTree[])
		{
			FileSystemDeltaTree host_trees[] = (FileSystemDeltaTree[])element;			
			has_children = host_trees.length > 0;
		}
		return has_children;
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) 
	{
		// The top-level elements are the host roots taken from the input array.
		return getChildren(inputElement);
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() 
	{
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
	{
		// we only accept FileSystemDeltaTree[] arrays.  ALL NULL Entries are ok.
		if (newInput instanceof FileSystemDeltaTree[])
		{
			current_input = (FileSystemDeltaTree[])newInput;
		}
		else
		{
			// Any other input clears the current input and is traced. getChildren then returns an
			// empty list.
			current_input = null;			
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
					ExtendedString.substituteOneVariableInError(
							"Can't set input to non FileSysteDeltaTree[] object.  {0} is not a FileSystemDeltaTree[]", //$NON-NLS-1$
							newInput),
					20, Thread.currentThread());	
		}	
	}
		
	
	/**
	 * Convenience method to get the input.
	 */
	public FileSystemDeltaTree[] getInput()
	{
		return current_input;
	}

	
}
