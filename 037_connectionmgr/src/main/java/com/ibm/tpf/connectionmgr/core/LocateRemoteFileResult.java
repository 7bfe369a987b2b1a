/*
 * Holds the outcome of locating a remote file or folder: either the found IRemoteFile, or the
 * error message and the failing path, kept in the inherited associated_error and bad_location
 * fields.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

@SuppressWarnings("restriction")
public class LocateRemoteFileResult extends LocateFileOrFolderResult {
	
	private IRemoteFile successful_connected_result = null;
	
	public LocateRemoteFileResult(IRemoteFile non_null_file_or_folder) {
		
		successful_connected_result = non_null_file_or_folder;
	}

	public LocateRemoteFileResult(SystemMessage error_identifier, ConnectionPath file_or_folder_description) {
		
		associated_error = error_identifier;
		bad_location = file_or_folder_description;
	}
	
	/**
	 * Takes only the error and location of another failed result, so getConnectedResult returns
	 * null for this object.
	 */
	public LocateRemoteFileResult(LocateFileOrFolderResult failed_result) {
		
		associated_error = failed_result.associated_error;
		bad_location = failed_result.bad_location;
	}
	
	
	public IRemoteFile getConnectedResult() {
		
		return successful_connected_result;
	}
}
