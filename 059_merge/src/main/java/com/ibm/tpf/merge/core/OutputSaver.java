package com.ibm.tpf.merge.core;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.merge.MergeResultEditor;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.ui.MergeUI;
import com.ibm.tpf.merge.ui.UIResources;
import com.ibm.tpf.merge.util.PathUtil;
import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Process saving the output to a stream (local file or remote).
 * 
 * The file is written locally and then 'saved' afterwards
 * (uploaded to the remote system, if necessary).
 *
 */
public class OutputSaver
{

	private static final String UNDETECTED_PROBLEM_WAS_FOUND_WHILE_OPENING_FILE_0 = Resources.OutputSaver_0;

	private static final String DLG_TITLE_WARNING = Resources.OutputSaver_1;
	
    private static final String FILE_0_IS_A_SPECIAL_FILE = Resources.OutputSaver_2;
    
    private static final String FILE_0_IS_WRITE_PROTECTED = Resources.OutputSaver_3;
    
	private static final String DLG_TITLE_UNEXPECTED_ERROR = Resources.OutputSaver_5;

	private static final String MSG_FILE_0_ALREADY_EXISTS_DO_YOU_WANT_TO_OVERWRITE_IT = Resources.OutputSaver_6;
    
    private static final String DLG_TITLE_SAVE_OUTPUT_TO_REMOTE = Resources.OutputSaver_7;
    private static final String DLG_TITLE_SAVE_OUTPUT_TO_LOCAL = Resources.OutputSaver_8;

    private static final String DLG_TITLE_SAVE_SAVESESSION_TO_REMOTE = Resources.OutputSaver_30;
    private static final String DLG_TITLE_SAVE_SAVESESSION_TO_LOCAL = Resources.OutputSaver_31;
    
    
    private static final String MSG_DO_YOU_WANT_TO_SAVE_CHANGES = Resources.OutputSaver_9;

    private static final String DLG_TITLE_SAVE_FILE_CONFIRMATION = Resources.OutputSaver_10;
    
	private static final String DLG_TITLE_SAVE_AS = Resources.OutputSaver_11;

	private static final String SAVE_SESSION_LABEL = UIResources.MergeDialog_28;

	private static final String SAVE_SESSION_FILE_PATTERN = "*.mg"; //$NON-NLS-1$

    private static final String DLG_TITLE_ERROR_SAVING_OUTPUT_FILE = Resources.OutputSaver_14;

    private static final String DLG_TEXT_SAVE_AS = Resources.OutputSaver_15;
    
    private static final boolean DEBUG_ = true || TPFMerge.DEBUG_ALL;
	    
	//  Return codes from isSaveNeeded
	public static final int RC_SAVE_NOT_NEEDED    = 10;
	public static final int RC_SAVE_NEEDED        = 11;

    public static final int RC_DIALOG_SAVE_CONFIRMATION_YES     = 0;
    public static final int RC_DIALOG_SAVE_CONFIRMATION_CANCEL  = 2;

    /**
     * Order matters: index 0 is the default button and the only answer callers accept as consent
     * to overwrite.
     */
    private static final String[] confirmationDialogButtonLabels = 
    	{Resources.OutputSaver_12,
        Resources.OutputSaver_16
		};
    
    //  Local variables for the UI and params
	private MergeUI mergeUI;

	private MergeUIStatus mUIStatus;
	private MergeDialogParams mdParams;
	private MergeUIParams mUIParams;
    
    private boolean isSaveNeeded;
    
	//  Return codes for file validation.
	public static final int RC_FILE_VALIDATION_OK 		     =  0;
	public static final int RC_FILE_VALIDATION_IS_DIR 		 =  1;
	public static final int RC_FILE_VALIDATION_CANNOT_WRITE  =  2;
	public static final int RC_FILE_VALIDATION_SPECIAL_FILE  =  3;
	public static final int RC_FILE_VALIDATION_EXCEPTION  	 =  4;
	public static final int RC_FILE_VALIDATION_NOT_REPLACE   =  5;

    
    
    /**
     * The status and parameter objects are fetched once here and used by every save.
     */
    public OutputSaver(MergeUI mUI)
    {
       mergeUI = mUI;
       mUIStatus = mUI.getMergeUIStatus();
       mdParams = mUI.getMergeDialogParams();
       mUIParams = mUI.getMergeUIParams();
    }

    /**
     * Save to the merge session file given in the dialog parameters.
     * If the file does not yet exist, it is created.  Underlying folders are
     * created if necessary.
     *
     * @return 0 if successful, 2 otherwise
     */
    public int doSaveMergeSession()
    {
		//  Set up to try to get the file name from parameters
        String StoreSessionUNCPath = PathUtil.convert2FileDislpayPath(
        		mdParams.getSaveSessionFileUNCPath());
		
        //  Validate the output file
        int isOKToOverwrite = 0;
        // The confirmation is skipped when overwriting is allowed outright. A decline opens Save
        // Merge Session As, and this call still returns 2.
        if (! mdParams.isOverwriteExistingOutput()){
           isOKToOverwrite = isOkToOverwrite(StoreSessionUNCPath);
        }

        if (isOKToOverwrite == 0){
			if (saveAndUploadMergeSessionToRemote(StoreSessionUNCPath)){
				return 0;
			}
        } else {
			//  Overwrite declined; let the user choose another file
			doSaveAsForMergeSession(null);
        }

        return 2;
    }
    
    /**
     * Save to the output file given in the dialog parameters or the collisions panel.
     * If the output file does not yet exist, it is created.  Underlying folders are
     * created if necessary.
     *
     * @return 0 if successful, 2 otherwise
     */
    public int doSave()
    {
		//  Set up to try to get the output file
        String outputPath = "";
        // In a directory merge the output path comes from the current collision rather than the
        // dialog parameters.
        if (mergeUI.getTPFMerge().isDirMerge()){
           outputPath = mergeUI.getCollisionsPanel().getCurrOutputUNCPath();
        } else {
           outputPath = PathUtil.convert2FileDislpayPath(
        		mdParams.getOutputUNCPath());
        }

        //  Validate the output file
        int isOKToOverwrite = 0;
        // The existing-file confirmation is skipped when the parameters allow overwriting
        // outright.
        if (! mdParams.isOverwriteExistingOutput()){
           isOKToOverwrite = isOkToOverwrite(outputPath);
        }

        if (isOKToOverwrite == 0){
			if (saveAndUploadFileToRemote(outputPath)){
				return 0;
			}
        } else {
			//  Overwrite declined; let the user choose another file
			doSaveAs(null);
        }

        return 2;
    }

    /**
     * Display the Save Merge Session As dialog to allow the user to specify the merge session output file.
     * If the file does not yet exist, it is created.  Underlying folders are
     * created if necessary.
     *
     * @param String prefixMessage 
     * @return int rc: 0 for ok, 2 for Cancel, otherwise the overwrite confirmation result 
     */
    public int doSaveAsForMergeSession(String prefixMessage)
    {
    	String dialogMessage = DLG_TEXT_SAVE_AS;
    	
    	if (prefixMessage != null){
    		// The prefix, such as a reason for asking, is placed before the standard Save As text.
    		dialogMessage = prefixMessage + " " +dialogMessage; //$NON-NLS-1$
    	}
    	
	String newPathInfo = null;
	BrowseValidator saveSessionBrowseValidator =
		new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
	
	// Only files matching *.mg are offered in the browse dialog.
	saveSessionBrowseValidator.setFileFilters(new FilterGroup(SAVE_SESSION_LABEL,
				   SAVE_SESSION_FILE_PATTERN));
	
	newPathInfo =
		TPFMergeRemoteUtil.getPathFromBrosweRSEDialogForSaveAs(
			DLG_TITLE_SAVE_AS,
			dialogMessage,
			saveSessionBrowseValidator);

		if (newPathInfo != null && newPathInfo.length() > 0) {
		    int isOKToOverwrite = isOkToOverwrite(newPathInfo); 
		    // A declined overwrite returns the dialog's button index and does not save.
		    if (isOKToOverwrite != 0){
				return isOKToOverwrite;
		    }
		    
        //  If this is a real output file returned by the dialog,
        //  then assign the output file attributes
        File chosenFile = TPFMergeRemoteUtil.getLocalFileFromUNCPath(newPathInfo,
                ConnectionPath.IS_NOT_DIRECTORY, null);
        // A chosen path whose local file has an empty name is neither recorded nor saved to.
        if (chosenFile != null && ! chosenFile.getName().equals("")){
            int valid = validateLocalFile(chosenFile.getAbsolutePath());
            // The new path is recorded in the parameters only after local validation passes, so a
            // rejected choice leaves the previous session path in place.
            if (valid == RC_FILE_VALIDATION_OK){
				mdParams.setSaveMergeSessionLocalPath(chosenFile.getAbsolutePath());
				mdParams.setSaveSessionFileUNCPath(TPFMergeRemoteUtil.convert2UNCPath(newPathInfo,ConnectionPath.IS_NOT_DIRECTORY));
				
				//  Try to save to the new file
				if (! saveAndUploadMergeSessionToRemote(newPathInfo)){
					return 2;
				}

            }
        }
        } else	if (newPathInfo == null) {
			//  Canceled RSE dialog
			return 2;
		}
        
        return 0;
	}

	
	/**
	 * Display the Save File As dialog to allow the user to specify the output file.
	 * If the file does not yet exist, it is created.  Underlying folders are
	 * created if necessary.
	 *
	 * @param String prefixMessage 
	 * @return int rc: 0 for ok, 2 for Cancel, otherwise the overwrite confirmation result 
	 */
	public int doSaveAs(String prefixMessage) {
		
		String newPathInfo = null;
		String dialogMessage = DLG_TEXT_SAVE_AS;
		
		if (prefixMessage != null) {
			// The prefix, such as a reason for asking, is placed before the standard Save As text.
			dialogMessage = prefixMessage + " " + dialogMessage; //$NON-NLS-1$
		}
		
		newPathInfo =
			TPFMergeRemoteUtil.getPathFromBrosweRSEDialogForSaveAs(
													DLG_TITLE_SAVE_AS, dialogMessage);
		
		// An empty, non-null path falls through and returns 0 without saving or changing anything.
		if (newPathInfo != null && newPathInfo.length() > 0) {
			//  The user chose a fully qualified path - make sure it's a
			//  legitimate file, valid for a save
			int isOKToOverwrite = isOkToOverwrite(newPathInfo); 
			if (isOKToOverwrite == 0) {
				//  If this is a real output file returned by the dialog,
				//  then assign the output file attributes
				File chosenFile =
					TPFMergeRemoteUtil.getLocalFileFromUNCPath(
													newPathInfo, ConnectionPath.IS_NOT_DIRECTORY, null);
				if (chosenFile != null && !chosenFile.getName().equals("")) { //$NON-NLS-1$
					int valid = validateLocalFile(chosenFile.getAbsolutePath());
					if (valid == RC_FILE_VALIDATION_OK) {
						// The output directory, name and both path forms are updated together, so
						// later saves go to the newly chosen file.
						mUIStatus.setOutfileDir(chosenFile.getParent());
						mUIStatus.setOutfile(chosenFile.getName());
						mdParams.setOutputFileLocalPath(chosenFile.getAbsolutePath());
						mdParams.setOutputFileUNCName(
								TPFMergeRemoteUtil.convert2UNCPath(newPathInfo, 
								        ConnectionPath.IS_NOT_DIRECTORY));
						
						//  Try to save also to the new file
						if (!saveAndUploadFileToRemote(newPathInfo)) {
							return 2;
						}
						
					}
				}
			} else {
				//  Overwrite declined; return the dialog's result
				return isOKToOverwrite;
			}
		} else if (newPathInfo == null) {
			//  Canceled RSE dialog
			return 2;
		}
		
		return 0;
	}
 
    
    public int isSaveNeeded()
    {
    	// syncExec blocks the caller until the user answers. The answer is passed out through a
    	// field because the Runnable cannot assign a local variable.
    	TPFMergePlugin.getStandardDisplay().syncExec(new Runnable(){
    		public void run(){
		       isSaveNeeded = MessageDialog.openQuestion(
		    		   mergeUI.getTPFMerge().getShell(),
		    		   DLG_TITLE_SAVE_FILE_CONFIRMATION,
		    		   MSG_DO_YOU_WANT_TO_SAVE_CHANGES);

    		}
    	});
    	
    	if (isSaveNeeded)
           return OutputSaver.RC_SAVE_NEEDED;
    	else     
           return OutputSaver.RC_SAVE_NOT_NEEDED;
    }
    
    private int isOkToOverwrite(String newFileUNCPath){
	    ConnectionPath cp = null;
 		try {
 			cp = ConnectionManager.createConnectionPath(newFileUNCPath,ConnectionPath.IS_NOT_DIRECTORY); 
            String chosenOutputPath = PathUtil.convert2FileDislpayPath(newFileUNCPath);
            //  Ask for confirmation if the output/save file already exists
            String dialogTitle = "";
            if (cp.isLocal()){
               if (new File(chosenOutputPath).exists())
                  dialogTitle = DLG_TITLE_SAVE_OUTPUT_TO_LOCAL;
			} else {
               ISupportedBaseItem remoteBaseItem = 
            	   ConnectionManager.getBaseItemFromConnectionPath(cp, !cp.isFilesOnly(), false).getResult();
               if (remoteBaseItem != null && remoteBaseItem.exists() ){
                  dialogTitle = DLG_TITLE_SAVE_OUTPUT_TO_REMOTE;
               }
            }
            
			// An empty title means no existing file was found, so no confirmation is needed.
			if (dialogTitle.equals("")) { //$NON-NLS-1$
				return 0;
			} else {
	            String dialogMsg = NLS.bind(MSG_FILE_0_ALREADY_EXISTS_DO_YOU_WANT_TO_OVERWRITE_IT,
						chosenOutputPath);
	            MessageDialog comfirmationDialog = new MessageDialog(
					SystemBasePlugin.getActiveWorkbenchShell(),
					dialogTitle, null,
					dialogMsg,
					MessageDialog.QUESTION, confirmationDialogButtonLabels, 0);
	            // open() returns the index of the button pressed. Callers treat 0 (the first
	            // label, also the default) as consent and any other value as a decline.
	            return comfirmationDialog.open();
	        }
		} catch (InvalidConnectionInformationException e) {
			//  If it can't be parsed, assume it's good
			e.printStackTrace();
		}
		
		return 0;
    }
  
    /**
	 * Create a file and folders as needed for a remote save.
	 * 
	 * If any level of the path down to the local file name
	 * does not exist, all levels that don't exist will be created.
	 * 
	 * @param File file
	 * @return true if no problems encountered
	 */
	private boolean createFullPathAndFile(File file) throws IOException {
						
		boolean proceed = true;
		
		if (file != null) {
			//  Root the search at the level of the file name's parent
			File parentFile = file.getParentFile();
		   
			//  Build a list of all underlying parent folders that
		    //  don't exist
		    Vector<File> filesToBeCreated = new Vector<File>();
		    while (parentFile != null && !parentFile.exists()) {
		    	filesToBeCreated.add(parentFile);
		    	parentFile = parentFile.getParentFile();
		    }
		    
		    //  Create the list of underlying folders starting
		    //  with the highest level that needs to be created
		    for (int i = filesToBeCreated.size() - 1; i >= 0; i--) {
		    	// Stop at the first folder that cannot be created. Later levels would fail anyway
		    	// without their parent.
		    	proceed = filesToBeCreated.elementAt(i).mkdir();
		    	if (! proceed){
		    		break;
		    	}
			}

			if (proceed) {
				//   Now we have to see about the file itself
				proceed = file.createNewFile();
			}    
		}

		return proceed;
	}

    /**
	 * Write the output file from the table normally created for a save
	 * 
	 * NOTE: It is assumed that the output path has been validated.
	 * 
	 * @return true for successful save, false otherwise.
	 */
    private boolean writeOutputToLocalFile(){	
        String outputLocalFileName = mdParams.getOutputLocalPath();
        Vector<TextRefOutput> outputTable = mUIParams.getTableOutput();
        Vector<TextComposite> compositeTable = mUIParams.getTableComposite();
        Vector<String> tableEdit = mUIParams.getTableEdit();
		
		boolean result = true;
		try {
			File file = new File(outputLocalFileName);
		    
		    boolean proceed = true;
			// The file and any missing parent folders are created before writing, so that canWrite
			// below checks a real file.
			if (file != null && ! file.exists()) {
			   proceed = createFullPathAndFile(file);
			   result = proceed;
			   		
				try {
					// Refresh the temporary RSE project so the workspace sees the newly created
					// file and folders. A failed refresh is only logged and does not stop the
					// save.
					RSETempProjectManager.getRSETempFilesProject().refreshLocal(IResource.DEPTH_INFINITE, null);
				} catch (CoreException e) {
					e.printStackTrace();
				} 
			}
		
			if (proceed && file.canWrite()) {
				//  Make sure we have the right encoding for the file
				String encoding = TPFMergeRemoteUtil.getFileEncoding(outputLocalFileName);

				OutputStreamWriter fileWriter = new OutputStreamWriter(
						new FileOutputStream(outputLocalFileName), encoding);
				BufferedWriter bufWriter = new BufferedWriter(fileWriter);
				try {
				for (int i = 0 ; i < outputTable.size() ; i++){
					TextRefOutput txtRefOutput = outputTable.elementAt(i);
					if (txtRefOutput.textRef >= 0)
					{
						String string;
						// Bit 8 of the flag selects the edit table; otherwise textRef indexes the
						// composite table. In both cases textRef must be a valid index into the
						// chosen table.
						if ((txtRefOutput.flag & 8) != 0)
						{
							//  FEDIT
							string = tableEdit.elementAt(txtRefOutput.textRef);
						}
						else
						{
							//  COMPOSITE
							TextComposite txtComposite = compositeTable.elementAt(txtRefOutput.textRef);
							string = txtComposite.text; 
						}
						if (string != null)
						{
							bufWriter.write(string);
							//  Persist a new line for good measure
							bufWriter.newLine();
						}
					} else if (txtRefOutput.textRef == -3) {
						//  -3 marks an empty line
						bufWriter.write(""); //$NON-NLS-1$
						bufWriter.newLine(); 
					}
				} 	
				bufWriter.flush();
				fileWriter.flush();
				} finally {
					bufWriter.close();
					fileWriter.close();
				}
			} else if (proceed && !file.canWrite()) {
				FormEditor mergeEditor = null;
				if (mergeUI != null) {
					mergeEditor = mergeUI.getEditor();
				}
				if (mergeEditor != null && mergeEditor instanceof MergeResultEditor) {
					((MergeResultEditor) mergeEditor).doSaveAs(
												NLS.bind(OutputSaver.FILE_0_IS_WRITE_PROTECTED,outputLocalFileName));
				} else if (mergeEditor != null) {
					mergeEditor.doSaveAs();
				}

				result = false;
			}
		} catch (IOException e) {
			result = false;
		}
		
		return result;
	}
    
    
    /**
	 * Write the merge session file  
	 * created with all the options a user has decided on at the moment they save
	 * 
	 * NOTE: It is assumed that the merge session file  with its fully qualified path has been validated for write.
	 * 
	 * @return true for successful save, false otherwise.
	 */
    private boolean writeMergeSessionOutputToLocalFile(){	
        String outputLocalFileName = mdParams.getSaveMergeSessionLocalPath();
		boolean result = true;
		try {
			File file = new File(outputLocalFileName);
		    
		    boolean proceed = true;
			// Same creation and refresh as for the output file, applied to the session file path.
			if (file != null && ! file.exists()) {
			   proceed = createFullPathAndFile(file);
			   result = proceed;
			   		
				try {
					RSETempProjectManager.getRSETempFilesProject().refreshLocal(IResource.DEPTH_INFINITE, null);
				} catch (CoreException e) {
					e.printStackTrace();
				} 
			}
		
			if (proceed && file.canWrite()) {
								
				TPFMergeStoreSession tpfMergeStoreSession = 
						new TPFMergeStoreSession( mergeUI.getTPFMerge(),outputLocalFileName );
				// The session file content is produced by TPFMergeStoreSession, and its result
				// becomes this method's result.
				result = tpfMergeStoreSession.createMergeSessionFile();
				
			} else if (proceed && !file.canWrite()) {
				FormEditor mergeEditor = null;
				if (mergeUI != null) {
					mergeEditor = mergeUI.getEditor();
				}
				if (mergeEditor != null && mergeEditor instanceof MergeResultEditor) {
					((MergeResultEditor) mergeEditor).doSaveAs(
												NLS.bind(OutputSaver.FILE_0_IS_WRITE_PROTECTED,outputLocalFileName));
				} else if (mergeEditor != null) {
					mergeEditor.doSaveAs();
				}

				result = false;
			}
		} catch (IOException e) {
			result = false;
		}
		
		return result;
	}

	
    /**
	 * Save the output file from the table; upload if necessary.
	 * Creates the underlying folders if they don't exist.
	 * 
	 * @param remotePath
	 * @return true if file is successfully saved (uploaded to remote) or false otherwise
	 */
	private boolean saveAndUploadFileToRemote(String remotePath){

		//  Look for underlying folder(s) and create them if necessary
		ISupportedBaseItem remoteBase = TPFMergeRemoteUtil.getISupportedBaseItem(remotePath, false);
		
		boolean proceedWithSave = false;
		
		if (remoteBase != null) {
			ConnectionPath folderToCreate = remoteBase.getConnectionPath();
			ISupportedBaseItem newFolder = null;

			if (folderToCreate != null) {
 		        // If the last existing folder on the path is the target itself, nothing needs
 		        // creating; otherwise every missing folder on the path is created. With no
 		        // resolvable base item the save does not proceed.
 		        ISupportedBaseItem existing_parent_path =  ConnectionManager.findLastExistingFolderOnPath(folderToCreate);
				if (existing_parent_path != null && existing_parent_path.getConnectionPath() != null
					&& existing_parent_path.getConnectionPath().isSameFileOrFolder(folderToCreate, 0)) {
				    newFolder = existing_parent_path;
				    proceedWithSave = true;
				} else {
					LocateBaseFileOrFolderResult result = ConnectionManager.createAllFoldersOnPath(folderToCreate);
					if (result != null) {
						newFolder = result.getResult();
					}
					if (newFolder != null) {
						//  The folders were successfully created
						proceedWithSave = true;
					}
				}
			}
		}
		
		// The content is always written to the local file first and only then uploaded. The upload
		// result becomes the return value.
		if (proceedWithSave && writeOutputToLocalFile()) {
			//  Upload the results from a temporary local folder
			//  to the location indicated by the user
			if (remoteBase != null) {
				return TPFMergeRemoteUtil.uploadFileToRemoteHost(remoteBase);
			} 
			
			return true;
		}
		else{
			return false;
		}
	}

    /**
	 * Save the merge session file; upload if necessary.
	 * Creates the underlying folders if they don't exist.
	 * 
	 * @param remotePath
	 * @return true if file is successfully saved (uploaded to remote) or false otherwise
	 */
	private boolean saveAndUploadMergeSessionToRemote(String remotePath) {

		// Look for underlying folder(s) and create them if necessary
		ISupportedBaseItem remoteBase = TPFMergeRemoteUtil
				.getISupportedBaseItem(remotePath, false);

		boolean proceedWithSave = false;

		if (remoteBase != null) {
			ConnectionPath folderToCreate = remoteBase.getConnectionPath();
			ISupportedBaseItem newFolder = null;

			if (folderToCreate != null) {
				ISupportedBaseItem existing_parent_path = ConnectionManager
						.findLastExistingFolderOnPath(folderToCreate);
				if (existing_parent_path != null
						&& existing_parent_path.getConnectionPath() != null
						&& existing_parent_path.getConnectionPath()
								.isSameFileOrFolder(folderToCreate, 0)) {
					newFolder = existing_parent_path;
					proceedWithSave = true;
				} else {
					LocateBaseFileOrFolderResult result = ConnectionManager
							.createAllFoldersOnPath(folderToCreate);
					if (result != null) {
						newFolder = result.getResult();
					}
					if (newFolder != null) {
						// The folders were successfully created
						proceedWithSave = true;
					}
				}
			}
		}

		if (proceedWithSave && writeMergeSessionOutputToLocalFile()) {
			// Upload the results from a temporary local folder
			// to the location indicated by the user
			if (remoteBase != null) {
				return TPFMergeRemoteUtil.uploadFileToRemoteHost(remoteBase);
			}

			return true;
		} else {
			return false;
		}
	}

    /**
	 * Validate the local output file, creating it if it does not exist.
	 * 
	 * @return int rc; zero means ok, other code identifies a problem.
	 */
	private int validateLocalFile(String localFilePath) {

		int rc = RC_FILE_VALIDATION_OK;
		
		File file = new File(localFilePath);
		
		String msg = null;		
		
		if (file != null && ! file.exists()) {
		   //  File does not exist.  This should not be a problem.	
			if (DEBUG_) System.out.println("FileSave.validateFile[2]"); //$NON-NLS-1$
			
			try {
				boolean ok = createFullPathAndFile(file);
				// A false result from folder or file creation comes back as
				// RC_FILE_VALIDATION_EXCEPTION without any warning dialog.
				if (! ok){
					rc = RC_FILE_VALIDATION_EXCEPTION;
				}
			} catch (IOException e) {
				// After an IOException, the file's state is examined to pick the most specific
				// message: write-protected, then not a plain file, then unspecified.
				if (! file.canWrite()){		
					//  Make sure write permission is OK
					if (DEBUG_) System.out.println("FileSave.validateFile[2a]"); //$NON-NLS-1$
					rc = RC_FILE_VALIDATION_CANNOT_WRITE;
		            msg = NLS.bind(FILE_0_IS_WRITE_PROTECTED,localFilePath);
		            openWarningDialog(msg);
				} else if (! file.isFile()){
					//  Make sure it's a plain file (not special, device, etc.)	
					if (DEBUG_) System.out.println("FileSave.validateFile[2b]"); //$NON-NLS-1$
					rc = RC_FILE_VALIDATION_SPECIAL_FILE;
					msg = NLS.bind(FILE_0_IS_A_SPECIAL_FILE, localFilePath);
					openWarningDialog(msg);
				} else {
					//  Unspecified problem
					if (DEBUG_) System.out.println("FileSave.validateFile[2c]"); //$NON-NLS-1$		   
					rc=RC_FILE_VALIDATION_EXCEPTION;
					msg = NLS.bind(UNDETECTED_PROBLEM_WAS_FOUND_WHILE_OPENING_FILE_0,
							localFilePath);
					openWarningDialog(msg);
				}		   	   	
			}
		} else if (file != null && file.exists()) {
			//  The file exists.
			//  Make sure it can be written to
			if (! file.canWrite()){
				if (DEBUG_) System.out.println("FileSave.validateFile[3]"); //$NON-NLS-1$
		    	rc = RC_FILE_VALIDATION_CANNOT_WRITE;
				msg = NLS.bind(FILE_0_IS_WRITE_PROTECTED, localFilePath);
		        openWarningDialog(msg);
	    	} else if (! file.isFile()){
			   //  Make sure it's a plain file (not special, device, etc.)	
			   rc = RC_FILE_VALIDATION_SPECIAL_FILE;
			   msg = NLS.bind(FILE_0_IS_A_SPECIAL_FILE, localFilePath );
			   openWarningDialog(msg);
			}			
		}
		
		return rc;
	}
	
    private void openWarningDialog(final String msg){

    	// asyncExec does not wait for the dialog, so callers go on, and return their code, before
    	// the warning is shown.
    	TPFMergePlugin.getStandardDisplay().asyncExec(new Runnable(){
    		public void run(){
		       MessageDialog.openWarning(SystemBasePlugin.getActiveWorkbenchShell(),
		    		   DLG_TITLE_WARNING, msg);
    		}
     	});
	}
    
    private void openErrorDialog(final String msg){

    	TPFMergePlugin.getStandardDisplay().asyncExec(new Runnable(){
    		public void run(){
               MessageDialog.openError(SystemBasePlugin.getActiveWorkbenchShell(),
            		   DLG_TITLE_UNEXPECTED_ERROR, msg);
    		}
     	});
	}

}
