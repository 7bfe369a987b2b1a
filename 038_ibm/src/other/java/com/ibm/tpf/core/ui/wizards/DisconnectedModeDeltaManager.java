package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.ObjectSerializeManager;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.datastructures.FileSystemDeltaTree;
import com.ibm.tpf.util.datastructures.FileSystemTree;
import com.ibm.tpf.util.datastructures.FileSystemTreeFolderNodeKey;
import com.ibm.tpf.util.datastructures.HeirarchialTree;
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

/**
 * A singleton class that manages the file system delta information for 
 * disconnected mode.  A delta tree could describe differences between the 
 * last download of cached host files and a current refresh of the file 
 * information.  This tree would contain the changes that are in the local
 * file system but they are not yet on the host for synchronization.
 * 
 * The delta trees are kept for each disconnected host.  The data is 
 * persisted in a file for use across tool invocations.
 */
public class DisconnectedModeDeltaManager implements Serializable 
{
	
	/**
	 * One tree per disconnected host. The host name is the key value of the tree's root
	 * FileSystemTreeFolderNodeKey. The field stays null until the first tree is added, and it is
	 * the only state written by serialization because the other fields are static.
	 */
	private FileSystemTree[] disconnected_host_information;
    /**
     * Static, so it is not part of the serialized form. getInstance fills it lazily.
     */
    private static DisconnectedModeDeltaManager manager_instance = null;
    private final static String S_SERIALIZED_OBJECT_FILE = "deltatrees.dat";
    private static final String S_SYNCH_DATA_PROGRESS = TPFWizardsResources
                         .getString("DisconnectDownloadSelectionPage.progressCreatingSynchData");
	
    /*
     * cached class references used for the trace names
     */
    static Class ownClass = null;
    /**
     * Filled lazily by Class.forName. A ClassNotFoundException is rethrown as the unchecked
     * NoClassDefFoundError. Traces from readFromFile are named after ObjectSerializeManager, and
     * traces from listTempFiles are named after DisconnectDownloadSelectionPage.
     */
    static Class serializeManagerClass = null;
    static Class selectionPageClass = null;
	
	/*
	 * Create delta information for all hosts that don't have it.
	 * 
	 * @param DynamicTaskProgressMonitorManager A wrapper for a progress monitor that can be dynamically reduced in scope as needed
	 * @return boolean true if all directories checked successfully
	 */
	public static boolean createDeltaInformationForAllHosts (DynamicTaskProgressMonitorManager monitor)
	{
		// Starts true and becomes false on any failed listing, but the loop still goes on to the
		// remaining hosts.
		boolean success = true;
		// find all the all host directories in the temp folder system. 
		IFolder[] all_remote_host_folders = RSETempProjectManager.getAllTempDirectoryHostFolders();		
		monitor.startSubTask(""); //$NON-NLS-1$  
		monitor.update(all_remote_host_folders.length);
		for (int i = 0; i < all_remote_host_folders.length; i++) {
			monitor.startSubTask(all_remote_host_folders[i].getName());  
			// A host that already has a saved tree is skipped rather than refreshed. That saved
			// tree is the baseline buildDeltaTrees compares against, so overwriting it with a
			// fresh listing would make every later delta come out empty.
			if (!getInstance().haveDisconnectedDataForHostFolder(all_remote_host_folders[i].getName()))
			{
		        // get listing of files in the host temp directory
		        FileSystemTree delta_data = listTempFiles(monitor, all_remote_host_folders[i]);
		        if (delta_data != null)
		        {
		        	// add the current data to the single manager object
					getInstance().addDeltaData(delta_data);
		        }
		        else
		        {
		        	success = false;
					if (ownClass == null)
					{
						try
						{
							ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
						}
						catch(ClassNotFoundException e)
						{
							throw new NoClassDefFoundError(e.getMessage());
						}
					}   	
					TPFCorePlugin.writeTrace(ownClass.getName(), ExtendedString.substituteOneVariableInError("Could not create a delta tree for the host folder {0}.", all_remote_host_folders[i]), 20, Thread.currentThread());
		        }
			}
			else
			{
				if (ownClass == null)
				{
					try
					{
						ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
					}
					catch(ClassNotFoundException e)
					{
						throw new NoClassDefFoundError(e.getMessage());
					}
				}   	
				TPFCorePlugin.writeTrace(ownClass.getName(), ExtendedString.substituteOneVariableInError("There is already delta data for host {0}, no refresh is being made.", all_remote_host_folders[i]), 225, Thread.currentThread());				
			}
			// doneTask(false) closes this host's sub task. doneTask(true) after the loop closes
			// the whole task, and it runs even when the loop body never executed.
			monitor.doneTask(false);
		}
		// Finding no host folders at all counts as failure.
		if (all_remote_host_folders.length == 0)
		{
			success = false;			
		}
		monitor.doneTask(true);
		return success;
	}		
	
	/*
	 * Create delta information for a particular host
	 * 
	 * @param host_name  name of the host to create delta info for
	 * @param DynamicTaskProgressMonitorManager A wrapper for a progress monitor that can be dynamically reduced in scope as needed
	 * @return boolean true host directory found successfully
	 */
	public static boolean createDeltaInformationForHost (String host_name, DynamicTaskProgressMonitorManager monitor)
	{
		// Returns true only when a new tree was added. A host that already has saved data also
		// returns false.
		boolean success = false;
		
		IFolder host_folder = RSETempProjectManager.getTempDirectoryForRemoteHost(host_name);
		
		if (host_folder != null)
		{			
			if (!getInstance().haveDisconnectedDataForHostFolder(host_name))
			{
		        // get listing of files in the host temp directory

				FileSystemTree delta_data = listTempFiles(monitor, host_folder);
		        if (delta_data != null)
		        {
		        	// add the current data to the single manager object
					getInstance().addDeltaData(delta_data);
					success = true;
		        }
		        else
		        {
		        	success = false;
					if (ownClass == null)
					{
						try
						{
							ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
						}
						catch(ClassNotFoundException e)
						{
							throw new NoClassDefFoundError(e.getMessage());
						}
					}   	
					TPFCorePlugin.writeTrace(ownClass.getName(), ExtendedString.substituteOneVariableInError("Could not create a delta tree for the host folder {0}. (Single host call)", host_folder), 20, Thread.currentThread());
		        }
			}
			else
			{
				if (ownClass == null)
				{
					try
					{
						ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
					}
					catch(ClassNotFoundException e)
					{
						throw new NoClassDefFoundError(e.getMessage());
					}
				}   	
				TPFCorePlugin.writeTrace(ownClass.getName(), ExtendedString.substituteOneVariableInError("There is already delta data for host {0}, no refresh is being made. (Single host call)", host_folder), 225, Thread.currentThread());				
			}
		}
		else
		{
			if (ownClass == null)
			{
				try
				{
					ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
				}
				catch(ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
			}   	
			// Trace level 40 is used here, as it is for the missing folder in listTempFiles, while
			// failed listings use 20.
			TPFCorePlugin.writeTrace(ownClass.getName(), ExtendedString.substituteOneVariableInError("Can't find a host folder for host name {0}", host_name), 40, Thread.currentThread());

		}
		return success;
	}	

	/*
	 * Get a single saved delta tree for a particular host
	 * 
	 * @param host_name   the name of the host to get info for
	 * @return FileSystemTree  the delta information, null if none available
	 */
	public static FileSystemTree getSavedDeltaInformationForHost (String host_name)
	{

		// Null when no tree's root host name matches, when nothing is saved, or when the host name
		// is null.
		return getInstance().findDeltaData(host_name);
	}

	/*
	 * Get the delta information for all known disconnected hosts
	 * 
	 * @return FileSystemTree[]  the delta information, null if none available
	 */
	public static FileSystemTree[] getSavedDeltaInforamtionForAllHosts ()
	{
		// Returns the manager's own array, so changes to its elements change the saved state. It
		// is null if no host has ever been added.
		return getInstance().disconnected_host_information;
	}

	/*
	 * Delete the delta information for a particular disconnected host
	 * 
	 * @return boolean  true if the host information was found and deleted
	 */
	public static boolean deleteDeltaInformationForReConnectedHost (String host_name)
	{
		return getInstance().removeDeltaData(host_name);
	}
	

	public static boolean saveToFile ()
	{
        // Writes the whole singleton, including every host tree. Changes made by the add and
        // delete methods persist only after this call.
        return ObjectSerializeManager.writeToFile(getInstance(), getSerializedFileLocation());
	}

	/*
     * get a list of delta trees for the files that have changed in the TPF 
     * Temp directories of the saved disconnected hosts.
     * @return FileSystemDeltaTree[] one delta tree per saved host, null if no host information is saved
     */
    public static FileSystemDeltaTree[] buildDeltaTrees()
    {
		// the list of all delta trees.  There will be one for each saved disconnected host
		FileSystemDeltaTree[] delta_host_trees = (FileSystemDeltaTree[]) null;
		
		// The result is parallel to the saved list: slot i describes saved tree i. A slot stays
		// null when the saved tree is null, its root is not a folder key, or the current listing
		// fails.
		FileSystemTree[] disconnected_host_trees = getSavedDeltaInforamtionForAllHosts();						
		if (disconnected_host_trees != null && disconnected_host_trees.length > 0)
		{
			// for each of the known disconnected hosts build a tree
			delta_host_trees = new FileSystemDeltaTree[disconnected_host_trees.length];
			
			for (int i = 0; i < disconnected_host_trees.length; i++)
			{
				FileSystemTree host_files_before = disconnected_host_trees[i];
				if (host_files_before != null)
				{
						
					HeirarchialTreeNode root_node = host_files_before.getRoot();
					if (root_node != null && root_node.key instanceof FileSystemTreeFolderNodeKey)
					{
						// tree has a root folder so it still represents a known disconnected host
						String next_saved_host_name = ((FileSystemTreeFolderNodeKey)root_node.key).getKeyValue();
			        	// build tree of all files and subdirectories that are the temp system
						IFolder host_folder = RSETempProjectManager.getTempDirectoryForRemoteHost(next_saved_host_name);
						if (host_folder != null && host_folder.exists())
						{
				            // get listing of files in the host temp directory
				        	FileSystemTree host_files_now = listTempFiles(null, host_folder);
				        	if (host_files_now != null)
				        	{
				        		// now we have a tree representing what we have now as well as what we had originally, build a delta tree
				        		delta_host_trees[i] = new FileSystemDeltaTree(host_files_before, host_files_now);
				        		if (delta_host_trees[i] == null)
				        		{
									if (ownClass == null)
									{
										try
										{
											ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
										}
										catch(ClassNotFoundException e)
										{
											throw new NoClassDefFoundError(e.getMessage());
										}
									}   	
					    			TPFCorePlugin.writeTrace(ownClass.getName(), 
	            				    								ExtendedString.substituteOneVariableInError(
	            				    												"We have a current and a new tree for host {0} but the delta tree creation failed.", 
	            				    												next_saved_host_name), 
										     20, Thread.currentThread());			
				        		}
				        		else if (delta_host_trees[i].isEmpty())
				        		{
				        			// no differences so no need to synch up
				        			delta_host_trees[i] = new FileSystemDeltaTree(host_folder.getName());
				        			
									if (ownClass == null)
									{
										try
										{
											ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
										}
										catch(ClassNotFoundException e)
										{
											throw new NoClassDefFoundError(e.getMessage());
										}
									}   	
					    			TPFCorePlugin.writeTrace(ownClass.getName(), 
            				    								ExtendedString.substituteOneVariableInError("No changes to upload on host {0}.  No differences found in the cached files for host {0}.", 
            				    												next_saved_host_name), 275, Thread.currentThread());			
				        		}	
				        	}
				        	else
				        	{
								if (ownClass == null)
								{
									try
									{
										ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
									}
									catch(ClassNotFoundException e)
									{
										throw new NoClassDefFoundError(e.getMessage());
									}
								}   
			    				TPFCorePlugin.writeTrace(ownClass.getName(), 
		    				    								ExtendedString.substituteOneVariableInError(
		    				    												"Could not create a current tree to represent the {0} host folder.  The directory exists but there was an error creating the tree.", 
		    				    												host_files_before.getRoot().key), 
								     20, Thread.currentThread());			
				        	}
						}
						else
						{
							// no temp folder to compare to, use a delta tree for just the host
							if (ownClass == null)
							{
								try
								{
									ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
								}
								catch(ClassNotFoundException e)
								{
									throw new NoClassDefFoundError(e.getMessage());
								}
							}   	
			    			TPFCorePlugin.writeTrace(ownClass.getName(), 
    			    								ExtendedString.substituteOneVariableInError(
    			    												"There is no temp folder to represent the {0} host folder.  Nothing to compare to.", 
    			    												host_files_before.getRoot().key), 
							    	20, Thread.currentThread());
			    			// When the temp folder is gone, the host still gets a host-only tree
			    			// instead of a null slot.
			    			delta_host_trees[i] = new FileSystemDeltaTree(next_saved_host_name);
						}
					}
					else
					{
						if (ownClass == null)
						{
							try
							{
								ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
							}
							catch(ClassNotFoundException e)
							{
								throw new NoClassDefFoundError(e.getMessage());
							}
						}   	
		    			TPFCorePlugin.writeTrace(ownClass.getName(), 
							    	ExtendedString.substituteOneVariableInError(
								    	"There is a file system tree in our list that has an improper root {0}.", 
								    	root_node), 
								    	20, Thread.currentThread());			

					}
				}
				else
				{
					if (ownClass == null)
					{
						try
						{
							ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
						}
						catch(ClassNotFoundException e)
						{
							throw new NoClassDefFoundError(e.getMessage());
						}
					}   	
	    			TPFCorePlugin.writeTrace(ownClass.getName(), 
			    		"There is a hole in our delta tree list.  That means that we though " +
			    		"we had information for a disconnected host but we don't.  We can't " +
			    		"create any delta tree to compare to.", 
			    		225, Thread.currentThread());
					
				}
			}		
		}
		else
		{
			if (ownClass == null)
			{
				try
				{
					ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
				}
				catch(ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
			}   	
			TPFCorePlugin.writeTrace(ownClass.getName(), 
								"There is no information available for any disconnected hosts.  " +
								"If there are currently no hosts disconnected, " +
								"this is normal, otherwise, it is a major problem.", 
								225, Thread.currentThread());
		}
		
		return delta_host_trees;
    }
    

    /*
     * get a list of all the currently disconnected hosts
     * 
     * @return   an array of strings with each element having a host name
     */
    public static String[] getAllDisconnectedHosts()
    {
    	// Starts as an empty array, so callers never get null. An element stays null when its
    	// tree's root key is not an IFileSystemTreeKey.
    	String[] all_disconnected_host_names = new String[0];

		FileSystemTree[] all_trees = getInstance().disconnected_host_information;
		if (all_trees != null && all_trees.length > 0)
		{
			all_disconnected_host_names = new String[all_trees.length];
			for (int i = 0; i < all_trees.length; i++)
			{
				FileSystemTree next_host_tree = all_trees[i];
				// Accepts any IFileSystemTreeKey here, while find and remove only match
				// FileSystemTreeFolderNodeKey roots.
				if (((HeirarchialTree)next_host_tree).getRoot() != null && ((HeirarchialTree)next_host_tree).getRoot().key instanceof IFileSystemTreeKey)
				{
					String host_name = ((IFileSystemTreeKey)((HeirarchialTree)next_host_tree).getRoot().key).getKeyValue();
					all_disconnected_host_names[i] = host_name;
				}
				else
				{
					if (ownClass == null)
					{
						try
						{
							ownClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectedModeDeltaManager");
						}
						catch(ClassNotFoundException e)
						{
							throw new NoClassDefFoundError(e.getMessage());
						}
					}   	
					TPFCorePlugin.writeTrace(ownClass.getName(), ExtendedString.substituteOneVariableInError("Can't find a host name for tree with root '{0}'.", ((HeirarchialTree)next_host_tree).getRoot()), 20, Thread.currentThread());
				}
			}
		}
		
		return all_disconnected_host_names;
    }


	////////////////////////////////////////////////////////////////////
	// Private implementation methods for the singleton pattern
	////////////////////////////////////////////////////////////////////
	/*
	 * Get the instance of this singleton.  If it is not in memory,
	 * try to read it from its persistent location.  If it is not
	 * in persistent storage, create a new one.
	 * @return DisconnectedModeDeltaManager  the one instance.
	 */
    private static DisconnectedModeDeltaManager getInstance() 
    {
    	// The file is read only on the first call. After that, the in-memory instance is
    	// authoritative until saveToFile writes it back. If the read fails for any reason, an
    	// empty manager replaces it.
    	if (manager_instance == null)
    	{
    		manager_instance = readFromFile();
    		if (manager_instance == null)
    		{
    			// tried everything, create a new one in memory
    			manager_instance = new DisconnectedModeDeltaManager();
    		}
    	}
    	return manager_instance;
    }			
    
	////////////////////////////////////////////////////////////////////
	// Private methods
	////////////////////////////////////////////////////////////////////	    
	/*
	 *  Gets data saved from an earlier invocation of the sync process.  
	 */
	private static DisconnectedModeDeltaManager readFromFile()
	{
		DisconnectedModeDeltaManager previous_status = null;
	      // restore data structures if they have been saved in the past.
        Object read_in_object = null;
 		// The catch order matters. StreamCorruptedException, OptionalDataException and
 		// FileNotFoundException are subclasses of IOException, so they must be caught before it or
 		// they become unreachable and the class no longer compiles. Every failure leaves the
 		// result null, and so does a file holding an object of another type.
 		try 
		{
			  FileInputStream input_stream = 
			     new FileInputStream(getSerializedFileLocation().toOSString());
			  try
			  {
			     ObjectInputStream object_stream = new ObjectInputStream(input_stream);
			     read_in_object = object_stream.readObject();
			  }
			  finally
			  {
			     input_stream.close();
			  }

			  if (read_in_object instanceof DisconnectedModeDeltaManager) 
			  {
			     previous_status = (DisconnectedModeDeltaManager) read_in_object;
			  }
		}
		catch (StreamCorruptedException e) 
		{
			// The error is logged under the ObjectSerializeManager class name, matching the trace
			// name used below.
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);

			if (serializeManagerClass == null)
			{
				try
				{
					serializeManagerClass = Class.forName("com.ibm.tpf.util.ObjectSerializeManager");
				}
				catch(ClassNotFoundException e1)
				{
					throw new NoClassDefFoundError(e1.getMessage());
				}
			}   	
			TPFUtilPlugin.writeTrace(serializeManagerClass.getName(), "Stream reading error: "+e.getMessage(), 20, Thread.currentThread());
		} 
		catch (OptionalDataException e)
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			if (serializeManagerClass == null)
			{
				try
				{
					serializeManagerClass = Class.forName("com.ibm.tpf.util.ObjectSerializeManager");
				}
				catch(ClassNotFoundException e1)
				{
					throw new NoClassDefFoundError(e1.getMessage());
				}
			}   	
			TPFUtilPlugin.writeTrace(serializeManagerClass.getName(), "Optional data exception: "+e.getMessage(), 20, Thread.currentThread());
		}
		catch (FileNotFoundException e) 
		{
			// A missing file is only traced, not logged as an error, because on a first run there
			// is simply nothing saved yet.
			if (serializeManagerClass == null)
			{
				try
				{
					serializeManagerClass = Class.forName("com.ibm.tpf.util.ObjectSerializeManager");
				}
				catch(ClassNotFoundException e1)
				{
					throw new NoClassDefFoundError(e1.getMessage());
				}
			}   	
			TPFUtilPlugin.writeTrace(serializeManagerClass.getName(),
				ExtendedString.substituteTwoVariablesInError("Cant read file {0}.  {1}", 
				getSerializedFileLocation().toOSString(), e.getMessage()), 
				20, Thread.currentThread());
		}    		
		catch (IOException e) 
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			if (serializeManagerClass == null)
			{
				try
				{
					serializeManagerClass = Class.forName("com.ibm.tpf.util.ObjectSerializeManager");
				}
				catch(ClassNotFoundException e1)
				{
					throw new NoClassDefFoundError(e1.getMessage());
				}
			}   	
			TPFUtilPlugin.writeTrace(serializeManagerClass.getName(), "I/O Exception: "+e.getMessage(), 20, Thread.currentThread());
		}
		catch (ClassNotFoundException e) 
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			if (serializeManagerClass == null)
			{
				try
				{
					serializeManagerClass = Class.forName("com.ibm.tpf.util.ObjectSerializeManager");
				}
				catch(ClassNotFoundException e1)
				{
					throw new NoClassDefFoundError(e1.getMessage());
				}
			}   	
			TPFUtilPlugin.writeTrace(serializeManagerClass.getName(), "Class not found exception: "+e.getMessage(), 20, Thread.currentThread());
		}
		return previous_status;
	}	    

	
	
    /*
     * get the location of the sync data file
     * @return IPath of the location of the sync data 
     */
    private static IPath getSerializedFileLocation ()
    {
    	// The file lives in this plugin's state location, so it persists across tool invocations
    	// within the same workspace.
    	IPath path = TPFCorePlugin.getDefault().getStateLocation();
	    path = path.append(S_SERIALIZED_OBJECT_FILE);
	    return path;
    }
    

	/*
	 * Build a file/directory listing of all the files that are in a particular
	 * TPF Temporary files directory.  
	 * @param DynamicTaskProgressMonitorManager A wrapper for a progress monitor that can be dynamically reduced in scope as needed
	 * @param IFolder					The host folder to start in
	 * @return FileSystemTree 			the listing, null if the host folder does not exist
	 */
	private static FileSystemTree listTempFiles(DynamicTaskProgressMonitorManager monitor, IFolder host_folder) throws OperationCanceledException
	{
        String host_dir;
        File host_file_folder = null;
        FileSystemTree tree = null;
		// A null or non-existent folder gives a null tree, which callers treat as a failed
		// listing.
		if (host_folder != null && host_folder.exists())
		{
            host_dir = host_folder.getLocation().toOSString();	
            
            host_file_folder = new File(host_dir);
        	tree = new FileSystemTree();
        	// The monitor is optional; buildDeltaTrees passes null.
        	if (monitor != null)
        	{
        		monitor.setMessageText(S_SYNCH_DATA_PROGRESS, true);
        	}
        	// Cancellation surfaces as OperationCanceledException, which this method declares and
        	// does not catch.
        	tree.setContents(host_file_folder, monitor);			    		    
		} 
		else 
		{
			if (selectionPageClass == null)
			{
				try
				{
					selectionPageClass = Class.forName("com.ibm.tpf.core.ui.wizards.DisconnectDownloadSelectionPage");
				}
				catch(ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
			}   	
			TPFCorePlugin.writeTrace(selectionPageClass.getName(), ExtendedString.substituteOneVariableInError("Unable to get reference to RSE Temp Files Host {0}.  Can't create synchronization listing.", host_folder), 40, Thread.currentThread());
		}

		return tree;
	}	
	
	private boolean haveDisconnectedDataForHostFolder (String host_name)
	{
		boolean delta_data_found = false;
		
		FileSystemTree found_data = findDeltaData(host_name);
		if (found_data != null)
		{
			delta_data_found = true;
		}
		return delta_data_found;
	}
	
	
	/**
	 * Grows the array by one on every call and never checks for an existing tree for the same
	 * host. Both public callers check haveDisconnectedDataForHostFolder first; keep that order or
	 * a host ends up with two entries.
	 */
	private void addDeltaData(FileSystemTree delta_data)
	{
		if (disconnected_host_information != null)
		{
			FileSystemTree[] revised_list = new FileSystemTree[disconnected_host_information.length + 1];
			// copy elements over
			for (int i = 0; i < disconnected_host_information.length; i++)
			{
				revised_list[i] = disconnected_host_information[i];
			}
			// add the new one
			revised_list[disconnected_host_information.length] = delta_data;
			
			disconnected_host_information = revised_list;
		}
		else
		{
			// no previous information, so add this 
			disconnected_host_information = new FileSystemTree[1];
			disconnected_host_information[0] = delta_data;
		}
	}
	
	/**
	 * Removes only the first tree whose root host name matches. For example, removing the entry at
	 * index 1 of a 3-element list leaves a 2-element list holding the old entries 0 and 2.
	 * Removing the last tree leaves a zero-length array, not null. A null host name or an empty
	 * list returns false and changes nothing.
	 */
	private boolean removeDeltaData(String host_name)
	{
		boolean found_and_deleted = false;
		
		FileSystemTree[] revised_list = (FileSystemTree[]) null;
		
		if (disconnected_host_information != null && host_name != null)
		{
			for (int i = 0; i < disconnected_host_information.length; i++)
			{
				// Assumes every stored tree and its root are non-null. Trees whose root key is not
				// a FileSystemTreeFolderNodeKey are passed over.
				HeirarchialTreeNode root_node = disconnected_host_information[i].getRoot();
				if (root_node.key instanceof FileSystemTreeFolderNodeKey)
				{
					FileSystemTreeFolderNodeKey root_host_folder_key = (FileSystemTreeFolderNodeKey)root_node.key;
					String next_existing_host_name = root_host_folder_key.getKeyValue();
					
					// Matching goes through ConnectionPath.isSameHostName rather than
					// String.equals. findDeltaData uses the same test, so lookup and removal
					// always agree on which tree belongs to a host.
					if (ConnectionPath.isSameHostName(next_existing_host_name, host_name))
					{
						found_and_deleted = true;
						revised_list = new FileSystemTree[disconnected_host_information.length - 1];
						for (int j = 0; j < i; j++)
						{
							revised_list[j] = disconnected_host_information[j];
						}
						for (int k = i+1; k < disconnected_host_information.length; k++)
						{
							revised_list[k-1] = disconnected_host_information[k];
						}
						break;
					}
				}
			}

		}
		
		if (revised_list != null)
		{
			// new list created
			disconnected_host_information = revised_list;
		}
		
		return found_and_deleted;
	}
	
	/**
	 * Returns the first match, using the same root-key rules and host-name test as
	 * removeDeltaData.
	 */
	private FileSystemTree findDeltaData(String host_name)
	{
		FileSystemTree delta_data_found = null;
		
		if (disconnected_host_information != null && host_name != null)
		{
			for (int i = 0; i < disconnected_host_information.length; i++)
			{
				HeirarchialTreeNode root_node = disconnected_host_information[i].getRoot();
				if (root_node.key instanceof FileSystemTreeFolderNodeKey)
				{
					FileSystemTreeFolderNodeKey root_host_folder_key = (FileSystemTreeFolderNodeKey)root_node.key;
					String next_existing_host_name = root_host_folder_key.getKeyValue();
					
					if (ConnectionPath.isSameHostName(next_existing_host_name, host_name))
					{
						delta_data_found = disconnected_host_information[i];
						break;
					}
				}
			}


		}
		return delta_data_found;	
	}		    
}
