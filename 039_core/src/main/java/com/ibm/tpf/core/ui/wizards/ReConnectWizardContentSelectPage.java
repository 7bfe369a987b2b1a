package com.ibm.tpf.core.ui.wizards;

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
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page that shows the changes made on disconnected hosts as delta trees, lets the user
 * select them, and uploads the selected items when the hosts are reconnected.
 */
public class ReConnectWizardContentSelectPage extends WizardPage
{
	private static final String  S_PAGE_TITLE = TPFWizardsResources.getString("ReConnectWizardContentSelectPage.title"); //$NON-NLS-1$
	private static final String  S_LIST_CREATION_PROGRES_GENERAL   = 
		TPFWizardsResources.getString("ReConnectWizardContentSelectPage.progressListCreation");  //$NON-NLS-1$
	private static final String  S_UPLOAD_PROGRESS_GENERAL = 
		TPFWizardsResources.getString("ReConnectWizardContentSelectPage.progressUploading");  //$NON-NLS-1$
	private static final String  S_GENERAL_INSTRUCTIONS = 
		TPFWizardsResources.getString("ReConnectWizardContentSelectPage.generalInstruction");  //$NON-NLS-1$
	private static final String  S_VARIABLE_PATTERN = "%#";              //$NON-NLS-1$
	private static final boolean START_AT_ZERO    = false;
	private static final SystemMessage SM_NOTHING_TO_CONNECT = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC9207" ); //$NON-NLS-1$
	private static final SystemMessage SM_UPLOAD_CONFLICT = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC9208" ) ;  //$NON-NLS-1$
	private static final int DEFAULT_TREE_HEIGHT = 400;

	//Control that displays the delta trees
	FileDeltaTreeViewer delta_tree;
		
	//host name filter.  If set, will be used to preselect the host to connect. 
	private String host_to_upload = null;	
	
	public ReConnectWizardContentSelectPage()
	{
		super(S_PAGE_TITLE);
	}

	/**
	 * During the connect operation, a user may request explicitly to connect a single disconnected
	 * host.  This filter can be set to preselect this host for downloading.
	 */
	public void setHostToConnect(String host_name)
	{
		host_to_upload = host_name;
	}
	
	/**
	 * This is the point at which the wizard page gets built.
	 */
	public void createControl(Composite parent)
	{
		setTitle(S_PAGE_TITLE);
	
		//create the control.
		Composite main = CommonControls.createComposite(parent, 1); 
		delta_tree = new FileDeltaTreeViewer(main);
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace=true;
		delta_tree.getControl().setLayoutData(grid_data);		
	
		//get the changed files as a set of trees.  Set the input to the trees.  
		if (DisconnectModeStatusManager.areAnySystemsDisconnected())
		{
			FileSystemDeltaTree[] changed_files = buildDeltaTrees();
			delta_tree.setInput(changed_files);
	
			//nothing is preselected if there are no changed files
			if (changed_files != null && changed_files.length != 0) 
			{
				//if a host name is set, preselect files from that host. If not, this will cause all 
				//top level items to be preselected.
				if (host_to_upload != null)
				{
					delta_tree.preSelectHost(host_to_upload);					
				}
				else
				{
					delta_tree.preSelectTopLevelItems();
				}				
	
				//building the preselected items to force all the parent nodes to fall to "preselected",
				//so that the cumulative upload status can be monitored.  
				delta_tree.getCheckedElements();      							
	
				//display the default dialog text
				setMessage(S_GENERAL_INSTRUCTIONS , NONE);
	
			}
		}
		else
		{
			SystemMessagePackage nothing_to_connect_error = 
				new SystemMessagePackage(SM_NOTHING_TO_CONNECT, null) ;
			nothing_to_connect_error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			nothing_to_connect_error.displayInTitleAreaDialog( this );
			// The page stays incomplete when no system is disconnected, so the wizard cannot
			// finish with nothing to upload.
			setPageComplete(false);
		}
		
		//set up the control
		Dialog.applyDialogFont(main); 
		setControl(main);
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, Resources.getHelpResourceString("connect")); //$NON-NLS-1$
	}
	
	/**
	 * Builds the delta trees 
	 */
	private FileSystemDeltaTree[] buildDeltaTrees()
	{
		//build the saved delta trees of the disconnected hosts.
		FileSystemDeltaTree delta_trees[] = DisconnectedModeDeltaManager.buildDeltaTrees();

		//Disconnected host folders can exist in the RSETempFilesProject without a saved delta tree.
		//Create delta trees for those.
		IResource[] temp_hosts = RSETempProjectManager.getAllDisconnectedHostFolders(
			RSETempProjectManager.getRSETempFilesProject() );
		// The recovered host names are collected as a comma-separated list, for example "hostA,
		// hostB", so that one warning names them all.
		String recovered_hosts = "";
		for ( int i = 0; i < temp_hosts.length; i++ )
		{
			String next_host_name = temp_hosts[i].getName();
			if (DisconnectModeStatusManager.isSystemDisconnected(next_host_name))
			{
				//see if a delta tree already exists for this host
				boolean found = false;
				int j = 0; 
				// delta_trees can be null when no saved trees exist. addTreeToArray accepts null,
				// so the recovery below still works.
				while ( delta_trees != null && j < delta_trees.length)
				{
					FileSystemDeltaTree  next_tree = delta_trees[j];
					if (next_tree != null)	
					{
						HeirarchialTreeNode root_note = next_tree.getRoot();
						// Only trees whose root key is a folder key are matched. The value of that
						// root key is compared as the host name.
						if ( root_note.key instanceof FileSystemTreeFolderNodeKey)
						{
							String delta_host = ((FileSystemTreeFolderNodeKey)root_note.key).value;				
							if ( ConnectionPath.isSameHostName( delta_host, next_host_name ))
							{
								found = true;
								break;
							}
						}									
					}
					j++;
				}
				
				// A disconnected host folder with no saved tree gets a recovered tree, so its
				// changes still appear in the viewer.
				if (!found)
				{
					TPFCorePlugin.writeTrace( getClass().getName(), NLS.bind("Recovering from problem.  " +
							"No delta tree for disconnect host ''{0}''.", next_host_name), 30, 
							Thread.currentThread() );					
					
					if (recovered_hosts.length() > 0)
					{
						recovered_hosts = recovered_hosts + ", ";
					}					
					recovered_hosts = recovered_hosts + next_host_name;
					 
					//If there's a temp folder for this host, then process it back into a delta tree.
					if ( temp_hosts[i] instanceof IFolder )
					{
						delta_trees = addTreeToArray(delta_trees, 
							RecoverFromDisconnectedErrorsUtil.getRecoveryDeltaTreeFor((IFolder)(temp_hosts[i])));  		
					}
					else
					{
						//if a folder doesn't exist, then do a crude creation of an empty delta tree with the host
						//name.
						 delta_trees = addTreeToArray(delta_trees, new FileSystemDeltaTree(next_host_name) );
					}					
				}
			}	
		}

		// The warning opens while the page is still being built, and it opens at most once however
		// many hosts were recovered.
		if (recovered_hosts.length() > 0)
		{
			SystemMessage no_saved_delta_info = TPFCorePlugin.getDefault().getPluginMessage("TPFC9205"); //$NON-NLS-1$
			no_saved_delta_info.makeSubstitution(recovered_hosts);
			SystemMessageDialog warning_dialog = new SystemMessageDialog( getShell(), no_saved_delta_info);
			warning_dialog.open();
		}
				
		return delta_trees;
	}
	
	/**
	 * Throws an OperationCancelledByUserException.  
	 * @param list_creation_monitor
	 * @return Vector - the vector of selected delta tree nodes.
	 * @throws OperationCancelledByUserException - the user has canceled out of processing 
	 */
	public Vector getSelectedDeltaItems(DynamicTaskProgressMonitorManager list_creation_monitor) 
		throws OperationCancelledByUserException
	{
		list_creation_monitor.setMessageText(S_LIST_CREATION_PROGRES_GENERAL, true);
		// The selection is built with the progress monitor, so it can throw the cancellation
		// exception partway through.
		return delta_tree.getSelectedFiles(list_creation_monitor);
	}
	
	/**
	 * Returns the list of host names whose systems must be reconnected.
	 */
	public String[] getHostsRequiredToConnect()
	{
		return delta_tree.getHostNamesForConnectingHosts();
	}
	
	public boolean areAllHostsConnecting()
	{
		return delta_tree.areAllHostsReconnecting();
	}
	
	/**
	 * Given a vector of HeirarchialTreeNode items that make up the delta tree, this returns the
	 * connection paths of the parent folders that must exist on the system for the upload.  
	 */
	public ConnectionPath[] getAllRequiredParentFolders( 
		Vector all_affected_file_and_folder_delta_nodes )
	{		
		// The manager collapses parents shared by several selected nodes into one connection path
		// each.
		ChangedParentArrayManager unique_list_manager = new ChangedParentArrayManager();
		
		if (all_affected_file_and_folder_delta_nodes != null)
		{
			for (int i = 0; i < all_affected_file_and_folder_delta_nodes.size(); i++)
			{
				//get the next node
				HeirarchialTreeNode next_node = (HeirarchialTreeNode)(all_affected_file_and_folder_delta_nodes.elementAt(i));
				
				//If this node is a folder node with a status of new or deleted (deleted means it was deleted
				//in the disconnected mode and must be recreated) then we must make sure that the parent is in the list.
				if ( next_node.data instanceof FileSystemTreeFolderDeltaData )
				{
					FileSystemTreeFolderDeltaData folder_data = (FileSystemTreeFolderDeltaData)next_node.data;
					// A folder deleted while disconnected is recreated, so its parent must exist
					// on the system just like the parent of a new folder.
					if (folder_data.is_deleted || folder_data.is_new)
					{
						unique_list_manager.addEntryFor(next_node.getParentNode());
					}
				}
				else
				//If this node is a file node, then the parent folder for it must exist on the system. 
				if (next_node.data instanceof FileSystemTreeFileDeltaData)
				{
					if ( next_node.getParentNode() != null)
					{
						HeirarchialTreeNode parent = next_node.getParentNode();  
						if (parent.data instanceof FileSystemTreeFolderDeltaData)
						{
							//a new parent folder is not added here; new folders are in the selected list
							//themselves and handled by the rule above.						
							FileSystemTreeFolderDeltaData parent_data = (FileSystemTreeFolderDeltaData)parent.data;
							// A new parent folder is skipped because it is itself in the selected
							// list and is covered by the folder rule above. This keeps a folder
							// that does not exist yet out of the required-parent list.
							if ( !(parent_data.is_new) )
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
	 * Uploads the selected delta items.  Items of failed hosts are skipped.  This synchronous method
	 * throws an OperationCancelledByUserException if the user has cancelled the action.
	 */
	public void upload( 
		Vector selected_delta_items, String[] failed_hosts, DynamicTaskProgressMonitorManager upload_manager )
			throws OperationCancelledByUserException
	{
		upload_manager.setMessageText(S_UPLOAD_PROGRESS_GENERAL, true);
		uploadChanges(selected_delta_items, failed_hosts, upload_manager);
	}
	
	/**
	 * This code performs an upload.  It updates a monitor with the status of the upload progress.  
	 * @throws OperationCancelledByUserException - the monitor has determined that the user has cancelled the upload.
	 */
	private void uploadChanges(
	      Vector delta_list, String[] failed_hosts, DynamicTaskProgressMonitorManager monitor)
	      throws OperationCancelledByUserException
	{	
		//init the progress monitor		 
		monitor.startSubTask("");
		// The monitor is sized to one unit per item, or 0 when the list is null.
		monitor.update(delta_list == null ? 0 : delta_list.size());

		//step through the list of updates ...
		for ( int i = 0; delta_list != null && i < delta_list.size(); i++ )
		{
			//check to be sure the user hasn't cancelled the operation ...
			if ( monitor.isCancelled() )
			{
				throw new OperationCancelledByUserException("");				
			}
			
			//get the next node
			HeirarchialTreeNode next = (HeirarchialTreeNode)(delta_list.elementAt(i));

			//show the item being processed 
			monitor.startSubTask(next.key.toString());
							
			//perform the update
			uploadChange(next, failed_hosts);

			//indicate we are done with this item
			monitor.doneTask(false);
		}

		//show we are done ...
		monitor.doneTask(true);
	}

	/**
	 * Returns true if the item was correctly uploaded. Otherwise, this returns false.
	 * @return boolean success.
	 */
	private boolean uploadChange(HeirarchialTreeNode changed_item, String[] failed_hosts) 
	{ 
		boolean success = false;
		boolean proceed = true;
		
		//check the node to see if it's okay to proceed with the update.
		if ( changed_item.key instanceof IFileSystemTreeKey 
				&& changed_item.data instanceof IFileSystemTreeDeltaData )
		{
			//get the status of the node in the tree
			boolean is_folder =  changed_item.key instanceof FileSystemTreeFolderNodeKey;
			int change_status = ((IFileSystemTreeDeltaData)(changed_item.data)).getDeltaStatus();
			
			IPath relative_path = getRelativePath( changed_item ); //the path from the temp_project// e.g. myhost/etc/xxx

			//determine the host of this item.  If that host threw an error, this upload action is skipped.
			if (relative_path != null)
			{
				// Items are matched to failed hosts by the first path segment, using the same
				// host-name comparison as elsewhere, so every item of a failed host is skipped.
				String host_name = relative_path.segment(0);
				for ( int i = 0; 
				      ( failed_hosts != null && i < failed_hosts.length ) ; 
				      i++ )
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
				TPFCorePlugin.writeTrace( getClass().getName(), 
					NLS.bind("Could not create a relative path for {0}.", changed_item ), 
					20 , Thread.currentThread());					
				proceed = false;
			}
	
			//proceed with the update		
			if (proceed)
			{	
				//new folder.  If this happens, the folder must be created if it doesn't exist.  
				if ( is_folder && change_status == 1 )
				{
					success = uploadNewFolder( relative_path );
				}
				else
				{
					//folder deleted.  If this happens, the folder must be deleted on the machine.
					if ( is_folder && change_status == 3	)
					{
						success = uploadDeletedFolder( relative_path );
					}
					else
					{
						//file is new.  An upload is safe in all cases to save the
						//information inside of the file's contents.
						if ( !is_folder && change_status == 1 )
						{
							// A new file takes the same path as a changed file, so its local
							// contents are saved to the remote location.
							success = uploadChangedFile( relative_path );						
						}
						else							
						{
							//file is deleted.  If this happens, the file must be deleted of the remote system.						
							if ( !is_folder && change_status == 3 )
							{
								success = uploadDeletedFile( relative_path );						
							}
							else
							{
								//File is changed.   If this happens, the file must be uploaded.				
								if ( !is_folder && change_status == 2)
								{
									success = uploadChangedFile( relative_path );						
								}
								else
								{
									//This code shouldn't be reached.  Leave it in in case it happens.
									TPFCorePlugin.writeTrace( getClass().getName(), 
										NLS.bind("Can't determine any changes on item ''{0}''", changed_item ), 
										40 , Thread.currentThread());													
								}
							}
						}					
					}
				}
			}
		}
		else
		{
			TPFCorePlugin.writeTrace( getClass().getName(), 
				NLS.bind("The node ''{0}'' is not a valid FileSystemDeltaTree node.", changed_item ), 
				20 , Thread.currentThread());					
		}
		
		return success;
	}
	
	/**
	 * Upload deleted file attempts to delete the file from the remote system.
	 */
	private boolean uploadDeletedFile(IPath relative_path)
	{
		boolean success = false;
		boolean IS_FILE = true;
		// With no local temp resource passed in, this lookup always uses the UNC connection path.
		IRemoteFile remote_version =  getIRemoteFileForLocation(relative_path, null, IS_FILE);
		// A file that is already missing on the remote system returns false, not success.
		// uploadNewFolder, by contrast, treats an existing folder as success.
		if (remote_version != null && remote_version.exists())
		{
			ISupportedBaseItem remote_file = new IRemoteFileBaseItem(remote_version);
			success = remote_file.delete();
		}		
		return success;
	}
	
	/**
	 * Upload deleted folder attempts to delete the folder from the system.
	 */
	private boolean uploadDeletedFolder(IPath relative_path)
	{		
		boolean success = false;
		boolean IS_FILE = false;
		IRemoteFile remote_version =  getIRemoteFileForLocation(relative_path, null, IS_FILE);
		if (remote_version != null && remote_version.exists())
		{
			ISupportedBaseItem remote_folder = new IRemoteFileBaseItem(remote_version);
			success = remote_folder.delete();
		}
		return success;
	}

	/**
	 * Upload new folder attempts to determine if the folder exists. If it does not, it is created.
	 */
	private boolean uploadNewFolder(IPath relative_path)
	{		
		boolean success = false;
		if (relative_path != null)
		{
			// A new folder is created remotely only if its local temp folder still exists.
			// Otherwise the method returns false.
			IFolder temp_directory_folder = getTempDirectoryIFolder(relative_path);
			if (temp_directory_folder != null)
			{
				boolean IS_FILE = false;
				IRemoteFile remote_version =  getIRemoteFileForLocation(relative_path, temp_directory_folder, IS_FILE);	
				if (remote_version != null) 
				{
					if (remote_version.exists())
					{
						success = true;
					}
					else
					{
						IRemoteFileBaseItem base_new_folder = new IRemoteFileBaseItem(remote_version);
						// The folder is created through its remote parent, so a missing parent
						// makes the method return false.
						ISupportedBaseItem parent = base_new_folder.getParent();
						if ( parent != null )
						{
							try
							{
								ISupportedBaseItem child = parent.createChildFolder(remote_version.getName());
								success = (child != null);
							}	
							catch (SystemMessageException e)
							{
								TPFCorePlugin.writeTrace( getClass().getName(), e.getMessage(), 
									20 , Thread.currentThread());																	
							}									
						}	
					}	
				}
			}
		}
		return success;
	}

	/**
	 * Upload changed file simply uploads the change to the remote system, handling conflicts
	 * with the user.  The outcome of the save is not reported; this always returns false.
	 */
	private boolean uploadChangedFile(IPath relative_path)
	{									
		// saveAndHandle returns null when nothing was saved.
		boolean success = false;		
		if (relative_path != null)
		{						
			IFile temp_directory_file = getTempDirectoryIFile(relative_path);
			if (temp_directory_file != null)
			{
				IRemoteFile remote_version =  getIRemoteFileForLocation(relative_path, temp_directory_file, true);		
				if (remote_version != null)
				{
					ISupportedBaseItem remote_base = new IRemoteFileBaseItem(remote_version);
					
					SystemMessagePackage conflict_message = 
						new SystemMessagePackage(SM_UPLOAD_CONFLICT, 
							new String[] {remote_version.getAbsolutePath()} ); 							
					// The remote absolute path is substituted into the conflict message using the
					// %# variable pattern.
					conflict_message.setSubstitutionInfo(S_VARIABLE_PATTERN , START_AT_ZERO);					
					
					success = (remote_base.saveAndHandle(
							conflict_message,
							getShell(),
					        Resources.getHelpResourceString("synchconflict")) != null); //$NON-NLS-1$
				}	
			}
		}
		return success;
	}
	
	/**
	 * This is a static utility method used while constructing the adapters.
	 * @param file_or_folder_node the file or folder node that is the result of a delta tree comparison.
	 * @return ConnectionPath
	 */
	public static ConnectionPath getConnectionPath(HeirarchialTreeNode file_or_folder_node)
	{
		ConnectionPath file_or_folder_path = null;		
		IPath relative_path = getRelativePath( file_or_folder_node);
		
		// A node whose key is neither a file key nor a folder key yields a null connection path.
		if (file_or_folder_node != null && file_or_folder_node.key instanceof FileSystemTreeFileNodeKey)
		{
			IFile temp_file = getTempDirectoryIFile(relative_path);
			file_or_folder_path = RSETempProjectManager.getConnectionPathRepresentation(temp_file);
		}		
		else
		{
			if (file_or_folder_node != null && file_or_folder_node.key instanceof FileSystemTreeFolderNodeKey)
			{
				IFolder temp_folder = getTempDirectoryIFolder(relative_path);
				file_or_folder_path = RSETempProjectManager.getConnectionPathRepresentation(temp_folder);
			}
		}		
		return file_or_folder_path;
	}
	
	/**
	 * Builds the path of the node relative to the temp project from the keys of its tree path.
	 * @return IPath.  Returns null if the path contains no file system keys.
	 */
	private static IPath getRelativePath(HeirarchialTreeNode file_or_folder_node)
	{
		IPath i_path = null;
		HeirarchialTreePath path = file_or_folder_node.getPath(); 
		Iterator all_keys = path.getAllKeys();
		// Keys that are not file-system keys are skipped. The remaining key values are joined in
		// tree order, so the keys "myhost", "etc" and "xxx" give "myhost/etc/xxx", with the host
		// name first.
		while ( all_keys.hasNext() )
		{
			Object next_key = all_keys.next();
			if (next_key instanceof IFileSystemTreeKey)
			{
				if (i_path == null)
				{
					i_path = new Path( ((IFileSystemTreeKey)next_key).getKeyValue() );
				}
				else
				{
					i_path = i_path.append( ((IFileSystemTreeKey)next_key).getKeyValue() );
				}
			}
		}	
		
		if (i_path == null)
		{
			TPFCorePlugin.writeTrace( ReConnectWizardContentSelectPage.class.getName(), 
				NLS.bind("Can't create an IPath for node ''{0}''", file_or_folder_node ), 
				20 , Thread.currentThread());
		}
		
		return i_path;
	}
	
	/**
	 * @param relative_path
	 * @return IFolder.  Returns null if not found.
	 */
	private static IFolder getTempDirectoryIFolder(IPath relative_path)
	{	
		IFolder temp_folder = null;
		IProject temp_project = RSETempProjectManager.getRSETempFilesProject();
		if (temp_project != null)
		{			
			IResource folder = temp_project.getFolder(relative_path);
			if (folder instanceof IFolder)
			{
				temp_folder = (IFolder)folder;
			}
		}	
		
		// getFolder only returns a handle, so existence is checked and a missing folder is turned
		// into null.
		if (temp_folder == null || !temp_folder.exists() )
		{
			temp_folder = null;
			TPFCorePlugin.writeTrace( ReConnectWizardContentSelectPage.class.getName(), 
				NLS.bind("Can't find IFolder for path ''{0}''", relative_path ), 
				20 , Thread.currentThread());		
		}
		
		return temp_folder;
	}


	/**
	 * @param relative_path
	 * @return IFile.  Returns null if not found.
	 */
	private static IFile getTempDirectoryIFile(IPath relative_path)
	{	
		IFile temp_file = null;
		IProject temp_project = RSETempProjectManager.getRSETempFilesProject();
		if (temp_project != null)
		{			
			IResource file = temp_project.getFile(relative_path);
			if (file instanceof IFile)
			{
				temp_file = (IFile)file;
			}
		}				
		// getFile only returns a handle, so existence is checked and a missing file is turned into
		// null.
		if (temp_file == null || !temp_file.exists() )
		{
			temp_file = null;
			TPFCorePlugin.writeTrace( ReConnectWizardContentSelectPage.class.getName(), 
				NLS.bind("Can't find IFile for path ''{0}''", relative_path ), 
				20 , Thread.currentThread());					
		}		
		return temp_file;		
	}

	/**
	 * Return the remote file for a location
	 */
	private IRemoteFile getIRemoteFileForLocation(IPath relative_path, IResource temp_file_or_folder, boolean is_file)
	{
		IRemoteFile result = null;
		
		// The first segment of the relative path is the host name and the rest is the remote path.
		// For "myhost/etc/xxx", host_name is "myhost" and absolute_path is "etc/xxx", which the
		// step below turns into "/etc/xxx". The relative path must not be null here.
		String host_name = relative_path.segment(0);
		String absolute_path = relative_path.removeFirstSegments(1).toString();

		//make the file path absolute
		if ( absolute_path != null && !absolute_path.startsWith("/")) 
		{
			absolute_path = "/" + absolute_path;
		}
				
		//if we can, try looking up the remote file via the file sub system
		if (temp_file_or_folder != null)
		{
			//get the subsystem name
			SystemIFileProperties properties = new SystemIFileProperties(temp_file_or_folder);
			// A mounted remote file skips the subsystem lookup and is always resolved through the
			// UNC path below.
			if ( properties != null && !properties.getRemoteFileMounted())
			{				
				String sub_system_name =  properties.getRemoteFileSubSystem();
				if (sub_system_name != null)
				{
					// A failed or non-file subsystem lookup leaves result null, so the UNC path below
					// is tried.
					ISubSystem sub_system = RSECorePlugin.getTheSystemRegistry().getSubSystem(sub_system_name); 					
					if (sub_system instanceof RemoteFileSubSystem)
					{
						RemoteFileSubSystem remote_file_ss = (RemoteFileSubSystem) sub_system;						
						try
						{	
							result = remote_file_ss.getRemoteFileObject( absolute_path, null );
						}
						catch (SystemMessageException e)
						{
							TPFCorePlugin.writeTrace( getClass().getName(), 
								NLS.bind("Can't find file {0} on subsystem {1}.", absolute_path, sub_system_name) , 
								20 , Thread.currentThread());							   	
										
						}		
					}
					else
					{
						TPFCorePlugin.writeTrace( getClass().getName(), 
							NLS.bind("The subsystem ''{0}'' is not a RemoteFileSubSystem", sub_system_name) , 
							20 , Thread.currentThread());			
					}
				}
			}
		}

		//otherwise, look up the remote file by its UNC style connection path.  
		if (result == null)
		{
			// Worked example: the path "/etc/xxx" becomes "\etc\xxx", is joined to the host name,
			// and is prefixed with two backslashes to form the UNC location.
			String unc_format_path_only = absolute_path.replace('/','\\');  
			String host_and_path = ConnectionPath.appendPaths( host_name , unc_format_path_only );			
			String unc_location = "\\\\" + host_and_path;		
			
			//try to use a UNC style path. 
			try
			{
				ConnectionPath cp = 
					ConnectionManager.createConnectionPath(
							unc_location, 
							is_file ? ConnectionPath.IS_NOT_DIRECTORY : ConnectionPath.IS_DIRECTORY );
				LocateRemoteFileResult find_result = 
					ConnectionManager.getIRemoteFileFromConnectionPath(
							cp, 
							!is_file, 
							false);
				result =  find_result.getConnectedResult();				
			}			
			catch (InvalidConnectionInformationException e )
			{
				TPFCorePlugin.writeTrace( getClass().getName(), 
					"Can't create connection path for temp file at location: " + unc_location,
					20 , Thread.currentThread());				
			}
		}				
		if (result == null)
		{
			TPFCorePlugin.writeTrace( getClass().getName(), 
					NLS.bind("Can't get remote representation for file {0}", relative_path) , 
					20 , Thread.currentThread());													
		}
		return result;
	}
		
	//create a new array of file system delta trees.
	private FileSystemDeltaTree[] addTreeToArray(
		FileSystemDeltaTree[] existing_trees, FileSystemDeltaTree additonal_tree )
	{
		// Every call builds a new array that is one entry larger. A null input gives length 1, and
		// an input of length 3 gives length 4 with the new tree at index 3.
		int new_array_size = existing_trees == null ? 1 : existing_trees.length + 1;
		FileSystemDeltaTree[] new_list = new FileSystemDeltaTree[new_array_size];
		for (int i = 0; ( existing_trees != null && i < existing_trees.length); i++)
		{
			new_list[i] = existing_trees[i];
		}
		
		//add the last item and return the list
		new_list[new_array_size - 1] = additonal_tree;
		return new_list;
	}
}
