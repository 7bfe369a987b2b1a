/*
 * Runs a two- or three-way file merge that is requested from the TPFtool command line.
 * getCmdLineParams declares the options: three required paths, then an optional third file, a
 * line-break mode, an overwrite flag and a session file. runWithEvent reads these options back by
 * position from the TPFtoolCmdEvent, so the index constants must follow that declaration order.
 * After the output file check, the merge is set up and started synchronously on the UI thread
 * using local copies of the paths. The outcome is reported through a Reply with a return code,
 * placed on the event.
 */
package com.ibm.tpf.merge.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.MergeDialogParams;
import com.ibm.tpf.merge.core.TPFMerge;
import com.ibm.tpf.merge.ui.UIResources;
import com.ibm.tpf.merge.util.PathUtil;
import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Action for performing an TPF file to file merge from command line.
 *  
 */
public class TPFFileMergeTPFToolAction extends Action implements ITPFtoolAction
{

    /**
     * Positions of the options in the event's params array. They match the order in
     * getCmdLineParams: the required set gives 0-2 and the optional set gives 3-6. Reordering the
     * options on one side only breaks the casts in runWithEvent.
     */
    private static final int I_FILE1_INDEX        = 0;
    private static final int I_FILE2_INDEX        = 1;
    private static final int I_OUTPUT_FILE_INDEX  = 2;
    private static final int I_FILE3_INDEX        = 3;
    private static final int I_LINEBREAK_INDEX    = 4;
    private static final int I_OVERWRITE_INDEX    = 5;
    private static final int I_SAVE_SESSION_INDEX = 6;

    /**
     * Return codes put on the Reply. An existing output file without overwrite gives -1, which is
     * set inline, and success gives 0.
     */
    private static final int RC_CANNOT_AUTOMERGE_TWO_FILES = -2;
    private static final int RC_FILES_MUST_BE_UNIQUE       = -3;
    private static final int RC_ERROR_OCCURRED             = -4;

    /**
     * Choices for the line-break enumeration. The option's value is an index into {S_UNIX, S_DOS},
     * so 0 means UNIX and 1 means DOS.
     */
    private static final String S_UNIX = "UNIX"; //$NON-NLS-1$
    private static final String S_DOS  = "DOS"; //$NON-NLS-1$
    
    /**
     * Extension of saved merge session files. The derived pattern "*.mg" is used both as the
     * browse filter and as the default extension.
     */
    private static final String SAVE_SESSION_PATTERN = ".mg"; //$NON-NLS-1$
    private static final String SAVE_SESSION_FILE_PATTERN = '*' + SAVE_SESSION_PATTERN;
    private static final String SAVE_SESSION_LABEL   = UIResources.MergeDialog_28;
  
	public TPFFileMergeTPFToolAction()
	{
		super();
	}

    /**
     * Builds the option bundle that the command framework parses, and the order of options here
     * fixes the params indices read in runWithEvent. Input paths must be existing files. The
     * output and session paths may be new files but need write access. All paths accept
     * environment variables.
     */
    public CmdLineOptionBundle getCmdLineParams() {
        // Validation definitions
        BrowseValidator inputFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
        inputFileValidator.setAllowEnvironementVariables(true);
        
        BrowseValidator outputFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        outputFileValidator.setAllowEnvironementVariables(true);
        outputFileValidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
        
        // The session path is also limited to the *.mg filter and gets that default extension,
        // under the label shown in the merge dialog.
        BrowseValidator saveSessionBrowseValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        saveSessionBrowseValidator.setAllowEnvironementVariables(true);
        saveSessionBrowseValidator.setFileFilters(new FilterGroup(SAVE_SESSION_LABEL, SAVE_SESSION_FILE_PATTERN));
        saveSessionBrowseValidator.setDefaultExtension(SAVE_SESSION_FILE_PATTERN);
        saveSessionBrowseValidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
        
        // required parameters
        CmdLineOptionSet requiredParameters = new CmdLineOptionSet(new AbstractCmdLineOption[] {
                new PathOption(TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.file1.tag"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.file1.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.file1.desc"), //$NON-NLS-1$
                        false,
                        false, inputFileValidator),
                new PathOption(TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.file2.tag"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.file2.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.file2.desc"), //$NON-NLS-1$
                        false,
                        false, inputFileValidator),
                new PathOption(TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.output.tag"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.output.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.output.desc"), //$NON-NLS-1$
                        false,
                        false, outputFileValidator) }, false, 0);

        // optional parameters
        CmdLineOptionSet optionalParameters = new CmdLineOptionSet(new AbstractCmdLineOption[] {
                new PathOption(TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.file3.tag"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.file3.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.file3.desc"), //$NON-NLS-1$
                        true,
                        false, inputFileValidator),
                new EnumerationOption(TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.linebreakMode.tag"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.linebreakMode.name"), //$NON-NLS-1$
                        true, new String[] {S_UNIX, S_DOS}, false, 0),
                new BooleanOption(TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.overwrite.tag"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFFileMergeTPFToolAction.overwrite.desc"), //$NON-NLS-1$
                        true, false),
                new PathOption(TPFtoolCmdResources.getString("TPFMergeTPFToolAction.session.tag"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFMergeTPFToolAction.session.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("TPFMergeTPFToolAction.session.desc"), //$NON-NLS-1$
                        true,
                        false, saveSessionBrowseValidator), }, false, 0);

        // The required set is added before the optional set, which puts file3 at index 3 right
        // after the three required paths.
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        bundle.add(requiredParameters);
        bundle.add(optionalParameters);
        return bundle;
    }

	/**
	 * @see org.eclipse.jface.action.IAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	public void runWithEvent(Event e)
	{
		// Only a TPFtoolCmdEvent carries parsed params and a reply slot. Any other event, or null,
		// is ignored and no reply is set.
		if (e != null && e instanceof TPFtoolCmdEvent)
		{
			final TPFtoolCmdEvent event = (TPFtoolCmdEvent) e;		
			// The three required values are cast without a null check and rely on the framework
			// having filled them.
			final AbstractCmdLineOption[] params = event.params;

			// get the required parameters
			final ConnectionPath file1 = (ConnectionPath) ((PathOption) params[I_FILE1_INDEX]).getValue(); 
			final ConnectionPath file2 = (ConnectionPath) ((PathOption) params[I_FILE2_INDEX]).getValue(); 
			final ConnectionPath outputFile = (ConnectionPath) ((PathOption) params[I_OUTPUT_FILE_INDEX]).getValue();
			
			// get any optional parameters
			ConnectionPath file3 = null;
			// Optional values are read only when the option exists and has a value. Otherwise
			// file3 stays null, which marks a two-file merge for the checks below.
			if (params[I_FILE3_INDEX] != null && params[I_FILE3_INDEX].hasValue())
			{
				file3 = (ConnectionPath) ((PathOption) params[I_FILE3_INDEX]).getValue();				
			}
			
			// A null session file means the merge session is not saved.
			ConnectionPath sessionFile = null;
			if (params[I_SAVE_SESSION_INDEX] != null && params[I_SAVE_SESSION_INDEX].hasValue())
			{
				sessionFile = (ConnectionPath) ((PathOption) params[I_SAVE_SESSION_INDEX]).getValue();
			}
			
			boolean isUNIXMode = true;
			// Line breaks default to UNIX. Index 0 keeps UNIX mode and any other index, here only
			// DOS, turns it off.
			if (params[I_LINEBREAK_INDEX] != null)
			{
				Integer lbMode = (Integer) ((EnumerationOption) params[I_LINEBREAK_INDEX]).getValue();
				if (lbMode.intValue() == 0)
				{
					isUNIXMode = true;
				}
				else
				{
					isUNIXMode = false;
				}
			}
			
			// Overwrite defaults to false, and only a Boolean value can turn it on.
			boolean bOverwrite = false;
			if (params[I_OVERWRITE_INDEX] != null && params[I_OVERWRITE_INDEX].hasValue())
			{
				Object o = params[I_OVERWRITE_INDEX].getValue();
				if (o instanceof Boolean)
				{
					bOverwrite = ((Boolean)o).booleanValue();
				}				
			}
			
            // See if we should continue based on if the output file exists and user wants to overwrite
			boolean bContinue = true;
            // If the output already exists and overwrite was not requested, the command fails with
            // RC -1 before any UI work. The merge is then skipped entirely.
            ISupportedBaseItem bi = ConnectionManager.getBaseItemFromConnectionPath(outputFile, false, false).getResult();
			if (bi != null && bi.exists() && !bOverwrite)
			{
				Reply r = new Reply();
				r.setErrorMsg(NLS.bind(ActionResources.TPFFileMergeTPFToolAction_overwriteError, 
						               outputFile.getDisplayName()));
				r.setRC(-1);
				event.reply = r;
				bContinue = false;
			}
			
			if (bContinue)
			{
				// Final copies let the anonymous Runnable capture the values that were computed
				// above.
				final ConnectionPath finalFile3 = file3;
				final boolean finalIsUNIXMode = isUNIXMode;
				final boolean finalOverwrite = bOverwrite;		
				final ConnectionPath finalSessionFile = sessionFile;
				// run in the UI thread
				Display.getDefault().syncExec(new Runnable() {

					// syncExec blocks until this run finishes, so event.reply is set by the time
					// runWithEvent returns.
					public void run()
					{	
						// create new merge object		
						TPFMerge tpfMerge = new TPFMerge(TPFCorePlugin.getActiveWorkbenchShell(), false);
						// Shadows the outer flag and tracks only failures inside the UI-thread
						// work.
						boolean bContinue = true;				
						
						// Collects the outcome of whichever path below is taken. It is always
						// assigned to event.reply at the end of run.
						Reply r = new Reply();
						// No point in doing an auto merge if the user just specified two files
						if (finalFile3 == null &&
							tpfMerge.getPreferences() != null &&
							tpfMerge.getPreferences().getMergeOptions() != null &&
							tpfMerge.getPreferences().getMergeOptions().isAutoMerge())
						{
							// Only two inputs were given while the auto-merge preference is on.
							// The command fails with RC_CANNOT_AUTOMERGE_TWO_FILES and the merge
							// object is disposed.
							r.setErrorMsg(ActionResources.TPFFileMergeTPFToolAction_autoMergeTwoFilesError);
							r.setRC(RC_CANNOT_AUTOMERGE_TWO_FILES);
							bContinue = false;
							tpfMerge.dispose();
						}

						if (bContinue)
						{
							// set parms to be used in the TPF merge
							// 		Mainly for directory vs file, and unix vs crlf
							MergeDialogParams mdParams = tpfMerge.getMergeDialogParms();
							// Forces a file (not directory) merge with the requested overwrite and
							// line-break settings.
							mdParams.setOverwriteExistingOutput(finalOverwrite);
							mdParams.setIsDirMerge(false);
							mdParams.setUnixLinebreak(finalIsUNIXMode);
							
							// Five slots: 0 file1, 1 file2, 2 file3 or "", 3 output, 4 session or
							// "". They are stored on the params and compared pairwise below.
							String[] mergeFileUNCPaths = new String[5];
							
							// set the required input files from ConnectionPath to local paths												
							mdParams.setInputFileLocalPath(1,
									                       TPFMergeRemoteUtil.getLocalFileFromUNCPath(file1.getUNCName(), 
									                    		                                      ConnectionPath.IS_NOT_DIRECTORY, 
									                    		                                      tpfMerge.createProgressMonitorDialog()).getPath());

							// Each input is turned into a local path through
							// getLocalFileFromUNCPath, each with its own progress monitor dialog.
							// Slots 1 and 2 are always filled.
							mdParams.setInputFileLocalPath(2,
				                                           TPFMergeRemoteUtil.getLocalFileFromUNCPath(file2.getUNCName(), 
				                                        		                                      ConnectionPath.IS_NOT_DIRECTORY, 
				                                        		                                      tpfMerge.createProgressMonitorDialog()).getPath());
							
							
							// set the optional input file, if specified from ConnectionPath to local path
							if (finalFile3 != null)
							{
								mdParams.setInputFileLocalPath(3,
							                                   TPFMergeRemoteUtil.getLocalFileFromUNCPath(finalFile3.getUNCName(), 
									                                                                      ConnectionPath.IS_NOT_DIRECTORY, 
									                                                                      tpfMerge.createProgressMonitorDialog()).getPath());

								// A local path is lower-cased, so its recorded and compared form
								// does not depend on letter case. The same is done for the other
								// slots below.
								mergeFileUNCPaths[2] = finalFile3.getUNCName();
								if (finalFile3.isLocal())
								{
									mergeFileUNCPaths[2] = mergeFileUNCPaths[2].toLowerCase();
								}
							}
							else
							{
								// Without a third file, input slot 3 gets an empty path and UNC
								// slot 2 gets "", which the uniqueness loop skips.
								mdParams.setInputFileLocalPath(3, ""); //$NON-NLS-1$
								
								mergeFileUNCPaths[2] = "";
							}
								
							// set the output file	
							mdParams.setOutputFile(TPFMergeRemoteUtil.getLocalFileFromUNCPath(outputFile.getUNCName(), 
									                                                           ConnectionPath.IS_NOT_DIRECTORY, 
									                                                           tpfMerge.createProgressMonitorDialog()));


                            // set the save merge session location, as specified by the session parameter of
							// the command line version of this feature
							if (finalSessionFile != null)
							{
								// The local session location is set together with the flag that
								// turns session saving on.
								mdParams.setSaveMergeSessionLocation(TPFMergeRemoteUtil.getLocalFileFromUNCPath(finalSessionFile.getUNCName(), 
		                                                                                                          ConnectionPath.IS_NOT_DIRECTORY, 
		                                                                                                          tpfMerge.createProgressMonitorDialog()));
								mdParams.setSaveMergeSession(true);									
							}
							
							// record the UNC paths of all files taking part in the merge
							mergeFileUNCPaths[0] = file1.getUNCName(); 
							mergeFileUNCPaths[1] = file2.getUNCName(); 		
							mergeFileUNCPaths[3] = outputFile.getUNCName();	
							// Slot 4 stays empty when no session file was given.
							mergeFileUNCPaths[4] = finalSessionFile == null ? "" : finalSessionFile.getUNCName();
							
							if (file1.isLocal())
							{
							    mergeFileUNCPaths[0] = mergeFileUNCPaths[0].toLowerCase();	
							}
							if (file2.isLocal())
							{
							    mergeFileUNCPaths[1] = mergeFileUNCPaths[1].toLowerCase();	
							}
							if (outputFile.isLocal())
							{
							    mergeFileUNCPaths[3] = mergeFileUNCPaths[3].toLowerCase();	
							}
							if (finalSessionFile != null && finalSessionFile.isLocal())
							{
								mergeFileUNCPaths[4] = mergeFileUNCPaths[4].toLowerCase(); 										
							}
							// The paths are stored and saveFileEntries runs before the uniqueness
							// check, so they are recorded even when the merge is then rejected.
							mdParams.setMergeFileUNCPaths(mergeFileUNCPaths); 
							mdParams.saveFileEntries();	
											
							// Make sure the files specified are unique
							boolean bAreSame = false;
							// Compares each pair (j < i) once and stops at the first match. Empty
							// slots are skipped, so a missing file3 or session never counts as a
							// duplicate. Example: if output equals file1, the pair i=3, j=0
							// matches and the result is RC -3.
							for (int i = 0; !bAreSame && i < 5; i++) 
							{
				                for (int j = 0; !bAreSame && j < i; j++)									
								{
					                if (mergeFileUNCPaths[j].length() > 0 && mergeFileUNCPaths[i].length() > 0)
					                {
						                bAreSame = PathUtil.isSamePath(mergeFileUNCPaths[j], mergeFileUNCPaths[i], false);
					                }
								}
							}
					
							if (bAreSame)
							{
								// Each rejected path disposes the merge object, since no editor
								// will take it.
								tpfMerge.dispose();
								r.setErrorMsg(ActionResources.TPFFileMergeTPFToolAction_uniqueFilesOnly);							
								r.setRC(RC_FILES_MUST_BE_UNIQUE);									
							}
							else
							{
				                // start the merge
								if (tpfMerge.startTPFToolMerge())
								{							
									// Open the merge editor
									TPFMergePlugin.openMergeEditor(tpfMerge);								
									
									// Success
									r.setErrorMsg(ActionResources.TPFFileMergeTPFToolAction_success);
									// On success the merge object is passed to the merge editor
									// and is not disposed. It is disposed only when the merge
									// failed to start.
									r.setRC(0);								
								}							
								else
								{
									tpfMerge.dispose();
									r.setErrorMsg(ActionResources.TPFFileMergeTPFToolAction_error);
									r.setRC(RC_ERROR_OCCURRED);
								}			
								
				                // show any message returned from Trying to open the edtior
								// do this in the ui thread so all of the SWT works
								final String msg = tpfMerge.getMsgToShowAfterOpeningEditor();
								// Any message left by opening the editor is shown in an
								// information dialog. This check runs after a failed start as
								// well.
								if (msg != null && msg.length() > 0)
								{
									AbstractTPFPlugin.getStandardDisplay().syncExec(new Runnable() {
										
										public void run()
										{
								            MessageDialog.openInformation(
						                            SystemBasePlugin.getActiveWorkbenchShell(),
				                                    ITPFMergeConstants.LABEL_TPF_MERGE, msg);							
										}									
									});									
								}
				            }
		            		
						}
						// Reached on every path through run, including the auto-merge rejection,
						// so a reply is always set.
						event.reply = r;	
					} // end of run	

				});								

		    } // end of if bContinue     
			
        } // end of if TPFtoolCmdEvent

	}
		
}
