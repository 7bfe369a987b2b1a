package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.dialogs.QueryUploadSourceDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.validators.ConnectedRemoteFileValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * Upload file action.
 */
public class TPFUploadFileAction extends TPFSelectionListenerAction implements ITPFtoolAction
{
	public static final String S_ACTION_NAME = ActionsResources.getString("TPFUploadAction.name"); //$NON-NLS-1$

	// The number of command line options and their positions.
	// The same position constants are also used for arguments passed in from the tpftool action.
	private static final int POSITION_REMOTE_FILE = 0;
	private static final int POSITION_LOCAL_SOURCE_FOLDER = 1;
	private static final int POSITION_RESOLUTION = 2;
	private static final int NUM_POSITIONS = 3;
	 
	// Constants for the different strings used for resolution.
	private static final String S_RESOLUTION_OVERWRITE = TPFtoolCmdResources.getString("upload.resolution.overwrite.name"); //$NON-NLS-1$
	private static final String S_RESOLUTION_NOTHING = TPFtoolCmdResources.getString("upload.resolution.nothing.name"); //$NON-NLS-1$
	private static final String S_RESOLUTION_RENAME = TPFtoolCmdResources.getString("upload.resolution.rename.name"); //$NON-NLS-1$
	private static final String S_RESOLUTION_PROMPT = TPFtoolCmdResources.getString("upload.resolution.prompt.name"); //$NON-NLS-1$
	private static final int DEFAULT_RESOLUTION_INDEX = 0;	
	private static final int I_RESOLUTION_NOTHING = 1;
	private static final int I_RESOLUTION_RENAME = 2;
	private static final int I_RESOLUTION_OVERWRITE = 3;
	private static final int I_RESOLUTION_PROMPT = 4;
	/**
	 * The order here follows the I_RESOLUTION_ constants: nothing, rename, overwrite, prompt.
	 */
	private static final String[] RESOLUTION_STRINGS = {S_RESOLUTION_NOTHING, S_RESOLUTION_RENAME, 
	                                                    S_RESOLUTION_OVERWRITE, S_RESOLUTION_PROMPT};
	/**
	 * The message for informing user of a conflict between local changes and remote changes.
	 */
	public static final SystemMessage SM_UPLOAD_CONFLICT = 
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6110"); //$NON-NLS-1$
	
	
	/**
	 * An array of abstract command line options that is set before calling differently depending
	 * on whether the action was called from tpftool.
	 */
	AbstractCmdLineOption[] given_arguments = null;
	
    /**
     * Constructor for TPFUploadFileAction.
     * @param tv the tree viewer this action is associated with.
     * @param shell the shell this action is associated with.
     */
    public TPFUploadFileAction(TreeViewer tv, Shell shell) {
        super(S_ACTION_NAME, 1, tv, shell);
        // Only one selected item is allowed, because getRemoteFileTarget looks only at the first
        // selected file.
        setAllowOnMultipleSelection(false);
        setAllowOnNoSelection(false);
    }
    
 
    /**
     * Constructor for TPFUploadFileAction.
     */
    public TPFUploadFileAction() {
        super(S_ACTION_NAME, 1);
        setAllowOnMultipleSelection(false);
        setAllowOnNoSelection(false);
    }
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction#getEnabledImage()
     */
    public ImageDescriptor getEnabledImage() {
        return null;
    }
    
    /**
     * Uploads selected file from temp into the RSE cache
     */
    public void run() {
    	// The interactive path ignores the returned Reply.
    	run(false);
    }
    
    /**
     * Determines the remote file target.
     * 
     * @param   use_tpftool_arguments  Whether to use the TPFToolActionArguments.
     * @param   tpftool_reply          If an error occurred during characterization of the target,
     *                                 this value is set to a negative value.
     * @return  The result of characterization or null if it failed to characterize to a valid 
     *          remote file object.
     */
    private ISupportedBaseItem getRemoteFileTarget(boolean use_tpftool_arguments, Reply tpftool_reply)
    {
		ISupportedBaseItem remote_target = null;
			
		// When TPFToolActionArguments are used, the command line options specified must be for a
		// remote file that will be uplinked.
		String name = ""; //$NON-NLS-1$
		if(use_tpftool_arguments)
		{
			// If no options were attached, the target stays null, and the reply gets rc -6 below.
			if(given_arguments != null)
			{
				AbstractCmdLineOption option = given_arguments[POSITION_REMOTE_FILE];
				if(option instanceof PathOption)
				{
					// The resulting connection path must be an existing remote file which will be
					// uplinked.
					PathOption remote_file_option = (PathOption)option;
					ConnectionPath cp_remote_file = (ConnectionPath)remote_file_option.getValue();
					if(cp_remote_file != null)
					{
						name = cp_remote_file.getDisplayName();
						remote_target = ConnectionManager.
							getBaseItemFromConnectionPath(cp_remote_file, false, true).getResult();
					}
				}
			}
		}
		else
		{
		    // The first (and only) selected file must be a remote file.
		    TPFFile selected_file = getFirstSelectedFile();
		    if(selected_file != null)
		    {
		    	remote_target = selected_file.getBaseRepresentation();
		    	if(remote_target != null)
		    	{
		    		// A selected local file is rejected with TPFC6106, and the target is cleared
		    		// so the upload stops.
		    		if(remote_target.isRemote() == false)
		    		{
		    			TPFCorePlugin.writeTrace(getClass().getName(),
		    					ExtendedString.substituteOneVariableInError(
		    							"Upload of file '{0}' failed because the file is not " + //$NON-NLS-1$
		    							"remote.", remote_target), //$NON-NLS-1$
		    					225, Thread.currentThread());
		    			SystemMessage failure_message = 
		    				((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6106"); //$NON-NLS-1$
		    			if(failure_message != null)
		    			{
		    				failure_message.makeSubstitution(remote_target.getName());
		    				((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeMsg(failure_message);
		    			}
		    			remote_target = null;
		    		}
		    		else if(DisconnectModeStatusManager.isSystemDisconnected(
							remote_target.getConnectionPath().getRemoteSystemName()) == true)
		    		{
		    			TPFCorePlugin.writeTrace(getClass().getName(),
		    					ExtendedString.substituteOneVariableInError(
		    							"Upload of file '{0}' failed because the file is " + //$NON-NLS-1$
		    							"disconnected.", remote_target), //$NON-NLS-1$
		    					225, Thread.currentThread());
		    			SystemMessage failure_message = 
		    				((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6105"); //$NON-NLS-1$
		    			if(failure_message != null)
		    			{
		    				failure_message.makeSubstitution(remote_target.getName());
		    				((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeMsg(failure_message);
		    			}
		    			remote_target = null;		    			
		    		}
		    	}
		    }
		}			
	    if(remote_target != null)
	    {
			TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError(
					"Remote target for upload is '{0}'", remote_target), 275, Thread.currentThread()); //$NON-NLS-1$ 
	    }
	    else
	    {
	    	// This writes into the caller's Reply, so run returns rc -6 and this message without
	    	// replacing the reply.
	    	tpftool_reply.setRC(-6);
			SystemMessage errorMsg = 
				((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6105"); //$NON-NLS-1$
			errorMsg.makeSubstitution(name);
			tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(errorMsg));
			TPFCorePlugin
					.writeTrace(getClass().getName(),
					    "Upload action will fail because remote target is null.", 20, Thread.currentThread()); //$NON-NLS-1$
	    }			
	    return remote_target;
    }
    
    
    /**
     * Determines the local workspace source folder that the upload action will be uploading a file from.
     *
     * @param  use_tpftool_arguments  whether to use TPFToolActionArguments.
     * @param  source_file_name       name of the file that will be uploaded.
     * @param  tpftool_reply          If an error occurred during characterization of the source location,
     *                                this value is set to a negative value.
     * @return  base item of the source or null if it failed to determine the local source location.
     */
    private ISupportedBaseItem getLocalSourceLocation(boolean use_tpftool_arguments, String source_file_name, 
    		Reply tpftool_reply)
    {
    	ISupportedBaseItem local_source_folder = null;
    	String name = ""; //$NON-NLS-1$
    	if(use_tpftool_arguments)
    	{
    		// given_arguments needs no null check here, because this is only reached after the
    		// tpftool path found a target, and that needs given_arguments to be set.
    		AbstractCmdLineOption option = given_arguments[POSITION_LOCAL_SOURCE_FOLDER];
    		if(option instanceof PathOption)
    		{
    			// The resulting connection path must be an existing local folder.
    			PathOption local_folder_option = (PathOption)option;
    			ConnectionPath cp_local_folder = (ConnectionPath)local_folder_option.getValue();
    			if(cp_local_folder != null)
    			{
    				name = cp_local_folder.getDisplayName();
    				local_source_folder = ConnectionManager.
    					getBaseItemFromConnectionPath(cp_local_folder, true, true).getResult();
    			}
    		}
    	}
    	else
    	{
    	    // Query a different local source folder.
    		QueryUploadSourceDialog dialog = 
    			new QueryUploadSourceDialog(getShell(), source_file_name);
    		// On cancel the folder stays null, and the reply gets rc -6 with TPFC6513.
    		int rc = dialog.open();
    		if(rc == Window.OK)
    		{
    			// Return the different local source folder that was chosen.
    			ConnectionPath cp_local_source_folder = dialog.getSelectedFolder();
    			if(cp_local_source_folder != null)
    			{
    				local_source_folder = ConnectionManager.
    					getBaseItemFromConnectionPath(cp_local_source_folder, true, true).getResult();
    			}
    		}
    		else
    		{
    			TPFCorePlugin
    					.writeTrace(getClass().getName(), 
    						"Upload action cancelled by user.", 150, Thread.currentThread()); //$NON-NLS-1$
    		}
    	}
    	if(local_source_folder == null)
    	{
    		tpftool_reply.setRC(-6);
			SystemMessage failedMsg =
				((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6513"); //$NON-NLS-1$
			failedMsg.makeSubstitution(source_file_name, name);
			tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(failedMsg));
    	}
    	return local_source_folder;
    }
    
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
     */
    public CmdLineOptionBundle getCmdLineParams()
    {
    	// Setup a file validator that works with RSE system.
    	BrowseValidator remoteFileValidator = new BrowseValidator(1);
    	// The -i file must be a remote object on a connected system; environment variables in the
    	// path are accepted.
    	remoteFileValidator.setRemoteObjectOnly(true);
    	remoteFileValidator.setAllowEnvironementVariables(true);
    	remoteFileValidator.addValidator(new ConnectedRemoteFileValidator());
    	
    	// Each entry goes at its POSITION_ index, because run and its helpers read given_arguments
    	// by those same indices.
    	AbstractCmdLineOption[] params = new AbstractCmdLineOption[NUM_POSITIONS];
    	
    	// File to upload.
    	params[POSITION_REMOTE_FILE] = 
    		new PathOption(ITPFtoolActionTagConstants.FILE_TAG_I, TPFtoolCmdResources.getString("file.name"), //$NON-NLS-1$
    		    TPFtoolCmdResources.getString("upload.file.des"), false, false, remoteFileValidator); //$NON-NLS-1$

    	// Folder in local file system to use as the source for uploading. 
    	params[POSITION_LOCAL_SOURCE_FOLDER] = 
    		new PathOption(ITPFtoolActionTagConstants.FOLDER_TAG_O, TPFtoolCmdResources.getString("folder.name"), //$NON-NLS-1$
    			TPFtoolCmdResources.getString("upload.folder.des"), false, false, //$NON-NLS-1$
    			QueryUploadSourceDialog.getLocalFolderValidator(null));
    	
    	// The resolution argument
    	params[POSITION_RESOLUTION] = new EnumerationOption(TPFtoolCmdResources.getString("TPFImport.resolution.tag"), //$NON-NLS-1$
    		TPFtoolCmdResources.getString("upload.resolution.des"), true, RESOLUTION_STRINGS, true, DEFAULT_RESOLUTION_INDEX); //$NON-NLS-1$
    	
		// The user ID and password options form their own set, separate from the positional set.
		AbstractCmdLineOption[] password = 
    		{ 
    			new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U, 
    				TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$ 
    				TPFtoolCmdResources.getString("upload.userid.des"), //$NON-NLS-1$
    				false, false, null, false),
    			new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W, 
    				TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$ 
    				TPFtoolCmdResources.getString("upload.password.des"), //$NON-NLS-1$
    				true, false, "", false) //$NON-NLS-1$
    		};
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
    	bundle.add(new CmdLineOptionSet(params, false, NUM_POSITIONS));
    	bundle.add(new CmdLineOptionSet(password, true));   
    	return bundle;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
     */
    public void runWithEvent(Event event)
    {
    	// A tpftool event carries the parsed options and gets the Reply back. Any other event runs
    	// the interactive path, and no reply is produced.
    	if(event != null && event instanceof TPFtoolCmdEvent)
    	{
    		TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
    		
    		// Adorn the action with the commands options.
    		given_arguments = tool_event.params;
    		
    		// Run the controller procedure.
    		Reply result = run(true);
    		// The Reply goes on the event so the tpftool caller can read the result.
    		tool_event.reply = result;
    	}
    	else
    	{
    		// Run normally.
    		run();
    	}
    }
    
    
    /**
     * The method can be called like run() but also by tpftool using TPFToolActionArguments.
     * 
     * @param  use_tpftool_arguments  whether or not to use TPFToolActionArguments.
     * @return upload operation status.
     */
    private Reply run(boolean use_tpftool_arguments)
    {
		TPFCorePlugin.writeTrace(getClass().getName(),
				"Upload Action Started.", 100, Thread.currentThread()); //$NON-NLS-1$
		Reply action_result = new Reply(0);
		
		// Determine the target file to uplink and the source file to copy to the real cached instance.
		// The remote file is not checked against the file that was previously imported.
		ISupportedBaseItem target_remote_file = getRemoteFileTarget(use_tpftool_arguments, action_result);	    
		
		if(target_remote_file != null)
		{
			// Validate the state of the selected file.
			if(target_remote_file.getActualItem() instanceof IRemoteFile)
			{
				IRemoteFile remote_target = (IRemoteFile)target_remote_file.getActualItem();

				// Access the local replica of the remote file from its previous import.
				IFile local_replica = target_remote_file.accessLocalReplica();
				// Upload needs a local replica from an earlier import; without one it fails with
				// rc -4 and TPFC6107.
				if(local_replica != null && local_replica.exists())
				{
					ISupportedBaseItem source_folder = getLocalSourceLocation(
							use_tpftool_arguments, remote_target.getName(), action_result);
					if(source_folder != null)
					{
				    	// The source file is looked up in the chosen folder under the remote
				    	// file's own name.
				    	ISupportedBaseItem source_file = source_folder.getChildFile(remote_target.getName());
				        if(source_file != null && source_file.exists())
				    	{
				    		IRemoteFile local_source_file = (IRemoteFile)source_file.getActualItem();
				    		CopyLocalToRSECacheOperation copy_operation = 
				    		    new CopyLocalToRSECacheOperation(local_source_file, local_replica, getShell());
				    		TPFToolActionUtility.runTPFToolRunnable(copy_operation);
				    		// The local copy must finish before the push. If the copy is
				    		// cancelled, nothing is pushed and rc is -5.
				    		boolean proceed = !copy_operation.isCancelled();
				    		if(proceed && copy_operation.isFailed())
				    		{
				    			// The replica still holds the old text, so it is not pushed.
				    			action_result = new Reply(-6);
				    		}
				    	    else if(proceed)
				    		{
				    	    	action_result = doUploadFromTempDirectory(use_tpftool_arguments, target_remote_file);
				    		}							    					
				    		else
				    		{
				    			TPFCorePlugin.writeTrace(getClass().getName(), 
				    					"Upload action cancelled by user while doing local copy.", 275, Thread.currentThread()); //$NON-NLS-1$
				    			action_result = new Reply(-5);
				    		}
				    	}
				    	else
				    	{
				    		action_result = new Reply(-6);
				    		SystemMessage failedMsg =
				    			((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6513"); //$NON-NLS-1$
				    		failedMsg.makeSubstitution(remote_target.getName(), source_folder.getAbsoluteName());
				    		action_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(failedMsg));
				    	}
					}
					else
					{
						action_result.setRC(-6);
					}
				}
				else
				{
					TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.
							substituteOneVariableInError("Upload of file '{0}' " + //$NON-NLS-1$
									"failed because there was no previous local relica.", //$NON-NLS-1$
									remote_target), 225, Thread.currentThread());
			    	SystemMessage failure_message = 
			    		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6107"); //$NON-NLS-1$
			    	if(failure_message != null)
			    	{
			    		failure_message.makeSubstitution(remote_target.getName());
			    		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeMsg(failure_message);
			    	}
			    	action_result = new Reply(-4);
			    	action_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(failure_message));
				}		    	    
			}
			else
			{
				TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.
						substituteOneVariableInError("Upload of file '{0}' failed because " + //$NON-NLS-1$
								"the file is disconnected or corrupted.", target_remote_file), //$NON-NLS-1$
								225, Thread.currentThread());
		    	action_result = new Reply(-6);
			}				
		}
		else
		{
			// Do nothing. Error messages have already been logged and validated arguments passed 
			// back to the client through the action_result reply.
		}
		
		String finish_result = "Upload Action Finished."; //$NON-NLS-1$
		TPFCorePlugin
				.writeTrace(getClass().getName(), 
					finish_result, 100, Thread.currentThread());
		return action_result;
    }
    
    
    /**
     * Does the actual upload from the temp directory.
     * 
     * @param  use_tpftool_arguments whether or not to use TPFToolActionArguments.
     * @param  target_remote_file    the destination base item to upload to
     * @return the result of the upload.
     */
    private Reply doUploadFromTempDirectory(boolean use_tpftool_arguments, ISupportedBaseItem target_remote_file)
    {
		Reply upload_result = new Reply(0);

		// Only the tpftool path works out a resolution and builds a detailed Reply. The
		// interactive path below always returns rc 0 and does not inspect the save result.
		if(use_tpftool_arguments)
		{
			// Any value other than rename, overwrite or prompt, including null or a missing
			// option, leaves the resolution at nothing.
			int resolution = I_RESOLUTION_NOTHING;
			boolean prompt_for_resolution = false;
			AbstractCmdLineOption option = given_arguments[POSITION_RESOLUTION];
    		if(option instanceof EnumerationOption)
    		{
    			EnumerationOption e_resolution = (EnumerationOption)option;
    			Integer i_resolution = (Integer)e_resolution.getValue();
    			if(i_resolution != null)
    			{
    				if(i_resolution == I_RESOLUTION_RENAME)
    				{
    					resolution = I_RESOLUTION_RENAME;
    				}
    				else if(i_resolution == I_RESOLUTION_OVERWRITE)
    				{
    					resolution = I_RESOLUTION_OVERWRITE;
    				}
    				else if(i_resolution == I_RESOLUTION_PROMPT)
    				{
    					prompt_for_resolution = true;
    				}
    			}    			
    		}
    		
    		boolean is_conflict = false;
    		// A conflict can only be detected on an IRemoteFileBaseItem; any other item counts as
    		// having no conflict.
    		if(target_remote_file instanceof IRemoteFileBaseItem)
    		{
    			is_conflict = ((IRemoteFileBaseItem)target_remote_file).isInConflictWithRemote();
    		}
    		ISupportedBaseItem result = null;
    		if(prompt_for_resolution)
    		{
				// Obtain the instruction for the push with prompt operation.
				SystemMessage upload_instruction = 
					((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6507"); //$NON-NLS-1$
				SystemMessagePackage upload_prompt = 
					new SystemMessagePackage(upload_instruction, new String[] {target_remote_file.getAbsoluteName()});
				PushToRemoteOperation push_operation = 
					new PushToRemoteOperation(target_remote_file, upload_prompt, getShell());
				TPFToolActionUtility.runTPFToolRunnable(push_operation);
				result = push_operation.getResult();
				// A null result from the prompt is treated as the user choosing to do nothing.
				if(result == null)
				{
					// PROMPT for resolution determined that nothing needs to be done.
					resolution = I_RESOLUTION_NOTHING;
				}
				else
				{
					// Determine if an upload conflict resolution was RENAMING or OVERWRITE
					if(result.getAbsoluteName().equals(target_remote_file.getAbsoluteName()) == false)
					{
						// PROMPT for resolution determined to RENAME.
						resolution = I_RESOLUTION_RENAME;
					}
					else
					{
						// PROMPT for resolution determined to OVERWRITE.
						resolution = I_RESOLUTION_OVERWRITE;
					}
				}
    		}
    		else
    		{
    			result = target_remote_file.saveAndHandle(resolution);
    		}
    		// A null result is only a failure when there is no conflict, or when a conflict was
    		// meant to be resolved. A conflict left as nothing with a null result goes on to rc -2
    		// instead.
    		boolean unknown_failure = 
				(is_conflict == false && result == null) || 
				(is_conflict == true && resolution != I_RESOLUTION_NOTHING && result == null);
    		if(unknown_failure == false)
    		{
	    		// Outcomes: overwrite gives rc 2 with TPFC6514, rename gives rc 1 with TPFC6515,
	    		// and an unresolved conflict gives rc -2 with TPFC6516. With no conflict the
	    		// result is rc 0 with TPFC6517.
	    		if(is_conflict)
	    		{
	    			if(resolution == I_RESOLUTION_OVERWRITE)
	    			{
	    				upload_result = new Reply(2);
	    				SystemMessage overwriteMsg = 
							((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6514"); //$NON-NLS-1$
	    				overwriteMsg.makeSubstitution(target_remote_file.getAbsoluteName());
	    				upload_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(overwriteMsg));
	    			}
	    			else if(resolution == I_RESOLUTION_RENAME)
	    			{
	    				upload_result = new Reply(1);
	    				SystemMessage renameMsg = 
							((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6515"); //$NON-NLS-1$
	    				renameMsg.makeSubstitution(target_remote_file.getAbsoluteName(), result.getAbsoluteName());
	    				upload_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(renameMsg));
	    			}
	    			else
	    			{
	    				upload_result = new Reply(-2);
	    				SystemMessage conflictMsg = 
							((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6516"); //$NON-NLS-1$
	    				conflictMsg.makeSubstitution(target_remote_file.getAbsoluteName());
	    				upload_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(conflictMsg));
	    			}
	    		}
	    		else
	    		{
	    			upload_result = new Reply(0);
	    			SystemMessage successMsg = 
						((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6517"); //$NON-NLS-1$
	    			successMsg.makeSubstitution(target_remote_file.getAbsoluteName());
	    			upload_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(successMsg));
	    		}
    		}
    		else
    		{
    			upload_result = new Reply(-6);
    			SystemMessage failureMsg = 
					((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6518"); //$NON-NLS-1$
    			failureMsg.makeSubstitution(target_remote_file.getAbsoluteName());
    			upload_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(failureMsg));
    			TPFCorePlugin.writeTrace(getClass().getName(), 
    					"Upload failed with unexpected error during push.", 20, Thread.currentThread()); //$NON-NLS-1$
    		}
		}
		else
		{
			// The interactive upload passes the conflict message and the shell to saveAndHandle
			// and lets it handle any conflict.
			SystemMessagePackage information_string = new SystemMessagePackage(SM_UPLOAD_CONFLICT, 
					new String[] { target_remote_file.getAbsoluteName() });
			information_string.setUserResponsibilityStatus(2);
			target_remote_file.saveAndHandle(information_string, getShell(), null);
		}
		return upload_result;
    }
    
}
