package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ObjectSerializeManager;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.datastructures.FileSystemDeltaTree;
import com.ibm.tpf.util.datastructures.FileSystemTree;
import com.ibm.tpf.util.datastructures.FileSystemTreeFolderNodeKey;
import com.ibm.tpf.util.datastructures.HeirarchialTreeNode;
import com.ibm.tpf.util.datastructures.IFileSystemTreeKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.osgi.util.NLS;

/**
 * There will be only one instance of this object.  It exists when there are files
 * in the RSE Temp Directory.  This automatically records a tree structure of each 
 * host folder in the RSE temp directory.  It does this when we go off line or when
 * a previously disconnected host comes back on line and we first start to update
 * our disconnected host data store.
 */
public class DisconnectedModeDeltaManager implements Serializable
{
	/**
	 * Store the file system information for all host folders within RSE Temp project.
	 * This data is stored each time we go off line or when a previously disconnected
	 * host comes back on line
	 */
	private FileSystemTree[] disconnected_host_information; 

	/**
	 * This object is an singleton.
	 */
	private static DisconnectedModeDeltaManager manager_instance = null;
	
	/**
	 * File to store this object while work persists on file system.
	 */
	private static final String S_SERIALIZED_OBJECT_FILE = "deltatrees.dat";
	
	/**
	 * This is looked up once, when the class is initialized, and shown by listTempFiles whenever a
	 * monitor is given.
	 */
	private static final String S_SYNCH_DATA_PROGRESS = 
		TPFWizardsResources.getString("DisconnectDownloadSelectionPage.progressCreatingSynchData");
		
	/**
	 * Create a delta tree (list structure) for each host folder in the RSE temp folder.
	 * This method is called when we go off line.  If a host folder already exists, we don't
	 * recreate it since the last delta was saved when the host went off line.
	 * Only the actual files that were create/modifed when the user was disconnected from 
	 * the host should be uploaded.
	 * 
	 * Should be in a try/catch block for OperationCanceledException if
	 * the progress monitor is not null
	 * 
	 * @param monitor DynamicTaskProgressMonitorManager User might cancel during this.  If we
	 *                get a cancel exception, we don't start creating remote host files.  The passed
	 *                in Dynamic Progress Monitor, is the same one that the create loop will have.
	 *                
	 * @return true if all hosts had a delta tree found, false if a single tree could not be
	 *              created.
	 *                
	 * @throws OperationCanceledException
	 */
	public static boolean createDeltaInformationForAllHosts (final DynamicTaskProgressMonitorManager monitor) 
	{
		boolean success = true;
		
		IFolder[] all_remote_host_folders = RSETempProjectManager.getAllTempDirectoryHostFolders();
		// The monitor is used here without a null check, so this method needs a non-null monitor.
		// A cancel thrown from listTempFiles leaves earlier hosts already added in memory.
		monitor.startSubTask("");
		monitor.update(all_remote_host_folders.length);
		
		for (int i=0; i < all_remote_host_folders.length; i++) {
		   monitor.startSubTask(all_remote_host_folders[i].getName());	
		   // A host that already has a snapshot is skipped, so the tree taken at the first
		   // disconnect is kept. Rescanning it would hide changes made while offline. The folder
		   // name is the lookup key, compared through ConnectionPath.isSameHostName.
		   if (!DisconnectedModeDeltaManager.getInstance().haveDisconnectedDataForHostFolder(all_remote_host_folders[i].getName())) 
		   {
		      FileSystemTree delta_data = listTempFiles(monitor, all_remote_host_folders[i]);
		      if (delta_data != null) {
		         DisconnectedModeDeltaManager.getInstance().addDeltaData(
		        		 delta_data);
		      }
		      else {
		    	  // One failed host makes the result false, but the loop goes on and still records
		    	  // trees for the remaining hosts.
		    	  success = false;
		    	  TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
		    			  NLS.bind("Could not create a delta tree for the host folder {0}.", 
		    			  all_remote_host_folders[i]), 20, Thread.currentThread());
		      }
		   }
		   else {  /* we already have delta data for this host */
		      TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
	    			  NLS.bind("There is already delta data for host {0}, no refresh is being made.", 
	    			  all_remote_host_folders[i]), 225, Thread.currentThread());   	   
		   }
		   // Each folder closes its own sub task with false, and the whole task is closed with
		   // true once after the loop.
		   monitor.doneTask(false);
		}
	    /* If the array list was empty ... */
		if (all_remote_host_folders.length == 0) {
			success = false;
		}
		monitor.doneTask(true);
		return success;
	}
	
	/** 
	 * Create delta data for a single host.  This is called when we come online to get the
	 * delta data before we start to refresh ourselves.  Note that this data needs to be saved
	 * off for undo operations in case our refresh gets cancelled or fails for some reason.
	 * 
	 * @param monitor A progress monitor that the user can check for cancelled.
	 * 
	 * @param host_name The name of the host whose files we are to scan.
	 * 
	 * @returns true if non-null tree was created.
	 */
	public static boolean createDeltaInformationForHost(final String host_name, 
			final DynamicTaskProgressMonitorManager monitor)
	{
		// Stays false when this host already has saved data, so false here does not mean failure.
		// The all-hosts version counts an existing snapshot as success.
		boolean success = false;
		IFolder host_folder = RSETempProjectManager.getTempDirectoryForRemoteHost(host_name);
		if (host_folder != null) {
		    if (!DisconnectedModeDeltaManager.getInstance().haveDisconnectedDataForHostFolder(host_name)) 
		    {
		        FileSystemTree delta_data = listTempFiles(monitor, host_folder);
		        if (delta_data != null) {
			         DisconnectedModeDeltaManager.getInstance().addDeltaData(
			        		 delta_data);
			         success = true;
		        }
		        else {
		    	   success = false;
		           TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
		        		   NLS.bind("Could not create a delta tree for the host folder {0}. (Single host call)", 
		        		   host_folder), 20, Thread.currentThread());
		        }
		   }
		   else {  /* we already have delta data for this host */
		      TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
	    			  NLS.bind("There is already delta data for host {0}, no refresh is being made. (Single host call)", 
	    			  host_folder), 225, Thread.currentThread());   	   
		   }
		}
		else {
			TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
        		   NLS.bind("Can't find a host folder for host name {0}", host_name),
        		   40, Thread.currentThread());
		}
		return success;
	}
	
	/**
	 * Gets the saved delta tree for this host.  The tree represents all the files
	 * in the Temporary Files directory for this host folder when we went off line.
	 */
	public static FileSystemTree getSavedDeltaInformationForHost (final String host_name)
	{
		return getInstance().findDeltaData(host_name);
	}
	
	/**
	 * Get the saved delta trees for all hosts that were cached and have not yet been re-connected.
	 * When a host is brought back online, it is removed from the disconnected host list.
	 */
	public static FileSystemTree[] getSavedDeltaInforamtionForAllHosts ()
	{
		// This is the internal array itself, not a copy, and it is null until the first tree is
		// added. Changes made by a caller change the manager's state.
		return getInstance().disconnected_host_information;	
	}
	
	/**
	 * This delete is used when the synch thread is finished and the host has been
	 * re-connected.
	 * @param host_name The name to delete.
	 * @return true if delta data for the host was found and removed.
	 */
	public static boolean deleteDeltaInformationForReConnectedHost (final String host_name)
	{
		return getInstance().removeDeltaData(host_name);		
	}
	
	/**
	 * Write the current delta tree to disk.  Can be used in case the
	 * user decides to undo the changes.  
	 * @return True of write was successful.
	 */
	public static boolean saveToFile ()
	{
		// The whole singleton is serialized, including every host's tree. Trees added or removed
		// since the last call exist only in memory until this runs.
		return ObjectSerializeManager.writeToFile(
				getInstance(), DisconnectedModeDeltaManager.getSerializedFileLocation());
	}
	
	/**
	 * This is used to getting the delta trees so that synch thread can
	 * upload/download all files that have changed since we went offline.
	 */
	public static FileSystemDeltaTree[] buildDeltaTrees()
	{
		// Null is returned only when no trees were saved. Otherwise the result has the same length
		// and order as the saved list. Slots stay null for a hole, an improper root or a failed
		// current scan.
		FileSystemDeltaTree[] delta_host_trees = null;  /* null is returned if there is no saved information */
		FileSystemTree[] disconnected_host_trees = getSavedDeltaInforamtionForAllHosts();
		if (disconnected_host_trees != null && disconnected_host_trees.length > 0)
		{
			/* We can compare to what was in the machine and create a delta tree in which 
			 * current is the current state of the machine. */
			delta_host_trees = new FileSystemDeltaTree[disconnected_host_trees.length];
			
			for (int i=0; i < disconnected_host_trees.length; i++)
			{
				FileSystemTree host_files_before = disconnected_host_trees[i];

				/* it is possible to have a hole in this list.  Probably means that we disconnected, then 
				 * reconnected and disconnected without ever refreshing our saved data.  Probably some more
				 * work could be done in this case to detect the best course of action.  Possibly use the
				 * delta tree generator ui. */
				if (host_files_before != null) 
				{
					HeirarchialTreeNode root_node = host_files_before.getRoot();
					if (root_node != null && root_node.key instanceof FileSystemTreeFolderNodeKey) 
					{
						String next_saved_host_name = ((FileSystemTreeFolderNodeKey)root_node.key).getKeyValue();
						IFolder host_folder = RSETempProjectManager.getTempDirectoryForRemoteHost(next_saved_host_name);						
						if (host_folder != null && host_folder.exists()) 
						{
						    // A null monitor means no progress text and no cancel check during
						    // this scan.
						    FileSystemTree current_files_on_host = listTempFiles(null, host_folder);	
						    if (current_files_on_host != null) {
						    	delta_host_trees[i] = new FileSystemDeltaTree(host_files_before, current_files_on_host);
								if (delta_host_trees[i] == null) {
									 TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
												NLS.bind("We have a current and a new tree for host {0} but the delta tree creation failed.", 
												next_saved_host_name), 20, Thread.currentThread());
								}
								else
								{
									// An empty delta is replaced by a tree that holds only the
									// folder name. The host then still appears with nothing to
									// transfer.
									if (delta_host_trees[i].isEmpty())
									{
							    		// if no changes, tree gets a name but no children.
										delta_host_trees[i] = new FileSystemDeltaTree(host_folder.getName());
										TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
											NLS.bind("No changes to upload on host {0}.  No differences found in the cached files for host {0}.", 
											next_saved_host_name), 275, Thread.currentThread());										
									}
								}
						    }
						    else {
						    	/* could not create a directory list for the directory that exists in RSE temp folder */
						    	TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
										NLS.bind("Could not create a current tree to represent the {0} host folder.  The directory exists but there was an error creating the tree.", 
										host_files_before.getRoot().key), 20, Thread.currentThread());
						    }
						} /* no folder in RSE temp folder to represent the list stored off */
						else {
							TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
									NLS.bind("There is no temp folder to represent the {0} host folder.  Nothing to compare to.", 
									host_files_before.getRoot().key), 20, Thread.currentThread());
							// The temp folder is gone, so the host gets an empty named tree
							// instead of a null slot. The comparison is skipped.
							delta_host_trees[i] = new FileSystemDeltaTree(next_saved_host_name);
						}
					} 
					else {
						TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
							NLS.bind("There is a file system tree in our list that has an improper root {0}.", 
							root_node), 20, Thread.currentThread());
					}
				}
				else { /* we have a hole in the list */
					TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
						"There is a hole in our delta tree list.  That means that we though we had information " +
						"for a disconnected host but we don't.  We can't create any delta tree to compare to.", 
						225, Thread.currentThread());
				}
			}
			return delta_host_trees;
		}
		
		/* There is no information in the list of hosts that were disconnected */
		TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
			"There is no information available for any disconnected hosts." +
			"  If there are currently no hosts disconnected, this is normal, otherwise, it is a major problem.", 
			225, Thread.currentThread());
		return delta_host_trees;
	}
	
	/**
	 * Get a list of all host names that are being maintained for synchronization.
	 * 
	 * @return String[] Array will be non null, but may be empty.  We have no information
	 *                  about any hosts.
	 */
	public static String[] getAllDisconnectedHosts()
	{
		// Starts as an empty array so callers never get null.
		String[] all_disconnected_host_names = new String[0];
		FileSystemTree[] all_trees = getInstance().disconnected_host_information;

		if (all_trees != null && all_trees.length > 0) {
			// The length matches the saved list. A tree without a usable root key leaves its slot
			// null, so callers must skip null names.
			all_disconnected_host_names = new String[all_trees.length];
			for (int i = 0; i < all_trees.length; i++) {
				FileSystemTree next_host_tree = all_trees[i];
				if (next_host_tree.getRoot() != null && 
						next_host_tree.getRoot().key instanceof IFileSystemTreeKey) {
					String host_name = ((IFileSystemTreeKey)next_host_tree.getRoot().key).getKeyValue();
					all_disconnected_host_names[i] = host_name;
				}
				else {
					String message = NLS.bind("Can't find a host name for tree with root ''{0}''.", 
							next_host_tree.getRoot()); 
					TPFCorePlugin.writeTrace(DisconnectedModeDeltaManager.class.getName(), 
							message, 20, Thread.currentThread());
				}
			}
			return all_disconnected_host_names;
		}
		
		return all_disconnected_host_names;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	//   Utility functions start here
	//////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Get our singleton instance
	 * @return The previously created instance, the instance read from file, or a new instance
	 */
	private static DisconnectedModeDeltaManager getInstance()
	{
		// The first call loads the state from disk. Later calls reuse the same object, so an
		// unsaved change stays visible until the plug-in unloads.
		if (DisconnectedModeDeltaManager.manager_instance == null) 
		{
			DisconnectedModeDeltaManager.manager_instance = DisconnectedModeDeltaManager.readFromFile();	    
			if (DisconnectedModeDeltaManager.manager_instance == null) {
				// An unreadable or missing file falls back to an empty manager, so getInstance
				// never returns null.
				DisconnectedModeDeltaManager.manager_instance = new DisconnectedModeDeltaManager();
			}
		}
		return DisconnectedModeDeltaManager.manager_instance;
	}
	
	/**
	 * Read this object back from file if it exists.  If not, return null
	 * 
	 * @return DisconnectedModeDeltaManager can be null if we can't read it
	 *         previously stored instance.
	 *         
	 *         The return object should be assigned to the manager_instance.
	 *         If null is returned, a new object needs to be created.
	 */
	private static DisconnectedModeDeltaManager readFromFile ()
	{
		DisconnectedModeDeltaManager previous_status = null; 

		Object read_in_object = null;
		try {
			FileInputStream input_stream = new FileInputStream(getSerializedFileLocation().toOSString());
	        try {
	        	ObjectInputStream object_stream = new ObjectInputStream(input_stream);
	        	read_in_object = object_stream.readObject();
	        }
	        finally {
	        	input_stream.close();
	        }
	        // A file holding some other type is treated the same as no file and gives null.
	        if (read_in_object instanceof DisconnectedModeDeltaManager) {
	        	previous_status = (DisconnectedModeDeltaManager) read_in_object;
	        }
		} 
		catch (StreamCorruptedException e) 
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),
					"Stream reading error: " + e.getMessage(), 20, Thread.currentThread());		
		}
		catch (OptionalDataException e) 
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),
					"Optional data exception: " + e.getMessage(), 20, Thread.currentThread());		
		}
		catch (FileNotFoundException e)
		{
			/* Only traced; a missing file is not logged as an error. */
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),
					NLS.bind("Cant read file {0}.  {1}", 
							DisconnectedModeDeltaManager.getSerializedFileLocation().toOSString(), e.getMessage()),
					20, Thread.currentThread());			
		}
		catch (IOException e) 
		{
			// StreamCorruptedException, OptionalDataException and FileNotFoundException are all
			// IOException subclasses. They must stay above this handler or they would be logged as
			// plain I/O errors.
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),
					"I/O Exception: " + e.getMessage(), 20, Thread.currentThread());		
		}
		catch (ClassNotFoundException e) 
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),
					"Class not found exception: " + e.getMessage(), 20, Thread.currentThread());		
		}
	    // Every failure path ends here with null. The caller must not tell a corrupt file from a
	    // missing one by the return value.
	    return previous_status;
	}
	
	/**
	 * Get the location of the file where the serialized data is stored.
	 * @return An IPath that provides the location of the serialized object.
	 *         It is in the TPF core plugin state location and called deltatrees.dat.
	 */
	private static IPath getSerializedFileLocation()
	{
		/* return the plugin .dat file location */
		IPath path = TPFCorePlugin.getDefault().getStateLocation();
		// Gives <state location>/deltatrees.dat. readFromFile and saveToFile must both use this
		// method or they would touch different files.
		path = path.append(S_SERIALIZED_OBJECT_FILE);
		return path;
	}
	
	/**
	 * Given the host folder for a TPF host in the temporary files project,
	 * create a file system tree to represent all the files for this TPF host.
	 * 
	 * @param monitor DynamicTaskProgressMonitorManager process cancel requests
	 *                from the user.  If null passed in, we don't do anything.
	 *                
	 * @param host_folder Could be null, in which case we have no host folder to
	 *                work from so no information to record.
	 *                
	 * @return Get a list of all the files in the host folder.  If we are
	 *         unable to retrieve this information, null is returned.  
	 * 
	 * @throws OperationCanceledException If the user selected cancel on the progress bar
	 */
	private static FileSystemTree listTempFiles(final DynamicTaskProgressMonitorManager monitor,
			final IFolder host_folder) throws OperationCanceledException
	{
	  	FileSystemTree tree = null;
	    // A missing or null folder gives null, not an empty tree. Callers read null as "could not
	    // scan".
	    if (host_folder != null && host_folder.exists()) 
	    {
	       	File host_file_folder = new File(host_folder.getLocation().toOSString());          
	       	tree = new FileSystemTree();
	       	if (monitor != null) {
	           // The message is set before scanning so the user sees it for the whole setContents
	           // call.
	           monitor.setMessageText (S_SYNCH_DATA_PROGRESS, true);
	        }
	       	// The full listing is built here with the monitor. An OperationCanceledException from
	       	// it goes straight to the caller, and tree is then never returned.
	       	tree.setContents (host_file_folder, monitor);
	    }
	    else {
	       	TPFCorePlugin.writeTrace(DisconnectDownloadSelectionPage.class.getName(), 
	       			NLS.bind("Unable to get reference to RSE Temp Files Host {0}.  Can't create synchronization listing.",
	       			host_folder), 40, Thread.currentThread());
	    }
	    
	    return tree;
	}
	
	/**
	 * Do we have delta data for the host?
	 * 
	 * @param host_name The host name is matched against the root name of the
	 *        FileSystemTree that would represent this host.
	 */
	private boolean haveDisconnectedDataForHostFolder(final String host_name)
	{
		boolean delta_data_found = false;
		FileSystemTree found_data = findDeltaData(host_name);
		if (found_data != null) {
			delta_data_found = true;
		}
		return delta_data_found;
	}

	/**
	 * Add the host folder tree to this object.
	 * We will do a check before adding this, but we may bulk add at once sometime.
	 */
	private void addDeltaData (final FileSystemTree delta_data)
	{
		if (disconnected_host_information != null) 
		{
			// No duplicate check is made here, so callers must first call
			// haveDisconnectedDataForHostFolder. Example: with 2 saved trees a 3-slot array is
			// built and the new tree goes to index 2.
			FileSystemTree[] revised_list = new FileSystemTree[disconnected_host_information.length+1];
			for (int i=0; i < disconnected_host_information.length; i++) {
				revised_list[i] = disconnected_host_information[i];
			}
			revised_list[disconnected_host_information.length] = delta_data;
			disconnected_host_information = revised_list;
		}
		else {
			// The first tree creates a one-element array, so the field goes from null to length 1.
			disconnected_host_information = new FileSystemTree[1];
			disconnected_host_information[0] = delta_data;
		}
	}
	
	/**
	 * Remove the single tree for this host folder.
	 * 
	 * @param host_name The name of a previously disconnected host that is now back online
	 * 
	 * @returns boolean true if a host with this name was been deleted.
	 */
	private boolean removeDeltaData (final String host_name)
	{
		boolean found_and_deleted = false;
	    FileSystemTree[] revised_list = null;
		if (disconnected_host_information != null && host_name != null) 
		{
			for (int i=0; i < disconnected_host_information.length; i++) {
			
				// Every slot is dereferenced, so this method expects no null entries in the list.
				HeirarchialTreeNode root_node = disconnected_host_information[i].getRoot();
				if (root_node.key instanceof FileSystemTreeFolderNodeKey) {
					FileSystemTreeFolderNodeKey root_host_folder_key = 
						(FileSystemTreeFolderNodeKey)root_node.key;
					String next_existing_host_name = root_host_folder_key.getKeyValue();
					// Only the first matching tree is removed. Roots whose key is not a folder key
					// are never matched.
					if (ConnectionPath.isSameHostName(next_existing_host_name, host_name)) {
						found_and_deleted = true;
						// Example: 3 trees with a match at index 1 give a 2-slot array holding the
						// old entries 0 and 2. Removing the last tree leaves a zero-length array,
						// not null.
						revised_list = new FileSystemTree[disconnected_host_information.length-1];
						
						for (int j=0; j < i; j++) {
							revised_list[j] = disconnected_host_information[j];
						}
						for (int k=i+1; k < disconnected_host_information.length; k++) {
							revised_list[k-1] = disconnected_host_information[k];
						}
						break;
					}
				}
			}
		}
		// The field is replaced only on a match, so an unknown or null name leaves the list as it
		// was and returns false.
		if (revised_list != null) {
			disconnected_host_information = revised_list;
		}
		return found_and_deleted;
	}
	
	/**
	 * Find and return the delta data for a single host folder in the RSE Temp project.
	 * 
	 * @param host_name The name of the host.
	 */
	private FileSystemTree findDeltaData(final String host_name)
	{
		FileSystemTree delta_data_found = null;
		// A null name or an empty manager returns null without scanning.
		if (disconnected_host_information != null && host_name != null) 
		{
			/* would be better if a hash table was used */
			for (int i=0; i < disconnected_host_information.length; i++) {
			
				HeirarchialTreeNode root_node = disconnected_host_information[i].getRoot();
				if (root_node.key instanceof FileSystemTreeFolderNodeKey) {
					FileSystemTreeFolderNodeKey root_host_folder_key = 
						(FileSystemTreeFolderNodeKey)root_node.key;
					String next_existing_host_name = root_host_folder_key.getKeyValue();
					// Uses ConnectionPath.isSameHostName instead of equals, so add, find and
					// remove all follow the same name rule. The first match wins.
					if (ConnectionPath.isSameHostName(next_existing_host_name, host_name)) {
						delta_data_found = disconnected_host_information[i];
						break;
					}
				}
			}
		}
		return delta_data_found;
	}
}
