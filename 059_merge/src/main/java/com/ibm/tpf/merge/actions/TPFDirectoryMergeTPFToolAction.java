/*
 * Runs a directory merge requested from the tpftool command line. getCmdLineParams declares three
 * required path options and five optional ones. runWithEvent reads them back from the event by
 * fixed position and rejects an existing output directory unless overwrite was given. It then
 * builds a TPFMerge on the UI thread, fills its MergeDialogParams with local paths, rejects an
 * auto-merge of only two directories or any repeated path, and starts the merge and its editor.
 * Each outcome is reported through a Reply on the event that carries a message and a return code.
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

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Action class used for the TPFDirectoryMerge tpftool
 */
public class TPFDirectoryMergeTPFToolAction extends Action implements ITPFtoolAction {
	
	/**
	 * Positions of each option in event.params. They follow the order in which options are
	 * declared in getCmdLineParams: the required set first (dir1, dir2, output), then the optional
	 * set (dir3, linebreak, overwrite, copyUnmatched, session). Changing that order means changing
	 * these.
	 */
	private static final int I_DIR1_INDEX = 0;
	private static final int I_DIR2_INDEX = 1;
	private static final int I_OUTPUT_DIR_INDEX = 2;
	private static final int I_DIR3_INDEX = 3;
	private static final int I_LINEBREAK_INDEX = 4;
	private static final int I_OVERWRITE_INDEX = 5;
	private static final int I_COPY_UNMATCHED_INDEX = 6;
	private static final int I_SAVE_SESSION_INDEX = 7;
	
	/**
	 * Return codes set on the Reply, in addition to 0 for success and -1 for an existing output
	 * directory without overwrite.
	 */
	private static final int RC_CANNOT_AUTOMERGE_TWO_DIRECTORIES = -2;
	private static final int RC_DIRECTORIES_MUST_BE_UNIQUE = -3;
	private static final int RC_ERROR_OCCURRED = -4;
	
	private static final String S_UNIX = "UNIX";
	private static final String S_DOS = "DOS";
	/**
	 * Session files use the .mg extension; the wildcard form serves as the browse filter and as
	 * the default extension for the session option.
	 */
	private static final String SAVE_SESSION_PATTERN = ".mg";
	private static final String SAVE_SESSION_FILE_PATTERN = "*" + SAVE_SESSION_PATTERN;
	private static final String SAVE_SESSION_LABEL = UIResources.MergeDialog_28;

	/**
	 *  
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
    public CmdLineOptionBundle getCmdLineParams() {
        //percent d dir1
        //percent d dir2
        //percent d outputDir
        //percent d dir3
        //linebreak {UNIX, DOS}
        //overWrite
        //copyUnmatched
        //percent d sessionFile
        
        BrowseValidator inputDirValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
        // dir1, dir2 and dir3 share one validator that accepts only paths that already exist;
        // every path option allows environment variables.
        inputDirValidator.setAllowEnvironementVariables(true);

        // The output directory may be new or existing but must be writable; whether an existing
        // one is acceptable is decided later in runWithEvent by the overwrite flag.
        BrowseValidator outputDirValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH);
        outputDirValidator.setAllowEnvironementVariables(true);
        outputDirValidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
        
        // The session option names a file, not a directory, filtered to .mg files and requiring
        // write access because the session is saved there.
        BrowseValidator saveSessionBrowseValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        saveSessionBrowseValidator.setAllowEnvironementVariables(true);
        saveSessionBrowseValidator.setFileFilters(new FilterGroup(SAVE_SESSION_LABEL, SAVE_SESSION_FILE_PATTERN));
        saveSessionBrowseValidator.setDefaultExtension(SAVE_SESSION_FILE_PATTERN);
        saveSessionBrowseValidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
        
        // dir1, dir2 and output form the first option set, and their position here fixes indices 0
        // to 2 used by runWithEvent.
        CmdLineOptionSet requiredParameters = new CmdLineOptionSet(
        		  new AbstractCmdLineOption[] {
        				new PathOption(TPFtoolCmdResources.getString(
        						       "TPFDirectoryMergeTPFToolAction.dir1.tag"), //$NON-NLS-1$
        						       TPFtoolCmdResources.getString(
        						       "TPFDirectoryMergeTPFToolAction.dir1.name"), //$NON-NLS-1$
        						       TPFtoolCmdResources.getString(
        						       "TPFDirectoryMergeTPFToolAction.dir1.desc"), //$NON-NLS-1$
				        		  	   false, false, inputDirValidator),
				        		  	   
				        new PathOption(TPFtoolCmdResources.getString(
				        		       "TPFDirectoryMergeTPFToolAction.dir2.tag"), //$NON-NLS-1$
				        		       TPFtoolCmdResources.getString(
				        		       "TPFDirectoryMergeTPFToolAction.dir2.name"), //$NON-NLS-1$
				        		       TPFtoolCmdResources.getString(
				        		       "TPFDirectoryMergeTPFToolAction.dir2.desc"), //$NON-NLS-1$
				        		       false, false, inputDirValidator),

				        new PathOption(TPFtoolCmdResources.getString(
				        		       "TPFDirectoryMergeTPFToolAction.output.tag"), //$NON-NLS-1$
				        		       TPFtoolCmdResources.getString(
				        		       "TPFDirectoryMergeTPFToolAction.output.name"), //$NON-NLS-1$
				        		       TPFtoolCmdResources.getString(
				        		       "TPFDirectoryMergeTPFToolAction.output.desc"), //$NON-NLS-1$
				        		       false, false, outputDirValidator)
        		  }, false, 0);

        // dir3, linebreak, overwrite, copyUnmatched and session follow in that order as indices 3
        // to 7. The linebreak enumeration lists UNIX first, so its value 0 means UNIX and 1 means
        // DOS.
        CmdLineOptionSet optionalParameters = new CmdLineOptionSet(
        		  new AbstractCmdLineOption[] {
        				new PathOption(TPFtoolCmdResources.getString(
        						       "TPFDirectoryMergeTPFToolAction.dir3.tag"), //$NON-NLS-1$
        						       TPFtoolCmdResources.getString(
        						       "TPFDirectoryMergeTPFToolAction.dir3.name"), //$NON-NLS-1$
        						       TPFtoolCmdResources.getString(
        						       "TPFDirectoryMergeTPFToolAction.dir3.desc"), //$NON-NLS-1$
				        		  	   true, false, inputDirValidator),

				        new EnumerationOption(TPFtoolCmdResources.getString(
				        		              "TPFDirectoryMergeTPFToolAction.linebreakMode.tag"), //$NON-NLS-1$
				        		              TPFtoolCmdResources.getString(
				        		              "TPFDirectoryMergeTPFToolAction.linebreakMode.name"), //$NON-NLS-1$
				        		              true,
				        		              new String[] { S_UNIX, S_DOS }, false, 0),
				        
				        new BooleanOption(TPFtoolCmdResources.getString(
						                  "TPFDirectoryMergeTPFToolAction.overwrite.tag"),  //$NON-NLS-1$
						                  TPFtoolCmdResources.getString(
						                  "TPFDirectoryMergeTPFToolAction.overwrite.desc"), //$NON-NLS-1$
						                  true, false),
						                  
						                  
				        new BooleanOption(TPFtoolCmdResources.getString(
						                  "TPFDirectoryMergeTPFToolAction.copyUnmatched.tag"),  //$NON-NLS-1$
						                  TPFtoolCmdResources.getString(
						                  "TPFDirectoryMergeTPFToolAction.copyUnmatched.desc"), //$NON-NLS-1$
						                  true, false),
						                  
				        new PathOption(TPFtoolCmdResources.getString(
				        			   "TPFMergeTPFToolAction.session.tag"),  //$NON-NLS-1$
				        			   TPFtoolCmdResources.getString(
				        			   "TPFMergeTPFToolAction.session.name"), //$NON-NLS-1$
				        			   TPFtoolCmdResources.getString(
				        			   "TPFMergeTPFToolAction.session.desc"), //$NON-NLS-1$
				        			   true, false, saveSessionBrowseValidator)									             
        		  }, false, 0);

        // The required set is added before the optional one, which keeps the flat index order that
        // the constants rely on.
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        bundle.add(requiredParameters);
        bundle.add(optionalParameters);
        return bundle;
    }
    
    /**
     * @param unc UNC name to get file instance for
     * @param progressMonitorDialog passed on to TPFMergeRemoteUtil when retrieving the file
     * @return file instance, converted from UNC name
     */
    private File getFileForUNCName(String unc, ProgressMonitorDialog progressMonitorDialog) {
    	// Maps a path name to a local directory File. A name of length 2 ending in '&', or of
    	// length 1 ending in '%', maps straight to File.separator with no lookup. Every other name
    	// is resolved as a directory through TPFMergeRemoteUtil, with the progress dialog passed
    	// along.
    	File result = null;
    	// 38 is '&', 37 is '%'
    	if (PathUtil.isEndWith(unc, 38)) {
    		if (unc.length() == 2) {
    			result = new File(File.separator);
    		} else {
    			result = TPFMergeRemoteUtil.getLocalFileFromUNCPath(
					unc, ConnectionPath.IS_DIRECTORY, progressMonitorDialog);
    		}
    	} else if (PathUtil.isEndWith(unc, 37)) {
    		if (unc.length() == 1) {
    			result = new File(File.separator);
    		} else {
    			result = TPFMergeRemoteUtil.getLocalFileFromUNCPath(
    				unc, ConnectionPath.IS_DIRECTORY, progressMonitorDialog);
    		}
    	} else {
			result = TPFMergeRemoteUtil.getLocalFileFromUNCPath(
       			unc, ConnectionPath.IS_DIRECTORY, progressMonitorDialog);
    	}
    	return result;
    }
	
	/**
	 * @param e event indicating action to run
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
    public void runWithEvent(Event e) {
    	// Only tpftool command events carry the parsed options; anything else is ignored and no
    	// reply is set.
    	if(e == null || !( e instanceof TPFtoolCmdEvent ))
    		return;
    		
    	TPFtoolCmdEvent event = (TPFtoolCmdEvent) e;
    	
    	// get parameters passed from command line
    	AbstractCmdLineOption[] params = event.params;
    	// Required options are read directly, while the optional ones below are used only when
    	// present and given a value.
    	final ConnectionPath dir1 = (ConnectionPath) ((PathOption) params[I_DIR1_INDEX]).getValue();
    	final ConnectionPath dir2 = (ConnectionPath) ((PathOption) params[I_DIR2_INDEX]).getValue();
    	final ConnectionPath outputDir = (ConnectionPath) ((PathOption) params[I_OUTPUT_DIR_INDEX]).getValue();
    	ConnectionPath dir3 = null;
    	if (params[I_DIR3_INDEX] != null && 
    		params[I_DIR3_INDEX].hasValue()) {
    		dir3 = (ConnectionPath) ((PathOption) params[I_DIR3_INDEX]).getValue();
    	}
    	
    	ConnectionPath sessionFile = null;
    	if (params[I_SAVE_SESSION_INDEX] != null && 
    		params[I_SAVE_SESSION_INDEX].hasValue()) {
    		sessionFile = (ConnectionPath) ((PathOption) params[I_SAVE_SESSION_INDEX]).getValue();
    	}
    	
    	// UNIX line breaks are the default when the linebreak option is absent. An enumeration
    	// value of 0 (the first entry) selects UNIX, and any other value, such as 1, selects DOS.
    	boolean isUNIXMode = true;
    	if (params[I_LINEBREAK_INDEX] != null) {
    		//we have linebreak option specified; need to determine if we are DOS or UNIX
    		Integer lbMode = (Integer)((EnumerationOption)params[I_LINEBREAK_INDEX]).getValue();
    		if (lbMode.intValue() == 0) {
    			isUNIXMode = true;
    		} else {
    			isUNIXMode = false;
    		}
    	}
    	
    	// Both flags default to false and change only when the option holds a Boolean value.
    	boolean overwrite = false;
		if (params[I_OVERWRITE_INDEX] != null &&
			params[I_OVERWRITE_INDEX].hasValue()) {
			Object value = params[I_OVERWRITE_INDEX].getValue();
			if (value instanceof Boolean) {
				overwrite = ((Boolean)value).booleanValue();
			}
		}
		
		boolean copyUnmatched = false;
		if (params[I_COPY_UNMATCHED_INDEX] != null &&
			params[I_COPY_UNMATCHED_INDEX].hasValue()) {
			Object value = params[I_COPY_UNMATCHED_INDEX].getValue();
			if (value instanceof Boolean) {
				copyUnmatched = ((Boolean)value).booleanValue();
			}
		}
		
		// stop if the output directory already exists and overwriting is not allowed
		boolean proceed = true;
		outputDir.setFilter(""); //$NON-NLS-1$
		ISupportedBaseItem outputFileBaseItem = ConnectionManager.getBaseItemFromConnectionPath(
			outputDir, false, false).getResult();
		// If the output directory already exists and overwrite was not requested, the reply gets
		// RC -1 and a message naming the directory, and no merge is attempted.
		if (outputFileBaseItem != null &&
			outputFileBaseItem.exists()) {
			if (!overwrite) {
				Reply reply = new Reply();
				reply.setErrorMsg(
					NLS.bind(ActionResources.TPFDirectoryMergeTPFToolAction_overwriteError, outputDir.getDisplayName()));
				reply.setRC(-1);
				event.reply = reply;
				proceed = false;
			}
		}
		
		if (proceed) {
			// Copies the values to final locals so the anonymous Runnable can capture them.
			final ConnectionPath finalDir3 = dir3;
	    	final boolean finalIsUNIXMode = isUNIXMode;
	    	final boolean finalOverwrite = overwrite;
	    	final boolean finalCopyUnmatched = copyUnmatched;
	    	final ConnectionPath finalSessionFile = sessionFile;

	    	// syncExec runs the merge setup on the UI thread and blocks until it finishes, so
	    	// event.reply is set before runWithEvent returns.
	    	Display.getDefault().syncExec(
   				new Runnable() {
    				public void run() {
    					boolean keepGoing = true;
    					// This TPFMerge is disposed on each failure path below; on success it is
    					// handed to the merge editor and not disposed here.
    					TPFMerge tpfMerge = new TPFMerge(TPFCorePlugin.getActiveWorkbenchShell(), true);
    					
    					Reply reply = new Reply();
    					// A two-directory merge is refused when the merge preferences ask for
    					// auto-merge; the null checks make missing preferences count as no
    					// auto-merge.
    					if (finalDir3 == null && 
    						tpfMerge.getPreferences() != null &&
    						tpfMerge.getPreferences().getMergeOptions() != null &&
    						tpfMerge.getPreferences().getMergeOptions().isAutoMerge()) {
    						reply.setErrorMsg(ActionResources.TPFDirectoryMergeTPFToolAction_autoMergeTwoDirsError);
							reply.setRC(RC_CANNOT_AUTOMERGE_TWO_DIRECTORIES);
							keepGoing = false;
							tpfMerge.dispose();
    					}
    					
    					if (keepGoing) {
    						MergeDialogParams mdParams = tpfMerge.getMergeDialogParms();
							mdParams.setOverwriteExistingOutput(finalOverwrite);
							mdParams.setIsDirMerge(true);
							mdParams.setCopyUnmatchedFiles(finalCopyUnmatched);
							mdParams.setUnixLinebreak(finalIsUNIXMode);
							// Slots 1 to 3 take the local paths of the input directories, and slot
							// 3 gets an empty string for a two-way merge. Each lookup creates its
							// own progress dialog.
							mdParams.setInputFileLocalPath(1,
								getFileForUNCName(dir1.getUNCName(), tpfMerge.createProgressMonitorDialog()).getPath());
							mdParams.setInputFileLocalPath(2,
								getFileForUNCName(dir2.getUNCName(), tpfMerge.createProgressMonitorDialog()).getPath());
							if (finalDir3 != null) {
								mdParams.setInputFileLocalPath(3,
									getFileForUNCName(finalDir3.getUNCName(), tpfMerge.createProgressMonitorDialog()).getPath());
							} else {
								mdParams.setInputFileLocalPath(3, ""); //$NON-NLS-1$
							}
							
							// Session saving is turned on only when a session file was given, and
							// that path is resolved as a file, not a directory.
							if (finalSessionFile != null) {
								mdParams.setSaveMergeSessionLocation(
									TPFMergeRemoteUtil.getLocalFileFromUNCPath(
										finalSessionFile.getUNCName(), 
										ConnectionPath.IS_NOT_DIRECTORY, 
										tpfMerge.createProgressMonitorDialog()));
								mdParams.setSaveMergeSession(true);
							}
							
									
							mdParams.setOutputFile(
								getFileForUNCName(outputDir.getUNCName(), tpfMerge.createProgressMonitorDialog()));

							// Collects five UNC names (dir1, dir2, dir3, output, session), with
							// empty strings for absent optional ones. Local names are lowercased
							// so the duplicate check below treats names that differ only in case
							// as equal, for example C:\Src and c:\src.
							String [] mergeFileUNCPaths = new String [5];
    						mergeFileUNCPaths[0] = dir1.getUNCName();
    						if (dir1.isLocal()) {
    							mergeFileUNCPaths[0] = mergeFileUNCPaths[0].toLowerCase();
    						}
    						mergeFileUNCPaths[1] = dir2.getUNCName();
    						if (dir2.isLocal()) {
    							mergeFileUNCPaths[1] = mergeFileUNCPaths[1].toLowerCase();
    						}
    						mergeFileUNCPaths[2] = (finalDir3 == null) ? "" : finalDir3.getUNCName(); //$NON-NLS-1$
    						if (finalDir3 != null && finalDir3.isLocal()) {
    							mergeFileUNCPaths[2] = mergeFileUNCPaths[2].toLowerCase();
    						}
    						mergeFileUNCPaths[3] = outputDir.getUNCName();
    						if (outputDir.isLocal()) {
    							mergeFileUNCPaths[3] = mergeFileUNCPaths[3].toLowerCase();
    						}
    						mergeFileUNCPaths[4] = (finalSessionFile == null) ? "" : finalSessionFile.getUNCName(); //$NON-NLS-1$
    						if (finalSessionFile != null && finalSessionFile.isLocal()) {
    							mergeFileUNCPaths[4] = mergeFileUNCPaths[4].toLowerCase();
    						}
    						mdParams.setMergeFileUNCPaths(mergeFileUNCPaths);

							mdParams.saveFileEntries();
							
							// Compares every pair k < n of non-empty entries and stops at the
							// first match. If dir1 and output both name the local c:\src, then n=3
							// and k=0 match, and the merge is refused with RC -3.
							boolean match = false;
							for (int n=0; !match && n < 5; n++) {
								for (int k=0; !match && k < n; k++) {
									if (mergeFileUNCPaths[k].length() > 0 && mergeFileUNCPaths[n].length() > 0) {
										match = (PathUtil.isSamePath(mergeFileUNCPaths[k], mergeFileUNCPaths[n], true));
									}
								}
							}
							
							if (match) {
								reply.setErrorMsg(ActionResources.TPFDirectoryMergeTPFToolAction_uniqueDirsOnly);
								reply.setRC(RC_DIRECTORIES_MUST_BE_UNIQUE);
								tpfMerge.dispose();
	    					} else {
						
								// If the merge starts, the editor opens and RC is 0; otherwise the
								// merge is disposed and RC is -4.
								if (tpfMerge.startTPFToolMerge()) {
									TPFMergePlugin.openMergeEditor(tpfMerge);
									reply.setErrorMsg(ActionResources.TPFDirectoryMergeTPFToolAction_success);
									reply.setRC(0);
								} else {
									tpfMerge.dispose();
									reply.setErrorMsg(ActionResources.TPFDirectoryMergeTPFToolAction_error);
									reply.setRC(RC_ERROR_OCCURRED);
								}
								// Any follow-up message from the merge is shown in an information
								// dialog, whether or not the merge started.
								String msg = tpfMerge.getMsgToShowAfterOpeningEditor();
								if (msg != null && msg.length() > 0) {
									final String msgF = msg;
									AbstractTPFPlugin.getStandardDisplay().syncExec(
										new Runnable() {
											public void run() {
												MessageDialog.openInformation(
													SystemBasePlugin.getActiveWorkbenchShell(),
													ITPFMergeConstants.LABEL_TPF_MERGE,
													msgF);
											}
										});
								}
							}
    					}
    					// Every path inside the Runnable reaches this assignment, so the reply
    					// carries the last RC and message that were set.
    					event.reply = reply; // reply with RC and message

    				}
    			});
		}
    }
}
