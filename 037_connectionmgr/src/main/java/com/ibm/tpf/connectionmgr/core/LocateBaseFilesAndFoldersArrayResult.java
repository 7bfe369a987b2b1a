/*
 * Array form of a locate result: either the matching items, or the inherited error and bad
 * location. Only the first constructor sets the array, so getResults returns null after either
 * failure constructor. The third constructor copies the failure fields from any
 * LocateFileOrFolderResult.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class LocateBaseFilesAndFoldersArrayResult extends LocateFileOrFolderResult {

	private ISupportedBaseItem[] successful_results = null;
	
	public LocateBaseFilesAndFoldersArrayResult(ISupportedBaseItem[] matching_files_and_folders) {
		successful_results = matching_files_and_folders;
	}
	
	public LocateBaseFilesAndFoldersArrayResult(SystemMessage error_identifier, ConnectionPath file_or_folder_description) {
		associated_error = error_identifier;
		bad_location = file_or_folder_description;
	}
	
	public LocateBaseFilesAndFoldersArrayResult(LocateFileOrFolderResult failed_result) {
		associated_error = failed_result.associated_error;
		bad_location = failed_result.bad_location;
	}
	
	public ISupportedBaseItem[] getResults() {
		return successful_results;
	}
}
