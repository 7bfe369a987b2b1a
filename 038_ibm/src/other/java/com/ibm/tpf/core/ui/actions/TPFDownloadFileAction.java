/*
 * Downloads one remote file into a local folder, driven either by the workbench selection and
 * dialogs or by the TPF command-line tool. For the tool, getCmdLineParams declares the accepted
 * options, and runWithEvent stores the parsed options in given_arguments before calling run(true),
 * so that field must be set before any tool-driven run. The private run resolves the remote file,
 * then the target folder, checks for a clashing name there, settles whether to overwrite, and
 * copies with a PasteCopyOfRunnable. Each step records failures in a shared Reply, whose return
 * code and message the tool reads back from the event.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.dialogs.QueryDownloadTargetDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.validators.ConnectedRemoteFileValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * This action is for downloading remote files to the local system.
 */
public class TPFDownloadFileAction extends TPFSelectionListenerAction
    implements ITPFtoolAction
{
    /**
     * Localized label handed to the superclass constructors as the action's name.
     */
    public static final String S_ACTION_NAME =
        ActionsResources.getString("TPFDownloadAction.name"); //$NON-NLS-1$

    // for overwrite dialog
    public static final String S_OVERWRITE_TITLE = 
        ActionsResources.getString("TPFDownloadAction.overwriteTitle"); //$NON-NLS-1$

    /**
     * Question shown in the overwrite dialog; getShouldOverwrite fills it with the remote file's
     * name and then the target folder's name, in that order.
     */
    public static final String S_OVERWRITE_QUESTION = 
        ActionsResources.getString("TPFDownloadAction.questionText"); //$NON-NLS-1$
    
    //constants for command-line parsing:
    private static final int POSITION_REMOTE_FILE = 0;
    /**
     * Indexes into both the params array built by getCmdLineParams and the parsed given_arguments
     * array; the helper methods read given_arguments by these positions, so the two must stay in
     * step.
     */
    private static final int POSITION_LOCAL_TARGET = 1;
    private static final int POSITION_REPLACE_FLAG = 2;
    /**
     * Size of the positional option array; it must equal the number of positions above or the
     * lookups by index go out of range or miss an option.
     */
    private static final int NUM_POSITIONS = 3;

    /**
     * Represents the parameters from a users' invocation of the TPF tool from
     * the command-line.
     */
    AbstractCmdLineOption[] given_arguments = null;
    
    /**
     * The constructor to create the action in the contributed view part.
     * 
     * @param tree_viewer The viewer to use as parent for this action's menu.
     * @param shell The shell to use as parent of modal dialogs.
     */
    public TPFDownloadFileAction(TreeViewer tree_viewer, Shell shell)
    {
        super(S_ACTION_NAME,
              1,
              tree_viewer, 
              shell);
        // Enabled only for exactly one selected item, which matches run reading just the first
        // selected file.
        setAllowOnMultipleSelection(false);
        setAllowOnNoSelection(false);
    }
    
    /**
     * The constructor to use when creating the action in the extension point.
     */
    public TPFDownloadFileAction()
    {
        super(S_ACTION_NAME,
              1);
        // Same single-selection restriction as the viewer constructor, so the action behaves the
        // same from the extension point.
        setAllowOnMultipleSelection(false);
        setAllowOnNoSelection(false);
    }
    
    /**
     * The image when the action is enabled.
     * 
     * @return the image descriptor or <code>null</code> if there is no image
     */
    @Override
    public ImageDescriptor getEnabledImage() 
    {
        // Returning null means the action shows no icon.
        return null;
    }

    /**
     * Download the data for the selected file.
     */
    @Override
    public void run()
    {
        // UI run; the returned Reply is dropped, because in this mode problems are reported
        // through plugin messages and dialogs instead.
        run(false);
    }

    public CmdLineOptionBundle getCmdLineParams()
    {
        // The remote file option must name a remote object, may contain environment variables, and
        // must also pass ConnectedRemoteFileValidator.
        BrowseValidator valid_remote_file = new BrowseValidator(1);  
        valid_remote_file.setRemoteObjectOnly(true);
        valid_remote_file.setAllowEnvironementVariables(true);
        valid_remote_file.addValidator(new ConnectedRemoteFileValidator());

        // Entries are placed by the POSITION constants so that tool input arrives in the order
        // getRemoteFile, getLocalTargetFolder and getShouldOverwrite expect.
        AbstractCmdLineOption[] params = new AbstractCmdLineOption[NUM_POSITIONS];
        //If this array size changes, also change NUM_POSITIONS constant.
        params[POSITION_REMOTE_FILE] = new PathOption(
            ITPFtoolActionTagConstants.FILE_TAG_I,
            TPFtoolCmdResources.getString("file.name"), //$NON-NLS-1$
            TPFtoolCmdResources.getString("download.file.des"), //$NON-NLS-1$
            false, 
            false,
            valid_remote_file);

        String dest_tip = TPFtoolCmdResources.getString("download.folder.des"); //$NON-NLS-1$
        boolean required = false;
        boolean allow_duplicates = false;
        // The destination is not marked required for the parser, so a missing destination surfaces
        // later in getLocalTargetFolder as return code -4 with an empty folder name in the
        // message.
        params[POSITION_LOCAL_TARGET] = new PathOption(
            ITPFtoolActionTagConstants.DEST_TAG_D,
            TPFtoolCmdResources.getString("dest.name"), //$NON-NLS-1$
            dest_tip,
            required,
            allow_duplicates,
            QueryDownloadTargetDialog.getLocalFolderValidator());

        // Replace flag read back by getShouldOverwrite; its value is cast to Boolean there.
        params[POSITION_REPLACE_FLAG] = new BooleanOption(
            ITPFtoolActionTagConstants.REPLACE_TAG_R,
            TPFtoolCmdResources.getString("download.replace.des"), //$NON-NLS-1$
            true,
            false);

        final AbstractCmdLineOption[] password = {
            new StringOption(
                ITPFtoolActionTagConstants.USERID_TAG_U,
                TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("download.userid.des"), //$NON-NLS-1$
                false,
                false,
                null,
                false),
            new StringOption(
                ITPFtoolActionTagConstants.PASSWORD_TAG_W,
                TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("download.password.des"), //$NON-NLS-1$
                true,
                false,
                "", //$NON-NLS-1$
                false)
        };
        // Two option sets go into the bundle: the three positional options, sized by
        // NUM_POSITIONS, and the user ID and password pair.
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        bundle.add(new CmdLineOptionSet(params, false, NUM_POSITIONS));
        bundle.add(new CmdLineOptionSet(password, true));
        return bundle;
    }

    /**
     * Routes tool events to run(true) and everything else, including a null event, to the normal
     * UI run.
     */
    public void runWithEvent(Event event)
    {
        if (event != null)
        {
            if (event instanceof TPFtoolCmdEvent) 
            {
                TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
                // Stored in the field before run(true), because the helper methods read the
                // options from given_arguments and not from the event.
                given_arguments = tool_event.params; 
                // The Reply is written back onto the event, which is how the tool learns the
                // return code and message.
                Reply result = run(true);
                // communicate result to tool
                tool_event.reply = result;
            }
            else // not a tool event
            {                     
                // process normally
                run();
            }
            
        }
        else
        {   // normal, i.e. not from tpf tool.
            run();
        }
    }

    // Helper method that's able to process action when run from 
    // user interface or when from command-line tool.
    private Reply run(boolean use_tpftool_arguments)
    {        
        
        // Trace marks the start; a matching finish trace is written on every path before the
        // return.
        TPFCorePlugin.writeTrace(getClass().getName(), 
                                 "Download file action started.", //$NON-NLS-1$
                                 100,     
            		             Thread.currentThread());
        // Starts at return code 0, meaning success. Failures either replace this object (-2 for a
        // declined overwrite, -5 for a failed copy) or set its code (-3 no remote file, -4 no
        // target folder).
        Reply action_result = new Reply(0);
        
        //find out what file to download.
        ISupportedBaseItem selected_file = getRemoteFile(use_tpftool_arguments, action_result);
        // A null file means getRemoteFile has already recorded the error, either in the Reply or
        // as a plugin message, so nothing else runs.
        if (selected_file!=null)
        {                
            // get a destination folder.
            ConnectionPath target_folder = 
                getLocalTargetFolder(use_tpftool_arguments, 
                                     selected_file.getName(),
                                     action_result);
            
            // Null here means either the tool gave no destination, with -4 already set, or the
            // dialog was cancelled, which leaves the code at 0.
            if (target_folder!=null)
            {
            	final boolean IS_FOLDER = true;
            	final boolean MUST_EXIST = true;
                // Resolves the path as a folder that must already exist; getResult gives null
                // otherwise, which leads to the -4 branch below.
                ISupportedBaseItem base_target_folder = 
                	ConnectionManager.getBaseItemFromConnectionPath(target_folder,
	                															IS_FOLDER,
		                                    									MUST_EXIST).getResult();
                if (base_target_folder!=null)
                {
	                //create a new runnable to put the file in its place.
	            	//first check to see if there is an existing copy
	            	IValidatingParentFolder validation_folder = base_target_folder.getValidationFolder();
	                // Checks the file's name against the target folder's contents; a failed check
	                // is treated as an existing copy with the same name.
	                FileOrFolderNameValidator validator = 
	                	new FileOrFolderNameValidator(validation_folder, false);
	                boolean valid = validator.validate(selected_file.getName());
	                if (valid==false)
	                {
	                	// Asks the user, or reads the tool's replace flag, before anything in the
	                	// target folder is changed.
	                	boolean answer_is_yes = getShouldOverwrite(use_tpftool_arguments,
	                											   selected_file,
	                											   base_target_folder);
	                	if (answer_is_yes==false)
	                	{      
	                        TPFCorePlugin.writeTrace(getClass().getName(),
	                                                 ExtendedString.substituteTwoVariablesInError(
	                                                 "Download not completed " + //$NON-NLS-1$
	                                                 "because user did not want " + //$NON-NLS-1$
	                                                 "to overwrite existing " + //$NON-NLS-1$
	                                                 "copy of '{0}' in folder '{1}'", //$NON-NLS-1$
	                                                 selected_file,
	                                                 target_folder),
	                                                 275,
                                                     Thread.currentThread());
	                		// A new Reply replaces the one from getRemoteFile and
	                		// getLocalTargetFolder; neither helper set a code on this path, so
	                		// nothing is lost.
	                		action_result = new Reply(-2);
                            SystemMessage detailed_message = 
                                ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6501"); //$NON-NLS-1$
                            detailed_message.makeSubstitution(selected_file.getName(),
                                                              base_target_folder.getName());
                            action_result.setErrorMsg(
                                TPFToolActionUtility.extractTextFrom(detailed_message));

	                	}
	                	else
	                	{   // the overwrite must proceed
		                    // remove existing copy so it 
	                		// can be replaced without error:	                		
                            ISupportedBaseItem file_to_delete = base_target_folder.getChildFile(selected_file.getName());
                            // If no child by that name is found, nothing is deleted and the copy
                            // still goes ahead.
                            if (file_to_delete!=null)
                            {
                            	// The old copy is removed before pasting so that the paste does
                            	// not fail on the existing name.
                            	file_to_delete.delete();
                            }
	                	}
	                	// After the prompt, valid means "go ahead with the copy": true when
	                	// overwrite was accepted, false when declined.
	                	valid = answer_is_yes;
	                }
	                
	                if (valid) // otherwise it was already true or we replaced it
	                {                   
		                // Copies the remote file into the target folder under its own name;
		                // getResult returns the new item, or null when the copy failed or was
		                // cancelled.
		                PasteCopyOfRunnable paste_runnable = 
		                	new PasteCopyOfRunnable(base_target_folder,
		                						    selected_file,
		                            				selected_file.getName());
		                TPFToolActionUtility.runTPFToolRunnable(paste_runnable);
		                ISupportedBaseItem result = paste_runnable.getResult();
	                    
		                if (result==null)
		                {
		                    TPFCorePlugin.writeTrace(getClass().getName(),
		                                             ExtendedString.substituteTwoVariablesInError(
		                                             "Dowload action " + //$NON-NLS-1$
		                                             "failed because copy failed " + //$NON-NLS-1$
		                                             "or was cancelled by user. " + //$NON-NLS-1$
		                                             " Can't make a copy of file " +  //$NON-NLS-1$
		                                             "'{0}' in folder '{1}'", //$NON-NLS-1$
		                                             selected_file,
		                                             base_target_folder),
		                                             20,
		                                             Thread.currentThread());                                                 
	                        // Copy failure gets its own code -5 and message TPFC6500, naming the
	                        // file and folder.
	                        action_result = new Reply(-5);
	                        SystemMessage message_details = 
	                            ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6500"); //$NON-NLS-1$
	                        message_details.makeSubstitution(selected_file.getName(),
	                        		                         base_target_folder.getName());
	                        action_result.setErrorMsg(
	                            TPFToolActionUtility.extractTextFrom(message_details));
		                }
		                else
		                {
	                        SystemMessage user_success_message = 
	                            ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6111"); //$NON-NLS-1$
	                        // On success the code stays 0, yet the success text is still placed in
	                        // the Reply's message so the tool can display it; if the message
	                        // cannot be loaded, the Reply carries no text.
	                        if (user_success_message!=null)
	                        {
	                            // The message names the source file and the absolute name of the
	                            // newly created copy.
	                            user_success_message.makeSubstitution(selected_file.getName(),
	                                                                  result.getAbsoluteName());
	                            ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeMsg(user_success_message);
	                            action_result.setErrorMsg(
	                                TPFToolActionUtility.extractTextFrom(user_success_message));
	                        }
		                }
	                }
                }
                else
                {
                    TPFCorePlugin.writeTrace(getClass().getName(),
                                             ExtendedString.substituteTwoVariablesInError(
                                             "Could not download {0} to {1} " + //$NON-NLS-1$
                                             "because folder {1} does not exist.",  //$NON-NLS-1$
                                             selected_file, 
                                             target_folder),
                                             20);
                    // Sets the code on the existing Reply instead of replacing it; message
                    // TPFC6102 names the file and the path that could not be resolved.
                    action_result.setRC(-4);
                    SystemMessage error_message = 
                        ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6102"); //$NON-NLS-1$
                    error_message.makeSubstitution(selected_file.getName(), 
                                                   target_folder.getAbsoluteName());
                    action_result.setErrorMsg(
                        TPFToolActionUtility.extractTextFrom(error_message));
                }
            }
        }
        else
        {
            // Only a trace is written here, since the reason was already reported inside
            // getRemoteFile.
            TPFCorePlugin.writeTrace(getClass().getName(),
                                     "Download operation failed " + //$NON-NLS-1$
                                     "because no file " + //$NON-NLS-1$
                                     "selection was available.",  //$NON-NLS-1$
                                     20,
                                     Thread.currentThread());
        }
        
        TPFCorePlugin.writeTrace(getClass().getName(), 
                                 "Download file action finished.", //$NON-NLS-1$
                                 100,     
            		             Thread.currentThread());
        
        // The same Reply serves both modes, but only the tool path reads it.
        return action_result; // for tpftool command
    }

    // a method that gives the file to be downloaded, if there is one selected, or if
    // one is found in the command-line arguments.
    private ISupportedBaseItem getRemoteFile(boolean use_tpf_tool_arguments,
                                          Reply tpf_tool_reply)
    {
        // Gives null whenever no usable remote file is found, and each null case records its own
        // message first.
        ISupportedBaseItem remote_file = null;
        if (use_tpf_tool_arguments)
        {
            // Stays empty when no path was given, so the not-found message then names no file.
            String file_name = ""; //$NON-NLS-1$
            if (given_arguments!=null)
            {            
            	// The option at position 0 must be a PathOption holding a ConnectionPath; any
            	// other type falls through to the not-found error.
            	AbstractCmdLineOption option = given_arguments[POSITION_REMOTE_FILE];
                if (option instanceof PathOption)
                {
                    PathOption remote_file_option = (PathOption)option;
                    ConnectionPath cp_remote_file = (ConnectionPath)remote_file_option.getValue();
                    if (cp_remote_file!=null)
                    {
                        file_name = cp_remote_file.getDisplayName();
                        // Resolved as a non-folder that must exist, mirroring the folder lookup in
                        // run, which passes true for the folder flag.
                        remote_file = ConnectionManager.getBaseItemFromConnectionPath(cp_remote_file, false, true).getResult();
                    }
                }                
            }
            if (remote_file==null)
            {
                // Tool mode reports failure through the Reply with code -3 and message TPFC6101.
                tpf_tool_reply.setRC(-3);
                SystemMessage error_msg = 
                    ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6101");  //$NON-NLS-1$        
                error_msg.makeSubstitution(file_name);
                tpf_tool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(error_msg));
            }
        }
        else
        {
            String file_name = ""; //$NON-NLS-1$
        	// UI mode uses only the first selected file, consistent with the single-selection
        	// setting in the constructors.
        	TPFFile selected_file = getFirstSelectedFile();
            if (selected_file!=null)
            {
                file_name = selected_file.getName();
                remote_file = selected_file.getBaseRepresentation();
            }
            if (remote_file==null)
            {
                // UI failures are written as plugin messages, and each message is skipped if it
                // cannot be loaded.
                SystemMessage failure_message = 
                    ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6101");  //$NON-NLS-1$        
                if (failure_message!=null)
                {
                	failure_message.makeSubstitution(file_name);
                	((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeMsg(failure_message);
                }
            }
            else if (remote_file.isRemote()==false)
            {
                SystemMessage failure_message = 
                    ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6103");  //$NON-NLS-1$
                if (failure_message!=null)
                {
                	failure_message.makeSubstitution(file_name);
                	((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeMsg(failure_message);
                }
                remote_file = null;
            }
            else if (DisconnectModeStatusManager.isSystemDisconnected(
                    remote_file.getConnectionPath().getRemoteSystemName()))                
            {
                SystemMessage failure_message = 
                    ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6104");  //$NON-NLS-1$
                if (failure_message!=null)
                {
                	failure_message.makeSubstitution(file_name);
                	((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeMsg(failure_message);
                }
                remote_file = null;                
            }   
        }
        
        if (remote_file!=null)
        {                    
            TPFCorePlugin.writeTrace(getClass().getName(),
                                     ExtendedString.substituteOneVariableInError(
                                     "Download will " + //$NON-NLS-1$
                                     "of file '{0}' will " +   //$NON-NLS-1$
                                     "continue.", //$NON-NLS-1$
                                     remote_file),
                                     275, 
                                     Thread.currentThread());
        }
        
        return remote_file;

    }



    // a method which gives information as to where to put the download, if there is one, 
    // and notes any errors.
    private ConnectionPath getLocalTargetFolder(boolean use_tpftool_arguments,
                                               String file_name,
                                               Reply tpf_tool_result) 
    {
    	// Gives the chosen destination folder, or null when none was given or the dialog was
    	// cancelled.
    	ConnectionPath target_folder = null;
        if (use_tpftool_arguments)
        {        
            if (given_arguments!=null)
            {
            	// The option at position 1 must be a PathOption holding a ConnectionPath;
            	// otherwise the folder is treated as missing.
            	AbstractCmdLineOption option = given_arguments[POSITION_LOCAL_TARGET];
                if (option instanceof PathOption)
                {
                    PathOption remote_file_option = (PathOption)option;
                    target_folder = (ConnectionPath)remote_file_option.getValue();
                }
            }
            if (target_folder==null)
            {
                // Sets -4 on the caller's Reply; run returns that Reply unchanged because it skips
                // all later steps when the folder is null.
                tpf_tool_result.setRC(-4);
                SystemMessage error_message = 
                    ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6102"); //$NON-NLS-1$
                // The folder part of the message is empty because no destination was available to
                // name.
                error_message.makeSubstitution(file_name,
                                               ""); //$NON-NLS-1$
                tpf_tool_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(error_message));
            }
        }
        else
        {
            // UI mode asks for a destination, passing the file name to the dialog.
            QueryDownloadTargetDialog location_dialog = 
                new QueryDownloadTargetDialog(getShell(),
                                              file_name);

            int rc = location_dialog.open();
            // Only OK yields a folder; cancel returns null with just a trace, so the UI run ends
            // without an error message.
            if (rc==Window.OK)
            {
                target_folder = location_dialog.getSelectedFolder();        
            }
            else
            {
                TPFCorePlugin.writeTrace(getClass().getName(),
                                         "Download operation cancelled by user.  " + //$NON-NLS-1$
                                         "No location chosen.", //$NON-NLS-1$
                                         150,
                                         Thread.currentThread());
            }
        }
        
        if (target_folder!=null)
        {                   
            TPFCorePlugin.writeTrace(getClass().getName(),
                                     ExtendedString.substituteOneVariableInError(
                                     "Download will proceed to folder " + //$NON-NLS-1$
                                     "'{0}'.",  //$NON-NLS-1$
                                     target_folder),
                                     275,  
                                     Thread.currentThread());
        }

        return target_folder;
    }
    
    /**
     * Decides whether an existing copy in the target folder may be replaced, and returns false
     * whenever no clear yes is found.
     */
    private boolean getShouldOverwrite(boolean use_tpftool_arguments,
    								   ISupportedBaseItem remote_file,
    								   ISupportedBaseItem target_folder)
    {    	
    	boolean answer_is_yes = false;
        // Tool mode never prompts; it takes the replace flag, and a missing argument array or an
        // option that is not a BooleanOption counts as no.
        if (use_tpftool_arguments)
        {
            if (given_arguments!=null)
            {
            	AbstractCmdLineOption option = given_arguments[POSITION_REPLACE_FLAG];
                if (option instanceof BooleanOption)
                {
                    BooleanOption replace_option = (BooleanOption)option;
                    answer_is_yes = ((Boolean)replace_option.getValue()).booleanValue();
                }
            }
        }
        else
        {
        	// openQuestion returns true only when the user answers yes.
        	answer_is_yes = 
        		MessageDialog.openQuestion(getShell(), 
             						       S_OVERWRITE_TITLE,
             						       ExtendedString.substituteVariables(S_OVERWRITE_QUESTION, 
    																	   new String[]{
        																			remote_file.getName(),
        																			target_folder.getName()
        																		   })
        						           );
        	// A declined overwrite is logged here as TPFC6100; run then separately sets code -2
        	// and message TPFC6501 on its Reply.
        	if (answer_is_yes==false)
        	{
                SystemMessage failure_message = 
                    ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6100");  //$NON-NLS-1$
                if (failure_message!=null)
                {
                	failure_message.makeSubstitution(remote_file.getName(),
                				                     target_folder.getName());
                	((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeMsg(failure_message);
                }	                		
        	}
        }        
        return answer_is_yes;
    }
        
}
