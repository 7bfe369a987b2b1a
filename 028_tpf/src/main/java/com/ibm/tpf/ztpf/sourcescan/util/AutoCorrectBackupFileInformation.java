package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Describes one auto-correct backup: the original file's location, the backup name, the action
 * date and a change summary. It is persisted as a meta-information file in the plug-in state
 * folder. Ordering is by action date.
 */
public class AutoCorrectBackupFileInformation implements Comparable
{
	/** The name of the folder under which all AC backup meta information resides. */
	private static final String META_INFORMATION_FOLDER_NAME = "copyMetadata";  //$NON-NLS-1$
	
	/**  The prefix for the meta information files. */
	private static final String S_META_FILE_PREFIX = "metainf_"; //$NON-NLS-1$
	
	/** Special text to idenfiy the metainfo files for correctness. */
	private static final String S_META_FILE_IDENTIFIER = "AutoCorrectActionBackupMechanism_BackupInformation"; //$NON-NLS-1$
	
	/** The version of meta file created by this version of the plug-in. */
	private static final String S_META_FILE_VERSION = "2.0.12"; //$NON-NLS-1$
	
	/**
	 * The date that the meta-information was created.
	 */
	private Date actionDate;
	
	/**
	 * The location (in a connection) of the original file that the backup corresponds to.
	 */
	private ConnectionPath originalFileLocation;
	
	/**
	 * A short summary of the changes that were made to the file.
	 */
	private String changeSummary;
	
	/**
	 * The backup name of the file corresponding to the backup.
	 */
	private String backupName;
	
	/**
	 * Constructor.
	 * 
	 * @param originalFile the base item describing the location of the original file.
	 * @param backupName the name of the backup file (from the execution date of the action).
	 * @param changeSummary a summary of the changes made to the file.
	 */
	public AutoCorrectBackupFileInformation(ISupportedBaseItem originalFile, String backupName, String changeSummary)
	{
		// The action date stays null until createFile runs, so isValid is false until then.
		originalFileLocation = originalFile.getConnectionPath();
		this.changeSummary = changeSummary;
		this.backupName = backupName;
	}
	
	/**
	 * Constructor.  Based on the given file creates information about the backup.
	 *  
	 * @param informationFile a meta-information file written in a valid format.
	 */
	public AutoCorrectBackupFileInformation(File informationFile)
	{
		// Expected layout, one value per line: identifier (prefix match), version (ignored), date,
		// original location display name, backup name, optional summary. Any missing or unparsable
		// line leaves the later fields null, which makes isValid return false.
		originalFileLocation = null;
		backupName = null;
		actionDate = null;
		
		if (informationFile != null)
		{
			BufferedReader reader = null;
			try
			{
				reader = new BufferedReader(new FileReader(informationFile));
				
				//first line should be the identifier.
				String nextLine = reader.readLine();
				if (nextLine != null &&
					nextLine.startsWith(S_META_FILE_IDENTIFIER))
				{	
					// the version line is skipped.
					nextLine = reader.readLine();
					if (nextLine != null)
					{
						// next line should be the date.
						nextLine = reader.readLine();	
					
						if (nextLine != null)
						{
							// The default SimpleDateFormat is the locale's short pattern, as used
							// by createFile. It keeps no seconds, so backups made in the same
							// minute compare as equal dates. A file written under another default
							// locale may fail to parse.
							DateFormat format = new SimpleDateFormat();
							
							try
							{
								actionDate = format.parse(nextLine);
								
								nextLine = reader.readLine();
								if (nextLine != null)
								{
									try
									{
										originalFileLocation = ConnectionManager.createConnectionPath(
											nextLine, ConnectionPath.IS_NOT_DIRECTORY);
										
										// next line is the backup name. 
										nextLine = reader.readLine();
										
										if (nextLine != null)
										{
											backupName = nextLine;
											
											// nothing will be done if end of file is reached.
											nextLine = reader.readLine();
											
											if (nextLine != null)
											{
												// Only one line is read, so a summary containing
												// line breaks comes back truncated to its first
												// line.
												changeSummary = nextLine;
											}
										}
									}
									catch (InvalidConnectionInformationException x)
									{
										SourceScanPlugin.writeTrace(getClass().getName(), 
												"Could not determine files original location.  " + //$NON-NLS-1$
												x.getMessageDetails().getErrorWithInstructions(),
												30, Thread.currentThread());
									}
								}
							}
							catch (ParseException x)
							{
								SourceScanPlugin.writeTrace(getClass().getName(), 
									NLS.bind("Error parsing date from meta information file ''{0}''.  Date Text ''{1}''", //$NON-NLS-1$
											informationFile, nextLine),
											20, Thread.currentThread());
							}					
						}
					}
				}
				
				// read everything, close the file.
				reader.close();
			}
			catch (FileNotFoundException x)
			{
				SourceScanPlugin.writeTrace(getClass().getName(), 
					"Could not read meta-information file.  File does not exist.  " + x.getMessage(),  //$NON-NLS-1$
						20, Thread.currentThread());
			}
			catch (IOException x)
			{
				SourceScanPlugin.writeTrace(getClass().getName(), 
					"Error reading meta-information file.  " + x.getMessage(),  //$NON-NLS-1$
						20, Thread.currentThread());
			}
			finally
			{
				if (reader != null)
				{
					try
					{
						reader.close();
					}
					catch (IOException x)
					{
						// nothing more can be done.
					}
				}
			}
		}
	}
	
	/**
	 * Returns true if the this object contains valid information or invalid otherwise.
	 * 
	 * @return boolean;
	 */
	public boolean isValid()
	{
		boolean result = false;
		
		// The summary is optional, but the backup itself must still be known to
		// AutoCorrectBackupManager.
		if (originalFileLocation != null && backupName != null && actionDate != null &&
			AutoCorrectBackupManager.containsBackup(backupName))
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Creates a meta-information file containing information specified in the constructor.
	 */
	public void createFile()
	{
		// the file name is the prefix followed by the backup name.
		String fileName = S_META_FILE_PREFIX + backupName;
		// For a backup named "abc" the file is "metainf_abc"; getMetaDataForOriginal strips the
		// prefix to match it again.
		File metaInformationFolder = getMetadataDirectory();
		
		// if it exists, put the information file in it.
		if (metaInformationFolder != null && metaInformationFolder.exists())
		{
			BufferedWriter writer = null;
			try
			{
				File metaInformationFile = new File(metaInformationFolder, fileName);
				// If the file already exists this returns false and FileWriter then overwrites it,
				// so reusing a backup name rewrites its metadata.
				metaInformationFile.createNewFile();
				
				writer = new BufferedWriter(new FileWriter(metaInformationFile));
				
				writer.write(S_META_FILE_IDENTIFIER);
				writer.newLine();
				
				writer.write(S_META_FILE_VERSION);
				writer.newLine();
				
				// the action date is always now.
				actionDate = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat();
				String dateText = formatter.format(actionDate);
				
				// format the date using the system format.
				writer.write(dateText);
				writer.newLine();
				
				// write the original location and backup name.
				writer.write(originalFileLocation.getDisplayName());
				writer.newLine();
				writer.write(backupName);
				writer.newLine();
				
				// write a summary of the changes that were made to the file.
				writer.write(changeSummary);
				writer.flush();
				writer.close();
			}
			catch (IOException x)
			{
				SourceScanPlugin.writeTrace(getClass().getName(), 
					NLS.bind("Error writing meta-information file for original file ''{0}''.",  //$NON-NLS-1$ 
						originalFileLocation),
						20, Thread.currentThread());
			}
			finally
			{
				if (writer != null)
				{
					try
					{
						writer.close();
					}
					catch (IOException x)
					{
						// nothing more can be done.
					}
				}
			}
		}
	}
	
	/**
	 * This method gets the first meta-data file corresponding to the given
	 * original file name.
	 * 
	 * @param originalFileName the file name (real file name as saved in the file system) to match.
	 * 
	 * @return The meta-data file that corresponds to the original file, or null if there is none.
	 */
	public static File getMetaDataForOriginal(String originalFileName)
	{
		File result = null;
		
		File metadataFolder = getMetadataDirectory();
		
		// assuming there is a metadata folder that exists.
		if (metadataFolder != null && metadataFolder.exists())
		{
			// get all files
			File[] listing = metadataFolder.listFiles();
			
			// Compares the text after the prefix, which createFile sets to the backup name. The
			// first match in listFiles order wins. A file named exactly the prefix is skipped by
			// the length check.
			for (int i=0; i < listing.length; i++)
			{
				// meta-data file should start with META_FILE_PREFIX
				String nextName = listing[i].getName();
				if (nextName != null && nextName.startsWith(S_META_FILE_PREFIX) &&
					nextName.length() > S_META_FILE_PREFIX.length())
				{
					nextName = nextName.substring(S_META_FILE_PREFIX.length());
					
					// if the name coresponds.
					if (nextName.equals(originalFileName))
					{
						result = listing[i];
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * This method reads the meta-data files and returns a list of AutoCorrectBackupFileInformation
	 * objects describing the available backups.
	 * 
	 * @return An array of AutoCorrectBackupFileInformation objects describing
	 * 		the available backups.
	 */
	public static AutoCorrectBackupFileInformation[] getAvailableBackups()
	{
		Vector<AutoCorrectBackupFileInformation> validResults = 
			new Vector<AutoCorrectBackupFileInformation>();
		
		File metadataFolder = getMetadataDirectory();
		
		// assuming there is a metadata folder that exists.
		if (metadataFolder != null && metadataFolder.exists())
		{
			// get all files
			File[] metaFiles = metadataFolder.listFiles();
			
			// Every file in the folder is parsed. Those without the identifier line produce
			// invalid objects and are dropped. The result is unsorted; callers can sort with
			// compareTo.
			for (int i=0; i < metaFiles.length; i++)
			{
				AutoCorrectBackupFileInformation nextInfo = 
					new AutoCorrectBackupFileInformation(metaFiles[i]);
				
				if (nextInfo.isValid())
				{
					validResults.addElement(nextInfo);
				}
			}
		}
		
		// Never null: empty when the folder is missing or holds no valid backups.
		AutoCorrectBackupFileInformation[] validBackups = 
			new AutoCorrectBackupFileInformation[validResults.size()];
		
		validBackups = validResults.toArray(validBackups);
		
		return validBackups;
	}
	
	
	/**
	 * This method uses the information in this object to restore from the 
	 * backup represented by this object.
	 * 
	 * @return A SystemMessage describing a success or failure
	 * 		when performing the restore operation.
	 */
	public SystemMessage restoreFromBackup()
	{
		// use failure to start.
		SystemMessage message = SourceScanPlugin.getDefault().getPluginMessage(
			"TPFS1106"); //$NON-NLS-1$
		
		// try to locate the original base item.
		LocateBaseFileOrFolderResult findResult = ConnectionManager.
			getBaseItemFromConnectionPath(
				getOriginalFileLocation(), false, false);
		
		// Every path returns a message. Failures reuse the same failure message with the original
		// display name and a reason text.
		if (findResult.getResult() != null)
		{
			ISupportedBaseItem originalBase = findResult.getResult();
			
			ISupportedBaseItem destinationBase = originalBase.getParent();
			
			// assuming the folder exists
			if (destinationBase != null && destinationBase.exists())
			{
				// get the backup file that will be restored from
				File backup = AutoCorrectBackupManager.getBackup(backupName);
				if (backup != null)
				{
					try
					{
						IFile localReplica = originalBase.getLocalReplica();
						
						// A missing replica means the original no longer exists, so it is created
						// first and the replica fetched again.
						if (localReplica == null)
						{
							// creat it and get the local replica again.
							originalBase.create();
							localReplica = originalBase.getLocalReplica();
						}
						
						if (localReplica != null)
						{
							// write the contents from the backup to the file
							FileInputStream inputStream = new FileInputStream(backup);
							// With force set and no local history, the backup contents replace the
							// replica even if it is out of sync.
							localReplica.setContents(inputStream, true, false, 
								new NullProgressMonitor());
							
							// save, take care of everything.
							ISupportedBaseItem result = originalBase.saveAndHandle(3);
							// A null result from the save is treated as an upload failure.
							if (result != null)
							{
								message = SourceScanPlugin.getDefault().getPluginMessage(
									"TPFS1105"); //$NON-NLS-1$
								
								message.makeSubstitution(
									originalFileLocation.getDisplayName());
							}
							else
							{
								// could not save
								message = SourceScanPlugin.getDefault().getPluginMessage(
									"TPFS1106"); //$NON-NLS-1$
								SystemMessage reasonMsg = SourceScanPlugin.getDefault().getPluginMessage(
									"TPFS1109"); //$NON-NLS-1$
								reasonMsg.makeSubstitution(
									originalFileLocation.getFilter(), destinationBase.getAbsoluteName());
								
								message.makeSubstitution(
									originalFileLocation.getDisplayName(),
									reasonMsg.getLevelOneText());
								
								SourceScanPlugin.writeTrace(getClass().getName(), 
									"Failed restoring from backup, upload operation failed", //$NON-NLS-1$
									20, Thread.currentThread());	
							}
						}
						else
						{
							// could not retrieve local replica.
							message = SourceScanPlugin.getDefault().getPluginMessage(
								"TPFS1106"); //$NON-NLS-1$
							SystemMessage reasonMsg = SourceScanPlugin.getDefault().getPluginMessage(
								"TPFS1107"); //$NON-NLS-1$
							reasonMsg.makeSubstitution(destinationBase);
							
							message.makeSubstitution(
								originalFileLocation.getDisplayName(),
								reasonMsg.getLevelOneText());
							
							SourceScanPlugin.writeTrace(getClass().getName(), 
								"Failed restoring from backup, backup destination could not be uploaded too.", //$NON-NLS-1$
								20, Thread.currentThread());
						}
					}
					catch (FileNotFoundException x)
					{
						message = SourceScanPlugin.getDefault().getPluginMessage(
							"TPFS1106"); //$NON-NLS-1$
						SystemMessage reasonMsg = SourceScanPlugin.getDefault().getPluginMessage(
							"TPFS1108"); //$NON-NLS-1$
						reasonMsg.makeSubstitution(backupName);
						
						message.makeSubstitution(
							originalFileLocation.getDisplayName(),
							reasonMsg.getLevelOneText());
						
						SourceScanPlugin.writeTrace(getClass().getName(), 
							NLS.bind("Failed restoring from backup, backup ''{0}'' could not be read.",  //$NON-NLS-1$
								backupName) + x.getMessage(), 
							20, Thread.currentThread());		
					}
					catch (CoreException x)
					{
						message = SourceScanPlugin.getDefault().getPluginMessage(
							"TPFS1106"); //$NON-NLS-1$
						SystemMessage reasonMsg = SourceScanPlugin.getDefault().getPluginMessage(
							"TPFS1108"); //$NON-NLS-1$
						reasonMsg.makeSubstitution(backupName);
						
						message.makeSubstitution(
							originalFileLocation.getDisplayName(),
							reasonMsg.getLevelOneText());
						
						SourceScanPlugin.writeTrace(getClass().getName(), 
							NLS.bind("Failed restoring from backup, backup ''{0}'' contents could not be read.",  //$NON-NLS-1$
								backupName) + x.getMessage(), 
							20, Thread.currentThread());		
					}
				}
				else
				{
					// could not locate backup
					message = SourceScanPlugin.getDefault().getPluginMessage(
						"TPFS1106"); //$NON-NLS-1$
					SystemMessage reasonMsg = SourceScanPlugin.getDefault().getPluginMessage(
						"TPFS1108"); //$NON-NLS-1$
					reasonMsg.makeSubstitution(backupName);
					
					message.makeSubstitution(
						originalFileLocation.getDisplayName(),
						reasonMsg.getLevelOneText());
					
					SourceScanPlugin.writeTrace(getClass().getName(), 
						NLS.bind("Failed restoring from backup, backup ''{0}'' could not be found.",  //$NON-NLS-1$
							backupName), 
						20, Thread.currentThread());		
				}
			}
			else
			{
				// no destination exists
				message = SourceScanPlugin.getDefault().getPluginMessage(
					"TPFS1106"); //$NON-NLS-1$
				SystemMessage reasonMsg = SourceScanPlugin.getDefault().getPluginMessage(
					"TPFS1107"); //$NON-NLS-1$
				reasonMsg.makeSubstitution(destinationBase);
				
				message.makeSubstitution(
					originalFileLocation.getDisplayName(),
					reasonMsg.getLevelOneText());
				
				SourceScanPlugin.writeTrace(getClass().getName(), 
					"Failed restoring from backup, backup destination does not exist.",  //$NON-NLS-1$
					20, Thread.currentThread());
			}
		}
		else
		{
			// could not locate original location.
			message = SourceScanPlugin.getDefault().getPluginMessage(
				"TPFS1106"); //$NON-NLS-1$
			message.makeSubstitution(
				originalFileLocation.getDisplayName(),
				findResult.getErrorReason().getErrorWithInstructions());
			
			SourceScanPlugin.writeTrace(getClass().getName(), 
				"Failed restoring from backup, original location not found: " +  //$NON-NLS-1$
					findResult.getErrorWithResolution(true),
				20, Thread.currentThread());
		}
		
		return message;
	}
	
	/**
	 * 	Returns a meta-data directory for storing meta information about backups.
	 *  If necessary the directory will be created.
	 * 
	 * @return A meta information directory for AC backup info.
	 */
	private static File getMetadataDirectory()
	{
		File backupFolder = null;
		
		IPath backupLocation = SourceScanPlugin.getDefault().getStateLocation();
		backupLocation = backupLocation.append(META_INFORMATION_FOLDER_NAME);
		String location = backupLocation.toOSString();
		// Lives under the plug-in state location and is created on first use; null only when
		// creation fails.
		backupFolder = new File(location);
		
		// if the folder doesn't exist
		if (!backupFolder.exists())
		{
			// try to create it
			boolean success = backupFolder.mkdirs();
			if (success)
			{
				backupFolder = backupLocation.toFile();
			}
			else
			{
				// set it back to null to be safe 
				backupFolder =  null;
	
				SourceScanPlugin.writeTrace(AutoCorrectBackupManager.class.getName(), 
					"Can't create the meta-data folder.", 20, Thread.currentThread()); //$NON-NLS-1$
			}
		}		
		
		return backupFolder;
	}

	/**
	 * @return Returns the actionDate.
	 */
	public Date getActionDate() {
		return actionDate;
	}

	/**
	 * @return Returns the changeSummary.
	 */
	public String getChangeSummary() {
		return changeSummary;
	}

	/**
	 * @return Returns the originalFileLocation.
	 */
	public ConnectionPath getOriginalFileLocation() {
		return originalFileLocation;
	}
	
	/**
	 * Equals comparison based on the original location, action date and backup name.
	 * 
	 * @param arg0 an object to compare to.
	 * 
	 * @return true if *arg0* is the same as this object.
	 */
	@Override
	public boolean equals(Object arg0)
	{
		// assume not equal
		boolean equal = false;
		if (arg0 instanceof AutoCorrectBackupFileInformation)
		{
			AutoCorrectBackupFileInformation other = (AutoCorrectBackupFileInformation)arg0;
			
			// The summary is ignored. All three fields must be set, as they are on objects that
			// pass isValid.
			if (originalFileLocation.equals(other.originalFileLocation) &&
				actionDate.equals(other.actionDate) &&
				backupName.equals(other.backupName))
			{
				equal = true;
			}
		}
		return equal;
	}
	
	/**
	 * Compares the action dates of two AutoCorrectBackupFileInformation objects.
	 * This object is less than other in it's action date is earlier.
	 * 
	 * @param other an object to compare to.
	 * @return 0 if the action dates are the same.  -1 if this object occurs before,
	 * 		1 if other occurs before.  Returns -99 if other is not an instance of 
	 * 		AutoCorrectBackupFileInformation to signal an error.
	 */
	@Override
	public int compareTo(Object other)
	{
		int result = -99;
		
		if (other instanceof AutoCorrectBackupFileInformation)
		{
			// Orders by action date; a negative value means this backup is older.
			result = actionDate.compareTo(
				((AutoCorrectBackupFileInformation)other).actionDate);
		}
		
		return result;
	}

}
