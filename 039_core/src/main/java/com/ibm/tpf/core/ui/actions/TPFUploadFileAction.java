package com.ibm.tpf.core.ui.actions;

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
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.dialogs.QueryUploadSourceDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.core.validators.ConnectedRemoteFileValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * Action that uploads the file that corresponds to its one selected resource 
 */
public class TPFUploadFileAction extends TPFSelectionListenerAction implements ITPFtoolAction
{

   /**
    * Names the action
    */
   public static final String S_ACTION_NAME = ActionsResources.getString("TPFUploadAction.name"); //$NON-NLS-1$
   
   // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
   // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
   
   // Constants for the arguments given by the user
   
   /**
    * Constant for the option of the file to upload.
    */
   private static final int POSITION_REMOTE_FILE = 0;
   
   /**
    * Constant for the option of the local folder to use to find the local file to upload.
    */ 
   private static final int POSITION_LOCAL_SOURCE_FOLDER = 1;   
   /**
    * Constant for the resolution option.
    */
   private static final int POSITION_RESOLUTION = 2;
   
   /**
    * Constant for the number of options.
    */
   private static final int NUM_POSITIONS = 3;  
   
   /**
    * These display names are the choices the resolution option accepts. Their order in
    * RESOLUTION_STRINGS decides which index each name gets.
    */
   private static final String S_RESOLUTION_OVERWRITE = TPFtoolCmdResources.getString("upload.resolution.overwrite.name"); //$NON-NLS-1$
   private static final String S_RESOLUTION_NOTHING = TPFtoolCmdResources.getString("upload.resolution.nothing.name"); //$NON-NLS-1$ 
   private static final String S_RESOLUTION_RENAME = TPFtoolCmdResources.getString("upload.resolution.rename.name"); //$NON-NLS-1$ 
   private static final String S_RESOLUTION_PROMPT = TPFtoolCmdResources.getString("upload.resolution.prompt.name"); //$NON-NLS-1$  
   
   // Note the following constants are not the constants passed by TPFtool.  They are the resolution
   // values used for saving the remote file.
   
   private static final int I_RESOLUTION_NOTHING = 1;   
   /**
    * These values are passed to saveAndHandle(int) in doUploadFromTempDirectory. When the TPFtool
    * option is missing or unrecognized, the resolution falls back to I_RESOLUTION_NOTHING.
    */
   private static final int I_RESOLUTION_RENAME = 2;
   private static final int I_RESOLUTION_OVERWRITE = 3;
   private static final int I_RESOLUTION_PROMPT = 4; 
   
   /**
    * Index into RESOLUTION_STRINGS. Index 0 is S_RESOLUTION_NOTHING, so an omitted resolution
    * option means "do nothing".
    */
   private static final int DEFAULT_RESOLUTION_INDEX = 0; 
   
   
   /**
    * The order here fixes the index of each choice. Reordering it changes which index
    * DEFAULT_RESOLUTION_INDEX points at.
    */
   private static final String[] RESOLUTION_STRINGS = {S_RESOLUTION_NOTHING, S_RESOLUTION_RENAME, S_RESOLUTION_OVERWRITE, S_RESOLUTION_PROMPT};
   
   // Special message for uploading outside of ITPFtoolActions
   /** 
    * The message used when uploading from the GUI.
    */
   public static final SystemMessage SM_UPLOAD_CONFLICT = TPFCorePlugin.getDefault().getPluginMessage("TPFC6110"); //$NON-NLS-1$
   
   // - - - - - - - - - - - - - - - - - - - - - - - 
   // - - - - - - - - - - - - - - - - - - - - - - - 
   
   
   // Saves the arguments for the current execution.  This is only valid during the execution of run().
   AbstractCmdLineOption[] given_arguments = null;
   
   // - - - - - - - - - - - - - - - - - - - - - - - 
   // - - - - - - - - - - - - - - - - - - - - - - - 
   
   /**
    * The action used for uploading.
    * @param view The viewer for which this action works.
    * @param shell The shell being used for the action.
    */
   public TPFUploadFileAction(TreeViewer view, Shell shell)
   {
      // Exactly one selection is required because getRemoteFileTarget only looks at the first
      // selected file.
      super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, view, shell);
      setAllowOnMultipleSelection(false);
      setAllowOnNoSelection(false);
   }
   
   /**
    * Constructs the action without specifying the shell and view.
    */
   public TPFUploadFileAction()
   {
      // Same selection rules as the other constructor. Without a shell, getShell() has nothing to
      // return for the prompts and operations.
      super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY);
      setAllowOnMultipleSelection(false);
      setAllowOnNoSelection(false);
   }
   
   /**
    * @see TPFSelectionListenerAction#getEnabledImage()
    */
   public ImageDescriptor getEnabledImage()
   {
      return null;
   }
   
   
   /**
    * @see org.eclipse.jface.action.IAction#run()
    */
   public void run()
   {
      // GUI entry point. The returned Reply is discarded, so failures reach the user only through
      // the writeMsg calls along the way.
      run(false);
   }
   
   
   
   /**
    * Obtains the remote file that will be the target of the upload.
    * Uses either the selection held by this action or the arguments given to TPFtool.
    * <p>
    * Note that a null return gives the TPFtool error code already.
    * @param use_tpftool_arguments If this is a TPFtool action, indicates whether to use the arguments
    * selected in the event or those selected in the pane.
    * @param tpftool_reply The reply that may still indicate success or failure, and may already be
    * updated to indicate failure.
    * @return The base item representing the file that will be uploaded.  Null if 
    * it is not possible to determine the target.
    */
   private ISupportedBaseItem getRemoteFileTarget(boolean use_tpftool_arguments, Reply tpftool_reply)
   {
      // name stays empty unless a TPFtool path is given. It fills the TPFC6105 substitution when
      // no target is found.
      ISupportedBaseItem remote_target = null;
      String name = ""; //$NON-NLS-1$
      
      if (use_tpftool_arguments)
      {
         // given_arguments is only set by runWithEvent with a TPFtoolCmdEvent. If it was never
         // set, the target stays null and the reply gets -6.
         if (given_arguments != null)
         {
            AbstractCmdLineOption option = given_arguments[POSITION_REMOTE_FILE];
            // An option that is not a PathOption, or has no value, leaves the target null.
            if (option instanceof PathOption)
            {
               PathOption remote_file_option = (PathOption)option; 
               ConnectionPath cp_remote_file = (ConnectionPath)remote_file_option.getValue();
               if (cp_remote_file != null)
               {
                  name = cp_remote_file.getDisplayName();
                  remote_target = ConnectionManager.getBaseItemFromConnectionPath(cp_remote_file, false, true).getResult();               
               }
            }            
         }
      }  
      else
      {
         // This case is for the GUI action

         TPFFile selected_file = getFirstSelectedFile();      
         if (selected_file != null)
         {
            // These checks are only performed for the GUI case, not for TPFtool
            
            remote_target = selected_file.getBaseRepresentation();
            // The not-remote and disconnected checks each write their own GUI message, then clear
            // the target so the common failure branch below sets the reply.
            if (remote_target != null)
            {
               // Only remote files can be uploaded; a local resource is rejected here.
               if (!remote_target.isRemote())
               {
                  TPFCorePlugin.writeTrace(getClass().getName(), 
                                           NLS.bind("Upload of file ''{0}'' failed because the file is not remote.",remote_target), //$NON-NLS-1$
                                           225,
                                           Thread.currentThread());
                  
                  SystemMessage failure_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6106"); //$NON-NLS-1$
                  if (failure_message != null)
                  {
                     failure_message.makeSubstitution(remote_target.getName());
                     TPFCorePlugin.getDefault().writeMsg(failure_message);              
                  }
                  remote_target = null;
               }
               else if (DisconnectModeStatusManager.isSystemDisconnected(remote_target.getConnectionPath().getRemoteSystemName()))
               {
                  TPFCorePlugin.writeTrace(getClass().getName(), 
                        NLS.bind("Upload of file ''{0}'' failed because the file is disconnected.",remote_target), //$NON-NLS-1$
                        225,
                        Thread.currentThread());
      
                  SystemMessage failure_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6105"); //$NON-NLS-1$
                  if (failure_message != null)
                  {
                     failure_message.makeSubstitution(remote_target.getName());
                     TPFCorePlugin.getDefault().writeMsg(failure_message);              
                  }     
                  remote_target = null;           
               }
            }
         }
      }
      // Every null target, from either path, ends here with RC -6 and the TPFC6105 text, so
      // callers can stop on a null return without setting anything.
      if (remote_target != null)
      {  
         // Trace the chosen target
         TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                  NLS.bind("Remote target for upload is ''{0}''",remote_target), //$NON-NLS-1$
                                  275,
                                  Thread.currentThread());         
      }
      else
      {
         // Upload failed already
         tpftool_reply.setRC(-6);
         SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6105"); //$NON-NLS-1$
         errorMsg.makeSubstitution(name);
         tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(errorMsg));
         
         TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                  "Upload action will fail because remote target is null.", //$NON-NLS-1$
                                  20,
                                  Thread.currentThread());         
      }
                  
      return remote_target;
   }
   
   
   /**
    * Obtains the location from the user that will be used as a starting point to find the local
    * source for the upload.  Either this information comes from the TPFtool arguments or from prompting.
    * @param use_tpftool_arguments Indicates whether to obtain information from TPFtool or prompt.
    * @param source_file_name The name of the source remote file (for prompting for local equivalent).
    * @param tpftool_reply The TPFtool reply that is either OK or failed already.  This may be updated
    * to fail.
    * @return The base item used as the starting point for resolving a local file, null if 
    * no such input is obtained.
    */
   private ISupportedBaseItem getLocalSourceLocation(boolean use_tpftool_arguments, String source_file_name, Reply tpftool_reply)
   {
      ISupportedBaseItem local_source_folder = null;
      String name = ""; //$NON-NLS-1$
      
      if (use_tpftool_arguments)
      {
         // No null check is needed: run() only calls this after getRemoteFileTarget succeeded, and
         // with TPFtool arguments that requires given_arguments to be non-null.
         AbstractCmdLineOption option = given_arguments[POSITION_LOCAL_SOURCE_FOLDER];
         if (option instanceof PathOption)
         {
            PathOption local_folder_option = (PathOption)option; 
            ConnectionPath cp_local_folder = (ConnectionPath)local_folder_option.getValue();
            if (cp_local_folder != null)
            {
               name = cp_local_folder.getDisplayName();
               local_source_folder = ConnectionManager.getBaseItemFromConnectionPath(cp_local_folder, true, true).getResult();      
               if (local_source_folder != null)
               {
                  // Make sure it is a folder, that is good enough (the correct file will be searched during upload)
                  if (!local_source_folder.isFolder())
                  {
                     // Not a folder, set to null
                     // Failure message will be inserted later.
                     local_source_folder = null;
                  }
               }
            }
         }
      }
      else
      {
         // Prompt the user         
         QueryUploadSourceDialog dialog = new QueryUploadSourceDialog(getShell(),source_file_name);
         int rc = dialog.open();
         // Any other return is treated as a cancel and leaves the folder
         // null.
         if (rc == Window.OK)
         {
            ConnectionPath cp_local_source_folder = dialog.getSelectedFolder();
            if (cp_local_source_folder != null)
            {
               local_source_folder = ConnectionManager.getBaseItemFromConnectionPath(cp_local_source_folder, true, true).getResult();
            }
         }
         else
         {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                     "Upload action cancelled by user.", //$NON-NLS-1$
                                     150,
                                     Thread.currentThread());
         }
                        
      }
      // This covers a cancel, an unresolvable path and a non-folder alike. All give RC -6 with
      // TPFC6513, naming the remote file and the folder's display name.
      if (local_source_folder == null)
      {
         tpftool_reply.setRC(-6);  
         // Failure message
         SystemMessage failedMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6513"); //$NON-NLS-1$
         failedMsg.makeSubstitution(source_file_name, name);
         tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failedMsg));
      }
           
      return local_source_folder; 
   }
   
   /**
    * Gets command line parameters for this function. 
    * These are parameters passed from TPF Toolkit to run this function.
    * @return the parameters for running this function
    */
   public CmdLineOptionBundle getCmdLineParams()
   {
      // File option
      BrowseValidator remoteFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
      // The file option accepts only remote objects, may contain environment variables, and must
      // be on a connected system.
      remoteFileValidator.setRemoteObjectOnly(true);
      remoteFileValidator.setAllowEnvironementVariables(true);
      remoteFileValidator.addValidator(new ConnectedRemoteFileValidator());

      // Options are stored by their POSITION_* index. runWithEvent hands the same array back, and
      // the helpers read it by those indexes, so the two must stay in step.
      AbstractCmdLineOption params[] = new AbstractCmdLineOption[NUM_POSITIONS];
                  
      params[POSITION_REMOTE_FILE] =
         new PathOption(FILE_TAG_I, 
                        TPFtoolCmdResources.getString("file.name"),  //$NON-NLS-1$
                        TPFtoolCmdResources.getString("upload.file.des"),  //$NON-NLS-1$
                        false, false, remoteFileValidator);
      
      params[POSITION_LOCAL_SOURCE_FOLDER] = 
         new PathOption(FOLDER_TAG_O, 
                        TPFtoolCmdResources.getString("folder.name"),  //$NON-NLS-1$
                        TPFtoolCmdResources.getString("upload.folder.des"),  //$NON-NLS-1$
                        false, false, QueryUploadSourceDialog.getLocalFolderValidator(null));
      
      params[POSITION_RESOLUTION] =
                  new EnumerationOption(
                                        TPFtoolCmdResources.getString("TPFImport.resolution.tag"),  //$NON-NLS-1$
                                        TPFtoolCmdResources.getString("upload.resolution.des"),  //$NON-NLS-1$
                                      true, RESOLUTION_STRINGS, true, DEFAULT_RESOLUTION_INDEX);    
           
      
      
        // User ID and password form a separate option set from the upload options. The password
        // defaults to an empty string.
        AbstractCmdLineOption[] password = new AbstractCmdLineOption[2];
        password[0] = new StringOption(USERID_TAG_U, 
                                       TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
                                       TPFtoolCmdResources.getString("upload.userid.des"), //$NON-NLS-1$
                                       false, false, null, false);
    
        password[1] = new StringOption(PASSWORD_TAG_W,  
                                       TPFtoolCmdResources.getString("password.name"),  //$NON-NLS-1$
                                       TPFtoolCmdResources.getString("upload.password.des"), //$NON-NLS-1$
                                       true, false, "", false); //$NON-NLS-1$
        
      CmdLineOptionBundle bundle = new CmdLineOptionBundle();
      // The upload options and the credential set go into one bundle, in this order.
      bundle.add(new CmdLineOptionSet(params, false, NUM_POSITIONS));
      bundle.add(new CmdLineOptionSet(password, true));
      
      return bundle;
   }
   

   /**
    * @see ITPFtoolAction#runWithEvent(Event)
    */
   public void runWithEvent(Event event)
   {
      if (event != null)
      {
         if (event instanceof TPFtoolCmdEvent)
         {
            TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
            // The arguments are kept in a field so the helper methods can read them during
            // run(true). They are not cleared afterwards and stay until the next TPFtool event
            // replaces them.
            given_arguments = tool_event.params;

            Reply result = run(true);
            // The TPFtool caller reads the outcome from the event's reply, not from a return
            // value.
            tool_event.reply = result;
         }                  
         else
         {
            // Any non-TPFtool event runs the GUI path.
            run();
         }
      }
      else
      {
         // Treat runWithEvent() with null simply as a command to call run().
         run();
      }      
   }
   
   /**
    * Performs the upload.
    * @param use_tpftool_arguments True if the action should use its TPFtool arguments, false to
    * use its selection.  This value indicates whether this is called as part of the TPFtool
    * action or the GUI action.
    * @return The result of the upload.
    */
   private Reply run(boolean use_tpftool_arguments)
   {
      TPFCorePlugin.writeTrace(this.getClass().getName(), 
            "Upload Action Started.", //$NON-NLS-1$
            100,
            Thread.currentThread());
      
      // Return codes from this method and doUploadFromTempDirectory: 0 uploaded, 1 renamed, 2
      // overwritten, -2 conflict left unresolved, -4 no local replica or source file, -5 copy
      // cancelled, -6 other failure.
      Reply action_result = new Reply(0);
      
      // Get the target remote file for the upload
      ISupportedBaseItem target_remote_file = getRemoteFileTarget(use_tpftool_arguments, action_result);  
      if (target_remote_file != null)
      {
         // If the actual item is not an IRemoteFile, the reply is -6 with only a trace and no
         // message.
         if (target_remote_file.getActualItem() instanceof IRemoteFile)
         {
            IRemoteFile remote_target = (IRemoteFile)target_remote_file.getActualItem();
            
            // The local replica may not be available or may not exist
            IFile local_replica = target_remote_file.accessLocalReplica();
            
            // The replica in the RSE cache is the copy target. If it is missing or does not exist,
            // there is nowhere to put the local source, so the upload fails with -4.
            if (local_replica != null && local_replica.exists())
            {
               // We need to find the resource corresponding to this local replica
               
               // Obtain the source location
               ISupportedBaseItem source_folder = getLocalSourceLocation(use_tpftool_arguments, remote_target.getName(), action_result);
               
               if (source_folder != null)
               {         
                  // Search for the file under this folder, keep the same name as the remote
                  ISupportedBaseItem source_file = source_folder.getChildFile(remote_target.getName());
                  if (source_file != null && source_file.exists())
                  {
                     IRemoteFile local_source_file = (IRemoteFile)source_file.getActualItem();
                                 
                     // Copy the local source file into the local replica
                     CopyLocalToRSECacheOperation copy_operation = new CopyLocalToRSECacheOperation(local_source_file, 
                                                                                                    local_replica,
                                                                                                    getShell());
                     
                     // Cancellation is only known once the copy operation has run, so it is
                     // checked afterwards.
                     TPFToolActionUtility.runTPFToolRunnable(copy_operation);
                     
                     // Check if the copy was cancelled
                     boolean proceed = !copy_operation.isCancelled();
                     if (proceed && copy_operation.isFailed())
                     {
                        // The replica still holds the old text, so it is not pushed.
                        action_result = new Reply(-6);
                     }
                     else if (proceed)
                     {
                        // The reply from the push replaces action_result completely.
                        action_result = doUploadFromTempDirectory(use_tpftool_arguments, target_remote_file);
                     }
                     else
                     {
                        TPFCorePlugin.writeTrace(this.getClass().getName(), 
                              "Upload action cancelled by user while doing local copy.", //$NON-NLS-1$
                              275,
                              Thread.currentThread());
                        action_result = new Reply(-5);
                     }
                  }
                  else
                  {
                     // The source file does not exist.
                     TPFCorePlugin.writeTrace(this.getClass().getName(), 
                           NLS.bind("Upload of file ''{0}'' failed because there was no previous local relica.",remote_target), //$NON-NLS-1$
                           225,
                           Thread.currentThread());
         
                     SystemMessage failure_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6107"); //$NON-NLS-1$
                     if (failure_message != null)
                     {
                        failure_message.makeSubstitution(remote_target.getName());
                        TPFCorePlugin.getDefault().writeMsg(failure_message);            
                     }
                     // The message above was for the GUI case.  If this was called from TPFtool, it is simpler to
                     // create and return error messages that appear after the action has completed.
                     action_result = new Reply(-4);
                     // failure_message is used here even when it came back null from the plugin.
                     action_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failure_message));            
                  }                        
               }
               // If the source folder was null, the error returns from getting the source folder already created            
            }
            else
            {
               // Can't do the upload, there was no local replica, so nothing to copy from the local file system
               TPFCorePlugin.writeTrace(this.getClass().getName(), 
                     NLS.bind("Upload of file ''{0}'' failed because there was no previous local relica.",remote_target), //$NON-NLS-1$
                     225,
                     Thread.currentThread());
            
               SystemMessage failure_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6107"); //$NON-NLS-1$
               if (failure_message != null)
               {
                  failure_message.makeSubstitution(remote_target.getName());
                  TPFCorePlugin.getDefault().writeMsg(failure_message);            
               }
               // The message above was for the GUI case.  If this was called from TPFtool, it is simpler to
               // create and return error messages that appear after the action has completed.
               action_result = new Reply(-4);
               action_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failure_message));         
            }
         }
         else
         {
            // Should not occur, but for completeness, the RSE temporary cache file is corrupted
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                  NLS.bind("Upload of file ''{0}'' failed because the file is disconnected or corrupted.",target_remote_file), //$NON-NLS-1$
                  225,
                  Thread.currentThread());
         
            action_result = new Reply(-6);
            
         }
      }
      // Else return code already set
               
      
      TPFCorePlugin.writeTrace(this.getClass().getName(), 
            "Upload Action Finished.", //$NON-NLS-1$
            100,
            Thread.currentThread());
      
      return action_result;         
   }
   
   /**
    * Finishes the upload once a local copy of the source file exists.
    * @param use_tpftool_arguments Indicates whether the arguments from TPFtool or from the GUI
    * pane are used.
    * @param target_remote_file The target remote file to change.  It must have a valid local replica
    * at its local RSE temporary file cache location that will be uploaded to the remote system.
    * @return The action result being constructed along the way.
    */
   private Reply doUploadFromTempDirectory(boolean use_tpftool_arguments, ISupportedBaseItem target_remote_file)
   {
      Reply upload_result = new Reply(0);
      
      if (use_tpftool_arguments)
      {
         // Starts as "nothing" so that a missing or unrecognized option value never overwrites or
         // renames.
         int resolution = I_RESOLUTION_NOTHING;
         
         // Indicates whether or not the upload has prompted for the result already.
         boolean prompt_for_resolution = false;
         
         AbstractCmdLineOption option = given_arguments[POSITION_RESOLUTION];
         if (option instanceof EnumerationOption)
         {
            @SuppressWarnings("rawtypes")
            EnumerationOption e_resolution = (EnumerationOption)option;
            Integer i_resolution = (Integer)e_resolution.getValue();
            
            if (i_resolution != null)
            {
               // Only 2, 3 and 4 are recognized. Any other value, including 1, keeps "nothing".
               // Value 4 leaves resolution at "nothing" until the push result decides it.
               if (i_resolution.intValue() == 2)
               {
                  resolution = I_RESOLUTION_RENAME;
               }
               else if (i_resolution.intValue() == 3)
               {
                  resolution = I_RESOLUTION_OVERWRITE;
               }
               else if (i_resolution.intValue() == 4)
               {
                  prompt_for_resolution = true;
               }
            }
         }
         
         boolean is_conflict = false;
         // Only an IRemoteFileBaseItem can report a conflict. Any other item is treated as not in
         // conflict.
         if (target_remote_file instanceof IRemoteFileBaseItem)
         {
            is_conflict = ((IRemoteFileBaseItem)target_remote_file).isInConflictWithRemote();
         }
                  
         ISupportedBaseItem result;
         if (prompt_for_resolution)
         {
            // Prompt the user, do the push
            SystemMessage upload_instruction = TPFCorePlugin.getDefault().getPluginMessage("TPFC6507"); //$NON-NLS-1$
            SystemMessagePackage upload_prompt = new SystemMessagePackage(upload_instruction, new String[] { target_remote_file.getAbsoluteName() });
            
            PushToRemoteOperation push_operation = new PushToRemoteOperation(target_remote_file, upload_prompt, getShell());
            TPFToolActionUtility.runTPFToolRunnable(push_operation);
            
            // Result is on the file object:
            result = push_operation.getResult();
            
            // The resolution the user picked is inferred from the result. Null means cancelled or
            // failed, a different absolute name means renamed, and the same name is counted as
            // overwritten.
            if (result == null)
            {
               // Cancelled or failed.  Set resolution to nothing.
               resolution = I_RESOLUTION_NOTHING;               
            }
            else if (!result.getAbsoluteName().equals(target_remote_file.getAbsoluteName()))
            {
               // New name must indicate a rename was done
               resolution = I_RESOLUTION_RENAME;               
            }
            else
            {
               // Since the name is same, do not know which version is there, just
               // consider this the same as an overwrite
               resolution = I_RESOLUTION_OVERWRITE;               
            }
         }
         else
         {
            // Perform the save and handle
            result = target_remote_file.saveAndHandle(resolution);      
         }
         
         // A null result is a failure unless there was a conflict that was resolved by doing nothing.
         boolean unknown_failure = (!is_conflict && result == null) ||
                                   (is_conflict && resolution != I_RESOLUTION_NOTHING && result == null);
         
         if (!unknown_failure)
         {
            if (is_conflict)
            {
               if (resolution == I_RESOLUTION_OVERWRITE)
               {               
                  // RC 2: the remote copy was overwritten despite the conflict.
                  upload_result = new Reply(2);
                  
                  SystemMessage overwriteMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6514"); //$NON-NLS-1$
                  overwriteMsg.makeSubstitution(target_remote_file.getAbsoluteName());                
                  upload_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(overwriteMsg));

               }
               else if (resolution == I_RESOLUTION_RENAME)
               {
                  // RC 1: the upload went to a renamed file. The message names both the original
                  // and the new absolute name.
                  upload_result = new Reply(1);
                  
                  SystemMessage renameMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6515"); //$NON-NLS-1$
                  renameMsg.makeSubstitution(target_remote_file.getAbsoluteName(), result.getAbsoluteName());
                  upload_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(renameMsg));
               }
               else
               {
                  // The conflict was left unresolved, so the upload was not done.
                  upload_result = new Reply(-2);
                  
                  SystemMessage conflictMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6516"); //$NON-NLS-1$
                  conflictMsg.makeSubstitution(target_remote_file.getAbsoluteName());
                  upload_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(conflictMsg));
               }
            }
            else
            {
               // No conflict
               upload_result = new Reply(0);
               
               // The success text also travels in the error-message field, because that is the
               // only text the reply carries.
               SystemMessage successMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6517"); //$NON-NLS-1$
               successMsg.makeSubstitution(target_remote_file.getAbsoluteName()); 
               upload_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(successMsg));             
            }
         }
         else
         {
            upload_result = new Reply(-6);
                           
            SystemMessage failureMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6518"); //$NON-NLS-1$
            failureMsg.makeSubstitution(target_remote_file.getAbsoluteName());
            upload_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failureMsg));
            
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                  "Upload failed with unexpected error during push.", //$NON-NLS-1$
                  20,
                  Thread.currentThread());            
         }                  
      }
      else
      {
         // Do the GUI action.
         SystemMessagePackage information_string = new SystemMessagePackage(SM_UPLOAD_CONFLICT, 
                                                                            new String[] { target_remote_file.getAbsoluteName() } );
         information_string.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
         // The GUI path leaves conflict handling to saveAndHandle with the SM_UPLOAD_CONFLICT
         // prompt. upload_result stays 0 whatever happens here.
         target_remote_file.saveAndHandle(information_string, getShell(), null);          
      }
      
      return upload_result;
   }
   
   
}
