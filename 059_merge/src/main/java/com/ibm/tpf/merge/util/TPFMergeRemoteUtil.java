package com.ibm.tpf.merge.util;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.core.util.DialogUtil;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.TPFMergeException;
import com.ibm.tpf.merge.ui.MergeDialog;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Utility class for handling remote resources. 
 */
public class TPFMergeRemoteUtil {
	
    private static final String FAILED_TO_SAVE_THE_OUTPUT_TO_THE_REMOTE_SYSTEM = Resources.TPFMergeRemoteUtil_0;
    private static final String FILES_CANNOT_BE_DOWNLOADED = Resources.TPFMergeRemoteUtil_3;
    private static final String DLG_TITLE_ERROR = Resources.TPFMergeRemoteUtil_4;
    private static final String DOWNLOADING_FILES = Resources.TPFMergeRemoteUtil_5;
    private static final String DOWNLOADING_0 = Resources.TPFMergeRemoteUtil_6;
    private static final String DOWNLOADING_FOLDER_0 = Resources.TPFMergeRemoteUtil_7;
	
 
    /*
     * Shows the content of the given file in the Merge Editor
     */
    public static void openFileInEditor(String uncPath)
    {
    	uncPath = TPFMergeRemoteUtil.convert2UNCPath(uncPath, ConnectionPath.IS_NOT_DIRECTORY);
    	ConnectionPath cp = null;
    	
    	try {
    		// If parsing fails, cp stays null and nothing is opened or shown.
    		cp = ConnectionManager.createConnectionPathForUNCPath(uncPath, ConnectionPath.IS_NOT_DIRECTORY);
    	}catch (InvalidConnectionInformationException e) {
    		e.printStackTrace();
    		TPFMergePlugin.writeTrace("TPFMergeRemoteUtil", //$NON-NLS-1$
		    		"Exception occurred while creating a connection path: " + e.getMessage(), 30); //$NON-NLS-1$
    	}
    	// just in case exception is caught
    	if(cp != null){
    		// The flags are isFolder false and mustExist true, so only an existing file is opened.
    		LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(cp, false, true);
    		if (result != null) {
    			ISupportedBaseItem base_file = result.getResult();

    			try {
    				if (base_file != null) {
    					TPFOpenAction openAction = new TPFOpenAction();
    					openAction.runActionOnFile(base_file, null);
    				}
    				else if(result.getErrorWithResolution(false) != null && result.getErrorMessageID() != null)
    				{
    					final String title = result.getErrorMessageID();
    					final String message = result.getErrorWithResolution(false);
    					// The error dialog is queued on the UI thread, so it may appear after this
    					// method returns. It is shown only when both the message ID and the text
    					// are present.
    					Display.getDefault().asyncExec(new Runnable() 
    					{
    						public void run() 
    						{
    							MessageDialog.openError(Display.getDefault().getActiveShell(), title, message);
    						}
     					});
    				}
    			} catch (Exception e) {
    				// Failures while opening are traced only. The user sees no dialog for them.
    				TPFMergePlugin.writeTrace(
    						"TPFMergeRemoteUtil", //$NON-NLS-1$
    						"Exception occurred when the file is trying to be opened in the merge editor: " + e.getMessage() , 30); //$NON-NLS-1$
    			}
    		}
    	}
    }
    
    
    /**
     * Gives the corresponding local file for the given UNC path. It may involve transferring the file or folder from the remote host.
     * If the given path isn't in UNC format, null is returned.
     * @param path The UNC path.
     * @param pathType 
     * @return The corresponding local file, or null.
     */
    public static File getLocalFileFromUNCPath(String path, int pathType, ProgressMonitorDialog pMonitorD)
    {
    	// if the path is relative, we need to tranform it to the absolute UNC path
    	
    	path = convert2UNCPath(path, pathType);
    	// Local paths that convert2UNCPath rejects become "", which fails this test and so returns
    	// null.
    	if(ConnectionManager.isUNC(path)){
        	ConnectionPath cp = null;
        	try {
        		cp = ConnectionManager.createConnectionPathForUNCPath(path, pathType);
        	}catch (InvalidConnectionInformationException e) {
        		e.printStackTrace();
        		TPFMergePlugin.writeTrace("TPFMergeRemoteUtil", //$NON-NLS-1$
				"Exception occurred while creating a connection path.", 30); //$NON-NLS-1$
        	}
        	if(cp != null){
        		return getLocalFileFromConnectionPath(cp, pMonitorD);
        	}else{
        		return null;
        	}
    	}
    	
    	// this means that the path is not in a UNC format
    	return null;
    }
    
    
    // returns the file object of the local replica of the given path
    private static File getLocalFileFromConnectionPath(ConnectionPath cp, ProgressMonitorDialog pMonitorD)
    {
		if(cp != null){
	    	// get the actual path from connection path
	    	if(!cp.isLocal()){
	    		// Asks for a folder unless the path is files-only. The last argument is false, so
	    		// items that do not exist still come back, which the branch for missing items
	    		// relies on.
	    		ISupportedBaseItem remoteBaseItem = ConnectionManager.getBaseItemFromConnectionPath(cp, !cp.isFilesOnly(), false).getResult();
	    		File remoteLocalReplica  = null;
	    		
	    		if(remoteBaseItem != null && remoteBaseItem.exists()){
		    		if(!remoteBaseItem.isFolder())
		    			remoteLocalReplica = remoteBaseItem.getLocalReplica().getLocation().toFile();
		    		else{
		    			remoteBaseItem.getAbsoluteName();
		    			remoteBaseItem.getName();
		    			String localReplicaParentPath = RSETempProjectManager.getRSETempFilesProject().getLocation().toOSString();
		    			String hostName = cp.getRemoteSystemName();  
		    			// (the absolute path in this system's separators, as the temp project lays it out)
		    			String absFileName = ConnectionManagerHelper.getAbsolutePathFromUNCPath(cp.getUNCName()).replace('\\', File.separatorChar);
		    			// No separator is added between the host name and the absolute remote
		    			// path. The layout is "<temp project location><sep><host><absolute path>",
		    			// and the branch for missing items below builds the same layout.
		    			String remoteLocalReplicaPath = localReplicaParentPath + java.io.File.separator + hostName + absFileName;
		    			remoteLocalReplica = new File(remoteLocalReplicaPath);
		    			IRemoteFile remoteFile = ConnectionManager.getIRemoteFileFromConnectionPath(cp, true, true).getConnectedResult();	
		    			IProgressMonitor pMonitor = null;
		    			if(pMonitorD != null)
		    			{
		    				// The dialog is opened before its monitor is taken. Without a dialog,
		    				// a NullProgressMonitor lets the same reporting code run silently.
		    				pMonitorD.open();
		    				pMonitor  = pMonitorD.getProgressMonitor();
		    			}
		    			else
		    			{
		    				pMonitor = new NullProgressMonitor();
		    			}
		    			
	    			    // The manager keeps its own scale of 100, while the outer task has 10
	    			    // units. Seven of those units are reported before the download starts.
	    			    DynamicTaskProgressMonitorManager dManager = new DynamicTaskProgressMonitorManager(pMonitor, 100);
	    			    String dMsg = DOWNLOADING_FOLDER_0;
	        			dMsg = NLS.bind(dMsg,  remoteFile.getName());
		    			pMonitor.beginTask(dMsg, 10);
		    			dManager.setMessageText(DOWNLOADING_0, true);
		    			dManager.startSubTask(DOWNLOADING_FILES);
		    			pMonitor.worked(7);
		    			dManager.update(10);
	   		    	    final boolean isDownloaded = ConnectionManager.downloadDirectory(remoteFile, true, dManager);
		    			
		    			// A failed download only queues an error dialog. The replica File is still
		    			// returned afterwards, so the folder on disk may be missing or incomplete.
		    			if(!isDownloaded){
		    				TPFMergePlugin.getStandardDisplay().asyncExec(new Runnable() {

		    					public void run() {
									
		    						MessageDialog.openError(SystemBasePlugin.getActiveWorkbenchShell(), 
		    								DLG_TITLE_ERROR, FILES_CANNOT_BE_DOWNLOADED);
		    					}						
		    				});
		    			}
		    			
		    			// Reached whether the download succeeded or failed, so the monitor is
		    			// finished and the dialog closed in both cases.
		    			pMonitor.done();
		    			dManager.finishAll();
		    			if(pMonitorD != null)
		    			{
		    				pMonitorD.close();
		    			}
		    		}
	    		}else if(remoteBaseItem != null && !remoteBaseItem.exists()){
	    			// A remote item that does not exist still maps to its would-be location in the
	    			// temp project, so callers get a path they can create.
	    			String localReplicaParentPath = RSETempProjectManager.getRSETempFilesProject().getLocation().toOSString();
	    			String hostName = cp.getRemoteSystemName();
	    			String fakeFileName = ConnectionManagerHelper.getAbsolutePathFromUNCPath(cp.getUNCName()).replace('\\', File.separatorChar);
	    			String fullPath = localReplicaParentPath + java.io.File.separator + hostName + fakeFileName;
	    			remoteLocalReplica = new File(fullPath);
	    		}
	    		// Null when no base item was found for the connection path.
	    		return remoteLocalReplica;
	    	}
	    	// it is already local
    		
	    	// for folders, make sure the path ends with a separator; the path is in this system's separators
    		String folderOrFile = cp.getPathWithFilterOrFileName().replace('\\', File.separatorChar);
    		// Folder paths get a trailing separator through PathUtil.
    		if(!cp.isFilesOnly())
    			folderOrFile = PathUtil.getDirPathEndWith(folderOrFile, 37);
    		
    		return new File(folderOrFile);
    	}
    	
    	// given cp is null
    	return null;
    }
    
    
    /**
     * Converts the given UNC path to a local path. If the given UNC path doesn't correspond to a file on a local host, the UNC path is returned. 
     * If the UNC path corresponds to a local file, only the path to the file on the local system is returned (without the server and system names). 
     * @param UNCPath. The UNC path to be converted.
     * @return The resultant path, or an empty string.
     */
    public static String convert2LocalPath(String UNCPath, int pathType)
    {
    	// Null or empty input gives "". Whitespace-only input passes this check and is trimmed
    	// below.
    	if(TPFMergeRemoteUtil.isValidString(UNCPath)){
    		UNCPath = UNCPath.trim();
			UNCPath = TPFMergeRemoteUtil.convert2UNCPath(UNCPath, pathType);
			
    		try{
	    		if(UNCPath != null && UNCPath.length() > 0){
		        	ConnectionPath cp = ConnectionManager.createConnectionPath(UNCPath,pathType);
		        	
		        	if(cp != null && cp.isLocal()){
		        		// return the path
		        		String localPath = cp.getPathWithFilterOrFileName();
		        		// Only one leading separator is removed from the local path.
		        		if(localPath.indexOf(File.separator) == 0){
		        			localPath = localPath.substring(1);
		        		}
		        		return localPath.replace('\\', File.separatorChar);
		        	}else if(cp == null){
		        		return "";
		        	}else{
		        		return cp.getUNCName();
		        	}
	    		}
	    		// Reached when convert2UNCPath returned "", which it does for local paths that are
	    		// not drive paths.
	    		return ""; //$NON-NLS-1$
    		}catch (InvalidConnectionInformationException e) {
    			e.printStackTrace();
    			TPFMergePlugin.writeTrace("TPFMergeRemoteUtil", //$NON-NLS-1$
    			"Exception occurred while creating a connection path.", 30); //$NON-NLS-1$
        	}
    		
    		// When creating the connection path fails, the trimmed and converted form is returned,
    		// not the caller's original string.
    		return UNCPath;
    	}
    	
    	return "";
    }
    
    /**
     * Converts the regular local path to the UNC path.
     * @param regularPath. Must be a local path. If it is a UNC path already, it is returned back.
     * @return The UNC path. 
     */
    public static String convert2UNCPath(String regularPath, int pathType){
    	
    	// first trim the regularPath
    	if(isValidString(regularPath)){
    		regularPath = regularPath.trim();
    		// check if the regularPath is already a UNC path
	    	if(!ConnectionManager.isUNC(regularPath)){
	    		// it is not a UNC path
	    		// it could be smth like /crl/ref/abc or C:\abc\tmp

	    		if(regularPath.length() > 2 && !regularPath.substring(1, 3).equals(":" + File.separator) //$NON-NLS-1$
	    				&& !new File(regularPath).isAbsolute()){
	    			// A non-UNC path longer than two characters is accepted only when it is a drive
	    			// path (':' plus the separator as its second and third characters) or another
	    			// absolute local path of this machine, such as /tmp/abc on Linux. On Windows,
	    			// "/crl/ref/abc" gives "" while "C:\abc" goes on. Inputs of one or two characters
	    			// skip this check.
	    			return ""; //$NON-NLS-1$
	    		}
	    		// means it is a drive name like C:\
	    		if(regularPath.length() == 1)
	    			regularPath = regularPath + ":" + File.separator; //$NON-NLS-1$
	    			    			
	    		try {
	    			ConnectionPath cp = ConnectionManager.createConnectionPath(regularPath, pathType);
	    			return cp.getUNCName();
		    	}catch (InvalidConnectionInformationException e) {
		    		e.printStackTrace();
		    		TPFMergePlugin.writeTrace("TPFMergeRemoteUtil", //$NON-NLS-1$
		    		"Exception occurred while creating a connection path.", 30); //$NON-NLS-1$
		    		return ""; //$NON-NLS-1$
		    	}
	    	}
    	}
    	
    	// Null or empty input comes back unchanged. A UNC input comes back trimmed.
    	return regularPath;
    }
    
    /**
     * Open a BrowseRSEDialog and allow the user to select a file only
     * @param shell The parent shell. If this is passed as null, the active shell is used.
     * @param initConnPath The connection path from which the dialog should be started. If this is null, then by default the start point is the active remote system.
     * @return The selected path; a local path for local selections, otherwise in UNC format
     */
    public static String getFilePathFromBrowseRSEDialog(Shell shell, ConnectionPath initConnPath){
		return getPathFromBrowseRSEDialog(shell, initConnPath, BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY, null, null);
    }
    
    /**
     * Open a BrowseRSEDialog and allow the user to select a directory only. The selected path returned from this method will always have a trailing separator.
     * @param shell The parent shell. If this is passed as null, the active shell is used.
     * @param initConnPath The connection path from which the dialog should be started. If this is null, then by default the start point is the active remote system.
     * @return The selected path; a local path for local selections, otherwise in UNC format
     */
    public static String getDirPathFromBrowseRSEDialog(Shell shell, ConnectionPath initConnPath){
		// The result gets a trailing separator so it can be used directly as a directory prefix.
		String path = getPathFromBrowseRSEDialog(shell, initConnPath, BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER, null, null);
		return PathUtil.getDirPathEndWith(path, 37);
    }
    
    /**
     * Open a BrowseRSEDialog for a save-as selection. The dialog will start from the active remote system, and the given title and the text will be displayed
     */
    public static String getPathFromBrosweRSEDialogForSaveAs(String dialogTitle, String dialogTxt){
    	return getPathFromBrowseRSEDialog(null, null, BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, dialogTitle, dialogTxt);
    }
    
    public static String getPathFromBrosweRSEDialogForSaveAs(String dialogTitle, String dialogTxt, BrowseValidator validator){
    	return getPathFromBrowseRSEDialog(null, null, BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, dialogTitle, dialogTxt, validator);
    }
        
    /**
     * This method takes the additional parameters that will allow to design the look and feel of the Browse RSE Dialog
     */
    private static String getPathFromBrowseRSEDialog(Shell parent, ConnectionPath initConnPath, int selectionStyle, String dialogTitle, String dialogTxt, BrowseValidator bValidator){
    	String result = null;
    	BrowseRSEDialog fileBrowserDialog = null;
    	if(parent == null){
    		fileBrowserDialog = new BrowseRSEDialog(TPFCorePlugin.getActiveWorkbenchShell(), bValidator);
    	}else{
    		fileBrowserDialog = new BrowseRSEDialog(parent, bValidator);
    	}
    	if(fileBrowserDialog != null){
    		// The dialog is created before the title and message are set, because those calls need
    		// its shell.
    		fileBrowserDialog.create();
    		if(dialogTitle != null){
    			fileBrowserDialog.setTitle(dialogTitle);
    			// The title is set on both the dialog header and the shell's window title.
    			fileBrowserDialog.getShell().setText(dialogTitle);
    		}
    		if(dialogTxt != null)
    			fileBrowserDialog.setMessage(dialogTxt);
    	}
    	
    	if(initConnPath != null){
    		boolean isFolder = true;
    		if(initConnPath.isFilesOnly())
    			isFolder = false;
    		// The start point is treated as a folder unless the path is files-only.
    		fileBrowserDialog.setStartingPoint(initConnPath, isFolder);
    	}
    	
    	// Blocks until the user closes the dialog.
    	int response = fileBrowserDialog.open();
    	if(response == Dialog.OK){
    		ConnectionPath connectionPath = fileBrowserDialog.getConnectionPath();
    		
    		if(connectionPath != null){
	    		// Local selections come back as plain paths and remote ones in UNC form. Cancel,
	    		// or a dialog with no selection, gives null.
	    		if(connectionPath.isLocal())
	    			result = connectionPath.getPathWithFilterOrFileName();
	    		else
	    			result = connectionPath.getUNCName();
    		}
    	}
    	
    	return result;
    }
    
    /**
     * This method takes the additional parameters that will allow to design the look and feel of the Browse RSE Dialog
     */
    private static String getPathFromBrowseRSEDialog(Shell parent, ConnectionPath initConnPath, int selectionStyle, String dialogTitle, String dialogTxt){
    	String result = null;
    	BrowseValidator bValidator = new BrowseValidator(selectionStyle);
    	BrowseRSEDialog fileBrowserDialog = null;
    	if(parent == null){
    		fileBrowserDialog = new BrowseRSEDialog(TPFCorePlugin.getActiveWorkbenchShell(), bValidator);
    	}else{
    		fileBrowserDialog = new BrowseRSEDialog(parent, bValidator);
    	}
    	if(fileBrowserDialog != null){
    		fileBrowserDialog.create();
    		if(dialogTitle != null){
    			fileBrowserDialog.setTitle(dialogTitle);
    			fileBrowserDialog.getShell().setText(dialogTitle);
    		}
    		if(dialogTxt != null)
    			fileBrowserDialog.setMessage(dialogTxt);
    	}
    	
    	if(initConnPath != null){
    		boolean isFolder = true;
    		if(initConnPath.isFilesOnly())
    			isFolder = false;
    		fileBrowserDialog.setStartingPoint(initConnPath, isFolder);
    	}
    	
    	int response = fileBrowserDialog.open();
    	if(response == Dialog.OK){
    		ConnectionPath connectionPath = fileBrowserDialog.getConnectionPath();
    		
    		if(connectionPath != null){
	    		if(connectionPath.isLocal())
	    			result = connectionPath.getPathWithFilterOrFileName();
	    		else
	    			result = connectionPath.getUNCName();
    		}
    	}
    	
    	return result;
    }   
    
    /**
     * Saves the file from it's local replica to it's remote host in it's original remote location, if this file is remote
     * @param remoteBaseItem. If this is a local file (not a remote one), this returns true. 
     * @return true, if the operation was successfull.
     */
    public static boolean uploadFileToRemoteHost(ISupportedBaseItem remoteBaseItem){
            	
    	boolean saveResult = false;
    	Object item = null;
        if(remoteBaseItem != null)
        	item = remoteBaseItem.getActualItem();
    	// A null item leaves the result false, and then no event is fired.
    	if(remoteBaseItem != null && remoteBaseItem.isRemote()){

    		// A failed save is reported through an asynchronous warning, and false is returned
    		// without waiting for it.
    		saveResult = remoteBaseItem.save(false);
    		if (saveResult == false)
    		{
    			TPFMergePlugin.getStandardDisplay().asyncExec(new Runnable() {

    				public void run() {
						
    					DialogUtil.displayWarningMessageAsIs(FAILED_TO_SAVE_THE_OUTPUT_TO_THE_REMOTE_SYSTEM);
    				}
    							
    			});	
    		}
    	}
    	// it is already a local file, upload is not necessary
    	// in order not to display a warning message that the upload was not a success we set it to true
    	if(remoteBaseItem != null && !remoteBaseItem.isRemote())
    		saveResult = true;

    	// changes needs to be reflected to the remote tree after a successfull save
    	if(saveResult && item != null){
    		// The event is fired for local items as well as remote ones, so getActualItem must
    		// yield an IRemoteFile whenever it is non-null and the save counts as successful.
    		IRemoteFile target = (IRemoteFile) item;
    		SystemRegistry.getInstance().fireRemoteResourceChangeEvent(1, 
    				target, target.getParentRemoteFile(), target.getParentRemoteFileSubSystem(), null, null);
    	}
    	
    	return saveResult;
    }
    
    
    /**
     * Method for getting an ISupportedBaseItem for the passed remote UNC path.
     * @param remoteUNCPath The remote UNC path for which a local replica will be created in the temp environment and ISupportedBaseItem handle to it will be returned. 
     * @param remoteOnly. A flag indicating if this method is invoked only for remote file/dir or it can be local as well.
     * @return An ISupportedBaseItem handle to the corresponding local replica of the remote file/directory. Returns null if no item is found, or if it is local while remoteOnly is set.
     */
    public static ISupportedBaseItem getISupportedBaseItem(String remoteUNCPath, boolean remoteOnly){
    	String reomteUNCPath = remoteUNCPath;
    	ConnectionPath connPath = null;
    					
		// The conversion and the connection path use the same path type, 1. A non-drive local path
		// turns into "" at this step.
		reomteUNCPath = TPFMergeRemoteUtil.convert2UNCPath(reomteUNCPath, ConnectionPath.IS_NOT_DIRECTORY);
		
		try {
			connPath = ConnectionManager.createConnectionPathForUNCPath(reomteUNCPath, ConnectionPath.IS_NOT_DIRECTORY);
			
			// means that it is not a remote file if remoteOnly is set to true
			// or it is not a remote file
			if(connPath == null || (remoteOnly && connPath.isLocal()))
				return null;
		}catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
			TPFMergePlugin.writeTrace("TPFMergeRemoteUtil", //$NON-NLS-1$
			"Exception occurred while creating a connection path.", 30); //$NON-NLS-1$
			return null;
		}
		
		// mustExist is false, so a path with nothing behind it still yields a handle. That handle
		// is then created below.
		boolean isFolder = false;
		boolean mustExist = false;
		// see function ConnectionManager.getBaseItemFromConnectionPath
		// we want to get rid of the local separator character (e.g. '\' for Windows)
		//       from the PathWithFilterOrFileName path
		// (in this system's separators; a path of this machine that is no drive path keeps its root)
		if(!remoteOnly && connPath.isLocal() && connPath.getPath() != null && connPath.getPath().startsWith("\\")){ //$NON-NLS-1$
			String localPath = connPath.getPath().substring(1).replace('\\', File.separatorChar);
			connPath.setPath(new File(localPath).isAbsolute() ? localPath : File.separator + localPath);
		}
		// get the corresponding base item
		ISupportedBaseItem remoteBaseItem = ConnectionManager.getBaseItemFromConnectionPath(connPath, isFolder, mustExist).getResult();
		
		// With remoteOnly set, local items are rejected both here and after the connection path is
		// built.
		if(remoteBaseItem == null || (!remoteBaseItem.isRemote() && remoteOnly))
			return null;
		else if(!remoteBaseItem.exists()){
			// A missing item is created before its local replica is requested, so the returned
			// handle always refers to an item that has been created.
			remoteBaseItem.create();
			remoteBaseItem.getLocalReplica();
		}else if(remoteBaseItem.exists()){
			@SuppressWarnings("unused")
			boolean canWrite = remoteBaseItem.canWrite();
		}
		return remoteBaseItem;
    }
    
    /**
     * Performs accessibility checks on the given connection path in terms of the existence and read-write permissions.
     * If there are any accessibility problems, then it creates a TPFMergeException with the necessary messages.
     * @param cp. The connection path to be checked
     * @param isDirMerge. A flag indicating if these accessibility problems are related with a directory merge.
     * @param index. The index of the type. Valid inputs are 3 or 4. 3 for inputs and 4 for output
     * @return TPFMergeException. Returns null, if there are no accessibility problems.
     */
    public static TPFMergeException getAccessibilityProblems(ConnectionPath cp, boolean isDirMerge, int index){
		String displayPath = PathUtil.convert2DisplayPath(cp.getUNCName(), isDirMerge);

		// Checks run in a fixed order, and the first problem found is returned: disconnected
		// system, not found, unreadable, unwritable, unreadable or unwritable child, missing
		// parent.
		if(DisconnectModeStatusManager.isSystemDisconnected(cp.getRemoteSystemName()))
			return new TPFMergeException(51, cp.getRemoteSystemName());

        LocateRemoteFileResult remoteFileResult = ConnectionManager.getIRemoteFileFromConnectionPath(cp, isDirMerge, true);
        // check if the connected remote file exists
        IRemoteFile remoteFile = remoteFileResult.getConnectedResult(); 
        // A null connected result counts as "not found": 71 for directory merges, 72 for file
        // merges.
        if(remoteFile == null){
        	if(isDirMerge){
            	return new TPFMergeException(71, MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
            }else{
            	return new TPFMergeException(72, MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
            }
        }
        
        // this means that this is a valid remote file
        if(remoteFile.exists()){
        	// check read/write permissions for the given file
            if(!remoteFile.canRead()){
            	// means that it cannot be read
            	if(isDirMerge){
                	return new TPFMergeException(74, MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
                }else{
                	return new TPFMergeException(75, MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
                }
            }
            
            if(!remoteFile.canWrite()){
            	// An unwritable input reports 76 for directories and 77 for files. An unwritable
            	// output always reports 77. Any other index passes this check.
            	if(index == 3){
                	// so it is input
                	if(isDirMerge){
                    	return new TPFMergeException(76, MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
                    }else{
                    	return new TPFMergeException(77, MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
                    }
                }else if(index == 4){
                	return new TPFMergeException(77, MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
                }
            }
            
            // Only input directories have their children scanned. The first child that cannot be
            // read (79) or written (78) is reported, and the scan stops there.
            if(remoteFile.isDirectory() && (index == 3)){
            	// check to see if there is no read/write permission for any file in the dir
            	LocateBaseFilesAndFoldersArrayResult filesAndFolders = ConnectionManager.getFilesAndFolders(cp);
            	ISupportedBaseItem[] remoteItems = filesAndFolders.getResults();
            	for(int i=0; i< remoteItems.length; i++){
            		if(!remoteItems[i].canRead()){
            			return new TPFMergeException(79, remoteItems[i].getAbsoluteName(), MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index]);
            		}else if(!remoteItems[i].canWrite()){
            			return new TPFMergeException(78, remoteItems[i].getAbsoluteName(), MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index]);
            		}
            	}
            }
        }
        
        // we need to check if the parent of this remote file exists. if the parent doesn't exist, it doesn't make sense to create a remote file with the given name
        if(remoteFile != null){
        	// This applies whether or not the file itself exists. A file with no parent gives no
        	// problem, and a missing parent gives the same codes as a missing file.
        	IRemoteFile parentRemoteFile = remoteFile.getParentRemoteFile();
        	if(parentRemoteFile == null)
        		return null;
        	else if(!parentRemoteFile.exists()){
        		if(isDirMerge){
                	return new TPFMergeException(71, MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
                }else{
                	return new TPFMergeException(72, MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
                }
        	}
        }
    	return null;
    }
    
    /**
     * checks if the given string is neither null nor empty
     */
    public static boolean isValidString(String strIn){
    	// Any non-empty string counts, including whitespace only. Callers trim after this check.
    	if(strIn != null && !strIn.equals("")){ //$NON-NLS-1$
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Returns the active FormEditor, which is a MergeResultEditor
     */
    public static FormEditor getMergeResultEditor(){
        
    	IWorkbenchPage page = SystemBasePlugin.getActiveWorkbenchWindow().getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Returns null when no editor is active. A ClassCastException is thrown when the active
		// editor is not a FormEditor.
		return (FormEditor)page.getActiveEditor();
    	
    }
    
    

    
    /**
     * get the encoding from the given file
     */
    public static String getFileEncoding(String fileName){
        // The workspace encoding is the default. It is replaced only when the handle is not remote
        // and wraps an IRemoteFile.
        String encoding =  ResourcesPlugin.getEncoding();
        ISupportedBaseItem base = getISupportedBaseItem(fileName, false);
    	if (base != null && !base.isRemote())
        {
    		Object item = base.getActualItem();
    		if(item instanceof IRemoteFile)
    		{
    			IRemoteFile remoteBaseFile = (IRemoteFile)item;
    			encoding = remoteBaseFile.getEncoding();
    		}
        }
        return encoding;
    }

    
}
