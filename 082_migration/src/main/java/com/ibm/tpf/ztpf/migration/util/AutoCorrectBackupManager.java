package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateFileOrFolderResult;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.actions.ActionResources;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IPath;

/**
 * Keeps backup copies of the original versions of files that were automatically
 * corrected.  The copies are kept in a folder under this plug-in's state location,
 * each with a meta data file describing the original and the changes made.
 * There is a limit to how many backups are kept; when a backup is added and there
 * are too many already, the oldest ones (by last modified date) are deleted.
 */
public class AutoCorrectBackupManager 
{
    
    /**
     * The folder name where all the local backups of any tpf migration automatically corrected items
     * under our State Location...
     */
    private static final String ORIGINALS_FOLDER_NAME = "originalCopies";
    
    //Cached clazz reference
	static Class cachedClass;
    
    /**
     * This does the backup of the original file and creates the meta data file
     * for the backup.
     * 
     * @param originalFile to back up
     * @param changeSummary the result of the auto correct of the file
     */
    public static void backupOriginalFile(ConnectionPath originalFile, AutoCorrectMigrationProblemsResult changeSummary)
    {
        // A null path is ignored without a trace entry.
        if (originalFile != null)
        {
            // If the path does not resolve to a base item, nothing is copied and no meta data is
            // written; only a trace entry at level 20 records the failure.
            LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(originalFile, false, true);
            if (result.getResult() != null)
            {
                // Pruning runs before the copy, so the listing counted against the limit never
                // includes the new backup.
                makeRoomForNextBackup();
                // backupName is null when the copy could not be made, and it is still passed to
                // the meta data step.
                String backupName = createBackupOfFile(result.getResult()); 
                createMetaDataForFile(backupName, result.getResult(), getAutoCorrectResultSummary(changeSummary));
            }
            else
            {
    			// The class reference is looked up by name once and kept in cachedClass, so later
    			// trace entries reuse it; each trace branch in this class repeats this pattern.
    			Class c;
    			if (cachedClass != null) {
    				c = cachedClass;
    			}
    			else {
    		    	try {
    					c = Class.forName("com.ibm.tpf.ztpf.migration.util.AutoCorrectBackupManager");
    				} catch (ClassNotFoundException e) {
    					throw new NoClassDefFoundError(e.getMessage());
    				}
    				cachedClass = c;
    			}
                ZTPFMigrationPlugin.writeTrace(c.getName(),
                                               ExtendedString.substituteOneVariableInError("Could not find a base file for original file '{0}'.  ",
                                                                                           originalFile)
                                               + ((LocateFileOrFolderResult)result).getErrorWithResolution(true),
                                               20,
                                               Thread.currentThread());
            }
        }
    }
    
    /**
     * Return true if the backup file name given already exists as a backup file
     * name.  This is determined by the file name only, not by the path.
     * @return true if that backup file name already exists
     */
    public static boolean containsBackup(String backupFileName)
    {
        File findResult = getBackup(backupFileName);
        if (findResult != null)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Return the back up File if it exists based on the simple file name given
     * @param backupFileName the simple file name of the back up (no path)
     * @return the backup folder item if it exists.
     */
    public static File getBackup(String backupFileName)
    {
        File findResult = null;
        if (backupFileName != null)
        {
            // getBackupDirectory creates the folder if needed and returns null only when that
            // fails.
            File backupFolder = getBackupDirectory();
            if (backupFolder != null && backupFolder.exists())
            {
                File[] allFiles = backupFolder.listFiles();
                for (int i = 0; i < allFiles.length; i++)
                {
                    // Matching uses the simple name only, so the first listed file with that name
                    // is returned.
                    if (allFiles[i].getName().equals(backupFileName) && allFiles[i].exists())
                    {
                        findResult = allFiles[i];
                        break;
                    }
                }
            }
        }
        return findResult;
    }
    
    /**
     * Return the auto correct summary information from the result given
     * in a way that it can be put into the Backup file meta information.
     * @param results the results from an auto correct
     * @return the summary string
     */
    private static String getAutoCorrectResultSummary(AutoCorrectMigrationProblemsResult results)
    {
        // Stays empty when no result is given, so the meta data always gets a non-null summary
        // string.
        String resultSummary = new String();
        
        if (results != null)
        {
            IMarker[] fixedResults = results.getFixedMarkers();
            String message = ActionResources.getString("QuickFixMigrationAction.changeSummary");
            // The message receives three values in this order: the number of fixed markers, the
            // line of the first fixed marker and the line of the last. Markers without a line
            // number attribute give -1. For example, 5 fixes whose first and last markers are at
            // lines 12 and 40 give {"5", "12", "40"}.
            int allChanges = fixedResults.length;
            // First and last are taken by the order in which the markers were added, not by line.
            int firstChange = fixedResults[0].getAttribute(IMarker.LINE_NUMBER, -1);
            int lastChange = fixedResults[fixedResults.length - 1].getAttribute(IMarker.LINE_NUMBER, -1);
            resultSummary = ExtendedString.substituteVariables(message, new String[]{allChanges+"", firstChange+"", lastChange+""});
        }
        return resultSummary;
    }
    
    /**
     * Make a meta data file for this backup.
     * @param backupName the name of the backup copy
     * @param originalFile the file we need to create this meta data for.
     * @param changeSummary the summary of the changes made
     */
    private static void createMetaDataForFile(String backupName,
                                              ISupportedBaseItem originalFile,
                                              String changeSummary)
    {
        AutoCorrectBackupFileInformation info = new AutoCorrectBackupFileInformation(originalFile, backupName, changeSummary);
        info.createFile();
    }
    
    /**
     * Create a backup of the file given in the backup folder.
     * @return the unique name of the copy in the backup folder or null if this couldn't be done.
     */
    private static String createBackupOfFile(ISupportedBaseItem originalFile)
    {
        String uniqueName = null;
        if (originalFile != null && originalFile.exists())
        {
            ISupportedBaseItem localBackupFolderBase = getBackupDirectoryBase();     
            if (localBackupFolderBase != null)
            {
                IValidatingParentFolder validationParent = localBackupFolderBase.getValidationFolder();
                // The validator checks candidate names against the backup folder's contents, so
                // the unique name cannot clash with an existing backup there.
                FileOrFolderNameValidator validator = new FileOrFolderNameValidator(validationParent, false);
                uniqueName = BrowseAreaComposite.getUniqueNameForCopyOfFile(originalFile.getName(), validator, true);
                // The copy is pasted under the unique name, which is returned so that the meta
                // data can refer to it.
                localBackupFolderBase.pasteCopyOf(originalFile, uniqueName, false);
            }
        }
        return uniqueName;
    }
    
    /**
     * Delete enough original copies to make room for the next backup.
     */
    private static void makeRoomForNextBackup()
    {
        // An empty or just-created folder ends the loop at once because of the listing.length != 0
        // test.
        File backupDirectory = getBackupDirectory();
        if (backupDirectory != null && backupDirectory.exists())
        {
            // Each pass deletes the single oldest file until fewer than getBackupFileCount() files
            // remain. For example, with a limit of 10 and 12 files, three are deleted and 9 are
            // left. With a limit of 0 or less, only the empty-folder test ends the loop.
            Vector filesRemoved = new Vector();
            //re-list after each removal; stop if a file can't be deleted so we don't get stuck.
            for (File[] listing = backupDirectory.listFiles(); 
                 listing.length >= PropertyAndPreferenceAccessor.getBackupFileCount() && listing.length != 0;
                 listing = backupDirectory.listFiles())
            {
                //find the oldest one by last modified date and delete it.
                int oldestIndex = -1;
                // Any real timestamp is below Long.MAX_VALUE. File.lastModified returns 0 for a
                // file it cannot read, so such a file is picked first.
                long oldestTimeStamp = Long.MAX_VALUE; 
                for (int i = 0; i < listing.length; i++)
                {
                    long nextTimeStamp = listing[i].lastModified();
                    if (nextTimeStamp < oldestTimeStamp)
                    {
                        oldestTimeStamp = nextTimeStamp;
                        oldestIndex = i;
                    }
                }
                if (oldestIndex >= 0)
                {
                    // The path is recorded before the delete is attempted, so its meta data is
                    // removed below even if this delete fails.
                    filesRemoved.addElement(listing[oldestIndex].getAbsolutePath());
                    if (!listing[oldestIndex].delete())
                    {
                        break;
                    }
                }
            }
            //now do any meta data for the removed
            for (int i = 0; i < filesRemoved.size(); i++)
            {
                // Meta data is removed only after pruning has finished, one entry for each
                // recorded backup.
                deleteMetaData((String)filesRemoved.elementAt(i));
            }
        }
    }

    /**
     * Delete the metaData for this backup file name.
     * @param absoluteBackupFileName the fully qualified name with path of the file to delete.
     */
    private static void deleteMetaData(String absoluteBackupFileName)
    {
        if (absoluteBackupFileName != null)
        {
            // Meta data is looked up by the backup's simple file name, not by its full path.
            File metaInfFile = AutoCorrectBackupFileInformation.getMetaDataForOriginal(ConnectionPath.getFileNameOnly(absoluteBackupFileName));
            if (metaInfFile != null && metaInfFile.exists())
            {
                metaInfFile.delete();
            }
        }
    }
    
    /**
     * Return the File of the backup folder, makeing the backup directory on disk if it doesn't yet exist
     * @return the java.io.File reference to the backup directory or null if this can't be created.
     */
    private static File getBackupDirectory()
    {
        File backupFolder = null;
        // The backup folder lives under this plug-in's state location, in the folder named by
        // ORIGINALS_FOLDER_NAME.
        IPath backupLocation = ZTPFMigrationPlugin.getDefault().getStateLocation();
        backupLocation = backupLocation.append(ORIGINALS_FOLDER_NAME);
        String location = backupLocation.toOSString();
        backupFolder = new File(location);
        if (!backupFolder.exists())
        {
            // mkdirs also creates any missing parent folders. On failure, null is returned and
            // callers skip their work.
            boolean success = backupFolder.mkdirs();
            if (success)
            {
                backupFolder = backupLocation.toFile();
            }
            else
            {
                backupFolder = null;
    			Class c;
    			if (cachedClass != null) {
    				c = cachedClass;
    			}
    			else {
    		    	try {
    					c = Class.forName("com.ibm.tpf.ztpf.migration.util.AutoCorrectBackupManager");
    				} catch (ClassNotFoundException e) {
    					throw new NoClassDefFoundError(e.getMessage());
    				}
    				cachedClass = c;
    			}
                ZTPFMigrationPlugin.writeTrace(c.getName(),
                                               "Can't create the backup folder.",
                                               20,
                                               Thread.currentThread());
            }
        }
        return backupFolder;
    }
    
    /**
     * Return the ISupportedBaseItem for the location of the backup folder
     * @return the ISupportedBaseItem for the backup directory
     */
    private static ISupportedBaseItem getBackupDirectoryBase()
    {
        ISupportedBaseItem localBackupFolderBase = null;
        File backupFolder = getBackupDirectory();
        if (backupFolder != null)
        {
            // The folder is expressed as a connection path so the connection manager can return
            // the base item that createBackupOfFile validates names against and pastes into.
            ConnectionPath localBackupFolder = new ConnectionPath(backupFolder.getAbsolutePath(),
                                                                  "",
                                                                  "Local",
                                                                  ""); //$NON-NLS-1$
            LocateBaseFileOrFolderResult findResult = ConnectionManager.getBaseItemFromConnectionPath(localBackupFolder,true,true);
            if (findResult.getResult() != null)
            {
                localBackupFolderBase = findResult.getResult();
            }
            else
            {
    			Class c;
    			if (cachedClass != null) {
    				c = cachedClass;
    			}
    			else {
    		    	try {
    					c = Class.forName("com.ibm.tpf.ztpf.migration.util.AutoCorrectBackupManager");
    				} catch (ClassNotFoundException e) {
    					throw new NoClassDefFoundError(e.getMessage());
    				}
    				cachedClass = c;
    			}
                ZTPFMigrationPlugin.writeTrace(c.getName(),
                                               "Error getting a base item for the local backup folder.  "
                                               + ((LocateFileOrFolderResult)findResult).getErrorWithResolution(true),
                                               20,
                                               Thread.currentThread());
                
            }
        }
        return localBackupFolderBase;
    }
}
