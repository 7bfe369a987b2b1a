package com.ibm.tpf.merge.core;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.automerge.ResolveDiffs;
import com.ibm.tpf.merge.automerge.Summary;
import com.ibm.tpf.merge.preferences.MergeOptions;
import com.ibm.tpf.merge.preferences.MergePreferencePages;
import com.ibm.tpf.merge.ui.MergeDialog;
import com.ibm.tpf.merge.ui.MergeUI;
import com.ibm.tpf.merge.util.FileCopy;
import com.ibm.tpf.merge.util.FileTools;
import com.ibm.tpf.merge.util.MergeLog;
import com.ibm.tpf.merge.util.PathUtil;
import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;
import com.ibm.tpf.merge.util.VectorTools;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Shell;

/**
 * This is an EFM Main class - everything is started from here
 */
public class TPFMerge implements IRunnableWithProgress {
	
	private final static String DLG_TITLE_WARNING = Resources.TPFMerge_0;
	private final static String MSG_DIRECTORY_0_IS_A_SUBSET_OF_DIRECTORY_1_THIS_WOULD_CAUSE_COMPARISON_OF_THE_SAME_FILES_WHICH_IS_NOT_ALLOWED = Resources.TPFMerge_1;
	private final static String MSG_INVALID_VALUE_FOR_DIRECTORIES_NESTING_LEVEL = Resources.TPFMerge_2;
	private final static String MSG_ERROR_OCCURRED_DURING_PARSING_THE_DIFFERENCES = Resources.TPFMerge_3;
	private final static String MSG_THERE_IS_NO_DIFFERENCES_AMOUNT_THE_SELECTED_INPUTS = Resources.TPFMerge_4;
	private final static String MSG_NO_CONFLICTS_HAVE_BEEN_FOUND_IN_SPECIFIED_INPUT_FILES = Resources.TPFMerge_5;
	private final static String MSG_PREPARING_TO_SHOW_THE_MERGE_RESULT_EDITOR = Resources.TPFMerge_7;
	private final static String MSG_BUILDING_MERGE_COMMAND = Resources.TPFMerge_8;
	private final static String MSG_AUTO_MERGE_HAS_BEEN_SUCCESSFULLY_DONE = Resources.TPFMerge_9;
	private final static String MSG_AUTO_MERGE_IN_PROGRESS = Resources.TPFMerge_10;
	private final static String UNMATCHED_FILES_WERE_NOT_COPIED_TO_THE_OUTPUT = Resources.TPFMerge_11;
	private final static String DLG_TITLE_REPLACE = Resources.TPFMerge_12;
	private final static String DO_YOU_WANT_TO_OVERWRITE_FILES_IN_THE_OUTPUT_DIRECTORY = Resources.TPFMerge_13;
	private final static String MSG_UNMATCHED_FILES = Resources.TPFMerge_14;
	private final static String MSG_BULIDING_FILE_COPY_LIST = Resources.TPFMerge_15;
	private final static String MSG_NO_COMMON_FILES_ARE_FOUND_IN_INPUT_DIRECTORIES = Resources.TPFMerge_16;
	private final static String MSG_PARSING_FILES = Resources.TPFMerge_17;
	private final static String MSG_PREPARING_MERGE_LOG = Resources.TPFMerge_18;
	private final static String MSG_MERGING_FILES = Resources.TPFMerge_19;
	public static final String ERROR_MSG_JVM_RUN_TIME_OUT_OF_MOMORY = Resources.TPFMerge_20;
	public final static String BRACKETED_NONE = Resources.TPFMerge_21;
	
	/**
	 * Internal constants
	 */
	private final static int I_INVALID_VALUE_FOR_DIRECTORIES_NESTING_LEVEL = -2;
	private final static int I_DIRECTORIES_ARE_SUBSETS = -3;
	/**
	 * Turns on debug for all debug variables in the Merge code
	 */
	public static boolean DEBUG_ALL = false; 
	/**
	 * Turns on debug for this class.
	 */
	protected static boolean DEBUG_ = DEBUG_ALL;
	

	protected final boolean ISPF_EFM = false; // this flag is true if we are running as ISPF EFM app
	// the Java version of the Differencer is always used
	public final boolean USE_JAVA = true;
	public static boolean ignoreCase;	
	private boolean isAutoDirMerge;
	//the fact that in current merge request is Dir Merge 
	private boolean isDirMerge;
	//whether execute clears and rebuilds the directory merge list
	private boolean isUpdateDirMergeListNeeded = true;
	private boolean okToShowMergeUI;
	//we need to add this variable for the purpose of restoring session 
	private boolean isSessionRestored = false;
	private Shell shell;
	private MergePreferencePages preferences;
	private MergeUI mergeUI;	
	private MergeDialog mergeDialog;
	private MergeLog logFile;
	private MergeDialogParams mdParams;
	private DiffParse diffParse;
	private DiffOutput mergeOutputResult;
	private MergeOptions options;
	private String opersys;
	private StringBuffer baseFileAData;
	private StringBuffer baseFileBData;
	private boolean toOverwrite = true;
	private String msgToShowAfterOpeningEditor = null;
	private MergeUIStatus mUIStatus;
	private Vector<MergeFilesInfo> conflictListVec;
	
	/*
	 * List of path for input parameters. Used for all input paths and possibly all conflict paths.
	 */
	private Vector<Vector<String>> fullFillPathListForDir;
	private Vector<String> selectedPaths;
	
	//Constructor for TPFMerge  
	public TPFMerge(Shell shell,Vector<String> selectedPaths,boolean isDirMerge){
		this.shell = shell;
		this.selectedPaths = selectedPaths;
		this.isDirMerge = isDirMerge;
		
		init();
	}

	//Constructor for TPFMerge  
	public TPFMerge(Shell shell, boolean isDirMerge){
		this.shell = shell;
		this.isDirMerge = isDirMerge;
		
		init();
	}
	
	/*
	 * Implements IRunnableWithProgress
	 */
	public void run( IProgressMonitor pMonitor )	{
		
		// Clears the message from an earlier run before this run may set a new one.
		msgToShowAfterOpeningEditor = null;
		execute(pMonitor);		
		pMonitor.done();
	}
	
	//initialize the variable for TPFMerge
	private void init(){
		// file names are compared case-insensitively on OS/2
		opersys = System.getProperty("os.name");
		// ignoreCase is static, so every instance's init resets it for all instances.
		ignoreCase = opersys.equals("OS/2");
		conflictListVec = new Vector<MergeFilesInfo>();
		fullFillPathListForDir = new Vector<Vector<String>>();
		mergeOutputResult = new DiffOutput();
		logFile = new MergeLog();
		mUIStatus = new MergeUIStatus();
		mdParams = new MergeDialogParams();
		preferences = new MergePreferencePages(this);
		options = preferences.getMergeOptions();
		mergeDialog = new MergeDialog(shell,this,mdParams);
	}
	
	/**
	 * updateDML false keeps the current directory merge list. dueToAutoMerge runs without a
	 * progress dialog and with a null monitor. The flag is set back to true afterwards so the next
	 * call rebuilds the list again.
	 */
	public void execute(boolean updateDML, boolean dueToAutoMerge) {
		ProgressMonitorDialog pmDialog;
		
		msgToShowAfterOpeningEditor = null;
		isUpdateDirMergeListNeeded = updateDML;
		
		if (dueToAutoMerge) {
			execute(null); // no if progress monitor stop from user, it could cause problems
		} else { /*If execute is not due to auto-merge then we will use ProgressMonitorDialog */
			pmDialog = createProgressMonitorDialog();
			pmDialog.open();			
			execute(pmDialog.getProgressMonitor());
			pmDialog.close();
		}
		//reset the variable for further merge
		isUpdateDirMergeListNeeded = true;
	}
	
	private void execute(IProgressMonitor pMonitor) {
		int rc = 0;
		
		if ( pMonitor != null ) setProgress(pMonitor, MSG_MERGING_FILES, 0);
		// set the line separator used for the merge output
		if (mdParams.isUnixLinebreak()) 
			System.setProperty("line.separator", "\n"); //$NON-NLS-1$ //$NON-NLS-2$		
		else
			System.setProperty("line.separator", "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// create the Log file if specified.
		if (preferences.getMergeOptions().get_File_Pref_LogFilePath().isEmpty() == false) {
			if ( pMonitor != null ) if (setProgress(pMonitor, MSG_PREPARING_MERGE_LOG, 1)) return;
			logFile.createLogFile(preferences.getMergeOptions().get_File_Pref_LogFilePath());
			logFile.writeToLog(ITPFMergeConstants.OS_LINE_SEPARATOR + mdParams.toString() + ITPFMergeConstants.OS_LINE_SEPARATOR + ITPFMergeConstants.OS_LINE_SEPARATOR + ITPFMergeConstants.OS_LINE_SEPARATOR);
		}
		String outputDirectory = new String(mdParams.getOutputLocalPath());
		if ( pMonitor != null ) if (setProgress(pMonitor, MSG_PARSING_FILES, 2)) return;
		diffParse = new DiffParse();
		System.gc();
		// Sized for at most three inputs; a fourth input would index past the end.
		boolean traverse[] = new boolean[3];
		Vector<String> inputFiles = new Vector<String>();		
		
		//collect the input paths
		for (int n = 0; n < mdParams.numInputFiles(); n++) {				
			// see if one of the entrys in the Vector is a directory and if we need to traverse it
			String localInFile = mdParams.getInputFileLocalPath(n+1);
			if ( isDirMerge == true) {
				traverse[n] = true;
				inputFiles.addElement(localInFile);
			} else {
				inputFiles.addElement(localInFile);
			}	
		}
		if(isUpdateDirMergeListNeeded == true ){
			mdParams.clearDirMergeList();
		}
		int numPasses = 1;
		
		// This local shadows the field. The field only decides the traverse flags above, while the
		// value from mdParams decides whether the directory passes run.
		boolean isDirMerge = mdParams.isDirMerge();
		if (mdParams.isDirMerge() && isAutoDirMerge == false) {
			isAutoDirMerge = mdParams.isDirMerge();
		}
		
		if (isDirMerge) {
			
			// build the file list -- if directory option is set
			numPasses = buildFileList(inputFiles, mdParams.getOutputLocalPath(), traverse);
			// Zero means no file name is common to all inputs. The negative codes come from
			// buildFileList, which has already shown its own warning, so no second dialog is
			// opened for them.
			if (numPasses <= 0) {
				if (numPasses == 0 && pMonitor != null) pMonitor.done();				
				if (numPasses != I_INVALID_VALUE_FOR_DIRECTORIES_NESTING_LEVEL && numPasses != I_DIRECTORIES_ARE_SUBSETS)
					openWarningDialog(MSG_NO_COMMON_FILES_ARE_FOUND_IN_INPUT_DIRECTORIES);
				return;
			}	
			
			Vector<String> filesToCopy = null;
			// The copy list is needed both for copying unmatched files and for listing them in the
			// log.
			if (mdParams.isCopyUnmatchedFiles() || logFile.exists()) {	
				if ( pMonitor != null ) if (setProgress(pMonitor, MSG_BULIDING_FILE_COPY_LIST, 3)) return;
				filesToCopy = buildCopyList(inputFiles, fullFillPathListForDir, traverse);
			}
			
			if (filesToCopy != null && logFile.exists()) {
				logFile.writeToLog(MSG_UNMATCHED_FILES);
				if (!filesToCopy.isEmpty()) {
					for (int n = 0; n < filesToCopy.size(); n++) {
						logFile.writeToLog("  " + filesToCopy.elementAt(n));
					}
				} else {
					logFile.writeToLog("  " + BRACKETED_NONE);
				}
				logFile.writeToLog(" ");
			}
			
			if (filesToCopy != null && mdParams.isCopyUnmatchedFiles()) {
				//keep heap lean..
				fullFillPathListForDir = null;
				toOverwrite = true;
			
				if (mdParams.isOverwriteExistingOutput() == false && filesExist(filesToCopy, outputDirectory)) {			
					// get permission to overwrite files				
					final String msg = DO_YOU_WANT_TO_OVERWRITE_FILES_IN_THE_OUTPUT_DIRECTORY;
				
					// execute runs on a worker thread when started through the forked progress
					// dialog, so the confirmation must be opened on the UI thread. syncExec waits
					// for the answer before toOverwrite is read.
					getShell().getDisplay().syncExec(
						new Runnable() {
							public void run() {
								toOverwrite = MessageDialog.openConfirm(TPFMergePlugin.getActiveWorkbenchShell(), DLG_TITLE_REPLACE, msg);
  							}
						});
						
				}
				if (toOverwrite == false) {
					openInfoDialog(UNMATCHED_FILES_WERE_NOT_COPIED_TO_THE_OUTPUT);
					return;
				}
				FileCopy fileCopyer = new FileCopy(outputDirectory, mdParams);			
				fileCopyer.copy(filesToCopy);
			}

		}

		if (options.isAutoMerge() && ! mdParams.isAutoMergeOverride()) {	
			if ( pMonitor != null ) if (setProgress(pMonitor, MSG_AUTO_MERGE_IN_PROGRESS, 5)) return;
			conflictListVec.removeAllElements();
			for (int passNum = 0; passNum < numPasses; passNum++) {
				if ( pMonitor != null ) if (setProgress(pMonitor, MSG_PARSING_FILES, 6)) return;
				String autoMergeOutputUNCPath = mdParams.getOutputUNCPath();
				if (isDirMerge) {
					Vector<MergeFilesInfo> dmList = mdParams.getDirMergeList();	
					MergeFilesInfo mergeInfo = dmList.elementAt(passNum);
					for (int i = 0; i < mdParams.numInputFiles(); i++) {
						mdParams.setInputFileLocalPath(i+1, mergeInfo.inputLocalPaths[i]);					
					}
					mdParams.setOutputFileLocalPath(mergeInfo.outputLocalPath);
					autoMergeOutputUNCPath = mergeInfo.outputUNCPath;
				}
				String diffCommand = buildDiffCommand();			
				diffParse.initializeDiffParse();
			
				boolean engineRan = callRunExecutable(diffCommand);		
			
				rc = diffParse.parseDiffOutput(mdParams.numInputFiles(), mergeOutputResult);
				
				
				if (!engineRan) rc = -1;
				// 0 and -2 are both usable parse results. Only -1, a parse or engine error, skips the
				// auto-merge for this pass.
				if(rc == 0 || rc == -2)
				{	
					boolean unresolvedConflicts = doAutoMerge(autoMergeOutputUNCPath);
					if(unresolvedConflicts){
						MergeFilesInfo mfi =null;
						if(mdParams.getDirMergeList().isEmpty() == false){
							mfi =	mdParams.getDirMergeList().elementAt(passNum);
						}
						else {
							mfi = new MergeFilesInfo(mdParams);
						}
						// Each conflicting pass is inserted at the front, so the list ends up in
						// reverse pass order. Entry 0 is the last conflicting pair found.
						conflictListVec.insertElementAt(mfi, 0);
					}
				}	

			}
			
			boolean isAutoMergeConflictsManually = preferences.getMergeOptions().get_File_Pref_ConflictOptionIndex() == 0;
			if(!conflictListVec.isEmpty() && isAutoMergeConflictsManually){
			    // Only a run allowed to rebuild the list installs the conflict list. A run that
			    // was told to keep the list returns without opening anything.
			    if(isUpdateDirMergeListNeeded){
					mdParams.setDirMergeList((Vector<MergeFilesInfo>) conflictListVec.clone());			
					MergeFilesInfo mfi = conflictListVec.elementAt(0);
					// Uses three input slots of the entry whether or not the merge had two or
					// three inputs.
					mdParams.setInputFileLocalPath(1, mfi.inputLocalPaths[0]);					
					mdParams.setInputFileLocalPath(2, mfi.inputLocalPaths[1]);
					mdParams.setInputFileLocalPath(3, mfi.inputLocalPaths[2]);					
					mdParams.setOutputFileLocalPath(mfi.outputLocalPath);
					mdParams.setAutoMergeOverride(true);
					// Re-run on the first conflicting file with auto-merge overridden, so the
					// nested run skips this branch and opens the manual merge path. Passing false
					// keeps the conflict-only list just installed instead of rebuilding it from
					// the directories.
					execute(false, true); // NOTE: false indicates we do not want to update the mdParams Dir Merge list, true indicates it is a auto-merge
					mdParams.setAutoMergeOverride(false);
					return;	
				}else{
	                 return;
	            }
			}
			
			//if there is no conflicts and all files are automerged successfully.
		    openInfoDialog(MSG_AUTO_MERGE_HAS_BEEN_SUCCESSFULLY_DONE);
		    // Tells commonStartMerge that no editor is needed after a complete auto-merge.
		    okToShowMergeUI = false;
			return;
		}


		if ( pMonitor != null ) if (setProgress(pMonitor, MSG_BUILDING_MERGE_COMMAND, 8)) return;
		String diffCommand = buildDiffCommand();
		diffParse.initializeDiffParse();
		boolean engineRan = callRunExecutable(diffCommand);	
			
		rc = diffParse.parseDiffOutput(mdParams.numInputFiles(), mergeOutputResult);	
		if (!engineRan) rc = -1;
		showMergeResultUI(rc);
		if ( pMonitor != null ) if (setProgress(pMonitor, MSG_PREPARING_TO_SHOW_THE_MERGE_RESULT_EDITOR, 10)) return;			
			
	}
		
	
	/**
	 * Auto Merge Files
	 * @param outputUNC - UNC path to the merge file to be written
	 * @return - true if there are conflicts that need to be resolved by the user or the output
	 * could not be written, else false.
	 */
	private boolean doAutoMerge(String outputUNC) {
		ISupportedBaseItem remoteBaseItem = TPFMergeRemoteUtil.getISupportedBaseItem(outputUNC, true);
		// Merge the Files
		String outFile = mdParams.getOutputLocalPath();
		int conflictOptionIndex = preferences.getMergeOptions().get_File_Pref_ConflictOptionIndex();
		String res = null;
		// Maps the conflict option index to a resolution mode: 0 manual, 1 maint, 2 target, 4
		// ignore. Any other index, including 3, falls through to both.
		if ( conflictOptionIndex == 0 )
			res = "manual";
		else if ( conflictOptionIndex == 1 )
			res = "maint";
		else if ( conflictOptionIndex == 2 )
			res = "target";
		else if ( conflictOptionIndex == 4 )
			res = "ignore";
		else
			res ="both";	
		ResolveDiffs resolveDiffs = new ResolveDiffs(res, mdParams.getInputFileLocalPaths(), outFile);
		boolean written = resolveDiffs.resolve(mergeOutputResult);
		Summary report = resolveDiffs.returnSummary();
		
		// adjust for diffs removed from output of merge engine for combined files
		// Adding getDiffsRemoved to differences for total differences.
		report.setDifferences(mergeOutputResult.getDiffOutputSize() + mergeOutputResult.getDiffsRemoved());
		
		report.setUnList(resolveDiffs.getUnList());
		report.setFinished( new Date().toString() );
		
		// print summary to merge log if enabled
		if( logFile.exists() )
			report.printStatus( logFile );
		// an output that could not be written is not uploaded; the user is told, and the file is
		// left to the user as a conflicting one is
		if (!written) {
			openWarningDialog(NLS.bind(Resources.TPFMergeException_OutputFile_NotWritable, outFile));
			return true;
		}
		// upload the merged output file to the remote host
		TPFMergeRemoteUtil.uploadFileToRemoteHost(remoteBaseItem);
		
		if( report.showUnresolved() != 0)
			return true;	// return unresolved conflicts to caller			
		return false; // return no conflicts 
	}

	/** 
	 * build the Diff command arguments for this merge.
	 * returns the command string.
	 */
	private String buildDiffCommand()
	{
		Vector<String> inFiles = mdParams.getInputFileLocalPaths();
		if (DEBUG_) System.out.println("TPFMerge.buildDiffCommand: Enter");		
		// Each option getter is appended with no separator, so every value must carry its own
		// spacing. For inputs a.c and "my file.c" the command starts: -n a.c "my file.c" and then
		// the option text follows.
		String command = "-n ";
		
		for (int n = 0; n < inFiles.size(); n++) {
			String name = inFiles.elementAt(n);
			// Names containing a space are quoted so the engine receives them as one argument.
			if (name.indexOf(' ') != -1) {
				command += ("\"" + name + "\"" + " ");
			} else { 
				command += name + " ";
			}
		}	
		command += options.get_Content_Pref_IgnoreBlanks();	
		command += options.get_Content_Pref_IgnoreBlankLines();
		command += options.get_Content_Pref_CaseSensitive();
		command += options.get_Content_Pref_colsToIgnore();
		command += options.get_Content_Pref_IgnoreMultipleBlanks();
		if (DEBUG_) System.out.println("buildDiffCommand returning [" + command + "]");
		return(command);
	}

 
	/** 
	 * run the DIFF engine with the given command.
	 * 
	 * @param diffCmd - the Diff Cmd string
	 * @return false if the engine threw, so the caller treats the pass as an error
	 */
	private boolean callRunExecutable(String diffCmd)
	{
		if (DEBUG_) System.out.println("TPFMerge.callRunExecutable: Enter");
		diffParse.setTPFMerge(this);
		boolean ran = true;
		try
		{			
			// Any Throwable from the engine is printed and reported by the result.
			diffParse.runExecutable(diffCmd);			
		}
		catch(Throwable e)
		{
			ran = false;
			System.out.println("[DIFF Engine error]Error occurred during the comparison operation.");
			e.printStackTrace();
		}
		if (DEBUG_) System.out.println("TPFMerge.callRunExecutable Leaving");
		return ran;
	}
	
	
	/*
	 * progress monitor methods
	 */
	private static boolean setProgress(IProgressMonitor pMonitor, String subTaskName, int work) {
		if ( pMonitor != null ) {
			// Step 0 starts a task of 10 units. Every later call with a positive step adds one
			// unit whatever its value, so the numbers only mark the stages.
			if (work == 0) pMonitor.beginTask(subTaskName, 10);			
			if (subTaskName != null) pMonitor.subTask(subTaskName);
			if (work > 0) pMonitor.worked(1);
			// Returns true on cancel after closing the monitor; callers return at once when it
			// does.
			if (pMonitor.isCanceled()) {
				pMonitor.done();
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * build the file list -- from up to 3 directories
	 * preconditions: inputDirs[] has 2 or more directorys to use for filelist
	 * compile the list of all directories to use.
	 * 
	 * @return the number of entries in the directory merge list, or a negative value on error
	 */
	public int buildFileList(Vector<String> inputDirs, String outfile, boolean traverse[]) {
	
		if (DEBUG_) { System.out.println("TPFMerge.buildFileList(" + inputDirs + ", [" + outfile + "]"); }
	
		Vector<TFileFilter> fileFilterRootDirs; // the File Filters for each input dir
		Vector<String> fileFilterList;  // the list of file names for all root dirs (i.e. without path)
		
		
		int dirSize = inputDirs.size();
		
		boolean traversingAll = true;
		boolean traversingNone = true;
		Vector<String> fileList = null;
		
		Vector<Vector<String>> fullLocalPathList = new Vector<Vector<String>>(dirSize);
		//filterList from mDP
		fileFilterList = mdParams.getFileFilterList();
 
		//create filefilters with all directories	
		Vector<File> inputLocalFiles = new Vector<File>(dirSize);
		fileFilterRootDirs = new Vector<TFileFilter>(dirSize);
		
		int i;
		for (i = 0; i < dirSize; i++) {
			// 2 = traverse all directories, 1 = this directory only
			int dirOption = traverse[i] ? 2 : 1;  
			
			inputLocalFiles.addElement(new File(inputDirs.elementAt(i)));
			fileFilterRootDirs.addElement(new TFileFilter(inputLocalFiles.elementAt(i), dirOption, mdParams.getDirsNestingLevel()));
			
		}
		
		for (i = 0; i < dirSize; i++) {
			TFileFilter fFilter = fileFilterRootDirs.elementAt(i);	
			Vector<String> tmpFileFilterList = fFilter.reFiltering(fileFilterList);
			
			if (traverse[i]) {
				Vector<String> tempFullPathList = fFilter.getFullPathList();
				// Traversal can find the same name in several subdirectories. Only the first is
				// kept, in both parallel lists.
				resolveDupes(tmpFileFilterList, tempFullPathList);	

				fullLocalPathList.addElement(tempFullPathList);
				traversingNone = false;
			} else {
				traversingAll = false;
				fullLocalPathList.addElement(null);
			}
			
			if ( i == 0 ) {
				fileList = tmpFileFilterList;
			} else {
				// Keeps only names present in every input directory, compared case-insensitively
				// on OS/2.
				fileList = VectorTools.intersect(fileList, tmpFileFilterList, ignoreCase);
			}
		}
		
		// a nesting level is only valid when all directories are traversed
		if (mdParams.getDirsNestingLevel() > 0 && traversingAll == false ) {
			String errMsg = MSG_INVALID_VALUE_FOR_DIRECTORIES_NESTING_LEVEL;
			openWarningDialog(errMsg);
			// Same value as I_INVALID_VALUE_FOR_DIRECTORIES_NESTING_LEVEL, which execute checks to
			// suppress its second warning.
			return -2;
		}		
		if (traversingNone == false ) {
 		for (int dirA = 0; dirA < dirSize; dirA++) {
				if (traverse[dirA]) {
					for (int dirB = 0; dirB < dirSize; dirB++) {
						if (dirB != dirA) {
							String d1 = inputDirs.elementAt(dirB);
							String d2 = inputDirs.elementAt(dirA);
							if (ignoreCase) {
								d1 = d1.toUpperCase();
								d2 = d2.toUpperCase();
							}
							
							IPath d1Path = new Path(d1);
							IPath d2Path = new Path(d2);
							
							// A traversed directory that is a prefix of another input would make
							// the traversal reach the other input's files. The message binds
							// 1-based numbers, for example directory 2 inside directory 1.
							if (d1Path != null && d2Path != null && d2Path.isPrefixOf(d1Path)) { 
							    String errMsg = MSG_DIRECTORY_0_IS_A_SUBSET_OF_DIRECTORY_1_THIS_WOULD_CAUSE_COMPARISON_OF_THE_SAME_FILES_WHICH_IS_NOT_ALLOWED;
								Object[] bindings = new Object[]{Integer.toString(dirB+1), Integer.toString(dirA+1)};
							    errMsg = NLS.bind(errMsg, bindings);
							    openWarningDialog(errMsg);
							    
							    return I_DIRECTORIES_ARE_SUBSETS;
							}
						}
					}
				}
			}
		}
		
		if ( mdParams.isCopyUnmatchedFiles() || logFile.exists() )
		{
			// only save this if it needs to be used.
			fullFillPathListForDir = fullLocalPathList;
		}
		
		if (DEBUG_) {
			System.out.println("TPFMerge.buildFileList: fileList=" + fileList);		
			System.out.println("TPFMerge.buildFileList: fullPathList=" + fullLocalPathList);
		}	
		for (i = 0; i < fileList.size(); i++) {
			MergeFilesInfo mergeInfo = new MergeFilesInfo();
			for (int j = 0; j < dirSize; j++) {
				if (traverse[j]) {
					// A traversed input may hold the file in a subdirectory, so the name is mapped
					// back to its full path. A non-traversed input simply joins the root and the
					// name.
					mergeInfo.inputLocalPaths[j] = attachPath(fileList.elementAt(i), fullLocalPathList.elementAt(j), mdParams.getDirsNestingLevel());
					String inputUNCRoot = mdParams.getMergeFileUNCPath()[j]; 
					mergeInfo.inputUNCPaths[j] = PathUtil.concatenationParentPathAndFileName(inputUNCRoot, fileList.elementAt(i));
				} else {
					mergeInfo.inputLocalPaths[j] = inputLocalFiles.elementAt(j).getAbsolutePath() + File.separator + fileList.elementAt(i);
					String inputUNCRoot = mdParams.getMergeFileUNCPath()[j]; // if not traversing UNC of parent same for each child file
					mergeInfo.inputUNCPaths[j] = PathUtil.concatenationParentPathAndFileName(inputUNCRoot, fileList.elementAt(i));
				}
			}
			
			outfile = PathUtil.getDirPathEndWith(outfile,'$');
			File tempFile = new File(new File(outfile).getAbsolutePath() + File.separator + fileList.elementAt(i));	
			String outputChildrenFileUNCPath = PathUtil.concatenationParentPathAndFileName(mdParams.getOutputUNCPath(), fileList.elementAt(i));
			try {
				// The canonical path is preferred; if resolving it fails the absolute path is used
				// instead.
				mergeInfo.outputLocalPath = tempFile.getCanonicalPath();
				mergeInfo.outputUNCPath = outputChildrenFileUNCPath;		
			} catch (IOException e) {
				mergeInfo.outputLocalPath = tempFile.getAbsolutePath();
				mergeInfo.outputUNCPath = outputChildrenFileUNCPath;
			}		
		
			mdParams.addToDirMergeList(mergeInfo);
		}	
		Vector<MergeFilesInfo> dmList = mdParams.getDirMergeList();
		if (DEBUG_) System.out.println("TPFMerge.buildFileList: dmList=" + dmList);
		// mdParams is primed with the first pair so a run that starts from the current inputs uses
		// a valid file pair.
		if (dmList.size() > 0) {
			mdParams.clearInputFileLocalPaths();
			MergeFilesInfo mergeInfo = dmList.elementAt(0);
			for (i = 0; i < dirSize; i++) {
				mdParams.setInputFileLocalPath(i+1, mergeInfo.inputLocalPaths[i]);  //mdParams is set for the first new sub merge
			}
			mdParams.setOutputFileLocalPath(mergeInfo.outputLocalPath); //mdParam is set for the first new sub merge
		}
		// This is the size of the whole list, which still holds entries from an earlier run when
		// the list was not cleared.
		return dmList.size();
	}

	private boolean commonStartMerge(){
		mUIStatus = new MergeUIStatus(); // get return values
		try {
			// show message progress dialog window
			createProgressMonitorDialog().run(true, true, this);
		}  catch (InvocationTargetException e) {
			TPFMergePlugin.writeTrace(this.getClass().getName(), String.valueOf(e.getTargetException()), 20);
			return false;
		} catch (InterruptedException e ) {
			return false;
		}
		//need to decide how to open merge editor based on if we have error or not
		boolean isAutoMerge = preferences.getMergeOptions().isAutoMerge();
		//if auto merge is chosen and conflict option is manually.
		boolean isAutoMergeConflictsManually = preferences.getMergeOptions().get_File_Pref_ConflictOptionIndex() == 0;
		// With auto-merge, the editor opens only when conflicts are set to manual and a later
		// manual pass asked to show it. Every other conflict option returns false.
		if (isAutoMerge){
			if(isAutoMergeConflictsManually && !okToShowMergeUI){
					//successful auto merge, don't call merge editor
					return false;
			}else{
				return isAutoMergeConflictsManually;
			}
		}else{
			return okToShowMergeUI;
		}
							 
	}
	
	/**
	 * open MergeDialog
	 */
	public boolean openMergeDialog() {
		int rc;
		mdParams.clearInputFileLocalPaths();
		rc = mergeDialog.open();
		// Anything other than OK is treated as cancel.
		if ( rc == Window.OK ) return commonStartMerge();			
		return false; // cancel		
	}
	
	/**
	 * called by TPFToolMerge
	 */
	public boolean startTPFToolMerge() {
		return commonStartMerge();						
	}
				
	
  //starts the GUI for showing merge results
	private void showMergeResultUI(int ret)	{
		// Defaults to showing the editor; each case below clears it when there is nothing to show
		// or the parse failed.
		okToShowMergeUI = true;
		if  ( ret == 0 || ret == -2 ) {
			try {
				// if the mergeUI instance exists (it will when in a continuing merge session)
				if (mergeUI != null) {
					mergeUI.updateForNewMerge();
				}
				// do not show conflict dialog if no differences.
				if( mergeOutputResult.getDiffOutputSize() == 0 && ret == 0)
				{
					openInfoDialog(MSG_NO_CONFLICTS_HAVE_BEEN_FOUND_IN_SPECIFIED_INPUT_FILES);
					okToShowMergeUI = false;
				}
				// For a directory merge the editor still opens, and the message is shown after it
				// opens; for a single file the editor is not opened.
				if( ret == -2)
				{  
					msgToShowAfterOpeningEditor = MSG_THERE_IS_NO_DIFFERENCES_AMOUNT_THE_SELECTED_INPUTS;				
					if( !isDirMerge )
						okToShowMergeUI = false;
				}
			} catch ( OutOfMemoryError e ) {
				openWarningDialog(ERROR_MSG_JVM_RUN_TIME_OUT_OF_MOMORY);
				okToShowMergeUI = false;
				TPFMergePlugin.writeTrace(this.getClass().getName(),ERROR_MSG_JVM_RUN_TIME_OUT_OF_MOMORY, 20);
			}
		}
		else if( ret == -1 ) { //error occurred during parsing the differences
		    openWarningDialog(MSG_ERROR_OCCURRED_DURING_PARSING_THE_DIFFERENCES);
		    okToShowMergeUI = false;
		}
	}	
	
	/**
	 * Build the list of files to copy from the directory list.
	 * 
	 * If the driving directory is set, compare its files against the other directories.
	 * Otherwise obtain the file list from the [1..3] directories and then produce
	 * the differences of the passed in directories so we now have a list of unmatched files.
	 */
	private Vector<String> buildCopyList(Vector<String> dirs, Vector<Vector<String>> fullPathList, boolean[] traverse)
	{
		if (DEBUG_) { System.out.println("TPFMerge.buildCopyList(" + dirs);}
		
		int numDirectories = dirs.size();
		Vector<String> copyList = null; // the list of files to copy
	
		Vector<String> fileFilterList;  // the original list of file names in all root dirs
		
		fileFilterList = mdParams.getFileFilterList();
		
		//create filefilters with all directories	
		Vector<File> fileObject = new Vector<File>(numDirectories);
		Vector<TFileFilter> fileFilters = new Vector<TFileFilter>(numDirectories);
		
		for (int i = 0; i < numDirectories; i++) {
			fileObject.addElement(new File(dirs.elementAt(i)));		
			// Option 1 lists only the top level of each directory; traversed directories use the
			// saved full path lists instead.
			fileFilters.addElement(new TFileFilter(fileObject.elementAt(i),1));	
		
		}
		
		// get the filelists for each directory.
		Vector[] dirList = new Vector[3];
		int dirsInName = mdParams.getDirsNestingLevel();
		for (int n = 0; n < numDirectories; n++) {
			if( traverse[n] ) // this directory is being traversed - so use full path list
				dirList[n] = FileTools.getFileNamesOnly(fullPathList.elementAt(n), dirsInName);
			else{
				TFileFilter fFilter = fileFilters.elementAt(n);		
				dirList[n] = fFilter.reFiltering(fileFilterList);
			}
		}
		// The preference is 1-based with 0 meaning none, so -1 here means no driving directory.
		int drivingDir = (options.get_File_Pref_DrivingDirIndex() - 1);
		
		if( drivingDir == -1)	{
			// Without a driving directory, unmatched files are names missing from the other
			// inputs. With two directories that is A minus B plus B minus A. With three, A is
			// reduced by both B and C, while B and C are each reduced only by each other.
			Vector<String> copyList1 = VectorTools.difference(dirList[0], dirList[1], ignoreCase);

			if (numDirectories == 2) {
				Vector<String> copyList2 = VectorTools.difference(dirList[1], dirList[0], ignoreCase);
							
				// if last/only directory -> add full directory path for each copy item?
				if( traverse[0] )
					copyList1 =  attachAllPaths(copyList1, fullPathList.elementAt(0), dirsInName);
				if( traverse[1] )
					copyList2 =  attachAllPaths(copyList2, fullPathList.elementAt(1), dirsInName); 					
					
				// add 1st dir name to copyList1 and 2nd dir name to CopyList2 - and construct the
				// copy list to be returned by this method.
				copyList = mergeFileCopyLists(traverse[0]?null:dirs.elementAt(0), copyList1, traverse[1]?null:dirs.elementAt(1), copyList2);
			} else { // Three directories case
				copyList1 = VectorTools.difference(copyList1, dirList[2], ignoreCase);
				
				Vector<String> copyList2 = VectorTools.difference(dirList[1], dirList[2], ignoreCase);
				Vector<String> copyList3 = VectorTools.difference(dirList[2], dirList[1], ignoreCase);
				
				// if last/only directory -> add full directory path for each copy item?
				if( traverse[0] )
					copyList1 =  attachAllPaths(copyList1, fullPathList.elementAt(0), dirsInName);
				if( traverse[1] )
					copyList2 =  attachAllPaths(copyList2, fullPathList.elementAt(1), dirsInName); 
				if( traverse[2] )
					copyList3 =  attachAllPaths(copyList3, fullPathList.elementAt(2), dirsInName);
					
				// add 1st dir name to copyList1 and 2nd dir name to CopyList2 - and construct the
				// copy list to be returned by this method.
				copyList = mergeFileCopyLists(traverse[0]?null:dirs.elementAt(0), copyList1, traverse[1]?null:dirs.elementAt(1), copyList2);
				copyList = mergeFileCopyLists(null, copyList, traverse[2]?null:dirs.elementAt(2), copyList3);
				
			}
		} else {
			Vector<String> copyList1;
			Vector<String> copyList2;
			copyList1 = copyList2 = new Vector<String>(0);
			// Starts with the next directory after the driving one and wraps. For driving
			// directory 1 of three, it compares against 2 and then 0.
			int dirNum = (drivingDir + 1) % numDirectories;
			copyList1 = VectorTools.difference(dirList[drivingDir], dirList[dirNum], ignoreCase);
			// if last/only directory -> add full directory path for each copy item?
			if( traverse[dirNum] )
				copyList1 =  attachAllPaths(copyList1, fullPathList.elementAt(drivingDir), dirsInName);
			
			if (numDirectories == 3) {
				dirNum = (dirNum + 1) % numDirectories;
				copyList2 = VectorTools.difference(dirList[drivingDir], dirList[dirNum], ignoreCase);
				if( traverse[dirNum] )
					copyList2 =  attachAllPaths(copyList2, fullPathList.elementAt(drivingDir), dirsInName);
			}
			
			// add [drivingDir] dir name to copyList1 and copyList2 - and construct the
			// copy list to be returned by this method.
			copyList = mergeFileCopyLists(traverse[drivingDir]?null:dirs.elementAt(drivingDir), copyList1,
					traverse[drivingDir]?null:dirs.elementAt(drivingDir), copyList2);
		}
 
		return copyList;
	}
 

	/**
	 * merge two file lists with different file paths into one file list including the path
	 * qualifying each file, removing duplicates.
	 *  
	 * @param dir1
	 * @param fileList1
	 * @param dir2
	 * @param fileList2
	 * @return list containing file items qualified by the drive.
	 */
	private Vector<String> mergeFileCopyLists(String dir1, Vector<String> fileList1, String dir2, Vector<String> fileList2)
	{
		// Null becomes an empty prefix, and no separator is added to an empty one.
		String d1 = new String(dir1 == null ? "" : dir1);
		String d2 = new String(dir2 == null ? "" : dir2);
		Vector<String> v = new Vector<String>(fileList1.size() + fileList2.size());
		String  s;
		String  s1;
		Vector<String> v1 = new Vector<String>(v.size());
		
		int n;
		if (d1.endsWith(File.separator) == false && !d1.equals("")) 
			d1 += File.separator;
		if (d2.endsWith(File.separator) == false && !d2.equals("")) 
			d2 += File.separator;
		
		for (n = 0; n < fileList1.size(); n++) {
			s = d1 + fileList1.elementAt(n);
			v.addElement(s);
			if (ignoreCase) {
				v1.addElement(s.toUpperCase());
			} else {
				v1.addElement(s);
			}
		}
	
		for (n = 0; n < fileList2.size(); n++) {
			s = d2 + fileList2.elementAt(n);
			
			if (ignoreCase) {
				s1 = s.toUpperCase();
			} else {
				s1 = s;
			}
			
			// Entries of the second list already present, compared in upper case on OS/2, are
			// dropped. Duplicates inside the first list are kept.
			if (v1.contains(s1) == false) {
				v.addElement(s);
				v1.addElement(s1);
			}
		}
		
		return(v);
	}


	/**
	 * resolve duplicate file names - for now remove duplicates from fileNameList plus the corresponding
	 * full path for the dupicate file.
	 * 
	 * @param fileNameList
	 * @param fullPathList
	 */
	private void resolveDupes(Vector<String> fileNameList, Vector<String> fullPathList) {
        Vector<Vector<Integer>> dupeList = VectorTools.findDupes(fileNameList, ignoreCase);
	
		if (dupeList.size() > 0) {
			
			// remove all but the first duplicate file -- null the index.
            Vector<Integer> dupes;
			int n;
			for (n = 0; n < dupeList.size(); n++) {
                dupes = (Vector) dupeList.elementAt(n);
				// Index 0 of each duplicate group is skipped, so the first occurrence survives.
				for (int k = 1; k < dupes.size(); k++) {
					Integer i = dupes.elementAt(k);
					fileNameList.setElementAt(null, i.intValue());
				}
			}
		
			// remove all the null file, path pairs (note that we go backwards so as not to corrupt the list.
			for (n = fileNameList.size() - 1; n >= 0; n--) {
				if (fileNameList.elementAt(n) == null) {
					fileNameList.removeElementAt(n);
					fullPathList.removeElementAt(n);
				}				
			}
		}
	}
	/**
	 * return a list of full paths with file names added for easier access to files
	 * 
	 * @param fileNames - Vector of File Names
	 * @param fullPaths - Vector of Full Paths
	 * @param dirNestingLevels
	 * @return - full paths _and_ file names
	 */
	private Vector<String> attachAllPaths(Vector<String> fileNames, Vector<String> fullPaths, int dirNestingLevels)	{
		Vector<String> fullPathList = new Vector<String>(fileNames.size());
		for (int n = 0; n < fileNames.size(); n++) {
			fullPathList.addElement(attachPath(fileNames.elementAt(n), fullPaths, dirNestingLevels));
		}
		return fullPathList;
	}
			
	/**
	 * find the full path in the path list that belongs to the given file name.
	 * 
	 * @param name file name to look up
	 * @param pathList list of fully qualified file locations
	 * @param dirNestingLevels
	 * @return qualified path for file
	 */
	private String attachPath(String name, Vector<String> pathList, int dirNestingLevels)	{
		// The names are rebuilt on every call, so attachAllPaths costs the list size squared. The
		// name must be in the list: a miss gives index -1 and elementAt throws.
		Vector<String> names = FileTools.getFileNamesOnly(pathList, dirNestingLevels);
		
		String nm = name;
		
		if (ignoreCase) {
			names = VectorTools.toUpperCase(names);
			nm = nm.toUpperCase();
		}

		int posOfName = names.indexOf(nm); 	// find the name in the stripped filename path list

		return pathList.elementAt(posOfName);
	}

	
	/**
	 * check whether a list of files exist in the directory.
	 * 
	 * @param fileList list of files to check (possibly fully qualified file names)
	 * @param directory directory string to use as writable directory
	 * @return true if one of the files in the list exists, else false
	 */
	private boolean filesExist(Vector<String> fileList, String directory) {
		String dir = new String(directory);
		boolean found = false;
		
		if (dir.endsWith(File.separator) == false) {
			dir += File.separator;
		}
		
		for (int n = 0; found == false && n < fileList.size(); n++) {
			// Only the last name component is checked, and only directly inside the output
			// directory. The loop stops at the first file found.
			File f = new File(dir + (new File(fileList.elementAt(n))).getName());
			
			if (f.exists())
				found = true;
		}
		
		return found;
	}
	
	private void openWarningDialog( final String msg ) {
		AbstractTPFPlugin.getStandardDisplay().syncExec( new Runnable() {
			public void run() {
				MessageDialog.openWarning( SystemBasePlugin.getActiveWorkbenchShell(), DLG_TITLE_WARNING, msg);
			}
		});
	}
	
	private void openInfoDialog( final String msg ) {
		AbstractTPFPlugin.getStandardDisplay().syncExec( new Runnable() {
			public void run() {
				MessageDialog.openInformation( SystemBasePlugin.getActiveWorkbenchShell(), ITPFMergeConstants.LABEL_TPF_MERGE, msg);
			}
		});
	}
	
	public Vector<String> getSelectedPaths() {
		// A one-shot hand-off: a second call returns null.
		Vector<String> tmp = selectedPaths;
		selectedPaths = null;
		return tmp;
	}
	
	public void dispose() {
		logFile.close();
		if (mergeUI != null) {
			mergeUI.dispose();
		}
	}
	/*
	 * Getter methods 
	 */
	public ProgressMonitorDialog createProgressMonitorDialog() {
		return new ProgressMonitorDialog(shell);
	}
	
	public MergePreferencePages getPreferences() {
		return preferences;
	}
	
	public MergeDialogParams getMergeDialogParms() {
		return mdParams;
	}
	
	public DiffOutput getDiffOutput() {
		return mergeOutputResult;	
	}	
	
	public Vector<Vector<String>> getFullFillPathListForDir() {
		return fullFillPathListForDir;
	}
	
	public StringBuffer getFileAInMemory() {
		if( DEBUG_ ) System.out.println( "TPFMerge.getFileAInMemory: returning " + baseFileAData );
		return baseFileAData;
	}

	
	public StringBuffer getFileBInMemory() {
		if( DEBUG_ ) System.out.println( "TPFMerge.getFileBInMemory: returning " + baseFileBData );
		return baseFileBData;
	}
	
	public MergeUIStatus getMergeUIStatus() {
		return mUIStatus;
	}

		
	/*
	 * Setter methods 
	 */
	public void setMergeUIStatus( MergeUIStatus savedMergeUIStatus ) {
		mUIStatus = savedMergeUIStatus;
	}
	
	public void setMergeUI(MergeUI mUI) {
		mergeUI = mUI;
	}
		
	public void setMdParms( MergeDialogParams SavedmdParms ) {
		mdParams = SavedmdParms;
	}
	
	public Shell getShell() {
		return shell;
	}

	public void setDirMerge(boolean isDirMerge) {
		this.isDirMerge = isDirMerge;
	}
	
	public boolean isDirMerge() {
		return isDirMerge;
	}

	public MergeUI GetMergeUI() {
		return mergeUI;
	}

	public String getMsgToShowAfterOpeningEditor() {
		return msgToShowAfterOpeningEditor;
	}

	public boolean isSessionRestored() {
		return isSessionRestored;
	}
    //set the variable of isSessionRestored
	public void setSessionRestored(boolean isSessionRestored) {
		this.isSessionRestored = isSessionRestored;
	}

}
