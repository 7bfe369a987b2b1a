/*
 * Repairs a copy of a file's migration problems and opens it in a compare editor beside the
 * original. runAction reads the original, passes its lines and the selected markers to
 * TPFMigrationResultsUtility.getRepairedContent, and writes the repaired lines to a uniquely named
 * file in a TempCompareFiles folder under the TPFPROJ path. The folder's base item is resolved
 * once and cached in a static field that every instance and isTempCompareFile share. A preference
 * decides whether potential problems are fixed, possibly after asking the user. A console summary
 * follows when some problems were left unrepaired.
 */
package com.ibm.tpf.ztpf.migration.asmparser;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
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
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.actions.ActionResources;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.results.ResultsResources;
import com.ibm.tpf.ztpf.migration.util.AutoCorrectMigrationProblemsResult;
import com.ibm.tpf.ztpf.migration.util.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationMarkersUtility;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationResultsUtility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * An implementation of IMigrationAction which compares a file with applied HLASM migration 
 * corrections to its original source.
 */
public class CompareCorrectionsMigrationAction implements IMigrationAction {

	private static final String S_ACTION_NAME = ResultsResources.getString("CompareCorrectionsMigrationAction.actionName"); //$NON-NLS-1$
	
	private static final String TEMP_COMPARE_RESULT_FOLDER_NAME = "TempCompareFiles"; //$NON-NLS-1$
	
	/**
	 * Result of the most recent runAction on this instance, returned by getLastResults.
	 */
	private AutoCorrectMigrationProblemsResult lastResult = null;
	
	/**
	 * Constructor
	 */
	public CompareCorrectionsMigrationAction() 
	{
		super();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.asmparser.IMigrationAction#getActionName()
	 */
	public String getActionName() 
	{
		return S_ACTION_NAME;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.asmparser.IMigrationAction#runAction(
	 *         com.ibm.tpf.connectionmgr.core.ConnectionPath, org.eclipse.core.resources.IMarker[])
	 */
	public void runAction(ConnectionPath file, IMarker[] results) 
	{
		// Cleared first, so a file whose base item cannot be found leaves null here rather than
		// the previous file's result.
		this.lastResult = null;
		
		ISupportedBaseItem baseFile = 
			ConnectionManager.getBaseItemFromConnectionPath(file, false, true).getResult();
		
		if (baseFile != null)
		{
			// Arguments are evaluated left to right, so the file is read before getFixPotential
			// may open its prompt.
			this.lastResult = 
				TPFMigrationResultsUtility.getRepairedContent
					(TPFHLAsmMigrationParser.readFile(baseFile), results, false, 
					 this.getFixPotential(file.getFilter(), results));
			
			String[] newContent = this.lastResult.getRepairedFileContents();
			
			// Also creates the temp folder if it is missing; null comes back when the folder
			// cannot be resolved or no free name is found.
			File repairedFile = this.getTempCompareFile(file);
			
			if (repairedFile != null)
			{
				// writeFile only traces an IOException, so the compare still opens on whatever was
				// written.
				CompareCorrectionsMigrationAction.writeFile(repairedFile, newContent);
				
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
					ZTPFMigrationPlugin.writeTrace
						(this.getClass().getName(), 
						 new StringBuffer("Could not open a compare file:  ").append(e.getMessage()).toString(), //$NON-NLS-1$
						 20, Thread.currentThread());
				}
				
				// Runs whether or not the compare editor opened; results must not be null, since
				// its length is read here.
				this.writeResultMessage(results.length, file.getFilter(), this.lastResult);
			}
			else
			{
				ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), 
						"Failed to run Compare files action because no repaired version of the file was created.", //$NON-NLS-1$
						30, Thread.currentThread());
				
				// The user-facing message TPFI1113 gets the file's display name and is shown on
				// the console.
				SystemMessage errorMsg = 
					((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1113"); //$NON-NLS-1$
				
				errorMsg.makeSubstitution(file.getDisplayName());
				
				((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).writeMsg(errorMsg);
				AbstractTPFPlugin.showConsole();
			}
		}
		else
		{
			ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), 
				ExtendedString.substituteOneVariableInError
					("Could not get a base item for connection path {0}", file), //$NON-NLS-1$
				225, Thread.currentThread());
		}
	}
	
	/**
	 * Posts a console summary only when at least one problem was ignored; otherwise it only checks
	 * for missing results.
	 */
	private void writeResultMessage(int totalMarkers, String fileName, AutoCorrectMigrationProblemsResult results)
	{
		// Ignored problems are the sum of three categories: not repairable, not repairable because
		// they overlap, and potential problems left unrepaired.
		int numIgnored = results.getNonRepairableProblems().length + 
						 results.getNonRepairableOverlappedProblems().length +
						 results.getNonRepairedPotentialProblems().length;
		
		int resultsAttempted = results.getNumberOfFixesAttempted();
		
		// Fewer attempts than markers is only traced; the summary below is still built.
		if (totalMarkers > resultsAttempted)
		{
			ZTPFMigrationPlugin.writeTrace
				(this.getClass().getName(), "Results are missing.", 20, Thread.currentThread()); //$NON-NLS-1$
		}
		
		if (numIgnored > 0)
		{
			SystemMessage resultMsg = 
				((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6552"); //$NON-NLS-1$
		
			// Substitutions in order: total markers, file name, fixed count, then the three
			// ignored counts. Example: 10 markers, 10 attempts, 2 non-repairable, 1 overlapped, 0
			// potential gives 3 ignored and 7 fixed.
			resultMsg.makeSubstitution
				(new Object[] {new StringBuffer(String.valueOf(totalMarkers)).append("").toString(), //$NON-NLS-1$
							   fileName,
							   new StringBuffer(String.valueOf((resultsAttempted - numIgnored))).append("").toString(), //$NON-NLS-1$
							   new StringBuffer(String.valueOf(results.getNonRepairableProblems().length)).append("").toString(), //$NON-NLS-1$
							   new StringBuffer(String.valueOf(results.getNonRepairableOverlappedProblems().length)).append("").toString(), //$NON-NLS-1$
							   new StringBuffer(String.valueOf(results.getNonRepairedPotentialProblems().length)).append("").toString()}); //$NON-NLS-1$
	
			((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).writeMsg(resultMsg);
			AbstractTPFPlugin.showConsole();
		}
	}
	
	/**
	 * Gets the last result of correcting the problems in a file using this action.
	 * @return The result of the last file which actions were applied to.  Will return 
	 * <code>null</code> if there is no last file.
	 */
	public AutoCorrectMigrationProblemsResult getLastResults()
	{
		return this.lastResult;
	}
	
	/**
	 * Returns whether a connection path represents a temporary repaired file used for producing
	 * compare files.
	 * @param fileLocation The ConnectionPath to check.
	 * @return <code>true</code> if it represents a temp file, <code>false</code> if not.
	 */
	public static boolean isTempCompareFile(ConnectionPath fileLocation)
	{
		// Passes create=false, so checking a path never creates the folder, though it does resolve
		// and cache it.
		boolean isTemp = false;
		
		if (fileLocation != null)
		{
			ISupportedBaseItem tempCompareFileFolder = getTempCompareFilesDirectory(false);
			
			if (tempCompareFileFolder != null)
			{
				ConnectionPath tempFolderLocation = tempCompareFileFolder.getConnectionPath();
				
				// Only the folder part of the path is compared, so any file directly in the temp
				// folder counts as a temp file.
				if (tempFolderLocation != null && 
					ConnectionPath.isSameFolder(fileLocation.getPath(), tempFolderLocation.getPath()))
				{
					isTemp = true;
				}
			}
		}
		
		return isTemp;
	}
	
	/**
	 * Once set, never resolved again, so a later change to TPFPROJ is not seen; a failed lookup
	 * leaves it null and the next call retries.
	 */
	private static ISupportedBaseItem tempCompareFolder;
	
	/*
	 * Gets the top level location of the directory for temporary compare files.
	 */
	private static ISupportedBaseItem getTempCompareFilesDirectory(boolean create)
	{
		if (CompareCorrectionsMigrationAction.tempCompareFolder == null)
		{
			try 
			{
				// May throw EnvironmentVariableException, which is traced below and leaves the
				// cache null.
				String tempResultsFolderPath = TPFEnvVarResolver.getTPFPROJEnvVar();
				
				tempResultsFolderPath = ConnectionPath.appendPaths
					(tempResultsFolderPath, CompareCorrectionsMigrationAction.TEMP_COMPARE_RESULT_FOLDER_NAME);
				
				ConnectionPath parentFolder = 
					ConnectionManager.createConnectionPath(tempResultsFolderPath, ConnectionPath.IS_DIRECTORY);
				
				// Only a found base item is cached; a failure is traced with the lookup's error
				// and resolution text.
				LocateBaseFileOrFolderResult locateParentResult = 
					ConnectionManager.getBaseItemFromConnectionPath(parentFolder, true, false);
				
				if (locateParentResult.getResult() != null)
				{
					CompareCorrectionsMigrationAction.tempCompareFolder = locateParentResult.getResult();
				}
				else
				{
					ZTPFMigrationPlugin.writeTrace
						(CompareCorrectionsMigrationAction.class.getName(),  
						 new StringBuffer("Can't find a reference to the ") //$NON-NLS-1$
						 	 .append(TEMP_COMPARE_RESULT_FOLDER_NAME)
						 	 .append(" folder: ") //$NON-NLS-1$
						 	 .append(locateParentResult.getErrorWithResolution(true)).toString(), 
						 20, Thread.currentThread());
				}
			} 
			catch (InvalidConnectionInformationException e) 
			{
				ZTPFMigrationPlugin.writeTrace
					(CompareCorrectionsMigrationAction.class.getName(),  
					 new StringBuffer("Can't create a compare file location: ").append(e.getMessage()).toString(), //$NON-NLS-1$
					 20, Thread.currentThread());
			}
			catch (EnvironmentVariableException e) 
			{
				ZTPFMigrationPlugin.writeTrace
					(CompareCorrectionsMigrationAction.class.getName(),  
					 new StringBuffer("Can't resolve TPFPROJ: ").append(e.getMessage()).toString(), //$NON-NLS-1$
					 20, Thread.currentThread());
			}
		}
		
		// Checked on every call, not only on first resolution, so a folder deleted later is
		// created again.
		if (create)
		{
			if (CompareCorrectionsMigrationAction.tempCompareFolder != null)
			{
				if (!CompareCorrectionsMigrationAction.tempCompareFolder.exists())
				{
					CompareCorrectionsMigrationAction.tempCompareFolder.create();
				}
			}
		}
		
		return CompareCorrectionsMigrationAction.tempCompareFolder;
	}
	
	/**
	 * Gets the location for a repaired compare file.
	 * @param originalFile The location of the original file.
	 * @return The location of the temporary compare file.  A number will be appended to the filename 
	 * with no extension if necessary to find a unique file name.  null will be returned if there is an 
	 * error getting a path to the file.
	 */
	public File getTempCompareFile(ConnectionPath originalFile)
	{
		File tempResult = null;
		
		ISupportedBaseItem parentFolderBase = 
			getTempCompareFilesDirectory(true);
		
		// exists() is tested again because create() in getTempCompareFilesDirectory may not have
		// produced the folder.
		if (parentFolderBase != null && parentFolderBase.exists())
		{
			IValidatingParentFolder nameValidatorFolder = parentFolderBase.getValidationFolder();
			FileOrFolderNameValidator nameValidator = 
				new FileOrFolderNameValidator(nameValidatorFolder, false);
			
			String nextName = originalFile.getFilter();
			String fileNameNoExt = ConnectionPath.getFileNameWithNoExtension(nextName);
			String fileExtension = ConnectionPath.getFileExtension(nextName);
			
			boolean validName = false;
			int count = 1;
			
			// The loop tests at most 99 names: the original, then the base name with 1 through 98
			// appended before the extension.
			while (!validName && count < 100)
			{
				if (nameValidator.validate(nextName))
				{
					validName = true;
				}
				else // find the next valid name
				{
					// Example: if PROG.asm is taken, the next candidate is PROG1.asm, then
					// PROG2.asm.
					nextName = 
						new StringBuffer(String.valueOf(fileNameNoExt)).append(count++).append(".").append(fileExtension).toString(); //$NON-NLS-1$
				}
			}
			
			if (validName)
			{
				ConnectionPath tempCompareFile = new ConnectionPath(parentFolderBase.getConnectionPath());
				tempCompareFile.setFilter(nextName);
				// The display name of the folder path combined with the chosen name is used as the
				// local java.io.File path.
				tempResult = new File(tempCompareFile.getDisplayName());
			}
			else
			{
				ZTPFMigrationPlugin.writeTrace
					(this.getClass().getName(), 
					 "Compare files action failing.  Can't get unique name for repaired file.  Exceeded 100 attempts and no file name found.", 30, Thread.currentThread()); //$NON-NLS-1$
			}
		}
		
		return tempResult;
	}
	
	/*
	 * Writes a file.
	 */
	public static void writeFile(File file, String[] allLines)
	{
		// A null file or line array writes nothing and leaves the file's permissions alone.
		if (file != null && allLines != null)
		{
			try 
			{
				if (!file.exists())
				{
					file.createNewFile();
				}
					
				// FileWriter replaces any existing content, and every line ends with "\n" whatever
				// the platform.
				BufferedWriter fileWriter = new BufferedWriter(new FileWriter(file));
				try
				{
				for (int i=0; i<allLines.length; i++)
				{
					fileWriter.write(allLines[i]);
					fileWriter.write("\n"); //$NON-NLS-1$
				}
					
				fileWriter.flush();
				}
				finally
				{
					// Closes the writer even if a write throws; the IOException is then caught
					// below and only traced.
					fileWriter.close();
				}
			}
			catch (IOException e) 
			{
				ZTPFMigrationPlugin.writeTrace
					(CompareCorrectionsMigrationAction.class.getName(),  
					 new StringBuffer("Error writing temporary compare file: ").append(e.getMessage()).toString(), //$NON-NLS-1$
					 20, Thread.currentThread());
			}
			
			// Runs even after a traced IOException, so a partly written file is still made
			// read-only.
			file.setReadOnly();
		}
	}
	
	private boolean getFixPotential(String fileName, IMarker[] selectedMarkers)
	{
		// Stays true when the setting is none of 0, 1 or 2, and when it is 2 but no selected
		// marker is a potential problem, so no prompt appears.
		boolean fixPotential = true;
		
		// setting 2 = prompt, 0 = fix potential problems, 1 = don't fix potential problems
		if (PropertyAndPreferenceAccessor.getComparePotentialSetting() == 2)
		{
			int numPotential = 
				TPFMigrationMarkersUtility.getNonDefiniteProblems(selectedMarkers).length;
			
			if (numPotential > 0)
			{
				String message = 
					ActionResources.getString("CompareCorrectionsMigrationAction.promptPotentialQuestion"); //$NON-NLS-1$
				
				message = 
					ExtendedString.substituteTwoVariables
						(message, fileName, new StringBuffer(String.valueOf(numPotential)).append("").toString()); //$NON-NLS-1$
				
				// Button 0 is Yes and is the default; there is no dialog image.
				MessageDialog dialog = new MessageDialog
					(ZTPFMigrationPlugin.getActiveWorkbenchShell(),
					 ActionResources.getString("CompareCorrectionsMigrationAction.promptPotentialDialogTitle"), //$NON-NLS-1$
					 null, message, MessageDialog.QUESTION,
					 new String[] {
					 	  ActionResources.getString("CompareCorrectionsMigrationAction.promptYesButton"), //$NON-NLS-1$
						  ActionResources.getString("CompareCorrectionsMigrationAction.promptNoButton") //$NON-NLS-1$
					 }, 
					 0);
				
				int rc = dialog.open();
				
				// Only Yes returns 0; No, or any other return code such as the one for closing the
				// dialog, turns fixing of potential problems off.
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
		else if (PropertyAndPreferenceAccessor.getComparePotentialSetting() == 0)
		{
			fixPotential = true;
		}
		else if (PropertyAndPreferenceAccessor.getComparePotentialSetting() == 1)
		{
			fixPotential = false;
		}
		
		return fixPotential;
	}
}
