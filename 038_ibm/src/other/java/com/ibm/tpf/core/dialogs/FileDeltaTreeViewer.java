/*
 * Shows an array of file system delta trees, one per host, in a check box tree, and answers the
 * selection helper questions for it. The constructor wires the content provider, a decorating
 * label provider and a CheckBoxTreeCheckStateHandler. The input must be set before the pre-select
 * methods are called, because they read the trees back from the content provider's inputChanged
 * record. Checked items are collected through the handler: getSelectedFiles passes this viewer as
 * the helper, and getHostNamesForConnectingHosts passes an inline helper.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.datastructures.FileSystemDeltaTree;
import com.ibm.tpf.util.datastructures.FileSystemTreeFileNodeKey;
import com.ibm.tpf.util.datastructures.FileSystemTreeFolderDeltaData;
import com.ibm.tpf.util.datastructures.FileSystemTreeFolderNodeKey;
import com.ibm.tpf.util.datastructures.HeirarchialTreeNode;
import com.ibm.tpf.util.datastructures.IFileSystemTreeKey;

import java.util.Vector;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class FileDeltaTreeViewer extends CheckboxTreeViewer
implements ICheckBoxTreeSelectionHelper 
{
	/**
	 * Kept as a field so the pre-select methods can reach the trees last handed to inputChanged;
	 * the handler shares the same instance.
	 */
	private FileDeltaTreeContentProvider content_provider;
	
	CheckBoxTreeCheckStateHandler handler;
	
	public FileDeltaTreeViewer(Composite composite)
	{
		super(composite, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);

		this.content_provider = new FileDeltaTreeContentProvider();
		setContentProvider(content_provider);
		FileDeltaTreeLabelProvider label_provider = new FileDeltaTreeLabelProvider();
		
        // One label provider serves as both base and decorator, so getImage chooses the host,
        // folder or file icon and decorateImage adds the change overlay on top.
        DecoratingLabelProvider decoratingLabelProvider = 
        	new DecoratingLabelProvider(label_provider, label_provider);

    	setLabelProvider(decoratingLabelProvider);
    
    	handler = new CheckBoxTreeCheckStateHandler(this, this.content_provider);
	}

	
	/**
	 * success turns true once the loop body runs, even for a null entry. An array holding one null
	 * tree returns true with nothing checked, while an empty array returns false.
	 */
	public boolean preSelectTopLevelItems() 
	{
		boolean success = false;

		FileSystemDeltaTree[] root_trees = this.content_provider.getInput();
		
		if(root_trees != null)
		{
		    for(int i = 0; i < root_trees.length; i++)
	        {
		        if(root_trees[i] != null)
		        {
			        this.setChecked(root_trees[i].getRoot(),true);
		        }
		        else
		        {
		        	TPFCorePlugin.writeTrace(this.getClass().getName(), 
		        			"There is a null tree in the list of trees to show.", //$NON-NLS-1$
		        			20,
		        			Thread.currentThread());
		        }
	            success = true;
	        }
		}
		
		if(success == false)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
					"Could not pre-select anything in the tree, make sure the input has already been set.", //$NON-NLS-1$
					50,
					Thread.currentThread());
		}
		return success;
	}

	public boolean preSelectHost(String host_name)
	{
		boolean success = false;
		
		FileSystemDeltaTree[] root_trees = this.content_provider.getInput();
		
		if(root_trees != null)
		{
		    for(int i = 0; i < root_trees.length; i++)
	        {
		        HeirarchialTreeNode root = root_trees[i].getRoot();
		        if(root != null && root.key instanceof IFileSystemTreeKey)
		        {
		        	String key_value = ((IFileSystemTreeKey)root.key).getKeyValue();
		        	// Names are matched with ConnectionPath.isSameHostName rather than equals, and
		        	// the loop does not stop. Every root that matches is checked, not just the
		        	// first.
		        	if(ConnectionPath.isSameHostName(key_value,host_name))
		        	{
		        		this.setChecked(root,true);
		        		success = true;
		        	}
		        }
	        }
		}

		if(success == false)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
					ExtendedString.substituteOneVariableInError("Could not pre-select the host named {0}.", host_name), //$NON-NLS-1$
					50,
					Thread.currentThread());
		}

		return success;
	}

	/**
	 * Passing this viewer as the helper makes file nodes and created or deleted folders the
	 * targets. Throws if the user cancels through the monitor.
	 */
	public Vector getSelectedFiles(DynamicTaskProgressMonitorManager monitor) throws OperationCancelledByUserException
	{
		return this.handler.getCheckedTreeItems(monitor,this);
	}
	
	
	/*
	 * (Non-javadoc)
	 * Returns true when all of the hosts provided in the tree's input 
	 * have their nodes checked.
	 */
	public boolean areAllHostsReconnecting()
	{
		// getChildren skips trees whose root is null. Three trees, one with no root, give
		// host_count 2, so two checked host names return true.
		int host_count = content_provider.getChildren(this.getInput()).length;
		String[] checked_hosts = this.getHostNamesForConnectingHosts();
		// A null from a cancelled lookup counts as zero connecting hosts.
		int connecting_count = checked_hosts == null ? 0 : checked_hosts.length;
		
		if(host_count == connecting_count)
		{
			return true;
		}
		return false;
	}

	/**
	 * Converts the selection tree of FileSystemTreeFolderNodeKey nodes into an array
	 * of String values.
	 */
	public String[] getHostNamesForConnectingHosts()
	{
		try {
			// No monitor is passed. The inline helper accepts every item as a target and asks for
			// no children to be checked.
			Vector all_checked_host_nodes = 
				this.handler.getCheckedTreeItems(null,
						new ICheckBoxTreeSelectionHelper() {

							public boolean isTargetType(Object tree_item) 
							{
								return true;
							}

							public String getProgressMessage(Object next) 
							{
								return null;
							}
							
							public boolean shouldCheckChildren(Object tree_item)
							{
								return false;
							}
						});

			String[] affected_host_names = new String[all_checked_host_nodes.size()];

			for(int i=0; i < all_checked_host_nodes.size(); i++)
			{
				HeirarchialTreeNode next_host_node = 
					(HeirarchialTreeNode)all_checked_host_nodes.elementAt(i);

				// Relies on each returned node having a FileSystemTreeFolderNodeKey key. The key
				// value is the host name that isSameHostName compares elsewhere.
				String name = ((FileSystemTreeFolderNodeKey)next_host_node.key).getKeyValue();
				affected_host_names[i] = name;
			}

			return affected_host_names;

		} catch (OperationCancelledByUserException e) {
			// Cancellation yields null rather than an empty array, so callers must check for it.
			return null;
		}
	}
	
	/**
	 * Returns the display name for the target type object.
	 * 
	 * @return The user visible name of the display type, or an empty
	 * string if there is no one valid.
	 */
	public String getProgressMessage(Object next)
	{
		// Stays empty unless the item is a tree node with an IFileSystemTreeKey key.
		String name = "";
		
		if(next instanceof HeirarchialTreeNode)
		{
			HeirarchialTreeNode node = (HeirarchialTreeNode) next;

			if(node.key instanceof IFileSystemTreeKey)
			{
				name = node.key.toString();
			}
		}
		
		return name;
	}
	
	/**
	 * @return true when the type of the passed object is the target type.
	 */
	public boolean isTargetType(Object tree_item) 
	{
		boolean is_leaf=false;
		
		if(tree_item instanceof HeirarchialTreeNode)
		{
			HeirarchialTreeNode node = (HeirarchialTreeNode) tree_item;
			if(node.key instanceof FileSystemTreeFileNodeKey)
			{
				is_leaf = true;
			}
			else if(node.key instanceof FileSystemTreeFolderNodeKey)
			{
				// A folder whose data is not FileSystemTreeFolderDeltaData is never a target,
				// whatever its children hold.
				if(node.data instanceof FileSystemTreeFolderDeltaData)
				{
					FileSystemTreeFolderDeltaData folder_data = 
						(FileSystemTreeFolderDeltaData)node.data;
					
					// only folders that have been created or deleted are targets.
					if(folder_data.is_new || folder_data.is_deleted)
					{
						is_leaf = true;
					}
				}
			}
		}
		
		return is_leaf; 
	}
	
	/**
	 * @return true everywhere.
	 */
	public boolean shouldCheckChildren(Object tree_item)
	{
		// Every node is descended so that targets at any depth are reached.
		return true;
	}

	/**
	 * Finds the root node of the tree for a given source environment.
	 */
	private HeirarchialTreeNode findRootNodeOfTreeForHost(String host_name)
	{
		// Reads the viewer's own input rather than the content provider's. Returns the first root
		// with a matching host name, or null when none matches.
		FileSystemDeltaTree[] all_host_trees = (FileSystemDeltaTree[])this.getInput();
		HeirarchialTreeNode host_tree_root = null;
		for(int i=0; i < all_host_trees.length; i++)
		{
			HeirarchialTreeNode root = all_host_trees[i].getRoot();
			if(root != null && root.key instanceof FileSystemTreeFolderNodeKey)
			{
				String next_host_name = ((FileSystemTreeFolderNodeKey)root.key).getKeyValue();
				if(ConnectionPath.isSameHostName(next_host_name,host_name))
				{
					host_tree_root = root;
					break;
				}
			}		
		}
		return host_tree_root;
	}
}
