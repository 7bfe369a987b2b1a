package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.actions.CompareFilesAction;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.util.AutoCorrectMigrationProblemsResult;
import com.ibm.tpf.ztpf.sourcescan.util.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationResultsUtility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 *
 * This action will generate a copy of the selected file with the compliant code and
 * open it in a compare editor against the original.  The original file is not changed.
 *
 */
public class CompareCorrectionsMigrationAction implements IMigrationAction 
{
	private static final String S_ACTION_NAME =
		ActionResources.getString("CompareCorrectionsMigrationAction.actionName"); //$NON-NLS-1$ 
	
    /**
     * This stores the last result of the auto correction
     */
    private AutoCorrectMigrationProblemsResult lastResult = null;
	
	/**
	 * The folder sits directly under the TPFPROJ path, as TPFPROJ/TempCompareFiles.
	 */
	private static final String TEMP_COMPARE_RESULT_FOLDER_NAME = "TempCompareFiles"; //$NON-NLS-1$
	
	/**
	 * Static cache shared by every instance. It stays null while lookup fails, so each later call
	 * retries the lookup.
	 */
	private static ISupportedBaseItem tempCompareFolder;
	
	/**
     * Get The name of this action
     */
    public String getActionName()
    {
        return S_ACTION_NAME;
    }
    
    /**
     * The actions should do their work here
     * @param runFor - the the file you are running this on.  There may be more markers for
     * other files contained in the markers array. 
     * @param markers - the markers to run the action for
     */
    public void runAction(ConnectionPath runFor, IMarker[] markers)
    {
        // Cleared first so that getLastResults returns null when this run stops before a repair is
        // made.
        lastResult = null;
        ISupportedBaseItem baseFile = 
            ConnectionManager.getBaseItemFromConnectionPath(runFor, false, true).getResult();
        if (baseFile != null)
        {                
            File repairedFile = null;
            try 
            {
                // Null when the temp folder cannot be resolved or created, or when no free name is
                // found.
                repairedFile = getTempCompareFile(runFor);
                // if the repaired file is null, don't try to do the compare
                if (repairedFile != null)
                {
                    String[] originalContents = TPFHLAsmMigrationParser.readFile(baseFile);
                                                           
                    // May open a modal SWT dialog, so this has to run where SWT allows dialogs, on
                    // the UI thread.
                    boolean fixPotential = getFixPotential(runFor.getFilter(), markers); 
                    // The repair happens in memory on the read lines; the original file is never
                    // written.
                    lastResult = TPFMigrationResultsUtility.getRepairedContent(originalContents, markers, false, fixPotential);       
                    
                    ConnectionPath repairedFileCP = 
                        ConnectionManager.createConnectionPath(repairedFile.getAbsolutePath(), ConnectionPath.IS_NOT_DIRECTORY);			
                    
                    // check for overlaps                
                    lastResult = QuickFixMigrationAction.iterateForOverlap(lastResult, null, repairedFileCP, fixPotential, true);
            
                    // Migration markers tied to the temp copy's path are removed before its
                    // content is written.
                    RemoteActionHelper.removeOldMarkers(repairedFileCP.getRemoteSystemName(), 
                                                        repairedFileCP.getAbsoluteName(), 
                                                        "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$
                    String[] newContent = lastResult.getRepairedFileContents();
                                                       
                    // write the content
                    writeFile(repairedFile, newContent);
                    
                    // Made read-only after writing. Later runs ask the name validator for a name,
                    // so each compare normally gets its own file.
                    repairedFile.setReadOnly();            
                    
                    try 
                    {
                        ConnectionPath changedFile = 
                            ConnectionManager.createConnectionPath(repairedFile.getAbsolutePath(), ConnectionPath.IS_NOT_DIRECTORY);			
                        
                        ISupportedBaseItem changedFileBase = 
                            ConnectionManager.getBaseItemFromConnectionPath(changedFile, false, true).getResult();    
                        if (changedFileBase != null) 
                        {
                            CompareFilesAction compareAction = new CompareFilesAction();
                            compareAction.openInCompareEditor(baseFile, changedFileBase);
                        } 
                    }
                    catch (InvalidConnectionInformationException e)
                    {
                        // shouldn't happen
                        SourceScanPlugin.writeTrace(this.getClass().getName(),
                                                    "Could not open a compare file:  " + e.getMessage(), //$NON-NLS-1$
                                                    20, 
                                                    Thread.currentThread());
                    }    
                    

                    // Only writes to the console when some markers were left unfixed.
                    writeResultMessage(markers.length,  runFor.getFilter(), lastResult);
                }
                else 
                {
                    SourceScanPlugin.writeTrace(this.getClass().getName(), 
                                                "Failed to run Compare files action because no repaired version of the file was created.", //$NON-NLS-1$
                                                30, 
                                                Thread.currentThread());
                    // The user-visible failure message names the original file, not the temp file.
                    SystemMessage errorMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS1113");  //$NON-NLS-1$
                    errorMsg.makeSubstitution(runFor.getDisplayName());
                    SourceScanPlugin.getDefault().writeMsg(errorMsg);
                    SourceScanPlugin.showConsole();
                }
            }
            catch (InvalidConnectionInformationException e)
            {
                // shouldn't happen
                SourceScanPlugin.writeTrace(this.getClass().getName(),
                                            "Error iterating for overlap when comparing file with corrected version:  " + e.getMessage(), //$NON-NLS-1$
                                            40, 
                                            Thread.currentThread());
                e.printStackTrace();
            }
            catch (Exception e)
            {
                // shouldn't happen
                SourceScanPlugin.writeTrace(this.getClass().getName(),
                                            "Error iterating for overlap when comparing file with corrected version:  " + e.getMessage(), //$NON-NLS-1$
                                            40, 
                                            Thread.currentThread());
                e.printStackTrace();
            }
        }
        else
        {
            SourceScanPlugin.writeTrace(this.getClass().getName(),
                                        NLS.bind("Could not get a base item for connection path {0}", runFor), //$NON-NLS-1$
                                        225, 
                                        Thread.currentThread());
        }
    }	

    /**
     * Write the completion message
     * @param totalMarkers - the number of total markers
     * @param fileName - the file name
     * @param results - the results that have been made
     */
    private void writeResultMessage(int totalMarkers, String fileName, AutoCorrectMigrationProblemsResult results)
    {
        // Counts every marker left unfixed. For example, 2 non-repairable, 1 overlapped, 0
        // potential and 1 bad location give 4, so the summary is shown. When the total is 0
        // nothing is written.
        int numIgnored = results.getNonRepairableProblems().length + 
                         results.getNonRepairableOverlappedProblems().length + 
                         results.getNonRepairedPotentialProblems().length + 
                         results.getBadLocationProblems().size();
        int resultsAttempted = results.getNumberOfFixesAttempted();
        // A shortfall between markers and attempted fixes goes only to the trace, never to the
        // console.
        if (totalMarkers > resultsAttempted)
        {
            // only traced, not shown to the user
            SourceScanPlugin.writeTrace(this.getClass().getName(),
                                        "Results are missing.", //$NON-NLS-1$
                                        20, 
                                        Thread.currentThread());
            
        }
        if (numIgnored > 0)
        {
            SystemMessage resultMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6552");//$NON-NLS-1$
            if (!results.getBadLocationProblems().isEmpty()) 
            {
                // Both messages take the same eight substitutions, in this order: total markers,
                // file name, fixed errors, fixed warnings, non-repairable, overlapped, potential,
                // bad location.
                resultMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6640");//$NON-NLS-1$ 
            }
            resultMsg.makeSubstitution(new Object[]{new StringBuilder().append(totalMarkers).toString(), 
                                                          fileName, 
                                          new StringBuilder().append(results.getFixedErrorCount()).toString(),
                                          new StringBuilder().append(results.getFixedWarningCount()).toString(),
                                            new StringBuilder().append(results.getNonRepairableProblems().length).toString(),
                            new StringBuilder().append(results.getNonRepairableOverlappedProblems().length).toString(),
                             new StringBuilder().append(results.getNonRepairedPotentialProblems().length).toString(),
                            	new StringBuilder().append(results.getBadLocationProblems().size()).toString()           
            });
            SourceScanPlugin.getDefault().writeMsg(resultMsg);
            SourceScanPlugin.showConsole();   
            // Overlapped problems get a second message carrying just their count.
            if (results.getNonRepairableOverlappedProblems().length > 0)
            {
                SystemMessage overlapMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS1115");         //$NON-NLS-1$
                overlapMsg.makeSubstitution(new StringBuilder()
                                            .append(results.getNonRepairableOverlappedProblems().length)
                                            .toString());
                SourceScanPlugin.getDefault().writeMsg(overlapMsg); 
            } 
            SourceScanPlugin.showConsole();            
        }
    }
    
    /**
     * Getter for the last result of the auto corrections
     * @return the last result of the corrections
     */
    public AutoCorrectMigrationProblemsResult getLastResults()
    {
        return lastResult;
    }
    
	/**
	 * Check if this file is a temp compare file or not
	 * @param fileLocation - the location of the file
	 * @return true - is a temp compare file, false - otherwise, including if no compare file location can be determined 
	 */
	public static boolean isTempCompareFile(ConnectionPath fileLocation)
	{
		boolean isTemp = false;
		if (fileLocation != null)
		{
			ISupportedBaseItem tempCompareFileFolder = 
				getTempCompareFilesDirectory(false);
			if (tempCompareFileFolder != null)
			{
				ConnectionPath tempFolderLocation = tempCompareFileFolder.getConnectionPath();
				if (tempFolderLocation != null)
				{
					// Compares only the parent folders, so any file placed directly in the temp
					// folder counts as a temp compare file.
					isTemp = ConnectionPath.isSameFolder(fileLocation.getPath(), tempFolderLocation.getPath());
				}
			}
		}
		
		return isTemp;
	}	
	
	/**
	 * Get the folder for the temporary compare files
	 * @param create - true - create if necessary, false - don't create
	 * @return the folder
	 */
	public static ISupportedBaseItem getTempCompareFilesDirectory(boolean create)
	{
		if (tempCompareFolder == null)
		{
			// first get a reference to the folder
			try 
			{	
				// Throws EnvironmentVariableException when TPFPROJ cannot be resolved. That
				// exception is traced and leaves the cache null.
				String tempResultsFolderPath = TPFEnvVarResolver.getTPFPROJEnvVar();
				tempResultsFolderPath = ConnectionPath.appendPaths(tempResultsFolderPath, TEMP_COMPARE_RESULT_FOLDER_NAME);
				ConnectionPath parentFolder = 
					ConnectionManager.createConnectionPath(tempResultsFolderPath, ConnectionPath.IS_DIRECTORY);
				LocateBaseFileOrFolderResult locateParentResult = 
					ConnectionManager.getBaseItemFromConnectionPath(parentFolder, true, false);
				if (locateParentResult.getResult() != null)
				{
					tempCompareFolder = locateParentResult.getResult();
				}
				else 
				{
					SourceScanPlugin.writeTrace(CompareCorrectionsMigrationAction.class.getName(), 
							                    "Can't find a reference to the TempCompareFiles folder: " + //$NON-NLS-1$
							                    locateParentResult.getErrorWithResolution(true), 
							                    20, 
							                    Thread.currentThread());					
				}
			}
			catch (InvalidConnectionInformationException e)
			{
				// this shouldn't happen
				SourceScanPlugin.writeTrace(CompareCorrectionsMigrationAction.class.getName(), 
                                            "Can't create a compare file location: " + //$NON-NLS-1$
                                            e.getMessage(), 
                                            20, 
                                            Thread.currentThread());		
			}
    		catch (EnvironmentVariableException e)
    		{
    			// this shouldn't happen
				SourceScanPlugin.writeTrace(CompareCorrectionsMigrationAction.class.getName(), 
                                            "Can't resolve TPFPROJ: " + //$NON-NLS-1$
                                            e.getMessage(), 
                                            20, 
                                            Thread.currentThread());	    			
    		}
		}
		
		// create the directory if necessary
		if ((create)) 
		{
			// If creating the folder fails, the cached reference to the missing folder is still
			// returned. That is why callers check exists() as well as null.
			if ((tempCompareFolder != null) && (!tempCompareFolder.exists()))
			{
				// need to create the dir
				try 
				{
					// Replaces the cached reference with the folder that was just created.
					tempCompareFolder = tempCompareFolder.getParent().createChildFolder(tempCompareFolder.getName());									
				}
				catch (SystemMessageException e)
				{
	                SourceScanPlugin.writeTrace(
                            CompareCorrectionsMigrationAction.class.getName(), 
                            "Exception creating the compare temp files folder: " + //$NON-NLS-1$
                            e.getMessage(), 
                            30, 
                            Thread.currentThread());						
				}
			}
		}
		
		return tempCompareFolder;		
	}	
	
	/**
	 * Get a file for the temporary compare file 
	 * @param originalFile - the file the compare copy is made for
	 * @return the temporary compare file, or null if none could be determined
	 */
	public File getTempCompareFile(ConnectionPath originalFile)
	{
		File tempResult = null;
		
		ISupportedBaseItem parentFolderBase = getTempCompareFilesDirectory(true);
		
		// exists() is checked because a failed create still returns a non-null folder.
		if ((parentFolderBase != null) && parentFolderBase.exists())
		{
            IValidatingParentFolder nameValidatorFolder = parentFolderBase.getValidationFolder();           
            FileOrFolderNameValidator nameValidator = new FileOrFolderNameValidator(nameValidatorFolder, false);
            String nextName = originalFile.getFilter();
            String fileNameNoExt = ConnectionPath.getFileNameWithNoExtension(nextName);
            String fileExtension = ConnectionPath.getFileExtension(nextName);
            
            boolean validName = false;
            
            // surely no more than 100 compare files need to be generated
            int count = 1;
            // The original name is tried first, then numbered names, e.g. seg.asm then seg1.asm,
            // seg2.asm. The loop stops once count reaches 100.
            while ((!validName) && (count < 100)) 
            {
                // first check for name exists
                if (nameValidator.validate(nextName))
                {
                    validName = true;
                }
                else
                {
                    // new name
                    nextName = new StringBuilder().append(fileNameNoExt)
                                               .append(count++)
                                               .append(".") //$NON-NLS-1$
                                               .append(fileExtension).toString();
                }
            }
            if (validName)
            {
                // build the temp file location
                ConnectionPath tempCompareFile = new ConnectionPath(parentFolderBase.getConnectionPath());
                tempCompareFile.setFilter(nextName);
                // The File is built from the display name, and writeFile uses java.io, so this
                // name has to work as a local file system path.
                tempResult = new File(tempCompareFile.getDisplayName());                
            }
            else 
            {
                // couldn't find a unique name 
                SourceScanPlugin.writeTrace(getClass().getName(), 
                                            "Compare files action failing.  Can't get unique name for repaired file." + //$NON-NLS-1$
                                            "  Exceeded 100 attempts and no file name found.", //$NON-NLS-1$
                                            30, 
                                            Thread.currentThread());
            }
		}
		
		return tempResult;
	}
		
    /**
     * Write the java.io.File that represents the content to the file system.
     * The file will be created if it doesn't exist.
     * @param file - the file to write as java.io.File
     * @param allLines - all the content to send
     */  
    public static void writeFile(File file, String[] allLines)
    {
        // A null file or null lines means nothing is written and nothing is reported.
        if ((file != null) && (allLines != null))
        {
            try 
            {            
                if (!file.exists())
                {   
                    // The return value is not checked; FileWriter creates the file anyway if it is
                    // missing.
                    file.createNewFile();
                }
                // FileWriter uses the platform default charset and truncates any existing content.
                BufferedWriter fileWriter = new BufferedWriter(new FileWriter(file));
                try
                {
                if (fileWriter != null)
                {
                    // send the content            
                    for (int i = 0; i < allLines.length; i++)
                    {
                        if (allLines[i] != null) // shouldn't happen, but to prevent an exception just in case
                        {
                            fileWriter.write(allLines[i]);
                            // Every written line ends with CRLF, including the last. Null entries
                            // are skipped with no line break at all.
                            fileWriter.write("\r\n"); //$NON-NLS-1$
                        }                
                    }
                    fileWriter.flush();
                }
                }
                finally
                {
                    fileWriter.close();
                }
            }
            catch (IOException e)
            {
                SourceScanPlugin.writeTrace(CompareCorrectionsMigrationAction.class.getName(), 
                                            "Error writing temporary compare file: " + //$NON-NLS-1$
                                            e.getMessage(), 
                                            20, 
                                            Thread.currentThread());    
            }
        }
    }    	
	
	/**
	 * Gets whether the potential problems should be fixed
	 * @param fileName The file name to include in the "do you want to fix X potential problems in file Y?" question
	 * @param selectedMarkers The markers to check for potential problems
	 * @return True - fix; False - don't fix
	 */
	private boolean getFixPotential(String fileName, IMarker[] selectedMarkers)
	{
		// Starts as true, so setting values other than 0, 1 and 2 mean the potential problems are
		// fixed.
		boolean fixPotential = true; 
		// 2 - prompt the user
		if (PropertyAndPreferenceAccessor.getComparePotentialSetting() == PropertyAndPreferenceAccessor.POTENTIAL_ALWAYS_PROMPT)
		{
			// The prompt appears only when the markers include non-definite problems; otherwise
			// the answer stays true.
			int numPotential = TPFMigrationMarkersUtility.getNonDefiniteProblems(selectedMarkers).length;
			if (numPotential > 0)
			{
				String message = ActionResources.getString("CompareCorrectionsMigrationAction.promptPotentialQuestion"); //$NON-NLS-1$
				// Binds {0} to the file name and {1} to the count of potential problems.
				message = NLS.bind(message, fileName, new StringBuilder().append(numPotential).toString());
				
				// prompt the user 
				MessageDialog dialog = 
					new MessageDialog(
					SourceScanPlugin.getActiveWorkbenchShell(), 
					ActionResources.getString("CompareCorrectionsMigrationAction.promptPotentialDialogTitle"), //$NON-NLS-1$
					null, message, MessageDialog.QUESTION, 
					new String[] { ActionResources.getString("CompareCorrectionsMigrationAction.promptYesButton"),  //$NON-NLS-1$
						           ActionResources.getString("CompareCorrectionsMigrationAction.promptNoButton")}, //$NON-NLS-1$
					0);

				int rc = dialog.open();

				// Button index 0 is Yes. Any other return, including closing the dialog without
				// choosing, counts as No.
				if (rc == 0)
				{
					fixPotential = true;
				}
				else 
				{
					fixPotential = false;
				}
			}
		}
		// 0 - always fix
		else if (PropertyAndPreferenceAccessor.getComparePotentialSetting() == PropertyAndPreferenceAccessor.POTENTIAL_ALWAYS_SHOW)
		{
			fixPotential = true;
		}
		// 1 - never fix
		else if (PropertyAndPreferenceAccessor.getComparePotentialSetting() == PropertyAndPreferenceAccessor.POTENTIAL_NEVER_SHOW)
		{
			fixPotential = false;
		}
		
		return fixPotential;
	}    	
}
