package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.datastructures.FileSystemDeltaTree;
import com.ibm.tpf.util.datastructures.HeirarchialTreeNode;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This class is the content provider for the file delta trees.
 * 
 * When the FileDeltaTreeContentProvider is provided with the
 * input, the #getChildren method can retreive the children of any tree node
 * in the List of TPFDeltaTrees that it was provided on the #inputChanged method.
 * 
 * 
 * NOTE: This content provider is an odd mix.  It is used to provide something other than
 * the root nodes of the Tree to the viewer, but it is also used to lookup parents of the
 * tree nodes, so we can't just provide the list of root nodes to work with. We need to know
 * the bigger picture.
 */
public class FileDeltaTreeContentProvider implements ITreeContentProvider 
{
	/**
	 * The value currently being used to setup the input.
	 * This is null when the application is started or
	 * when the input to display is cleared.
	 */
	private FileSystemDeltaTree[] current_input;
	
    private static final Object[] EMPTY_LIST = new Object[0];

	
	/**
	 * Returns the children of the parent argument.  
	 * 
	 * @param parentElement the object from which to retreive the children
	 * 
	 * @return The children of the input parentElement, or an empty list if none can be found.
	 * 
	 * This object's input is assumed to have been set up by a call 
	 * to inputChanged.
	 * 
	 * @see com.ibm.tpf.core.dialogs.FileDeltaTreeContentProvider#inputChanged(Viewer, Object, Object) 
	 */
	public Object[] getChildren(Object parentElement)
	{
		Object[] children = EMPTY_LIST;
		// Without input from inputChanged, every element has no children, even a valid tree node.
		if(parentElement != null && current_input != null) 
	    {
			if(parentElement instanceof HeirarchialTreeNode)
			{
				HeirarchialTreeNode node = (HeirarchialTreeNode)parentElement;
				children = node.listChildren();		
			}
			else if( parentElement instanceof FileSystemDeltaTree[] )
			{
				FileSystemDeltaTree[] host_trees = (FileSystemDeltaTree[])parentElement;
				HeirarchialTreeNode[] all_host_roots = new HeirarchialTreeNode[host_trees.length];
				
				// Trees that are null or have no root are skipped, and the roots are packed at the
				// front. For example, 3 trees with the middle one null give 2 roots in slots 0 and
				// 1.
				int non_empty_count = 0;
				// collect the root nodes at the front of the array. 
				for(int i = 0; i < host_trees.length; i++)
				{
					if(host_trees[i] != null && host_trees[i].getRoot() != null)
					{
						HeirarchialTreeNode next_root_node = host_trees[i].getRoot();
						if(next_root_node != null)
						{
							all_host_roots[non_empty_count] = next_root_node;
						}
						non_empty_count++;
					}
				}
				
				// With no usable roots, the viewer shows nothing.
				if(non_empty_count == 0)
				{
					// empty input, just set it and return.
					children = EMPTY_LIST;
				}
				else if(non_empty_count != all_host_roots.length)
				{
					// the array is the wrong size and needs to be filtered. 
					HeirarchialTreeNode[] non_empty_hosts = new HeirarchialTreeNode[non_empty_count];
					// Only the packed entries are copied, so the result holds no null slots.
					for(int i = 0; i < non_empty_count; i++)
					{
						non_empty_hosts[i] = all_host_roots[i];
					}
					
					children = non_empty_hosts;
				}
				else
				{
					// then we can just use the root array as it exists.
					children = all_host_roots;
				}
				
			}
	    }	
		return children;
	}
		
	/**
	 * Returns the parent for the element, or null if none can be found.
	 * 
	 * @param element the object to lookup
	 */
	public Object getParent(Object element)
	{
		Object parent = null;
		
		if(element instanceof HeirarchialTreeNode)
		{
			parent = ((HeirarchialTreeNode)element).getParentNode();
		}	
		return parent;
	}

	/**
	 * Returns true if the element argument has default children.
	 */
	public boolean hasChildren(Object element) 
	{
		boolean has_children = false;
		
		if(element instanceof HeirarchialTreeNode)
	    {
			has_children = ((HeirarchialTreeNode)element).hasChildren();
	    }
		else if(element instanceof FileSystemDeltaTree[])
		{
			// This goes by array length only, so an array of null or rootless trees still reports
			// children while getChildren returns none.
			has_children = ((FileSystemDeltaTree[])element).length > 0;
		}
		return has_children;
	}

    public Object[] getElements(Object inputElement)
    {
        // The viewer's input array is turned into its root nodes by the same logic as getChildren.
        return getChildren(inputElement);
    }
    

	public void dispose() {}

	
	/**
	 * Notifies this content provider that the given viewer's input
	 * has been switched to a different element.
	 * <p>
	 * A typical use for this method is registering the content provider as a listener
	 * to changes on the new input (using model-specific means), and deregistering the viewer 
	 * from the old input. In response to these change notifications, the content provider
	 * would update the viewer.
	 * </p>
	 * <p>
	 * This this content provider, the newInput object is expected to be a FileSystemDeltaTree[]
	 * object.
	 * </p>
	 * 
	 * @param viewer the viewer
	 * @param oldInput the old input element, or <code>null</code> if the viewer 
	 *   did not previously have an input
	 * @param newInput the new input element, or <code>null</code> if the viewer 
	 *   does not have an input
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// Any other input, including null, clears current_input and is traced. After that,
		// getChildren returns an empty list.
		if(newInput instanceof FileSystemDeltaTree[])
		{
			this.current_input = (FileSystemDeltaTree[])newInput;
		}
		else
		{
			this.current_input = null;
			TPFCorePlugin.writeTrace(
					this.getClass().getName(),
					ExtendedString.substituteOneVariableInError(
							"Can't set input to non FileSysteDeltaTree[] object.  {0} is not a FileSystemDeltaTree[]", //$NON-NLS-1$
							newInput),
					20,
					Thread.currentThread());
		}
	}
	
	/**
	 * 
	 * @return The FileSystemDeltaTree[] representing the model of the input.
	 */
	public FileSystemDeltaTree[] getInput()
	{
		return this.current_input;
	}
	
}
