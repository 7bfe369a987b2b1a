package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.sourcescan.actions.ActionResources;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IPath;
import org.eclipse.osgi.util.NLS;

/** 
 * 
 * This class manages the backups for all of the originals that have been
 * modified by TPF Migration Advisor's autocorrect board.  This class has
 * utilities specific to creating a backup and judging a backup's 
 * validity.  This class should only be used in the 
 * "SourceScan/.metadata/.plugins/<plugin>/state/originalCopies" folder.
 * This class is intended to always have the most recent changes for
 * any file available for restore.
 * 
 * The content of the originalCopies is intended to be determined very
 * closely from the autocorrect.xml. This class will clean up some garbage if it exists
 * in the backup folder.  This could exist if a crash occured at a time where the
 * autocorrect xml file had not been updated (thus not deleting the old backup from
 * last session) or the backup had not been added to the autocorrect xml.
 *
 */
public class AutoCorrectBackupManager {

	//name of the directory where all of the backups are held.  
	private static final String ORIGINALS_FOLDER_NAME = "originalCopies"; //$NON-NLS-1$
	
	/**
	 *
	 * This is a convenience method.  This simply takes the original and
	 * makes the necessary backup and metadata creations.  This doesn't care
	 * if a backup already exists for the file.  If the backup exists this
	 * method will make a new backup and associate it to this file and create
	 * the corresponding meta data.  This WILL overwrite any existing meta data.
	 * Only use this method after something has been autocorrected.  
	 * Other than or in addition to 
	 * the convenience this method offers it also keeps the backup metadata
	 * in the same place for an extra layer of safety for us.
	 * 
	 * This will call makeRoomForNextBackup(), createBackupOfFile() and
	 * createMetaDataForFile().
	 * 
	 * @param originalFile a connection path representing the original file
	 * @param changeSummary the result of the autocorrect, used to summarize the changes
	 * 
	 */
	public static void backupOriginalFile (ConnectionPath originalFile, AutoCorrectMigrationProblemsResult changeSummary )
	{
		// A null original is ignored without any trace; only a failed lookup of an existing path
		// is traced.
		if (originalFile != null)
		{
			// locate the base item for the original file
			LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(originalFile, false, true);
			
			//only back up if a base item was found
			if (result.getResult() != null)
			{
				//use the base file to back up
				makeRoomForNextBackup();
				// Room is made before the copy lands, so the new backup is never counted or
				// removed by the cleanup. The metadata step comes last because it needs the name
				// chosen by the copy.
				String backupName = createBackupOfFile (result.getResult());
				//create a metadata thingie for the backup file.
				createMetaDataForFile (backupName, result.getResult(), getAutoCorrectResultSummary(changeSummary));
			}
			else
			{
				//the original couldn't be found, so only trace the problem.
				SourceScanPlugin.writeTrace(AutoCorrectBackupManager.class.getName(), 
						NLS.bind("Could not find a base file for original file ''{0}''.  ", originalFile) //$NON-NLS-1$
						+result.getErrorWithResolution(true), 20, Thread.currentThread());
			}
		}
	}
		
	/**
	 * Checks whether a backup file with the given name exists in the
	 * backup folder.
	 * 
	 * @param backupFileName the file name of the backup file
	 * 
	 * @return boolean whether or not the backup file exists in the backup spot always.
	 * 		If the backupFileName string is null then false will be
	 * 		returned.
	 * 
	 * @see #getBackup(String)
	 */
	public static boolean containsBackup (String backupFileName)
	{
		// A null name or an unavailable backup folder also gives false, through getBackup.
		File findResult = getBackup (backupFileName);
		if (findResult != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * If the backup folder exists this method will search the folder for
	 * the file whose name equals backupFileName.  If 
	 * a matching file is found this will return the matching File object.  If
	 * no match is found, the name is null or the backup folder is not available
	 * then null will be returned here.
	 * 
	 * @param backupFileName file name of the backup in question
	 * 
	 * @return File null if no backup file can be found.  If the backup file is
	 * 		found then the absolute file will be returned.
	 */
	public static File getBackup (String backupFileName)
	{
		File findResult = null;
		if (backupFileName != null)
		{
			// getBackupDirectory creates the folder when it is missing, so even a lookup can leave
			// an empty backup folder behind.
			File backupFolder = getBackupDirectory();
			
			if (backupFolder != null && backupFolder.exists())
			{			
				File[] allFiles = backupFolder.listFiles();
				
				for (int i = 0; i < allFiles.length; i++)
				{
					// Names are compared exactly and case-sensitively, and the first match in
					// listing order wins.
					if (allFiles[i].getName().equals(backupFileName))
					{
						// The entry is checked again because it can be removed after the listing
						// was taken.
						if (allFiles[i].exists())
						{
							findResult = allFiles[i];
							break;
						}
					}
				}
			}
		}

		return findResult;		
	}
	
	/**
	 *
	 * Takes a summarized string from the change summary.
	 * The summary will include the number of problems autocorrected,
	 * first Line Number and the last Line Number. 
	 * 
	 * @param results AutoCorrectMigrationProblemsResults FROM the problems
	 * 
	 * @return String not null, the summary that would be put in the AutoCorrectBackupFileInformation.
	 */
	private static String getAutoCorrectResultSummary (AutoCorrectMigrationProblemsResult results)
	{
		// A null result gives an empty summary rather than null.
		String resultSummary = new String();
		if (results != null)
		{
			IMarker[] fixedResults = results.getFixedMarkers();
			String message = ActionResources.getString ("QuickFixMigrationAction.changeSummary"); //$NON-NLS-1$
			int allChanges = fixedResults.length;
			// The caller must pass at least one fixed marker, because the first and last entries
			// are read without a length check. They are taken by array position, not by smallest
			// or largest line, so the summary relies on fixes being added in line order. A marker
			// without a lineNumber attribute reports -1.
			int firstChange = fixedResults[0].getAttribute("lineNumber", -1); //$NON-NLS-1$
			int lastChange = fixedResults[fixedResults.length - 1].getAttribute("lineNumber", -1); //$NON-NLS-1$
			
			// The three values fill the message variables in order: count, first line, last line.
			// For example, three fixes at lines 12, 40 and 97 substitute "3", "12" and "97".
			resultSummary = ExtendedString.substituteVariables (message, new String[]{new StringBuilder(String.valueOf(allChanges)).toString(), new StringBuilder(String.valueOf(firstChange)).toString(), new StringBuilder(String.valueOf(lastChange)).toString()});
		}
		return resultSummary;
	}
	
	//  This method doesn't delete the existing meta data.  This method overwrites the 
	//  meta data.  By doing this we don't have one more step to worry about for failure.
	//  THIS METHOD SHOULD NOT BE CALLED ALONE FROM ANYWHERE BUT backupOriginalFile().
	private static void createMetaDataForFile (String backupName, ISupportedBaseItem originalFile, String changeSummary)
	{
		// create the meta data object
		AutoCorrectBackupFileInformation info = new AutoCorrectBackupFileInformation (originalFile, backupName, changeSummary);
		// write out the meta data object.
		info.createFile();
	}
	
	/**
	 * This method will copy a file to the originalCopies folder.  Callers MUST take
	 * care to ensure that the originalCopies folder does not have more files
	 * than they allowed (global preference controls this total).  Additionally
	 * callers should make sure that any autogenerated backup file will have
	 * meta data associated with it for a valid backup.
	 *
	 * @param originalFile base item representing the original file
	 * 
	 * @return String the name of the backup that was made or null if the
	 * 	original or the backup folder is not available.
	 */
	private static String createBackupOfFile (ISupportedBaseItem originalFile)
	{
		String uniqueName = null;
		// A null or missing original gives a null name, and no copy is made.
		if (originalFile != null && originalFile.exists())
		{
			// determine the backup folders base item
			ISupportedBaseItem backupBaseItem = getBackupDirectoryBase();
			
			if (backupBaseItem != null)
			{
				IValidatingParentFolder validationParent = backupBaseItem.getValidationFolder();
			
				// The validator checks names against the backup folder, so repeated backups of the
				// same original get distinct names instead of overwriting each other.
				FileOrFolderNameValidator validator = new FileOrFolderNameValidator (validationParent, false);			
				// determine a unique name for the copy of the file in the backups directory
				uniqueName  = 
					BrowseAreaComposite.getUniqueNameForCopyOfFile (originalFile.getName(), validator, true);
				
				//backup
				backupBaseItem.pasteCopyOf (originalFile, uniqueName, false);
				// makeRoomForNextBackup picks the oldest backup by lastModified, so each copy must
				// carry the time it was backed up.
				try 
				{
					// stamp the backup with the current time so the oldest backups can be found later
					ISupportedBaseItem backupFile = backupBaseItem.getChildFile(uniqueName);
					long s = System.currentTimeMillis();
					String backupAbsName = backupFile.getAbsoluteName();
					File f = new File(backupAbsName);
					f.setLastModified(s);
				}
				catch (Exception e)
				{
					// A failure to set the time is only traced. The copy is kept and its name is
					// still returned.
					SourceScanPlugin.writeTrace(AutoCorrectBackupManager.class.getName(), e.getLocalizedMessage(), 225);
				}					
		
			}
		}				
		return uniqueName;	
	}
	
	/**
	 * This can be called at any time and should be called carefully.
	 * This method will determine how many files are currently in
	 * the backup directory.  It will then remove the files (and their
	 * associated meta data) necessary to ensure the next call to 
	 * backup a file will not violate the total allowed number of backups.
	 * There is a preference for the max number of backups.  This will just 
	 * remove the oldest files so that when the next backup is made the
	 * total allowable is not exceeded.
	 * 
	 * This will call getBackupDirectory and deleteMetaData (absoluteBackupFileName).
	 * 
	 * @see #deleteMetaData(String)
	 * @see #getBackupDirectory
	 * 
	 */
	private static void makeRoomForNextBackup()
	{
		File backupDirectory = getBackupDirectory();
		
		
		if (backupDirectory != null && backupDirectory.exists())
		{
			Vector filesRemoved = new Vector();
			File[] listing = backupDirectory.listFiles();
			// The loop runs while the count is at or above the preference, so it stops one below
			// the limit to leave room for the backup about to be made. For example, with a
			// preference of 5 and 7 files present, the 3 oldest are deleted, 4 remain, and the
			// next backup brings the total to 5. Every file in the folder is counted.
			int backupFileCount = PropertyAndPreferenceAccessor.getBackupFileCount();
			// while the listing's length is greater than or equal to the backupFileCount preference 
			// then remove the oldest file (we are GUARANTEED to have a time stamp associated), also
			// make sure that when we delete the meta data we remove all of them if the backupFileCount
			// is zero.
			while (listing.length >= backupFileCount)
			{
				
				int oldestIndex = -1;
				// Starting at Long.MAX_VALUE means any real timestamp replaces it.
				long oldestTimeStamp = Long.MAX_VALUE;
				//determine the most ancient time stamp
				for (int i = 0; i < listing.length; i++)
				{
					// compare the list time stamp to the next time stamp 
					long nextTimeStamp = listing[i].lastModified();
					// The strict comparison keeps the earliest listed file when timestamps tie.
					if (nextTimeStamp < oldestTimeStamp)
					{
						// set the oldest time stamp
						oldestTimeStamp = nextTimeStamp;
						
						oldestIndex = i;
					}
				} 
				//delete the oldest file and remember it so its meta data can be deleted
				if (oldestIndex >= 0)
				{
					// The absolute path is recorded before deletion so the matching metadata can
					// be found afterwards.
					filesRemoved.addElement(listing[oldestIndex].getAbsolutePath());
					if (!listing[oldestIndex].delete())
					{
						// the oldest file cannot be removed, so keep its meta data and stop trimming
						filesRemoved.removeElementAt(filesRemoved.size() - 1);
						break;
					}
				}
				// The folder is listed again instead of decrementing a count, so the loop
				// condition reflects what is actually on disk.
				listing = backupDirectory.listFiles();			
				// if there are no files left --> break -- we are done
				if (listing.length == 0 && backupFileCount == 0)
				{
					break;
				}
			}
			// run through all of the files that were removed and make sure
			// the meta data files were deleted also.
			for (int i = 0; i < filesRemoved.size(); i++)
			{
				// Metadata is removed only after all backup deletions are done, once per recorded
				// path.
				deleteMetaData ((String) filesRemoved.elementAt(i));
			}
		}
	}
	
	/*
	 * This method will delete the meta data associated with the
	 * given file name.  If the meta data file exists it will be
	 * deleted.  The meta data file is looked up by the file name
	 * of the backup file.
	 *
	 *	@param absoluteBackupFileName the absolute file name of the backup file
	 */
	private static void deleteMetaData(String absoluteBackupFileName)
	{
		if (absoluteBackupFileName != null)
		{
			// Metadata is keyed by the backup's file name alone, not its full path. A null name
			// does nothing.
			File metaInfFile = AutoCorrectBackupFileInformation.getMetaDataForOriginal (ConnectionPath.getFileNameOnly(absoluteBackupFileName));
			
			if (metaInfFile != null )
			{
				if (metaInfFile.exists())
				{
					metaInfFile.delete();
				}
			}
		}
	}
	
	/**
	 * Return the local File representing the backup directory.  
	 * If the directory doesn't currently exist this will make
	 * the directory.
	 * 
	 * @return File the file object representing the directory that
	 * 	files will be backed up into.  If an error occurs while
	 * 	trying to make the necessary directory to hold the backups
	 * 	then null will be returned.
	 */
	private static File getBackupDirectory()
	{
		File backupFolder = null;
		//Get the plug in state location location for the ZTPF
		IPath backupLocation = SourceScanPlugin.getDefault().getStateLocation();
		// append ORIGINALS to the path
		backupLocation = backupLocation.append (ORIGINALS_FOLDER_NAME);
		// get the OSString of the path.  
		String location = backupLocation.toOSString();
		//Create the file:
		backupFolder = new File(location);
		boolean success = false;
		// The folder is only created when it is missing; an existing one is returned as it is.
		if (!backupFolder.exists())
		{
			success = backupFolder.mkdirs();
			if (success)
			{
				backupFolder = backupLocation.toFile();
			}
			else
			{
				// Null tells every caller that no backups can be read, made or trimmed.
				backupFolder = null;
				SourceScanPlugin.writeTrace(AutoCorrectBackupManager.class.getName(), 
						"Can't create the backup folder.", 20, Thread.currentThread()); //$NON-NLS-1$
			}
		}
		
		return backupFolder;
	}	
	
	/**
	 * Return an ISupportedBase Item representing the backups
	 * folder on the local system.  This can be exploited
	 * to check for the existence of backup files or to 
	 * help get files in the backup folder.  If null is returned
	 * an error occured trying to put the backup folder to an
	 * ISupportedBaseItem
	 * 
	 * @return ISupportedBaseItem the base file representing
	 * 	the backup folder.  If getBackupDirectory() returns
	 * 	null this will return null. 
	 */
	private static ISupportedBaseItem getBackupDirectoryBase ()
	{
		ISupportedBaseItem backupBaseItem = null;
		//determine the backup folders base item
		File backupFolder = getBackupDirectory();
		
		if (backupFolder != null)
		{
			//create a connection path to xlate later to pull from the backups local folder
			ConnectionPath backupLocalFolder = new ConnectionPath (backupFolder.getAbsolutePath(), "", "Local", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			LocateBaseFileOrFolderResult findResult = ConnectionManager.getBaseItemFromConnectionPath(backupLocalFolder, true, true);
			
			if (findResult.getResult() != null)
			{
				backupBaseItem = findResult.getResult();
			}
			else
			{
				// Null is returned and the cause is traced, so createBackupOfFile makes no copy
				// and returns null.
				SourceScanPlugin.writeTrace(AutoCorrectBackupManager.class.getName(),
						"Error getting a base item for the local backup folder.  " + findResult.getErrorWithResolution(true), 20, Thread.currentThread()); //$NON-NLS-1$
			}
		}
		return backupBaseItem;
	}

}
