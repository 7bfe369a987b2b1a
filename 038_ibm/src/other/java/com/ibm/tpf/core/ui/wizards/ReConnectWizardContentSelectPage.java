package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.SystemIFileProperties;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageDialog;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.FileDeltaTreeViewer;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.RecoverFromDisconnectedErrorsUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.util.datastructures.FileSystemDeltaTree;
import com.ibm.tpf.util.datastructures.FileSystemTreeFileDeltaData;
import com.ibm.tpf.util.datastructures.FileSystemTreeFileNodeKey;
import com.ibm.tpf.util.datastructures.FileSystemTreeFolderDeltaData;
import com.ibm.tpf.util.datastructures.FileSystemTreeFolderNodeKey;
import com.ibm.tpf.util.datastructures.HeirarchialTreeNode;
import com.ibm.tpf.util.datastructures.HeirarchialTreePath;
import com.ibm.tpf.util.datastructures.IFileSystemTreeDeltaData;
import com.ibm.tpf.util.datastructures.IFileSystemTreeKey;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Wizard page that lists the files and folders changed while a system was disconnected, and
 * uploads the ones the user selects to their hosts.
 */
public class ReConnectWizardContentSelectPage extends WizardPage {

	// message strings
	private static final String S_PAGE_TITLE = 
		TPFWizardsResources.getString("ReConnectWizardContentSelectPage.title");
		
	private static final String S_LIST_CREATION_PROGRES_GENERAL =
		TPFWizardsResources.getString("ReConnectWizardContentSelectPage.progressListCreation");
		
	private static final String S_UPLOAD_PROGRESS_GENERAL =
		TPFWizardsResources.getString("ReConnectWizardContentSelectPage.progressUploading");
		
	private static final String S_GENERAL_INSTRUCTIONS = 
		TPFWizardsResources.getString("ReConnectWizardContentSelectPage.generalInstruction");
		
	/**
	 * The substitution marker and numbering mode passed to setSubstitutionInfo for the upload
	 * conflict message.
	 */
	private static final String S_VARIABLE_PATTERN = "%#";  //$NON-NLS-1$
	private static final boolean START_AT_ZERO = false;
	
	// system messages
	private static final SystemMessage SM_NOTHING_TO_CONNECT =
		TPFCorePlugin.getDefault().getPluginMessage("TPFC9207");  //$NON-NLS-1$
		
	private static final SystemMessage SM_UPLOAD_CONFLICT =
		TPFCorePlugin.getDefault().getPluginMessage("TPFC9208");  //$NON-NLS-1$		

	// define the default size
	private static final int DEFAULT_TREE_HEIGHT = 400;
		        
    // file and folder trees
    FileDeltaTreeViewer delta_tree;
	
	 // host to connect
    private String host_to_upload = null;

    /**
     * Basic constructor
     */
    public ReConnectWizardContentSelectPage()
    {
    	super(S_PAGE_TITLE);
    }
    
    /**
     * Set the connection to be preselected
     * @param host_name The name of the host to preselect
     */
    public void setHostToConnect(String host_name)
    {
    	// This takes effect only if it is called before createControl, which is where the
    	// preselection is applied.
    	host_to_upload = host_name;
    }
    
        
    /** 
     * @see org.eclipse.jface.wizard.IWizardPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent_composite) 
    {
		setTitle(S_PAGE_TITLE);
		
		Composite main = CommonControls.createComposite(parent_composite, 1);
			
		delta_tree = new FileDeltaTreeViewer(main);				
		
		// set list UI specs        	
		GridData grid_data = new GridData(GridData.FILL_BOTH);    
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		delta_tree.getControl().setLayoutData(grid_data);
		
		// Delta trees are built only while some system is disconnected. Otherwise the page shows
		// an error in its title area and stays incomplete, so the wizard cannot advance.
		if (DisconnectModeStatusManager.areAnySystemsDisconnected())
		{
			FileSystemDeltaTree[] changed_files = buildDeltaTrees();
			
			// The input is set before preselection, because preselection works on the items that
			// setInput supplies.
			delta_tree.setInput(changed_files);
			
			// With no trees, nothing is preselected and the instructions message is not set.
			if ((changed_files == null) || (changed_files.length == 0))
			{
				//There aren't any trees to display
			}
			else
			{
				// A host given through setHostToConnect is preselected alone; otherwise every
				// top-level item is preselected.
				if (host_to_upload != null)
				{
					delta_tree.preSelectHost(host_to_upload);
				}
				else
				{
					delta_tree.preSelectTopLevelItems();
				}
				delta_tree.getCheckedElements();
				setMessage(S_GENERAL_INSTRUCTIONS, DialogPage.NONE);
			}
		}
		else
		{			
			SystemMessagePackage nothing_to_connect_error = new SystemMessagePackage(SM_NOTHING_TO_CONNECT, (String[])null);
			 
			nothing_to_connect_error.setUserResponsibilityStatus(2);
											                                                               
			//Show the message in the title area of this page
			nothing_to_connect_error.displayInTitleAreaDialog(this);	
			
			//Mark the page as not complete, so the user can't
			//go on with the wizard
			setPageComplete(false);
		}
		
		Dialog.applyDialogFont(main);
		setControl(main);
		WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("connect"));	//$NON-NLS-1$
    }
    
    private FileSystemDeltaTree[] buildDeltaTrees()
    {
    	// get all delta trees for all disconnected files
    	FileSystemDeltaTree[] delta_trees = DisconnectedModeDeltaManager.buildDeltaTrees();
    	
    	//Get all the temp folders from the temp project
    	IResource[] temp_hosts = RSETempProjectManager.getAllDisconnectedHostFolders(RSETempProjectManager.getRSETempFilesProject());
    	
    	// Collects the names of hosts that needed a recovery tree, joined as "hostA, hostB", so
    	// that the user gets one warning naming all of them rather than one dialog per host.
    	String recovered_hosts = ""; //$NON-NLS-1$
    	// we should have one delta tree per temp folder.  if we do not, for some reason someone modified the project
    	// or something happed that caused the delta tree to not be generated.
    	// in this case, we should make a a delta tree that has a root of the connection representation of the the 
    	// temp folder.
    	for (int i = 0; i < temp_hosts.length; i++)
    	{
    		// we only want to process this if the system folder is currently disconnected.  
    		String next_host_name = temp_hosts[i].getName();
    		// Temp folders for hosts that are not currently disconnected are left out entirely.
    		if (DisconnectModeStatusManager.isSystemDisconnected(next_host_name))
    		{
	    		// A host counts as covered only by a non-null tree whose root key is a folder key
	    		// with a matching host name. Null entries and trees rooted in any other key type
	    		// are ignored.
	    		boolean found = false;
	    		
	    		// make sure that there is a delta tree for this host
	    		for (int j = 0; (!found) && (delta_trees != null) && (j < delta_trees.length); j++)
	    		{
	    			FileSystemDeltaTree next_tree = delta_trees[j];
	    			
	    			if (next_tree == null)
	    			{
	    				continue;
	    			}
	    			
	    			HeirarchialTreeNode root_note = next_tree.getRoot();

	    			if ((root_note.key instanceof FileSystemTreeFolderNodeKey) == false) 
	    			{
	    				continue;
	    			}
	    			
	    			String delta_host = ((FileSystemTreeFolderNodeKey)root_note.key).value;
	    			
	    			if (ConnectionPath.isSameHostName(delta_host, next_host_name))
	    			{
	    				found = true;
	    			}
	    		}
	    		
	    		// we had no save delta tree info for this host,
	    		// we must make one and fill it with deltas and contents
	    		if (!found)
	    		{
	    			//Write a trace entry
	    			 TPFCorePlugin.writeTrace(this.getClass().getName(),
	    					 ExtendedString.substituteOneVariableInError("Recovering from problem.  No delta tree for disconnect host '{0}'.", next_host_name),  //$NON-NLS-1$
	    					 30,
	    					 Thread.currentThread());
    			
	    			if (recovered_hosts.length() > 0)
	    			{
	    				recovered_hosts += ", "; //$NON-NLS-1$
	    			}
	    			recovered_hosts += next_host_name;
	    			
	    			// finally, we must add a delta tree.  this will be for the specified host and will be 
	    			// fill with all of its contents and all changed settings
	    			if (temp_hosts[i] instanceof IFolder)
	    			{
	    				delta_trees = addTreeToArray(delta_trees,
	    						RecoverFromDisconnectedErrorsUtil.getRecoveryDeltaTreeFor((IFolder)temp_hosts[i]));
	    			}
	    			else
	    			{
	    				delta_trees = addTreeToArray(delta_trees,
	    						new FileSystemDeltaTree(next_host_name)); 
	    			}
	    		}
    		}
    	}
    		
    	if (recovered_hosts.length() > 0)
    	{
            //Show a message to let the user know that for some hosts,
            //no saved delta was located, so that information cannot be
            //used to determine what file may be different between their
            //temporary version, and the remote one. 
             SystemMessage no_saved_delta_info =
                     TPFCorePlugin.getDefault().getPluginMessage("TPFC9205");    //$NON-NLS-1$
             
            no_saved_delta_info.makeSubstitution(recovered_hosts);
                                                            
            // This warning opens while the page controls are still being built, because
            // buildDeltaTrees is called from createControl.
            SystemMessageDialog warning_dialog = new SystemMessageDialog(getShell(), no_saved_delta_info);
            warning_dialog.open();
    	}
    	
    	return delta_trees;
    }
    
    /**
     * Get a list of connections selected that would need to be upload to.
     * @param list_creation_monitor the progress monitor to use
     * @return the actual items that need to be reconnected
     * @throws OperationCancelledByUserException if the operation is cancelled
     */
    public Vector getSelectedDeltaItems(DynamicTaskProgressMonitorManager list_creation_monitor) throws OperationCancelledByUserException
    {
    	list_creation_monitor.setMessageText(S_LIST_CREATION_PROGRES_GENERAL, true);
    	
    	// The list holds HeirarchialTreeNode items; uploadChanges and getAllRequiredParentFolders
    	// cast each element to that type.
    	Vector all_files_and_folders = delta_tree.getSelectedFiles(list_creation_monitor);
    	return all_files_and_folders;
    }
    
    /**
     * Figure out any hosts required to be connected to other than files
     * @return the host names
     */
    public String[] getHostsRequiredToConnect()
    {
    	return delta_tree.getHostNamesForConnectingHosts();
    }
    
    /**
     * Check if all the hosts have been selected
     * @return true if all hosts reconnecting, false otherwise
     */
    public boolean areAllHostsConnecting()
    {
    	return delta_tree.areAllHostsReconnecting();
    }
    
    /**
     * Get all connection paths for folders that need to be generated
     * @param all_affected_file_and_folder_delta_nodes The set of nodes to base this off of
     * @return the folder parents
     */
    public ConnectionPath[] getAllRequiredParentFolders(Vector all_affected_file_and_folder_delta_nodes)
    {
    	// Collects the remote parent folders that the selected changes depend on; the manager
    	// reduces them to unique connection paths.
    	ChangedParentArrayManager unique_list_manager = new ChangedParentArrayManager();
    	
    	if (all_affected_file_and_folder_delta_nodes != null)
    	{
    		for (int i = 0; i < all_affected_file_and_folder_delta_nodes.size(); i++)
    		{
    			HeirarchialTreeNode next_node = (HeirarchialTreeNode)all_affected_file_and_folder_delta_nodes.elementAt(i);
    			
    			if (next_node.data instanceof FileSystemTreeFolderDeltaData)
    			{
    				FileSystemTreeFolderDeltaData folder_data = (FileSystemTreeFolderDeltaData)next_node.data;
    				// A new or deleted folder changes its parent's contents, so the parent is
    				// recorded.
    				if (folder_data.is_deleted || folder_data.is_new)
    				{
    					unique_list_manager.addEntryFor(next_node.getParentNode());
    				}
    			}
    			else if (next_node.data instanceof FileSystemTreeFileDeltaData)
    			{
    				if (next_node.getParentNode() != null)
    				{
    					HeirarchialTreeNode parent = (HeirarchialTreeNode)next_node.getParentNode();
    					
    					if (parent.data instanceof FileSystemTreeFolderDeltaData)
    					{
    						FileSystemTreeFolderDeltaData parent_data = (FileSystemTreeFolderDeltaData)parent.data;
    						// A file under a new folder is skipped, because that new folder is
    						// itself in the list and records its own parent.
    						if (!parent_data.is_new)
    						{
    							unique_list_manager.addEntryFor(parent);
    						}
    					}
    				}
    			}
    		}
    	}
    	
    	return unique_list_manager.getUniqueConnectionPaths();
    }
    
    /**
     * Upload the changes for the selected items, escaping if the user cancels
     * @param selected_delta_items The items the user selected for uploading
     * @param failed_hosts a list of hosts that have failed the pre-upload requirements
     * @param upload_manager the progress monitor manager
     * @throws OperationCancelledByUserException when the user presses cancel
     */
    public void upload(Vector selected_delta_items, String[] failed_hosts, DynamicTaskProgressMonitorManager upload_manager) throws OperationCancelledByUserException
    {
    	upload_manager.setMessageText(S_UPLOAD_PROGRESS_GENERAL, true);
    	uploadChanges(selected_delta_items, failed_hosts, upload_manager);
    }
    
    /**
     * process the upload of changes
     * @param delta_list List of items to upload
     * @param failed_hosts a list of hosts that have failed the pre-upload requirements
     * @param monitor the progress monitor
     * @throws OperationCancelledByUserException thrown of the user presses cancel
     */
    private void uploadChanges(Vector delta_list, String[] failed_hosts, DynamicTaskProgressMonitorManager monitor) throws OperationCancelledByUserException
    {
    	monitor.startSubTask("");  //$NON-NLS-1$
    	// The total is the number of selected items; a null list counts as 0 and no items are
    	// processed.
    	monitor.update((delta_list == null) ? 0 : delta_list.size());

    	// Cancellation is checked only between items, so the item in progress finishes, and items
    	// already uploaded are not rolled back. A cancel throws before the final doneTask(true).
    	for (int i = 0; (delta_list != null) && (i < delta_list.size()); i++)
    	{
    		if (monitor.isCancelled())
    		{
    			throw new OperationCancelledByUserException(""); //$NON-NLS-1$
    		}
    		
    		// get delta item
    		HeirarchialTreeNode next = (HeirarchialTreeNode)delta_list.elementAt(i);
    		
    		// tell the user what we are doing
    		monitor.startSubTask(next.key.toString());
    		
    		// upload the item
    		uploadChange(next, failed_hosts);    		
    		
    		monitor.doneTask(false);
    	}
    	
    	monitor.doneTask(true);
    }
    
    /**
     * Upload a variety of different types of changes 
     * @param changed_item Item to upload
     * @param failed_hosts a list of hosts that have failed the pre-upload requirements
     * @return true if success
     */
    private boolean uploadChange(HeirarchialTreeNode changed_item, String[] failed_hosts)
    {
    	// The result stays false unless one of the upload helpers below reports success.
    	boolean success = false;
    	boolean proceed = true;
    	
    	// Nodes that do not have both a file system key and file system delta data are traced and
    	// skipped.
    	if ((changed_item.key instanceof IFileSystemTreeKey) &&
    		(changed_item.data instanceof IFileSystemTreeDeltaData)) 
    	{
	    	boolean is_folder = changed_item.key instanceof FileSystemTreeFolderNodeKey;
	    	int change_status = ((IFileSystemTreeDeltaData)changed_item.data).getDeltaStatus();
	    	IPath relative_path = getRelativePath(changed_item);
	    	
	    	if (relative_path != null)
	    	{
	    		// don't upload the change if the host had a failed pre-upload test
	    		String host_name = relative_path.segment(0);
	    		
	    		for (int i = 0; (failed_hosts != null) && (i < failed_hosts.length); i++)
	    		{
	    			if (ConnectionPath.isSameHostName(failed_hosts[i], host_name))
	    			{
	    				proceed = false;
	    				break;
	    			}
	    		}
	    	}
	    	else
	    	{
				TPFCorePlugin.writeTrace(this.getClass().getName(),
						ExtendedString.substituteOneVariableInError("Could not create a relative path for {0}.", changed_item), //$NON-NLS-1$
						20,
						Thread.currentThread());
				
				proceed = false;
	    	}
	    	
	    	// Only these status and type pairs are acted on. A folder with status 2, or any other
	    	// status, is traced and returns false.
	    	if (proceed)
	    	{
		    	// we will need to take different actions for each type of delta
		    	if (is_folder && (change_status == 1))
		    	{
		    		// this is a new folder.  create that folder if it does not exist
		    		success = uploadNewFolder(relative_path);
		    	}
		    	else if (is_folder && (change_status == 3))
		    	{
		    		// this is a deleted folder.  delete the folder
		    		success = uploadDeletedFolder(relative_path);
		    	}
		    	else if (!is_folder && (change_status == 1)) 
		    	{		    		
		    		// this is a new file.  upload the changes to file
		    		// if the file exists, this function will handle the appropriate action
		    		success = uploadChangedFile(relative_path);	
		    	}
		    	else if (!is_folder && (change_status == 3)) 
		    	{
		    		// this is a deleted file.  delete the file
		    		success = uploadDeletedFile(relative_path);		    		
		    	}
		    	else if (!is_folder && (change_status == 2)) 
		    	{
		    		// this is a changed file.  save any new changes
		    		// if this is different than the remote version, this function will 
		    		// deal with the popup of what to do
		    		success = uploadChangedFile(relative_path);		
		    	}
		    	else
		    	{
		    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
		    				ExtendedString.substituteOneVariableInError("Can't determine any changes on item '{0}'", changed_item),  //$NON-NLS-1$
		    				40,
		    				Thread.currentThread());
		    	}
	    	}
    	}
		else
		{
    		TPFCorePlugin.writeTrace(this.getClass().getName(),
    				ExtendedString.substituteOneVariableInError("The node '{0}' is not a valid FileSystemDeltaTree node.", changed_item),  //$NON-NLS-1$
    				20,
    				Thread.currentThread());
		}
    	
    	return success;
    }
    
    /**
     * Delete a file from the remote system
     * @param relative_path The file to delete
     * @return true if success
     */
    private boolean uploadDeletedFile(IPath relative_path)
    {
    	boolean success = false;
    	boolean IS_FILE = true;
    	
    	// No temp resource is passed, so the lookup always goes through the host and UNC path
    	// rather than the temp file's subsystem properties. A file that is absent on the host
    	// returns false.
    	IRemoteFile remote_version = getIRemoteFileForLocation(relative_path, null, IS_FILE);
    	
    	if ((remote_version != null) && remote_version.exists())
    	{
    		ISupportedBaseItem remote_file = new IRemoteFileBaseItem(remote_version);
    		
    		success = remote_file.delete();
    	}
    	
    	return success;
    }
    
    /**
     * Delete a folder from the remote system
     * @param relative_path The folder to delete
     * @return true if success
     */
    private boolean uploadDeletedFolder(IPath relative_path)
    {
		boolean success = false;
		boolean IS_FILE = false;
		
    	// As with files, the lookup uses only the host and path. A folder that is absent on the
    	// host returns false.
    	IRemoteFile remote_version = getIRemoteFileForLocation(relative_path, null, IS_FILE);
    	
    	if ((remote_version != null) && remote_version.exists())
    	{
    		ISupportedBaseItem remote_folder = new IRemoteFileBaseItem(remote_version);
    		
    		success = remote_folder.delete();
    	}
    	
    	return success;
    }
    
    /**
     * Create a new folder if it does not exist
     * @param relative_path The folder to create
     * @return if the operation was successful
     */
    private boolean uploadNewFolder(IPath relative_path)
    {
    	boolean success = false;
    	
    	if (relative_path != null)
    	{
        	IFolder temp_directory_folder = getTempDirectoryIFolder(relative_path);
        	
        	// A new folder is uploaded only if it still exists in the temp project. If it is
        	// missing, false is returned without contacting the host.
        	if (temp_directory_folder != null)
        	{
        		boolean IS_FILE = false;
        		
        		IRemoteFile remote_version = getIRemoteFileForLocation(relative_path, temp_directory_folder, IS_FILE);
        		
        		if (remote_version != null)
        		{
        			// A remote folder that already exists counts as success, so that the delta
        			// tree does not show it as failed.
        			if (remote_version.exists())
        			{
        				// we can't actually create this folder because it already exists, but we
        				// will claimed that it was added as a success (it is a success) so that
        				// we don't get confused as to a "failed" folder vs. a "success" folder
        				// in the delta tree
        				success = true;
        			}
        			else
        			{
        	    		IRemoteFileBaseItem base_new_folder = new IRemoteFileBaseItem(remote_version);
        	    		
        	    		// The folder is created through its parent using only its last name
        	    		// segment. If there is no parent, nothing is created and the result is
        	    		// false.
        	    		ISupportedBaseItem parent = base_new_folder.getParent();
        	    		
        	    		if (parent != null)
        	    		{
        	    			try 
        	    			{
								ISupportedBaseItem child = parent.createChildFolder(remote_version.getName());
								
								success = (child != null);
							} 
        	    			catch (SystemMessageException e) 
        	    			{
        	    	    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
        	    	    				e.getMessage(),
        	    	    				20,
        	    	    				Thread.currentThread());								
							}	        	    			
        	    		}
        			}
        		}
        	}
    	}
    	
    	return success;
    }
    
    /**
     * Save the changes to a file
     * @param relative_path The file to upload
     * @return true if success
     */
    private boolean uploadChangedFile(IPath relative_path)
    {
    	boolean success = false;
    	
    	if (relative_path != null)
    	{
        	// get temp directory file 
    		IFile temp_directory_file = getTempDirectoryIFile(relative_path);
    		
    		if (temp_directory_file != null)
    		{        			    		
	    		// get remote item
	    		IRemoteFile remote_version = getIRemoteFileForLocation(relative_path, temp_directory_file, true);
	    		
	    		if (remote_version != null)
	    		{
	    			// get file item
		    		ISupportedBaseItem remote_base = new IRemoteFileBaseItem(remote_version);
		    			
		            // The conflict message takes one substitution, the remote absolute path, using
		            // the "%#" marker.
		            SystemMessagePackage conflict_message = new SystemMessagePackage(SM_UPLOAD_CONFLICT, new String[]{remote_version.getAbsolutePath()});
		            conflict_message.setSubstitutionInfo(S_VARIABLE_PATTERN, START_AT_ZERO);
		            
	        		success = (remote_base.saveAndHandle(conflict_message, getShell(), 
	        				Resources.getHelpResourceString("synchconflict")) != null);	//$NON-NLS-1$
	    		}
    		}
    	}
    	
    	return success;
    }
  
    /**
     * Convert a FileSystemDeltaTree node into its ConnectionPath representation
     * @param file_or_folder_node The delta tree node to get the ConnectionPath of
     * @return the ConnectionPath
     */
	public static ConnectionPath getConnectionPath(HeirarchialTreeNode file_or_folder_node)
	{
		// Returns null for nodes whose key is neither a file key nor a folder key.
		ConnectionPath file_or_folder_path = null;
		
		IPath relative_path = getRelativePath(file_or_folder_node);
		
		if ((file_or_folder_node != null) && (file_or_folder_node.key instanceof FileSystemTreeFileNodeKey))
		{
			// get temp directory file 
			IFile temp_file = getTempDirectoryIFile(relative_path);

			// convert the file into a connection path
			file_or_folder_path = RSETempProjectManager.getConnectionPathRepresentation(temp_file);			
		}
		else if ((file_or_folder_node != null) && (file_or_folder_node.key instanceof FileSystemTreeFolderNodeKey))
		{
			// get temp directory folder
			IFolder temp_folder = getTempDirectoryIFolder(relative_path);
			
			// convert the folder into a connection path
			file_or_folder_path = RSETempProjectManager.getConnectionPathRepresentation(temp_folder);
		}
			
		return file_or_folder_path;
	}
	
	/**
     * Get a relative path for the input tree node
	 * @param file_or_folder_node The tree node to get a relative path for;
	 * @return The associated relative path
	 */
	private static IPath getRelativePath(HeirarchialTreeNode file_or_folder_node)
	{
		IPath i_path = null;
		HeirarchialTreePath path = file_or_folder_node.getPath();
		
		// build the path
		Iterator all_keys = path.getAllKeys();
		// Keys that are not file system keys are skipped. For example, keys "hostA", "usr" and
		// "a.c" give "hostA/usr/a.c". If no key qualifies, the result is null.
		while (all_keys.hasNext())
		{
			Object next_key = all_keys.next();
			
			if (next_key instanceof IFileSystemTreeKey)
			{
				if (i_path == null)
				{
					i_path = new Path(((IFileSystemTreeKey)next_key).getKeyValue());
				}
				else
				{
					i_path = i_path.append(((IFileSystemTreeKey)next_key).getKeyValue());
				}
			}
		}
		
		// sanity check
		if (i_path == null)
		{
			TPFCorePlugin.writeTrace(ReConnectWizardContentSelectPage.class.getName(), 
					ExtendedString.substituteOneVariableInError("Can't create an IPath for node '{0}'", file_or_folder_node),   //$NON-NLS-1$
					20,
					Thread.currentThread());			
		}
		
		return i_path;
	}
	
	/**
	 * Get an IFolder representation for the input folder
	 * @param relative_path The folder to get a representation for
	 * @return The IFolder representation
	 */
	private static IFolder getTempDirectoryIFolder(IPath relative_path)
	{
		IFolder temp_folder = null;
		
    	IProject temp_project = RSETempProjectManager.getRSETempFilesProject();

    	if (temp_project != null)
    	{        				
    		// get the folder as an IFolder
			IResource folder = temp_project.getFolder(relative_path);
			
			if (folder instanceof IFolder)
			{
				temp_folder = (IFolder)folder;
			}
    	}

    	// Returns null, with a trace entry, when the temp project is missing or the folder does
    	// not exist locally. A handle alone is not enough.
    	if ((temp_folder == null) || (!temp_folder.exists()))
    	{
			TPFCorePlugin.writeTrace(ReConnectWizardContentSelectPage.class.getName(), 
					ExtendedString.substituteOneVariableInError("Can't find IFolder for path '{0}'", relative_path),   //$NON-NLS-1$
					20,
					Thread.currentThread());			
    		temp_folder = null;
    	}
    	
    	return temp_folder;
	}
	
	/**
	 * Get an IFile representation for the input file
	 * @param relative_path The file to get a representation for
	 * @return The IFile representation
	 */
	private static IFile getTempDirectoryIFile(IPath relative_path)
	{
		IFile temp_file = null;
		
    	IProject temp_project = RSETempProjectManager.getRSETempFilesProject();

    	if (temp_project != null)
    	{        				
    		// get the file as an IFile
			IResource file = temp_project.getFile(relative_path);
			
			if (file instanceof IFile)
			{
				temp_file = (IFile)file;
			}
    	}

    	// Returns null, with a trace entry, when the temp project is missing or the file does not
    	// exist locally.
    	if ((temp_file == null) || (!temp_file.exists()))
    	{
			TPFCorePlugin.writeTrace(ReConnectWizardContentSelectPage.class.getName(), 
					ExtendedString.substituteOneVariableInError("Can't find IFile for path '{0}'", relative_path),   //$NON-NLS-1$
					20,
					Thread.currentThread());			
    		temp_file = null;
    	}
    	
    	return temp_file;
	}
	
	/**
	 * Convert a temp file or folder to a remote file or folder
	 * @param relative_path The temp file or folder in relative format
	 * @param temp_file_or_folder The file or folder to convert
	 * @param is_file true if we want a file
	 * @return The remote file if it could be located, null otherwise
	 */
	private IRemoteFile getIRemoteFileForLocation(IPath relative_path, IResource temp_file_or_folder, boolean is_file)
	{
		// The host is the first segment of the relative path and the remote path is the rest,
		// forced to start with "/". For example, "hostA/usr/src/a.c" gives host "hostA" and
		// absolute path "/usr/src/a.c". Without the leading slash the path would be taken relative
		// to the RSE user space.
		IRemoteFile result = null;
		
		// get our host name from the path
	    String host_name = relative_path.segment(0);
		    
	    // get our remote file
	    String absolute_path = relative_path.removeFirstSegments(1).toString();
	    
	    if (absolute_path != null)
	    {
		    // make sure that the absolute path starts with a / to ensure that it does not get treated
		    // as relative to our RSE user space
		    if (!absolute_path.startsWith("/")) //$NON-NLS-1$
		    {
		    	absolute_path = '/' + absolute_path;
		    }
	    }
	    
	    boolean found = false;
	    
	    // check to see if we can use this information to grab the connection path from a temp project
	    if (temp_file_or_folder != null)
	    {
	    	SystemIFileProperties properties = new SystemIFileProperties(temp_file_or_folder);
	    	
	    	// we can use the properties
	    	if ((properties != null) && (!properties.getRemoteFileMounted()))
	    	{
	    		// get sub system
	    		String sub_system_name = properties.getRemoteFileSubSystem();
	    		
	    		// if we have a sub system, get our file
	    		if (sub_system_name != null)
	    		{
	    			// The UNC fallback below is skipped only when the subsystem lookup finds the file.
		    		SubSystem sub_system = SystemPlugin.getTheSystemRegistry().getSubSystem(sub_system_name);
		    		
		    		if (sub_system instanceof RemoteFileSubSystem)
		    		{
		    			RemoteFileSubSystem remote_file_ss = (RemoteFileSubSystem)sub_system;
		    			try 
		    			{
							result = remote_file_ss.getRemoteFileObject(absolute_path);
							found = (result != null);
						} 
		    			catch (SystemMessageException e) 
						{
				    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
				    				ExtendedString.substituteTwoVariablesInError("Can't find file {0} on subsystem {1}.", absolute_path, sub_system_name),   //$NON-NLS-1$
				    				20,
				    				Thread.currentThread());  	    			    			
						}
		    		}
		    		else
		    		{
			    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
			    				ExtendedString.substituteOneVariableInError("The subsystem '{0}' is not a RemoteFileSubSystem", sub_system_name),   //$NON-NLS-1$
			    				20,
			    				Thread.currentThread());        				    				
		    		}
	    		}
	    	}
	    }
	    
	    // we have not yet taken a good measure for finding the file.  use the absolute path, host, and
	    // file information
	    if (!found)
	    {
	    	// we need to convert the absolute path into a UNC path for locat reference and make sure
		    // all slashes of that path are in the correct format
		    String unc_format_path_only = absolute_path.replace('/','\\');

		    // append the host to form a path
		    String host_and_path = ConnectionPath.appendPaths(host_name, unc_format_path_only);
		    
		    // create our UNC format
		    String unc_location = "\\\\" + host_and_path; //$NON-NLS-1$
    		
    		try 
    		{
				// The path type is 1 for a file and 0 for a folder. The lookup is told it wants a
				// folder whenever is_file is false.
				ConnectionPath cp = ConnectionManager.createConnectionPath(unc_location, (is_file ? 1 : 0));
				
				LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(cp, !is_file, false);
				
				result = find_result.getConnectedResult();
			} 
    		catch (InvalidConnectionInformationException e) 
			{
	    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
	    				"Can't create connection path for temp file at location: " + unc_location,  //$NON-NLS-1$
	    				20,
	    				Thread.currentThread());        				    				
			}
	    }

		if (result == null)
		{
    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
    				ExtendedString.substituteOneVariableInError("Can't get remote representation for file {0}", relative_path),   //$NON-NLS-1$
    				20,
    				Thread.currentThread());			
		}
		
		return result;
	}
	
	private FileSystemDeltaTree[] addTreeToArray(FileSystemDeltaTree[] existing_trees, 
									   FileSystemDeltaTree additonal_tree)
	{
		// The array grows by one on each call and the new tree goes last. For example, 2 existing
		// trees give a length of 3 with the new tree at index 2, and a null array gives a length
		// of 1.
		int new_array_size = (existing_trees == null) ? 1 : existing_trees.length + 1;
		
		FileSystemDeltaTree[] new_list = new FileSystemDeltaTree[new_array_size];
    	
    	for (int i = 0; (existing_trees != null) && (i < existing_trees.length); i++)
    	{
    		new_list[i] = existing_trees[i];
    	}
    	
    	new_list[new_array_size - 1] = additonal_tree;

    	return new_list;
	}
}
