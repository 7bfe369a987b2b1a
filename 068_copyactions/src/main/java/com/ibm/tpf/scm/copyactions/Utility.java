package com.ibm.tpf.scm.copyactions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

/**
 * Utility class for the copy actions
 *
 */
public class Utility {
	
	/**
	 * Values for the copyType argument of runUserExit. Any value other than COPYTOREMOTE reads the
	 * copy-from-remote exit.
	 */
	public static final int COPYTOREMOTE = 0;
	public static final int COPYFROMREMOTE = 1;

	// overwrite setting
	private static int OVERWRITE_NO_PREFERENCE = 0;
	private static int OVERWRITE_PREF_ALL = 1;
	private static int OVERWRITE_PREF_NONE = 2;
	
	// list of the files that already existed in the target folder
	private static Vector<ISupportedBaseItem> existingFilesList = new Vector<ISupportedBaseItem>();
	
	private static int overwriteSetting = OVERWRITE_NO_PREFERENCE;
	

	/**
	 * get a list of all the files under a list of selected local files
	 * if the local file is a file then add the file to list
	 * if the local file is a folder then it is navigated and its sub folders/files added
	 * @param res the list of resources to get the files from
	 */
	public static Vector<ISupportedBaseItem> getLocalFiles(ISupportedBaseItem[] res) {
		
		Vector<ISupportedBaseItem> result = new Vector<ISupportedBaseItem>();
		for (int i=0; i < res.length; i++) {
			ISupportedBaseItem item = res[i];
			// Null entries are skipped rather than failing.
			if (item==null) 
				continue;
			
			// Folders are expanded and never added; only non-folders reach the result.
			if (item.isFolder()) {
				ISupportedBaseItem[] resources = item.listMatchingFiles("*", true);
				result.addAll(getLocalFiles(resources));
			}
			else {
				result.add(item);
			}
		}
		
		return result;
	}
	
	/**
	 * copy resources to specified folder. 	
	 * @param toCopy the resources to copy - folders and files
	 * @param target_folder the folder to paste the resources in
	 * @param filter the project filter to update, or null
	 * @param monitor the progress monitor
	 * @return returns new set of resources from resources copied or 
	 * null if there is an exception while copying or 
	 * if the monitor was canceled
	 */
	public static ISupportedBaseItem[] copyResources(ISupportedBaseItem[] toCopy, 
													 ISupportedBaseItem target_folder,
													 TPFProjectFilter filter,
													 IProgressMonitor monitor) {
		
		// Reset first so that a Yes to All or No to All from an earlier copy does not carry over.
		resetOverwriteDialogSettings();
		
		try {
			String name = null;
			Vector<ISupportedBaseItem> copyResults = new Vector<ISupportedBaseItem>();
			
			//open the console view before copying the resources
			TPFCorePlugin.showConsole();
			
			// walk through the list of resources and copy them
			for (int i=0; i < toCopy.length; i++) {
				monitor.subTask(NLS.bind(Messages.CopyRunnable_1, toCopy[i].getAbsoluteName()));
				if (monitor.isCanceled())
					return null;
				
				// check to see if copying the item will overwrite one already there,
				// if it does, prompt to confirm
				ISupportedBaseItem target = null;
				name = null;
				// A folder is only matched against an existing folder, and a file against an
				// existing file.
				if (toCopy[i].isFolder())
					target = target_folder.getChildFolder(toCopy[i].getName());
				else
					target = target_folder.getChildFile(toCopy[i].getName());
				
				if (target != null) {
					// if it is the same item, then do not copy
					if (target.getConnectionPath().equals(toCopy[i].getConnectionPath())) {
						name = null;
					}
					// check if the object is read only
					else if (!target.canWrite()) {
						name = null;
					}
					else if (shouldOverwrite(target)) {
						// continue to delete and copy it
						target.delete();
						name = toCopy[i].getName();
					}
					else {
						// conflict - copy not excecuted for this file copy 
						existingFilesList.add(toCopy[i]);
						TPFCommonConsole.write(NLS.bind(
								Messages.CopyRunnable_12, 
								new Object[]{toCopy[i].getName(), 
											 target_folder.getConnectionPath().getDisplayName(), 
											 toCopy[i].getConnectionPath().getDisplayName()}));
					}
				}
				else
					name = toCopy[i].getName();
				
				if (name != null) {
					// One failed paste aborts the whole run with null. Items already copied stay
					// in place but are not returned.
					ISupportedBaseItem result = target_folder.pasteCopyOf(toCopy[i], name, true);
					if (result == null) {		
						TPFCommonConsole.write(NLS.bind(Messages.CopyRunnable_4, toCopy[i].getConnectionPath().getDisplayName()));
						return null; 
					}
					else {
						copyResults.add(result);
					}
				}
			}

			// update the filter if copied to a project 
			if (filter!=null) {
				monitor.subTask(Messages.CopyRunnable_2);
				filter.mergeConnectionPath(target_folder.getConnectionPath());
				filter.refreshFromRemote();
			}
			// Holds only the items actually pasted; the array is empty if everything was skipped.
			return copyResults.toArray(new ISupportedBaseItem[copyResults.size()]);
		} catch (Exception e) {
			// Any exception ends the run with null; it is written only to the trace.
			TPFCorePlugin.writeTrace(Utility.class.getName(), 
									 "Error running copy action:" + e.getMessage(), //$NON-NLS-1$ 
									 225);
			return null;
		}
	}
	
	/**
	 * Returns the existingFilesList.
	 * @return Vector of ISupportedBaseItem the files that already existed in the target 
	 * folder
	 */
	public static Vector<ISupportedBaseItem> getExistingFilesList() {
		// Returns the shared vector itself, which the next copyResources clears.
		return existingFilesList;
	}

	/**
	 * reset the settings on the overwrite dialog
	 */
	private static void resetOverwriteDialogSettings() {
		existingFilesList.clear();
		overwriteSetting = OVERWRITE_NO_PREFERENCE;
	}
	
	/**
	 * method to prompt to overwrite or not with Yes to All and No to All options.
	 * allows for a preference to be set to overwrite all, not overwrite any, or prompt each time.
	 * @param target - object that will get overwritten
	 * @return true if will write to file, otherwise false
	 */
	private static boolean shouldOverwrite(ISupportedBaseItem target) {
		
		if (overwriteSetting == OVERWRITE_PREF_ALL) {
			return true;
		}
		else if (overwriteSetting == OVERWRITE_PREF_NONE) {
			return false;
		}
		else {
			// Buttons map to return codes 0 Yes, 1 Yes to All, 2 No, 3 No to All. Index 2 makes No
			// the default button.
			MessageDialog msg = new MessageDialog(TPFCorePlugin.getActiveWorkbenchShell(), 
					Messages.CopyRunnable_7, null,  
					NLS.bind(Messages.CopyRunnable_6, target.getConnectionPath().getDisplayName()), 
				    MessageDialog.QUESTION, new String[] { 
					Messages.CopyRunnable_8, 
					Messages.CopyRunnable_9,
					Messages.CopyRunnable_10,
					Messages.CopyRunnable_11}, 2); 

			msg.open();	
			if (msg.getReturnCode() == 0) {
				return true;
			}
			else if (msg.getReturnCode() == 1) {
				// yes to all
				overwriteSetting = OVERWRITE_PREF_ALL;
				return true;
			}
			else if (msg.getReturnCode() == 2) {
				return false;
			}
			else {
				// no to all
				overwriteSetting = OVERWRITE_PREF_NONE;
				return false;
			}
		}
	}

	/**
	 * run the user exit associated with this copy action
	 * @param remoteFiles the remote files involved in the copying
	 * @param localFiles the local files involved in copying
	 * @param copyType COPYTOREMOTE or COPYFROMREMOTE
	 * @param monitor the progress monitor
	 */
	public static void runUserExit(Vector<TPFFile> remoteFiles, Vector<ISupportedBaseItem> localFiles, int copyType, 
			IProgressMonitor monitor) {
		try {
			String exit = null;
			String args = null;
			CopyActionsSubstitutionEngine engine = new CopyActionsSubstitutionEngine();
			
			// retrieve the user exit from the preference persistence manager
			IDObject idObj = new IDObject();
			idObj.setPropertyID(IConstants.COPY_ACTIONS_USER_EXIT_ID);
			
			if (copyType == COPYTOREMOTE) {
				exit = (String)PreferencePersistenceManager.getInstance().get(idObj, IConstants.USER_VAR_EXIT_TEXT_COPYTOREMOTEEXIT);
				args = (String)PreferencePersistenceManager.getInstance().get(idObj, IConstants.USER_VAR_EXIT_TEXT_COPYTOREMOTEEXIT_ARGS);
			}
			else {
				exit = (String)PreferencePersistenceManager.getInstance().get(idObj, IConstants.USER_VAR_EXIT_TEXT_COPYFROMREMOTEEXIT);
				args = (String)PreferencePersistenceManager.getInstance().get(idObj, IConstants.USER_VAR_EXIT_TEXT_COPYFROMREMOTEEXIT_ARGS);
			}
			
			if(exit != null) {
				// if the exe path has spaces or percent signs, put it in quotes
				if (!exit.startsWith("\"") && (exit.indexOf(" ") >= 0 || exit.indexOf("%") >= 0)) {
					exit = "\"" + exit + "\""; //$NON-NLS-1$ //$NON-NLS-2$
				}
				
				//show the console where output is to be appended
				TPFCorePlugin.showConsole();
				
				// With no args the command ends in a trailing space. The same template is expanded
				// separately for each file pair.
				String command = exit + " " + (args==null ? "" : args); //$NON-NLS-1$ //$NON-NLS-2$
				// localFiles is read at the same index as remoteFiles, so it must be at least as
				// long. Otherwise the exception ends the loop.
				for (int i=0; i < remoteFiles.size(); i++) {
					if (monitor.isCanceled())
						return;
					monitor.subTask(NLS.bind(Messages.CopyRunnable_3, remoteFiles.get(i).getBaseRepresentation().getAbsoluteName()));
					String escCommand = engine.parse(command, 
													 remoteFiles.get(i), 
													 localFiles.get(i));
					
					// run the command
					TPFCommonConsole.write("> " + escCommand); //$NON-NLS-1$
					// Runs one file at a time, and the output is written after each command
					// finishes.
					String output = WindowsCommandCenter.getInstance().run(escCommand);
				
					TPFCommonConsole.write(output);
				}
			}
		} catch (Exception e) {
			// Failures only reach the trace; the caller is not told, and the remaining exits do
			// not run.
			TPFCorePlugin.writeTrace(Utility.class.getName(), 
									 "Error running user exit:" + e.getMessage(), //$NON-NLS-1$
									 225);
		}
	}
}
