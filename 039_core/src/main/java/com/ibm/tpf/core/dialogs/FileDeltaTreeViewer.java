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

/**
 * 
 * Checkbox tree viewer that shows the file system delta trees,
 * one tree per host.
 * 
 */
public class FileDeltaTreeViewer extends CheckboxTreeViewer
                                 implements ICheckBoxTreeSelectionHelper {

	// the content provider for this viewer
	private FileDeltaTreeContentProvider content_provider = 
	                             new FileDeltaTreeContentProvider();
	
	// this is used to keep track of what nodes in our tree are 
	// checked and unchecked
    CheckBoxTreeCheckStateHandler handler;
    
    
    /**
     * Create a new viewer in the specified parent composite.
     * @param parent composite in which to display the tree.
     */
    public FileDeltaTreeViewer(Composite parent) {
    	// SWT.MULTI allows several rows to be selected at once, and the scroll styles let large
    	// delta trees scroll both ways. The same label provider is passed below as both the base
    	// provider and the decorator. The check-state handler gets the same content provider
    	// instance this viewer uses.
    	super(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

    	// set the content provider
    	setContentProvider(content_provider);
    	
    	// create the label provider
    	FileDeltaTreeLabelProvider label_provider = new FileDeltaTreeLabelProvider();
    	// decorate the label provider
    	DecoratingLabelProvider decoratingLabelProvider = 
    	                        new DecoratingLabelProvider(label_provider,label_provider);
    	// set the label provider
    	setLabelProvider(decoratingLabelProvider);
    	
    	// create the check state handler
    	handler = new CheckBoxTreeCheckStateHandler(this,content_provider);
    }
    
    
    /**
     * This method is used to pre-select all top level items in the tree.
     * 
     * The input to the tree must already be set.
     * 
     * @return true if it was able to pre-select anything, otherwise, false.
     */
    public boolean preSelectTopLevelItems() {
    	// Stays false when no input has been set or the input array is empty.
    	boolean success = false;
    	
    	// get the roots for each tree in the model
    	FileSystemDeltaTree by_job_tree = null;
    	// Reads the input from the content provider, so setInput must already have been called.
    	FileSystemDeltaTree[] root_trees = content_provider.getInput();
    	
    	// make sure the input has been set
    	if (root_trees != null) {
    		
    		// for each tree
    		for (int i=0; i<root_trees.length; i++) {
    			
    			// set its root node to be selected
    			by_job_tree = root_trees[i];
		    	if (by_job_tree != null) {
		    		setChecked(by_job_tree.getRoot(), true);
		    	} else {
		    		TPFCorePlugin.writeTrace(this.getClass().getName(),
	                        "There is a null tree in the list of trees to show.",
	                        20, Thread.currentThread());
		    	}
		    	success = true;
    		}
    	}
    	
    	if (!success) {
    		TPFCorePlugin.writeTrace(this.getClass().getName(),
                    "Could not pre-select anything in the tree, make sure the input has already been set.",
                    50, Thread.currentThread());
    	}
    	
    	return success;
    }
    
    
    /**
     * Select the tree which holds data for the host with the passed name.
     * @param host_name
     * @return true if success, false otherwise.
     */
    public boolean preSelectHost(String host_name) {
    	// Every tree whose root key names the host is checked, not just the first. Names are
    	// matched by ConnectionPath.isSameHostName rather than plain string equality, so more than
    	// one root may match.
    	boolean success = false;
    	
    	// get the host data for all trees in the model
    	FileSystemDeltaTree[] root_trees = content_provider.getInput();
    	
    	// make sure that it worked
    	if (root_trees != null) {
    		
    		// walk the trees until we find the tree with the matching host name
    		for (int i=0; i<root_trees.length; i++) {
    			// get the root
    			HeirarchialTreeNode root = root_trees[i].getRoot();
    			
    			// make sure that it worked
    			if ((root != null) && (root.key instanceof IFileSystemTreeKey)) {
    				// get the host name for this tree
	                String key_value = ((IFileSystemTreeKey)root.key).getKeyValue();
	                
	                // compare it to the search key
	                if (ConnectionPath.isSameHostName(key_value, host_name)) {
	                	// if so, select this whole tree
	                	setChecked(root, true);
	                	success = true;
	                }
    			}
    		}
    	}
    	
    	if (!success) {
    		TPFCorePlugin.writeTrace(this.getClass().getName(),
		            ExtendedString.substituteOneVariableInError("Could not pre-select the host named {0}.",
				                                                host_name),
				    50, Thread.currentThread());
    	}
    	
    	return success;
    }
    
    
    /**
     * Get every leaf node in the tree that has been checked.
     * 
     * @param monitor
     * @return Vector
     * @throws OperationCancelledByUserException
     */
    public Vector getSelectedFiles(DynamicTaskProgressMonitorManager monitor)
                   throws OperationCancelledByUserException {
    	// This viewer is its own selection helper. Files and new or deleted folders count as
    	// targets, and shouldCheckChildren answers true.
    	return handler.getCheckedTreeItems(monitor,this);
    }
    
	
	/**
	 * This method is used to determine if every host in the tree is selected.
	 * This is used to determine if the viewer is in Reconnect All mode.
	 * 
	 * @return
	 */
	public boolean areAllHostsReconnecting() {
		// true, until we prove otherwise
		boolean all_are_reconnecting = true;
		
		// get the number of hosts in the model
		int host_count = content_provider.getChildren(getInput()).length;
		
		// get the hosts that are selected
		String[] checked_hosts = getHostNamesForConnectingHosts();
		// A null host list, which comes from a cancelled collection, counts as zero connecting
		// hosts. Only the counts are compared, not the names. For example, 3 hosts with 3 checked
		// gives true, and 3 hosts with 2 checked gives false.
		int connecting_count = 0;
		if (checked_hosts != null) {
			connecting_count = checked_hosts.length;
		}
		
		// if the host count differs from the connecting count, they aren't 
		// all reconnecting
		if (host_count != connecting_count) {
			all_are_reconnecting = false;
		}
		
		return all_are_reconnecting;
	}
    
    
    /**
     * Used to get a list of all the host names that our
     * overall check state handler claims have been selected.
     * @return
     */
    public String[] getHostNamesForConnectingHosts() {
    	// The anonymous helper treats every checked item as a target and declines children, so
    	// each returned node is taken to be a host root. The cast to FileSystemTreeFolderNodeKey
    	// below relies on that. No monitor is passed, so no progress is reported.
    	try {
    		// get all of the checked host nodes in the tree
    		Vector all_checked_host_nodes = handler.getCheckedTreeItems(null,
    				                                                    new ICheckBoxTreeSelectionHelper() {
    					                                                   @Override
    					                                                   public boolean isTargetType(Object tree_item) {
    						                                                  return true;
    					                                                   }
    					                                                   @Override
    					                                                   public String getProgressMessage(Object next) {
    					                                                	  return null;
    					                                                   }
    					                                                   @Override
    					                                                   public boolean shouldCheckChildren(Object tree_item) {
    					                                                	  return false;
    					                                                   }
    				                                                    });
			
			// create an empty array to hold the values
    		String[] affected_host_names = new String[all_checked_host_nodes.size()];
    		
    		// get the host names for these nodes
    		for (int i=0; i<all_checked_host_nodes.size(); i++) {
    			HeirarchialTreeNode next_host_node = 
    				                (HeirarchialTreeNode)all_checked_host_nodes.elementAt(i);
    			
    			// get the key for this node
    			String name =((FileSystemTreeFolderNodeKey)next_host_node.key).getKeyValue();
			
    			// add it to the list
    			affected_host_names[i] = name;
    		}
    		
    		return affected_host_names;
    	} catch (OperationCancelledByUserException e) {
    		// Cancellation returns null rather than an empty array, so callers must handle both.
    		return null;
    	}
    }

    
	
    /* (non-Javadoc)
	 * @see com.ibm.tpf.core.dialogs.ICheckBoxTreeSelectionHelper#getProgressMessage(java.lang.Object)
	 */
	@Override
	public String getProgressMessage(Object next) {
		// Items without a file-system key get an empty message, never null.
		String name = ""; //$NON-NLS-1$
		if (next instanceof HeirarchialTreeNode) {
			HeirarchialTreeNode node = (HeirarchialTreeNode)next;
			if (node.key instanceof IFileSystemTreeKey) {
				name = node.key.toString();
			}
		}
	    return name;
	}


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.dialogs.ICheckBoxTreeSelectionHelper#isTargetType(java.lang.Object)
     */
	@Override
	public boolean isTargetType(Object tree_item) {
		// only true if it is a leaf node
		boolean is_leaf = false;
		
		// only files and new or deleted folders are targets
		if (tree_item instanceof HeirarchialTreeNode) {
			HeirarchialTreeNode node = (HeirarchialTreeNode)tree_item;
			// A file key is always a target, whatever its data holds.
			if (node.key instanceof FileSystemTreeFileNodeKey) {
				// leaf is always a file
				is_leaf = true;
			} else if (node.key instanceof FileSystemTreeFolderNodeKey) {
		    	// A folder is a target only when its data marks it new or deleted. Any other
		    	// folder is treated as a container.
		    	if (node.data instanceof FileSystemTreeFolderDeltaData) {
		        	FileSystemTreeFolderDeltaData folder_data = (FileSystemTreeFolderDeltaData)node.data;
		        	if (folder_data.is_new || folder_data.is_deleted) {
		        		// a new or deleted folder is a leaf
		        		is_leaf = true;
		        	}
		    	}
			}
		}
		
		return is_leaf;
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.dialogs.ICheckBoxTreeSelectionHelper#shouldCheckChildren(java.lang.Object)
	 */
	@Override
	public boolean shouldCheckChildren(Object tree_item) {
		// the answer never changes
		return true;
	}

	
	/**
	 * Walk the root nodes (a.k.a. host nodes) in the tree until the desired tree is found.
	 * @param host_name
	 * @return
	 */
	private HeirarchialTreeNode findRootNodeOfTreeForHost(String host_name) {
		// get the input for the viewer
		FileSystemDeltaTree[] all_host_trees = (FileSystemDeltaTree[])getInput();
		
		HeirarchialTreeNode host_tree_root = null;
		
		// use a simple linear search
		for (int i=0; i<all_host_trees.length; i++) {
			HeirarchialTreeNode root = all_host_trees[i].getRoot();
			if ((root != null) && (root.key instanceof FileSystemTreeFolderNodeKey)) {
				// get the host name on this root node (It is the key value)
				String next_host_name = ((FileSystemTreeFolderNodeKey)root.key).getKeyValue();
				
				// compare it to the search key
				if (ConnectionPath.isSameHostName(next_host_name, host_name)) {
					// we found the match
					host_tree_root = root;
					break;
				}
			}
		}
		
		return host_tree_root;
	}
}
