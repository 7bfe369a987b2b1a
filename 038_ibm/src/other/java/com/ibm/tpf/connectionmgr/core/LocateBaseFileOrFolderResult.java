package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;

/**
 * Class holds a reference to contain a file locate request with an
 * error reason result.
 * The idea is to ensure a failed result has an error code to dereference
 */
public class LocateBaseFileOrFolderResult extends LocateFileOrFolderResult {
	/**
	 * Set only by the success constructor. It stays null for every failed result.
	 */
	private ISupportedBaseItem successful_result = null;
	
	/**
	 * Constructs an object which represents a file was found in the state
	 * of successful request.
	 * @param non_null_file_or_folder The non null representation of the
	 * resource that was located.
	 */
	public LocateBaseFileOrFolderResult(ISupportedBaseItem non_null_file_or_folder) {
		this.successful_result = non_null_file_or_folder;
	}
	
	/**
	 * Constructs an object which represents a file that could not be found in the state
	 * of failed request, and maintains a way to get further information on why the 
	 * file was not located.
	 * @param error_identifier The one of the PRE-defined SystemMessage objects describing the
	 * error message returned on the failed request. These are located in the LocateFileOrFolderResult
	 * class file.
	 * @param file_or_folder_description A way of transporting the information used to create
	 * the request which generated this error.
	 */
	public LocateBaseFileOrFolderResult(SystemMessage error_identifier, ConnectionPath file_or_folder_description) {
		// Pass one of the constants in LocateFileOrFolderResult. getErrorReason matches them by
		// identity and gives any other message no substitution variables.
		this.associated_error = error_identifier;
		this.bad_location = file_or_folder_description;
	}
	
	/**
	 * Constructs an object which represents a file that could not be found in the state
	 * of failed request, and maintains a way to get further information on why the 
	 * file was not located and what location was referenced to start the request.
	 * @param failed_result Object which represents the failed result.
	 */
	public LocateBaseFileOrFolderResult(LocateFileOrFolderResult failed_result) {
		// Copies only the error and location, so the cached message package is rebuilt on first
		// use. failed_result must not be null.
		this.associated_error = failed_result.associated_error;
		this.bad_location = failed_result.bad_location;
	}	
	
	/**
	 * Null when this object was built as a failed result.
	 */
	public ISupportedBaseItem getResult() {
		return this.successful_result;
	}
}
