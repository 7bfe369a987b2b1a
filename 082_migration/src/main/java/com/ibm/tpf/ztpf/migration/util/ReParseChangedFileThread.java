package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;

/**
 * This task runs on a separate thread which will reparse a specified file for problems 
 * by the migration validation tool.
 *
 */
public class ReParseChangedFileThread extends Thread {
	
	IFile ifile;
	/**
	 * Stays false with the single-argument constructor, so the reparse happens only if
	 * isReParseRequired allows it.
	 */
	boolean force = false;
	
	public ReParseChangedFileThread(IFile fileToReparse) {
		this.ifile = fileToReparse;
	}
	
	public ReParseChangedFileThread(IFile fileToReparse, boolean force) {
		this.ifile = fileToReparse;
		this.force = force;
	}
	
	public void run() {
		reparseFile();
	}
	
	
	/**
	 * Tells this thread to parse its changed file with the appropriate parser and rules.
	 * The resulting migration markers replace the old ones in the error list.
	 *
	 */
	private void reparseFile() {
		// Without a file there is nothing to do.
		if (ifile != null) {  // without a file there is nothing to do
			boolean reParseRequired = isReParseRequired(ifile);
			
			// if there is no previous validation problem and the user is not forcing a re-parse
			// then just ignore saves of this file.
			if (reParseRequired || force) {  
				ConnectionPath remoteFilePath = 
					RSETempProjectManager.getConnectionPathRepresentation(ifile);
				
				if (remoteFilePath != null) {
				    
					ISupportedBaseItem baseFile = 
						ConnectionManager.getBaseItemFromConnectionPath(
						    remoteFilePath, false, true).getResult();
					
					if (baseFile != null) {
						try {
							// Old markers are removed before parsing so the new results replace
							// them. If removal fails, the error is traced and parsing still goes
							// ahead.
							RemoteActionHelper.removeOldMarkers(remoteFilePath.getRemoteSystemName(),
							    remoteFilePath.getAbsoluteName(), 
                                "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker"); //$NON-NLS-1$
						} catch (Exception e) {
							e.printStackTrace();
							ZTPFMigrationPlugin.writeTrace(getClass().getName(), 
								"Error reparsing file: " + e.getMessage(),  //$NON-NLS-1$
								225,
								Thread.currentThread());
						}
						
						// get the changed file parsed and markers put in the ErrorView
						MarkerInformation[] results = ProjectSingleSourceScanInformationProvider.parseFile(baseFile);
						
						if (results != null) {
							RemoteActionHelper.updateErrorList(
								TPFMigrationMarkersUtility.getMarkerAttributeMaps(results), 
                                "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker"); //$NON-NLS-1$
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Use this logic to determine if a file needs to be reparsed.  This requires that migration
	 * markers already exist for the remote file, or that the project associated with the file
	 * has validation enabled.
	 * @param ifile the file to reparse
	 * @return true if the file needs to be reparsed
	 */
	public static boolean isReParseRequired(IFile ifile) {
		
		// Files with no remote connection path are never reparsed.
		boolean reParseRequired = false;
		
		if (ifile != null) {
						
			ConnectionPath remoteFilePath = 
				RSETempProjectManager.getConnectionPathRepresentation(ifile);
			
			if (remoteFilePath != null) {
				IMarker[] migrationProblems = RemoteActionHelper.getAllRemoteMarkersFromIFile(ifile, 
                    "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker"); //$NON-NLS-1$

				// see if the active markers has any previous problems for this file
				if (migrationProblems.length > 0) {
					reParseRequired = true;
				}
					
				if (!reParseRequired) {
										
					// see if this project and file has an enabled validation checkbox
					TPFProject result = FileProjectAssicationManager.getPersistedAssociation(remoteFilePath) instanceof TPFProject p ? p : null;

					if (result != null) {
						boolean validationOn = PropertyAndPreferenceAccessor.isProjectValidating(result);
						
						if (validationOn) {
							reParseRequired = true;
						}
					}
				}
			}
		}
		return reParseRequired;
	}
}
