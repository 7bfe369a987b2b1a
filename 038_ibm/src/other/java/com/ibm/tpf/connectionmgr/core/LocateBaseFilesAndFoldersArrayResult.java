package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;

/**
 * Class holds a reference to contain a files and folder locate request with an
 * error reason result.
 * The idea is to ensure a failed result has an error code to dereference
 */
public class LocateBaseFilesAndFoldersArrayResult extends LocateFileOrFolderResult {
	/**
	 * Set only by the success constructor. It stays null for every failed result.
	 */
	private ISupportedBaseItem[] successful_results = null;
	
	/**
	 * Constructs an object which represents files and folders that were can be found
	 * in the state of successful request.
	 * @param matching_files_and_folders The non null array of matching object resources that were located.
	 */
	public LocateBaseFilesAndFoldersArrayResult(ISupportedBaseItem[] matching_files_and_folders) {
		// The array is kept as given, not copied, and getResults hands back this same array.
		this.successful_results = matching_files_and_folders;
	}
	
	/**
	 * Constructs an object which represents files and folders that could not be found in the state
	 * of failed request, and maintains a way to get further information on why the 
	 * files and folders were not located.
	 * @param error_identifier The one of the PRE-defined SystemMessage objects describing the
	 * error message returned on the failed request. These are located in the LocateFileOrFolderResult
	 * class file.
	 * @param file_or_folder_description A way of transporting the information used to create
	 * the request which generated this error.
	 */
	public LocateBaseFilesAndFoldersArrayResult(SystemMessage error_identifier, ConnectionPath file_or_folder_description) {
		// Pass one of the constants in LocateFileOrFolderResult. getErrorReason matches them by
		// identity and gives any other message no substitution variables.
		this.associated_error = error_identifier;
		this.bad_location = file_or_folder_description;
	}
	
	/**
	 * Constructs an object which represents files and folders that could not be found in 
	 * the state of failed request, and maintains a way to get further information on why the 
	 * files and folders were not located and what location was referenced to start the request.
	 * @param failed_result Object which represents the failed result.
	 */
	public LocateBaseFilesAndFoldersArrayResult(LocateFileOrFolderResult failed_result) {
		// Copies only the error and location, not any cached message package. failed_result must
		// not be null.
		this.associated_error = failed_result.associated_error;
		this.bad_location = failed_result.bad_location;
	}		
		
	/**
	 * Null for a failed result. Callers must tell that case apart from an empty array.
	 */
	public ISupportedBaseItem[] getResults() {
		return this.successful_results;
	}	
}
