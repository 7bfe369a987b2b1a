/*
 * Records one auto-correct backup as a small six-line text file in a copyMetadata folder under the
 * plugin's state location, and reads such files back. A new correction is described with the first
 * constructor and saved by createFile, which stamps the current date. The File constructor parses
 * a saved file line by line, and isValid then decides whether the parsed record is complete and
 * its backup is still held by AutoCorrectBackupManager. getAvailableBackups scans the folder to
 * collect the valid records, and restoreFromBackup copies a record's backup contents back over the
 * original file and reports the outcome as a plugin message.
 */
package com.ibm.tpf.ztpf.migration.util;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateFileOrFolderResult;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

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
import org.eclipse.core.runtime.Plugin;

/**
 * Instances compare by action date, so an array of records can be sorted earliest first.
 */
public class AutoCorrectBackupFileInformation implements Comparable {

	/**
	 * Subfolder of the plugin state location that holds the meta-information files;
	 * getMetadataDirectory creates it when it is missing.
	 */
	private static final String META_INFORMATION_FOLDER_NAME = "copyMetadata"; //$NON-NLS-1$
	
	/**
	 * A meta file is named with this prefix followed by the backup name, so backup name abc gives
	 * metainf_abc; getMetaDataForOriginal strips the prefix again to match.
	 */
	private static final String S_META_FILE_PREFIX = "metainf_"; //$NON-NLS-1$

	//updates to file format should change version information
	private static final String S_META_FILE_IDENTIFIER = "AutoCorrectActionBackupMechanism_BackupInformation"; //$NON-NLS-1$
	/**
	 * Written as line two; the reader skips that line without checking it, so files of any version
	 * are parsed with the same six-line layout.
	 */
	private static final String S_META_FILE_VERSION  = "2.0.12"; //$NON-NLS-1$

	//structure of information in file is:
	// first line identifier (constant defined above)
	// second line is version (constant defined above)
	// third line is date of original auto correct action
	// fourth line is the path of the original file that was corrected
	// fifth line is the name of the backup file where the originals contents are stored
	// sixth line is the summary description of changes that were made		
	private ConnectionPath originalFileLocation;
	private String changeSummary;
	private String backupName;
	/**
	 * Set by createFile when the record is written, or parsed from line three; while it is null,
	 * isValid is false.
	 */
	private Date actionDate;

	/**
	 * Describes a correction that is about to be saved; actionDate stays null until createFile
	 * runs, so isValid is false before then.
	 */
	public AutoCorrectBackupFileInformation(ISupportedBaseItem originalFile, String backupName, String changeSummary) {
		this.originalFileLocation = originalFile.getConnectionPath();
		this.changeSummary = changeSummary;
		this.backupName = backupName;
	}
	
	/**
	 * Parses a meta file written by createFile. Each line is read only if the one before it was
	 * present and accepted, so a short or malformed file leaves the later fields null instead of
	 * throwing. Failures are only traced, and callers find out through isValid. A null file gives
	 * a record whose fields are all null.
	 */
	public AutoCorrectBackupFileInformation(File informationFile) {
		this.originalFileLocation = null;
		this.backupName = null;
		this.actionDate = null;
		
		if (informationFile != null) {
			try {
	
				BufferedReader reader = new BufferedReader(new FileReader(informationFile));
				
				//read first line to confirm correct format
				String nextLine = reader.readLine();
				// A file without the identifier, such as any unrelated file in the folder, is
				// skipped here and every field stays null.
				if ((nextLine != null) && (nextLine.startsWith(S_META_FILE_IDENTIFIER))) {
					
					//read in second line, currently we don't validate the version
					nextLine = reader.readLine();
					if (nextLine != null) {
						
						//read in line 3, date of the auto correct action
						nextLine = reader.readLine();
						if (nextLine != null) {
							// A default SimpleDateFormat uses the default locale's pattern, the
							// same one createFile writes with; a file written under another locale
							// may fail to parse, and the parsed date keeps only the precision that
							// pattern holds.
							DateFormat format = new SimpleDateFormat();
							
							try {
								this.actionDate = format.parse(nextLine);

								//read in  line 4, location/name of file that was corrected
								nextLine = reader.readLine();
								// must have read the path before we can find the backup file
								if (nextLine != null) {
									
									try {
										// Rebuilds the path from the display name written on line
										// four; if that fails, the backup name and summary are
										// never read, so the record is invalid.
										this.originalFileLocation = ConnectionManager.createConnectionPath(nextLine, ConnectionPath.IS_NOT_DIRECTORY);
										
										//read in line 5, name of backup file where old contents were stored
										nextLine = reader.readLine();
										if (nextLine != null) {
											this.backupName = nextLine;
											
											//read in line 6, summary of changes that were made
											nextLine = reader.readLine();
											if (nextLine != null) {
												this.changeSummary = nextLine;
											}
										}
									} catch (InvalidConnectionInformationException e) {
										ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), new StringBuffer("Could not determine files original location.  ").append(e.getMessageDetails().getErrorWithInstructions()).toString(), 30, Thread.currentThread()); //$NON-NLS-1$
									}
									
								}
								
								
							} catch (ParseException e) {
								ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("Error parsing date from meta information file '{0}'.  Date Text '{1}'", informationFile, nextLine), 20, Thread.currentThread()); //$NON-NLS-1$
							}
						}
					}
				}
				
				// Every early stop in the nested checks above still falls through to this close;
				// only an exception skips it.
				reader.close();
				
			} catch (FileNotFoundException e) {
				ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), new StringBuffer("Could not read meta-information file.  File does not exist.  ").append(e.getMessage()).toString(), 20, Thread.currentThread()); //$NON-NLS-1$
			} catch (IOException e) {
				ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), new StringBuffer("Error reading meta-information file.  ").append(e.getMessage()).toString(), 20, Thread.currentThread()); //$NON-NLS-1$
			}
		}
	}
	
	
	/**
	 * True only when the path, backup name and date are all set and the backup manager still holds
	 * a backup under that name; the change summary is not required.
	 */
	public boolean isValid() {
		boolean valid = false;
		
		if ((this.originalFileLocation != null) && (this.backupName != null) 
						&& (this.actionDate != null)
						&& AutoCorrectBackupManager.containsBackup(this.backupName)) {
			valid = true;
		}
		
		return valid;
	}

	public void createFile() {
		String fileName = S_META_FILE_PREFIX + this.backupName;
		
		File metaInformationFolder =  getMetadataDirectory();
		
		// When the metadata folder can't be created, nothing is written and no trace is made here
		// beyond the one in getMetadataDirectory.
		if ((metaInformationFolder != null) && (metaInformationFolder.exists())) {
			try{
				File metaInformationFile = new File(metaInformationFolder, fileName);
				metaInformationFile.createNewFile();
		
				// FileWriter truncates an existing file, so a second createFile for the same
				// backup name replaces the earlier record.
				BufferedWriter writer = new BufferedWriter(new FileWriter(metaInformationFile));
				try {
				writer.write(S_META_FILE_IDENTIFIER);
				writer.newLine();
				writer.write(S_META_FILE_VERSION);
				writer.newLine();
				// The date is stamped at write time and kept on this instance, because the
				// constructor for new corrections never sets it.
				this.actionDate = new Date();
				
				SimpleDateFormat formatter = new SimpleDateFormat();
				String dateText = formatter.format(this.actionDate);
				
				writer.write(dateText);
				writer.newLine();

				// The display name is written so the reading constructor can turn it back into a
				// path with ConnectionManager.createConnectionPath.
				writer.write(this.originalFileLocation.getDisplayName());
				writer.newLine();
				
				writer.write(this.backupName);
				writer.newLine();
				
				// The last line has no trailing newline; the reader takes line six as it stands.
				writer.write(this.changeSummary);
				writer.flush();
				} finally {
					writer.close();
				}
					
				
			} catch (IOException e) {
				ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("Error writing meta-information file for original file '{0}'.", this.originalFileLocation), 20, Thread.currentThread());
			}
			
			
			
		}
	}
	

	
	/**
	 * Returns the first file in the metadata folder whose name is the prefix followed by exactly
	 * the given text; argument abc matches metainf_abc. The result is null if nothing matches or
	 * the folder is unavailable, and a file named only metainf_ is skipped by the length check.
	 */
	public static File getMetaDataForOriginal(String originalFileName) {
		File result = null;
		
		File metadataFolder = getMetadataDirectory();
		if ((metadataFolder != null) && (metadataFolder.exists())) {
			// List the files in the metadata directory
        	File[] listing = metadataFolder.listFiles();
        
        	String nextName = null;
        	for (int i = 0; i < listing.length; i++) {
        		nextName = listing[i].getName();
        		if ((nextName != null) && (nextName.startsWith(S_META_FILE_PREFIX))
        				&& (nextName.length() > S_META_FILE_PREFIX.length())) {
        			nextName = nextName.substring(S_META_FILE_PREFIX.length());
        			if (nextName.equals(originalFileName)) {
        				result = listing[i];
        				break;
        			}
        		}
        		
        	}	
		}
		
		return result;
	}
	
	/**
	 * Parses every file in the metadata folder and keeps only those that pass isValid, so
	 * unrelated files and records whose backup is gone are dropped. The order is that of
	 * listFiles, not by date, and an unavailable folder gives an empty array.
	 */
	public static AutoCorrectBackupFileInformation[] getAvailableBackups() {
		Vector validResults = new Vector();
		
		File metadataFolder = getMetadataDirectory();
		if ((metadataFolder != null) && (metadataFolder.exists())) {
			// List the files in the metadata directory
        	File[] metaFiles = metadataFolder.listFiles();
        	
        	AutoCorrectBackupFileInformation nextInfo;
        	for (int i = 0; i < metaFiles.length; i++) {
        		nextInfo = new AutoCorrectBackupFileInformation(metaFiles[i]);
        		if (nextInfo.isValid()) {
        			validResults.addElement(nextInfo);
        		}
        	}
		}
		
		AutoCorrectBackupFileInformation[] validBackups = new AutoCorrectBackupFileInformation[validResults.size()];
		validBackups = (AutoCorrectBackupFileInformation[]) validResults.toArray(validBackups);

		return validBackups;
	}
	
	/**
	 * Restores the original file from its backup and returns a message for the user instead of
	 * throwing. The steps run in order: locate the original item, require its parent to exist,
	 * fetch the backup file, get or create the local replica, overwrite the replica with the
	 * backup, then save through saveAndHandle. Each failure path returns TPFI1106 with the display
	 * name and a reason; success returns TPFI1105.
	 */
	public SystemMessage restoreFromBackup() {
		// Preset to the failure message, so a path that never replaces it still reports failure.
		SystemMessage message = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1106"); //$NON-NLS-1$
        
		
        // make sure the original location exists
		LocateBaseFileOrFolderResult findResult = ConnectionManager.getBaseItemFromConnectionPath(getOriginalFileLocation(), false, false);
		// A null result means the original location was not found; the else branch then casts the
		// lookup result to LocateFileOrFolderResult to read its error.
		if (findResult.getResult() != null) {
			ISupportedBaseItem originalBase = findResult.getResult();
			
			ISupportedBaseItem destinationBase = originalBase.getParent();
			// The parent must exist because, if the original file itself is gone, it is created
			// inside that parent below.
			if ((destinationBase != null) && (destinationBase.exists())) {
				File backup = AutoCorrectBackupManager.getBackup(this.backupName);
				if (backup != null) {
					
					try {
						IFile localReplica = originalBase.getLocalReplica();
						
						// A missing original has no replica yet; create() makes the item so that
						// the replica can be fetched a second time.
						if (localReplica == null) {
							originalBase.create();
							localReplica = originalBase.getLocalReplica();
						}
						
						if (localReplica != null) {
							FileInputStream inputStream = new FileInputStream(backup);
							// setContents with force true and keepHistory false writes even when
							// the workspace copy is out of sync and keeps no local history entry.
							localReplica.setContents(inputStream, true, false, new NullProgressMonitor());
							
							ISupportedBaseItem result = originalBase.saveAndHandle(3);
							
							// A null result from saveAndHandle counts as a failed upload and is
							// reported with reason TPFI1109, naming the filter and the parent
							// folder.
							if (result != null) {
								
								message = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1105"); //$NON-NLS-1$
								message.makeSubstitution(this.originalFileLocation.getDisplayName());
							}
							else {
								message = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1106"); //$NON-NLS-1$
								
								SystemMessage reasonMsg = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1109"); //$NON-NLS-1$
								reasonMsg.makeSubstitution(this.originalFileLocation.getFilter(), destinationBase.getAbsoluteName());
								
								message.makeSubstitution(this.originalFileLocation.getDisplayName(), reasonMsg.getLevelOneText());
								ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), "Failed restoring from backup, upload operation failed", 20, Thread.currentThread()); //$NON-NLS-1$
							}
							
						}
						else {
							message = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1106"); //$NON-NLS-1$
							
							SystemMessage reasonMsg = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1107"); //$NON-NLS-1$
							reasonMsg.makeSubstitution(destinationBase);

							message.makeSubstitution(this.originalFileLocation.getDisplayName(), reasonMsg.getLevelOneText());
							
							ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), "Failed restoring from backup, backup destination could not be uploaded too.", 20, Thread.currentThread()); //$NON-NLS-1$
						}
						
					} catch (FileNotFoundException e) {
						// This exception comes from opening the backup stream; it and a
						// CoreException from create or setContents both report reason TPFI1108
						// with the backup name.
						message = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1106"); //$NON-NLS-1$
						
						SystemMessage reasonMsg = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1108"); //$NON-NLS-1$
						reasonMsg.makeSubstitution(this.backupName);

						message.makeSubstitution(this.originalFileLocation.getDisplayName(), reasonMsg.getLevelOneText());

						ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), new StringBuffer(String.valueOf(ExtendedString.substituteOneVariableInError("Failed restoring from backup, backup '{0}' could not be read.", backupName))).append(e.getMessage()).toString(), 20, Thread.currentThread()); //$NON-NLS-1$
					} catch (CoreException e) {
						message = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1106"); //$NON-NLS-1$
						
						SystemMessage reasonMsg = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1108"); //$NON-NLS-1$
						reasonMsg.makeSubstitution(this.backupName);

						message.makeSubstitution(this.originalFileLocation.getDisplayName(), reasonMsg.getLevelOneText());

						ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), new StringBuffer(String.valueOf(ExtendedString.substituteOneVariableInError("Failed restoring from backup, backup '{0}' contents could not be read.", backupName))).append(e.getMessage()).toString(), 20, Thread.currentThread());
					}
					
				}
				else {
					// The backup manager returned no file under this backup name.
					message = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1106"); //$NON-NLS-1$
					
					SystemMessage reasonMsg = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1108"); //$NON-NLS-1$
					reasonMsg.makeSubstitution(this.backupName);

					message.makeSubstitution(this.originalFileLocation.getDisplayName(), reasonMsg.getLevelOneText());
					
					ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("Failed restoring from backup, backup '{0}' could not be found.", backupName), 20, Thread.currentThread());
				}
			}
			else {
				message = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1106"); //$NON-NLS-1$
				
				SystemMessage reasonMsg = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1107"); //$NON-NLS-1$
				reasonMsg.makeSubstitution(destinationBase);

				message.makeSubstitution(this.originalFileLocation.getDisplayName(), reasonMsg.getLevelOneText());
				
				ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), "Failed restoring from backup, backup destination does not exist.", 20, Thread.currentThread()); //$NON-NLS-1$
			}
		}
		else {
			message = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1106"); //$NON-NLS-1$
			// Here the reason text comes from the lookup's own error rather than from a separate
			// plugin message.
			message.makeSubstitution(this.originalFileLocation.getDisplayName(), ((LocateFileOrFolderResult)findResult).getErrorReason().getErrorWithInstructions());
			
			ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), new StringBuffer("Failed restoring from backup, original location not found: ").append(((LocateFileOrFolderResult)findResult).getErrorWithResolution(true)).toString(), 20, Thread.currentThread()); //$NON-NLS-1$
		}

		return message;
	}
	

	// return null if we can't create the folder
	private static File getMetadataDirectory() {
		// Resolves the copyMetadata folder under the plugin's state location and creates it along
		// with any missing parents. It returns null only when that creation fails, and callers
		// still check exists() before use.
		File backupFolder = null;
		
		IPath backupLocation = ((Plugin)ZTPFMigrationPlugin.getDefault()).getStateLocation();
		backupLocation = backupLocation.append(META_INFORMATION_FOLDER_NAME);
		
		String location = backupLocation.toOSString();
		backupFolder = new File(location);
		if(!backupFolder.exists()) {
			boolean success = backupFolder.mkdirs();
			if(success) {
				//the folder didn't exist, but it does now.
				backupFolder = backupLocation.toFile();
			} else {
				//for some reason we can't create the meta-data folder.
				backupFolder = null;
				ZTPFMigrationPlugin.writeTrace(AutoCorrectBackupManager.class.getName(), "Can't create the meta-data folder.", 20, Thread.currentThread()); //$NON-NLS-1$
			}
		}
		
		return backupFolder;
	}

	/**
	 * Returns the date of this auto fix action
	 * 
	 * @return Date
	 */
	public Date getActionDate() {
		return actionDate;
	}

	/**
	 * Returns the summary description this auto fix action
	 * 
	 * @return String
	 */
	public String getChangeSummary() {
		return changeSummary;
	}
	
	/**
	 * Returns the path of the file this auto fix action corrected
	 * 
	 * @return ConnectionPath
	 */
	public ConnectionPath getOriginalFileLocation() {
		return originalFileLocation;
	}
	
	/**
	 * Two records are equal when the original location, action date and backup name all match; the
	 * change summary is ignored.
	 */
	public boolean equals(Object object) {
		boolean equal = false;
		
		if (object instanceof AutoCorrectBackupFileInformation) {
			AutoCorrectBackupFileInformation other = (AutoCorrectBackupFileInformation) object;
			
			if ((this.originalFileLocation.equals(other.originalFileLocation)) &&
					(this.actionDate.equals(other.actionDate)) &&
					(this.backupName.equals(other.backupName))) {
				equal = true;
			}
		}
		
		return equal;
	}

	/**
	 * Orders by action date, earliest first; getAvailableBackups does not sort, so callers can use
	 * this to order its result.
	 */
	public int compareTo(Object o) {
		int result = -99;
		
		if (o instanceof AutoCorrectBackupFileInformation) {
			result = this.actionDate.compareTo(((AutoCorrectBackupFileInformation)o).actionDate);
		}
		
		return result;
	}

	
}
