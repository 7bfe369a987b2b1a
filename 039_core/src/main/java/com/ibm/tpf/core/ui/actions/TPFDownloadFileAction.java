package com.ibm.tpf.core.ui.actions;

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
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.dialogs.QueryDownloadTargetDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.core.validators.ConnectedRemoteFileValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.TPFUtilPlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * Action that downloads the selected file to a local folder
 */
public class TPFDownloadFileAction extends TPFSelectionListenerAction implements ITPFtoolAction
{ 
	//The name of this action
	public static final String S_ACTION_NAME = 
		ActionsResources.getString("TPFDownloadAction.name"); //$NON-NLS-1$
	
	//The title of the overwrite question dialog
	public static final String S_OVERWRITE_TITLE = 
		ActionsResources.getString("TPFDownloadAction.overwriteTitle"); //$NON-NLS-1$

    //The message given to the user that warns them that a name conflict was found and asks if they want
	//the existing object overwritten	
	public static final String S_OVERWRITE_QUESTION = 
		ActionsResources.getString("TPFDownloadAction.questionText"); //$NON-NLS-1$

	
	/////////////
	//Constants//
	/////////////
	
	//the following represent the order of the command line arguments (positions in the order are used to
	// to indicate specific parameters)
	
	private static final int POSITION_REMOTE_FILE = 0;
	/**
	 * Positions are chained so that the remote file is 0, the local target is 1 and the replace
	 * flag is 2, giving NUM_POSITIONS of 3. The option array and the option set count both rely on
	 * this, so a new position must go before NUM_POSITIONS.
	 */
	private static final int POSITION_LOCAL_TARGET = POSITION_REMOTE_FILE + 1;
	private static final int POSITION_REPLACE_FLAG = POSITION_LOCAL_TARGET + 1;
	private static final int NUM_POSITIONS = POSITION_REPLACE_FLAG + 1;
	
	
	///////////
	//Members//
	///////////
	
	/////////////////////////////
	//The command line arguments
	/////////////////////////////
	/**
	 * The arguments supplied by the user
	 */
	AbstractCmdLineOption [] given_arguments = null;
	
	
	//////////////
	//Constructor
	//////////////
	
	/**
	 * Constructor
	 * 
	 * @param viewer the viewer to which we refer
	 * @param shell the shell to be used
	 */
	public TPFDownloadFileAction(TreeViewer viewer, Shell shell)
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, viewer, shell);

		// The action is enabled only for exactly one selected item, which getFirstSelectedFile
		// relies on in GUI mode.
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}
	

	/**
	 * Constructor doesn't require an external tree or shell.  For use with command framework
	 */
	public TPFDownloadFileAction()
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY);
		
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}
	
	
	
	///////////////////
	//ITPFToolAction//
	//////////////////
	
    /**
     * @see ITPFtoolAction#getEnabledImage()
     */
    @Override
    public ImageDescriptor getEnabledImage() 
    {
    	return null;
    }
	

    /**
     * @see ITPFtoolAction#run()
     */
    @Override
    public void run()
    {
    	// The GUI run discards its reply. Problems are reported to the user through messages
    	// instead.
    	run(false);
    }
    
    
    /**
     * @see ITPFtoolAction#getCmdLineParams()
     */
    @Override
    public CmdLineOptionBundle getCmdLineParams() 
    {
    	//set up the remote file validator
    	BrowseValidator remote_file_validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
    	// The remote file argument must name a remote object. Environment variables are allowed in
    	// it.
    	remote_file_validator.setRemoteObjectOnly(true);
    	remote_file_validator.setAllowEnvironementVariables(true);
    	
    	// This also requires the named remote file to be on a connected system.
    	remote_file_validator.addValidator(new ConnectedRemoteFileValidator());
    	
    	// The array is sized by NUM_POSITIONS and filled by position constant, so the index order
    	// here must match the reads in getRemoteFile, getLocalTargetFolder and getShouldOverwrite.
    	AbstractCmdLineOption [] params = new AbstractCmdLineOption[NUM_POSITIONS];
    	
    	//the remote file:
    	params[POSITION_REMOTE_FILE] = new PathOption(FILE_TAG_I,
                      TPFtoolCmdResources.getString("file.name"), //$NON-NLS-1$
                      TPFtoolCmdResources.getString("download.file.des"), //$NON-NLS-1$
                      false,  //not interactive
                      false,  //not optional        
                      remote_file_validator);
    	
    	//the target folder
    	params[POSITION_LOCAL_TARGET] = new PathOption(DEST_TAG_D,
                TPFtoolCmdResources.getString("dest.name"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("download.folder.des"), //$NON-NLS-1$
                false,  //not interactive
                false,  //not optional        
                QueryDownloadTargetDialog.getLocalFolderValidator());

    	//whether or not to replace
    	params[POSITION_REPLACE_FLAG] = new BooleanOption(REPLACE_TAG_R,
                TPFtoolCmdResources.getString("download.replace.des"), //$NON-NLS-1$
                true,  
                false);
    	
		// The user ID and password form a second option set, separate from the positional set. The
		// password defaults to an empty string.
		AbstractCmdLineOption [] certificate = new AbstractCmdLineOption[2];
		certificate[0] = new StringOption(USERID_TAG_U,
		                        TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
		                        TPFtoolCmdResources.getString("download.userid.des"), //$NON-NLS-1$
		                        false,
		                        false,
		                        null, 
		                        false);
		
		certificate[1] = new StringOption(PASSWORD_TAG_W,
                        TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("download.password.des"), //$NON-NLS-1$
                        true,
                        false,
                        "",  //$NON-NLS-1$
                        false);
		    	
    	CmdLineOptionBundle bundle = new CmdLineOptionBundle();
    	// The positional set comes first and declares NUM_POSITIONS positions.
    	bundle.add(new CmdLineOptionSet(params, false, NUM_POSITIONS));
    	bundle.add(new CmdLineOptionSet(certificate, true));
    	
    	return bundle;
    }
    

    /**
     * @see ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
     */
    @Override
    public void runWithEvent(Event event)
    {
    	// A null event, or any event that is not a tpftool event, runs in GUI mode and discards
    	// the reply.
    	if (event != null)
    	{
    		if (event instanceof TPFtoolCmdEvent)
    		{
    			TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
    			
    			// The arguments are kept in a member because getRemoteFile, getLocalTargetFolder
    			// and getShouldOverwrite read them by position instead of taking them as
    			// parameters. They stay set after this call returns.
    			given_arguments = tool_event.params;
    			
    			Reply result = run(true);
    			
    			// The reply is handed back to the tpftool caller through the event.
    			tool_event.reply = result;
    		}
    		else
    		{
    			run();
    		}
    	}
    	else
    	{
    		run();
    	}
    }

    
    //////////////////
    //Instance Methods
    //////////////////
	
	/**
	 * Attempts to run an iteration of this download operation.  Downloads the currently selected remote
	 * mainframe file to the local workstation.  Reports results
	 * to the user and returns a value which can be used by class extenders.  Returns 0
	 * if the operation is successful or an error code if the operation failed.  Error codes are negative 
	 * numbers.  
	 * 
	 * @param use_tpftool_arguments true if tpftool arguments should be used, false otherwise
	 * @return a return value that indicates success (>= 0) or a particular error case (< 0)
	 */
	private Reply run(boolean use_tpftool_arguments)
	{
		// Return codes set by this method are: 0 for success, -2 when replace is declined, -3 for
		// a missing remote file (tpftool mode only), -4 for a missing target folder and -5 when
		// the copy fails.
		TPFCorePlugin.writeTrace(getClass().getName(), "Download file action started.", 100, Thread.currentThread()); //$NON-NLS-1$
		
		//create a default positive return value
		Reply action_result = new Reply(0);
		
		////////////////////
	    //Get a remote file/
		////////////////////
		ISupportedBaseItem selected_file = getRemoteFile(use_tpftool_arguments, action_result);
		
		if (selected_file != null)
		{	
			///////////////////////////////////////
			//Determine where to download the file/
			///////////////////////////////////////
			ConnectionPath target_folder = getLocalTargetFolder(use_tpftool_arguments, 
															    selected_file.getName(), 
															    action_result);
			/////////////////////////
			//Validate target folder/
			/////////////////////////
			
			if (target_folder != null)
			{
				//get the folder object
				boolean IS_FOLDER = true;
				// Because the folder must exist, getResult is null for a missing folder, and that
				// leads to return code -4 below.
				boolean MUST_EXIST = true;
				ISupportedBaseItem base_target_folder = 
					ConnectionManager.getBaseItemFromConnectionPath(target_folder, 
							                                              IS_FOLDER, 
							                                              MUST_EXIST).getResult();
				
				if (base_target_folder != null) //we can't paste into a folder that doesn't exist
				{
		
					////////////////////////////////////////////////////////////
					//Validate that there isn't a conflict with the folder copy/
					////////////////////////////////////////////////////////////
					
					IValidatingParentFolder validation_folder = base_target_folder.getValidationFolder();
					FileOrFolderNameValidator validator = new FileOrFolderNameValidator(validation_folder, 
					                                                                    false); 
					
					// A false result is treated as a name conflict and leads to the replace
					// question. A true result goes straight to the paste.
					boolean valid = validator.validate(selected_file.getName());
					if (!valid)
					{
						////////////////////
						//Should We Replace?/
						////////////////////
						
						valid = getShouldOverwrite(use_tpftool_arguments, 
												   selected_file, 
												   base_target_folder);
						
						if (!valid) //answer was no
						{
							TPFCorePlugin.writeTrace(getClass().getName(), 
									                 NLS.bind("Download not completed because user did not want" + //$NON-NLS-1$
							                 		  " to overwrite existing copy of ''{0}''" + //$NON-NLS-1$
							                 		  " in folder ''{1}''", //$NON-NLS-1$
							                 		  selected_file, target_folder), 
							                 275,  
							                 Thread.currentThread());
							
							// This replaces the whole reply with a new one carrying -2, so
							// anything set on the earlier reply is dropped.
							action_result = new Reply(-2);
							
							//build the necessary message(s)
							SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6501"); //$NON-NLS-1$
							detailed_message.makeSubstitution(selected_file.getName(), 
															  base_target_folder.getName()); 
							
							action_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message)); 

						}
						else
						{
							//get rid of the file that is there already
							ISupportedBaseItem file_to_delete = base_target_folder.getChildFile(selected_file.getName());
							// The existing copy is removed before the paste so that the paste does
							// not meet the same name in the target folder.
							if (file_to_delete != null)
							{
								file_to_delete.delete();
							}
						}
					}
					
					if (valid)
					{
						////////////////////////
						//Download the selected/
						//file to the folder  /
						////////////////////////
						
						if (use_tpftool_arguments)
						{
							// The GUI is locked only in tpftool mode, and only for the length of
							// the paste. It is unlocked right after the runnable returns.
							TPFUtilPlugin.setGUILocked(true);
						}
						
						//this next command will do all the work
						PasteCopyOfRunnable paste_runnable = new PasteCopyOfRunnable(base_target_folder, 
								                                                     selected_file, 
								                                                     selected_file.getName());
						
						TPFToolActionUtility.runTPFToolRunnable(paste_runnable);
						if (use_tpftool_arguments)
						{
							TPFUtilPlugin.setGUILocked(false);
						}
						
						ISupportedBaseItem result =  paste_runnable.getResult();
						
						// A null result covers both a failed copy and one the user cancelled.
						if (result == null)
						{
							TPFCorePlugin.writeTrace(getClass().getName(), 
									                 NLS.bind("Dowload action failed because copy failed or was" + //$NON-NLS-1$
									                 		  " cancelled by user.  Can't make a copy of file" + //$NON-NLS-1$
									                 		  " ''{0}''" + //$NON-NLS-1$
									                 		  " in folder ''{1}''", //$NON-NLS-1$
									                 		  selected_file, base_target_folder), 
									                 20,  
									                 Thread.currentThread());
							
							action_result = new Reply(-5);
							
							SystemMessage message_details = TPFCorePlugin.getDefault().getPluginMessage("TPFC6500"); //$NON-NLS-1$
							message_details.makeSubstitution(selected_file.getName(), 
															 base_target_folder.getName()); 
							
							action_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(message_details));
						}
						else //Success print message and return success code
						{
					        SystemMessage user_success_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6111"); //$NON-NLS-1$
					        
					        // On success the return code stays 0 and the error message field
					        // carries the success text. If the message cannot be found, no text is
					        // set.
					        if (user_success_message != null)
					        {
					        	user_success_message.makeSubstitution(selected_file.getName(), 
					        										  result.getAbsoluteName());
					        	TPFCorePlugin.getDefault().writeMsg(user_success_message); 
					        	
					        	action_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(user_success_message));
					        }
						}
					}
				}
				else
				{
					TPFCorePlugin.writeTrace(getClass().getName(), 
							                 NLS.bind("Could not download {0} to {1} because" +  //$NON-NLS-1$
							                 		  " folder {1} does not exist.",  //$NON-NLS-1$
							                 		  selected_file, target_folder), 
							                 20);
					
					// Only the return code is changed here, unlike the -2 and -5 cases, which
					// build a new reply.
					action_result.setRC(-4);
					
					SystemMessage error_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6102"); //$NON-NLS-1$
					error_message.makeSubstitution(selected_file.getName(),
												   target_folder.getAbsoluteName());
					
					action_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(error_message));
				}
			}
		}
		else
		{
			// In GUI mode the reply keeps return code 0 here, because getRemoteFile sets -3 only
			// in tpftool mode. The failure is reported to the user by message only.
			TPFCorePlugin.writeTrace(getClass().getName(), 
					                 "Download operation failed because no file selection was available.", //$NON-NLS-1$
					                 20, 
					                 Thread.currentThread());
		}
		
		TPFCorePlugin.writeTrace(getClass().getName(), 
				                 "Download file action finished.",  //$NON-NLS-1$
				                 100,
				                 Thread.currentThread());
		
		return action_result;
	}
	
	
	/**
	 * Returns the current remote file, which is used for copying or downloading
	 * 
	 * @param use_tpf_tool_arguments true to get copy folder from tpftool arguments, false to get it from GUI
	 * @param tpf_tool_reply the reply to be populated in case of tpftool error
	 * @return the current remote file, or null
	 **/
	private ISupportedBaseItem getRemoteFile(boolean use_tpf_tool_arguments, Reply tpf_tool_reply)
	{
		ISupportedBaseItem remote_file = null;
		
		if (use_tpf_tool_arguments)
		{
			//the file that the user selected
			String file_name = ""; //$NON-NLS-1$
			
			if (given_arguments != null)
			{
				AbstractCmdLineOption option = given_arguments[POSITION_REMOTE_FILE];
				if (option instanceof PathOption)
				{
					PathOption remote_file_option = (PathOption)option;
					
					ConnectionPath cp_remote_file = (ConnectionPath)remote_file_option.getValue();
					if (cp_remote_file != null) 
					{
						file_name = cp_remote_file.getDisplayName();
						
						// The remote item is looked up as a file (not a folder) that must exist. A
						// missing file gives null and return code -3 below.
						remote_file = ConnectionManager.getBaseItemFromConnectionPath(cp_remote_file,
								                                                            false,
								                                                            true).getResult();
					}
				}
			}
			
			// The return code -3 covers a missing argument, a wrong option type, a null path and a
			// file that does not exist. The file name is empty unless a path was given.
			if (remote_file == null)
			{
				tpf_tool_reply.setRC(-3);
				SystemMessage error_msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6101"); //$NON-NLS-1$
				error_msg.makeSubstitution(file_name); 
				    	
				tpf_tool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(error_msg));
			}
		}
		else //gui mode
		{
			//the file that the user selected	
			String file_name = ""; //$NON-NLS-1$

			TPFFile selected_file = getFirstSelectedFile();
			if (selected_file != null)
			{
				file_name = selected_file.getName();
				remote_file = selected_file.getBaseRepresentation();
			}

			if (remote_file == null) 
			{
			    SystemMessage failure_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6101"); //$NON-NLS-1$
			    if (failure_message != null)
			    {
			    	failure_message.makeSubstitution(file_name); 
			    	TPFCorePlugin.getDefault().writeMsg(failure_message); 
			    }
			}
			else if (!remote_file.isRemote())
			{
			    SystemMessage failure_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6103"); //$NON-NLS-1$
			    if (failure_message != null)
			    {
			    	failure_message.makeSubstitution(file_name); 
			    	TPFCorePlugin.getDefault().writeMsg(failure_message); 
			    }
			    remote_file = null;
			}
			else if (DisconnectModeStatusManager.isSystemDisconnected(remote_file.getConnectionPath().getRemoteSystemName()))
			{
			    SystemMessage failure_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6104"); //$NON-NLS-1$
			    if (failure_message != null)
			    {
			    	failure_message.makeSubstitution(file_name); 
			    	TPFCorePlugin.getDefault().writeMsg(failure_message); 
			    }
				remote_file = null;
			}
		}
			
		if (remote_file != null)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), 
					                 NLS.bind("Download will of file ''{0}'' will continue.", //$NON-NLS-1$
					                		  remote_file), 
					                 275, 
					                 Thread.currentThread());
		}
		
		return remote_file;
	}
	

	/**
	 * Returns the target folder to be used when downloading files
	 * 
	 * @param use_tpftool_arguments true if we are using tpftool arguments
	 * @param file_name the name of the remote file
	 * @param tpf_tool_result the result of the operation in case of tpf tool error
	 * @return the target folder or null
	 */
	private ConnectionPath getLocalTargetFolder(boolean use_tpftool_arguments, 
			                                    String file_name,
			                                    Reply  tpf_tool_result)
	{
		ConnectionPath target_folder = null;
		
		if (use_tpftool_arguments)
		{
			if (given_arguments != null)
			{
				AbstractCmdLineOption option = given_arguments[POSITION_LOCAL_TARGET];
				if (option instanceof PathOption)
				{
					PathOption target_folder_option = (PathOption)option;
					target_folder = (ConnectionPath)target_folder_option.getValue();
				}
			}
			
			if (target_folder == null)
			{
				tpf_tool_result.setRC(-4);
				
				SystemMessage error_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6102"); //$NON-NLS-1$
				// No folder path is available here, so the folder part of the message is empty.
				error_message.makeSubstitution(file_name, ""); //$NON-NLS-1$
					
				tpf_tool_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(error_message));
			}
		}
		else //gui
		{
			QueryDownloadTargetDialog location_dialog = new QueryDownloadTargetDialog(getShell(), file_name);
			int rc = location_dialog.open();
			// On cancel the folder stays null, so run stops without changing the reply, which
			// keeps return code 0.
			if (rc == Window.OK)
			{
				target_folder = location_dialog.getSelectedFolder();
			}
			else
			{
				TPFCorePlugin.writeTrace(getClass().getName(), 
						                 "Download operation cancelled by user.  No location chosen.", //$NON-NLS-1$
						                 150,  
						                 Thread.currentThread());
			}
		}
			
		if (target_folder != null)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), 
					                 NLS.bind("Download will proceed to folder ''{0}''.", target_folder), //$NON-NLS-1$
					                 275, 
					                 Thread.currentThread());
		}
		
		return target_folder;
	}
	
	
	/**
	 * Returns if the tpftool file should be overwritten or not
	 * 
	 * @param use_tpftool_arguments true if we are using tpftool arguments
	 * @param remote_file the remote file
	 * @param target_folder the target folder
	 * @return true if the contents of the file should be overwritten, false if not
	 */
	private boolean getShouldOverwrite(boolean use_tpftool_arguments, 
			                       ISupportedBaseItem remote_file, 
			                       ISupportedBaseItem target_folder)
	{
		boolean answer_is_yes = false;
		
		if (use_tpftool_arguments)//tpf tool argument query
		{
			if (given_arguments != null)
			{
				AbstractCmdLineOption option = given_arguments[POSITION_REPLACE_FLAG];
				if (option instanceof BooleanOption)
				{
					BooleanOption replace_option = (BooleanOption)option;
					// The cast assumes the option value is a Boolean. If the option is missing or
					// of another type, the answer stays false and run returns -2.
					answer_is_yes = ((Boolean) replace_option.getValue()).booleanValue();
				}
			}
		}
		else //GUI Query
		{
			// Answering no writes TPFC6100 to the user here. run then also returns -2 with the
			// TPFC6501 text.
			answer_is_yes = MessageDialog.openQuestion(getShell(), 
					                               S_OVERWRITE_TITLE,
					                               ExtendedString.substituteVariables(S_OVERWRITE_QUESTION,
					                            		                  new String [] {remote_file.getName(),
				                                                                         target_folder.getName()}));
			if (!answer_is_yes)
			{
			    SystemMessage failure_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6100"); //$NON-NLS-1$
			    if (failure_message != null)
			    {
			    	failure_message.makeSubstitution(remote_file.getName(), target_folder.getName()); 
			    	TPFCorePlugin.getDefault().writeMsg(failure_message); 
			    }
			}
		}
		
		return answer_is_yes;
	}
}
