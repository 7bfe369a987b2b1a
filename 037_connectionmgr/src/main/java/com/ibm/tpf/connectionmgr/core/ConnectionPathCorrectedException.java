package com.ibm.tpf.connectionmgr.core;

import java.util.Vector;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * This exception encapsulates path corrections, each described by a
 * ConnectionPathCorrectedInformation object. It can also carry the files and folders
 * fetched by a command and the results of resolving a connection file.
 */
public class ConnectionPathCorrectedException extends Exception {
	
	 /**
	  * Compared against getChangedField, which reports 0 when no field was set, so field IDs start
	  * at 1.
	  */
	 public static int FIELD_USERID = 1;
	 
	 private Vector			  changed_connection_paths;
	 private IRemoteFile[]    files_and_folders;
	 private ConnectionFile[] connection_file_results;
	 
	 public ConnectionPathCorrectedException()
	 {
		 changed_connection_paths = new Vector();
	 }
	 
	 /**
	  * Add the given ConnectionPathCorrectedInformaion object to the set.
	  */
	 public void addChangedPath (ConnectionPathCorrectedInformation correction_information)
	 {
		changed_connection_paths.addElement(correction_information);
	 }
	 
	 /**
	  * This method is used only to add the files and folders that were returned as a result of a command
	  */
	 public void addFetchedFilesAndFolders (IRemoteFile[] added_files_and_folders)
	 {
		files_and_folders = added_files_and_folders;
	 }
	 
	 /**
	  * Get all the changed paths contained in this object
	  */
	 public Vector getAllChanges ()
	 {
		// Returns the internal vector itself, so changes the caller makes show up in this
		// exception.
		return changed_connection_paths;
	 }
	 
	 /**
	  * This method is used only to add results from a resolveConnectionFile operation 
	  */
	 public void setConnectionFile (ConnectionFile[] resolve_path_results)
	 {
		connection_file_results = resolve_path_results;
	 }

	 public ConnectionFile[] getConnectionFileResults ()
	 {
		return connection_file_results;
	 }
	 
	 
	 /**
	  * Gets the array of files and folders fetched as a result of a command
	  */
	 public IRemoteFile[] getFilesAndFolders()
	 {
		return files_and_folders;
	 }
	 
	 /**
	  * Returns a copy of the given vector of connection paths with all corrections applied:
	  * for every change with a new path, the original path is removed and the new path added.
	  * The given vector is not modified.
	  */
	 public Vector correctPathsInVector(Vector existing_connection_paths)
	 {
	 	// Works on a copy so the caller's vector is left as it was.
	 	Vector new_connection_path_set = new Vector(existing_connection_paths);
	 	for (int i = 0; changed_connection_paths != null && i < changed_connection_paths.size(); i++)
	 	{
	 		ConnectionPathCorrectedInformation next_change = (ConnectionPathCorrectedInformation) changed_connection_paths.elementAt(i);
	 		// Vector.remove uses ConnectionPath.equals and drops only the first match. The new
	 		// path is still appended at the end when the original is absent.
	 		if (next_change.getNewPath() != null)
	 		{
	 			// the new path is valid, apply it to the vector
	 			new_connection_path_set.remove(next_change.getOriginalPath()); 
	 			new_connection_path_set.addElement(next_change.getNewPath());
	 		}
	 	}
	 	return new_connection_path_set;
	 }

	 /**
	  * If this exception ONLY contains a single change that is related to a User ID change,
	  * return the new ID, else return NULL
	  */
	 public String getSingleUserIDUpdate()
	 {
	 	String single_id_change = null;
	 	// change only one ID per method call
	 	if (changed_connection_paths != null && changed_connection_paths.size() == 1)
	 	{
	 		ConnectionPathCorrectedInformation corrected = (ConnectionPathCorrectedInformation) changed_connection_paths.firstElement();	 		
	 		// Requires exactly one change, marked as changed, on the user ID field and with a
	 		// non-null new path.
	 		if (corrected.isChanged() && 
	 			corrected.getChangedField() == ConnectionPathCorrectedException.FIELD_USERID &&
	 			corrected.getNewPath() != null)
	 		{
	 			single_id_change = corrected.getNewPath().getUserId(); 
	 		}
	 	}
	 	return single_id_change;
	 }
}
