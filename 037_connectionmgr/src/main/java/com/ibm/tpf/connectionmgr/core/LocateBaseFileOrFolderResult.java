/*
 * Carries the outcome of locating a single item: either the found item, or the inherited error and
 * bad location. The constructor used decides which side is set. getResult returns null after
 * either failure constructor, and the third constructor copies the failure fields from another
 * result.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class LocateBaseFileOrFolderResult extends LocateFileOrFolderResult {
	private ISupportedBaseItem successful_result = null;
	
	public LocateBaseFileOrFolderResult(ISupportedBaseItem non_null_file_or_folder) {
		successful_result = non_null_file_or_folder;
	}
	
	public LocateBaseFileOrFolderResult(SystemMessage error_identifier, ConnectionPath file_or_folder_description) {
		associated_error = error_identifier;
		bad_location = file_or_folder_description;
	}
	
	public LocateBaseFileOrFolderResult(LocateFileOrFolderResult failed_result) {
		associated_error = failed_result.associated_error;
		bad_location = failed_result.bad_location;
	}
	
	public ISupportedBaseItem getResult() {
		return successful_result;
	}
}
