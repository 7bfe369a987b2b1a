package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

/**
 * Stores the file that was located on a request to locate that file.  But more importantly
 * it can store the reason why the file was not found and this is the important difference between
 * this class and the attempt at using Eclipse's IRemoteFile interface.
 * @see com.ibm.etools.systems.subsystems.IRemoteFile
 */
public abstract class LocateFileOrFolderResult {
	
	private static final String S_VAR_PATTERN = "%#"; //$NON-NLS-1$
	/**
	 * Passed with S_VAR_PATTERN to setSubstitutionInfo on every package built in getErrorReason.
	 */
	private static boolean B_START_AT_ZERO = false;
	public static final SystemMessage SM_ERROR_HOST_NONEXISTANT = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR2010"); //$NON-NLS-1$
	/**
	 * Never set by callers. getErrorReason swaps it in for SM_ERROR_HOST_NONEXISTANT when the
	 * failed location carries a non-empty user ID.
	 */
	private static final SystemMessage SM_ERROR_HOST_AND_ID_NONEXISTANT = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR2011"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_HOST_UNAVAILABLE = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR2012"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_LOCATION_NOT_FOUND_GENERAL = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR2013"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_LOCATION_NOT_FOUND_ON_GOOD_HOST = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR2014"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_LOCATION_IN_DISCONNECTED_MODE = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR2015"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_NO_REPLICATED_COPY = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR2016"); //$NON-NLS-1$
	public static final SystemMessage SM_WARNING_NO_MATCHES_IN_PARENT = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR2017"); //$NON-NLS-1$
	
	/**
	 * Both are set only by subclass constructors and stay null for a successful result.
	 */
	protected SystemMessage associated_error = null;
	protected ConnectionPath bad_location = null;
	
	/**
	 * Built on the first call to getErrorReason and reused afterwards, so later changes to
	 * bad_location are not reflected.
	 */
	private SystemMessagePackage cached_built_package = null;
	
	
	/**
	 * Gets the type of error, the associated text of the failure, and a possible
	 * reason for the error, and maybe even a possible solution to avoid the error entirely
	 * on subsequent attempts.
	 * @return A message package containing all those descriptions.
	 */	
	public SystemMessagePackage getErrorReason() {
		// The package is built only once, and only when there is an error to describe.
		if (cached_built_package == null && associated_error != null) {
			String host_name = (bad_location == null) ? null : bad_location.getRemoteSystemName();
			String file_or_folder_name = (bad_location == null) ? null : bad_location.getAbsoluteName();
			String file_pattern = (bad_location == null) ? null : bad_location.getFilter();
			String path_folder = (bad_location == null) ? null : bad_location.getPath();
			String display_name = (bad_location == null) ? null : bad_location.getDisplayName();

			// Messages are matched by identity, not by ID, so only the constant objects above
			// select a specific variable layout.
			if (associated_error == SM_ERROR_HOST_NONEXISTANT) {
				// A null or empty user ID falls back to the host-only message.
				if ( ! (bad_location == null || bad_location.getUserID() == null || bad_location.getUserID().equals("")) ) { //$NON-NLS-1$
					String[] sub_vars = new String[] { host_name, bad_location.getUserID() };
					cached_built_package = new SystemMessagePackage(SM_ERROR_HOST_AND_ID_NONEXISTANT, sub_vars);
				} else {
					String[] sub_vars = new String[] { host_name };	
					cached_built_package = new SystemMessagePackage(SM_ERROR_HOST_NONEXISTANT, sub_vars);
				}
			} else if (associated_error == SM_ERROR_HOST_UNAVAILABLE) {
				String[] sub_vars = new String[] { host_name };	
				cached_built_package = new SystemMessagePackage(SM_ERROR_HOST_UNAVAILABLE, sub_vars);
			} else if (associated_error == SM_ERROR_LOCATION_IN_DISCONNECTED_MODE) {
				// Variable order follows each message's text. It is file then host here, but host
				// then file for SM_ERROR_NO_REPLICATED_COPY, so keep each array's order when
				// editing.
				String[] sub_vars = new String[] { file_or_folder_name, host_name };
				cached_built_package = new SystemMessagePackage(SM_ERROR_LOCATION_IN_DISCONNECTED_MODE, sub_vars);
			} else if (associated_error == SM_ERROR_LOCATION_NOT_FOUND_ON_GOOD_HOST) {
				String[] sub_vars = new String[] { file_or_folder_name, host_name };
				cached_built_package = new SystemMessagePackage(SM_ERROR_LOCATION_NOT_FOUND_ON_GOOD_HOST, sub_vars);
			} else if (associated_error == SM_ERROR_NO_REPLICATED_COPY) {
				String[] sub_vars = new String[] { host_name, file_or_folder_name }; 
				cached_built_package = new SystemMessagePackage(SM_ERROR_NO_REPLICATED_COPY, sub_vars);
			} else if (associated_error == SM_WARNING_NO_MATCHES_IN_PARENT) {
				String[] sub_vars = new String[] { file_pattern, path_folder };
				cached_built_package = new SystemMessagePackage(SM_WARNING_NO_MATCHES_IN_PARENT, sub_vars);
			} else if (associated_error == SM_ERROR_LOCATION_NOT_FOUND_GENERAL) {
				String[] sub_vars = new String[] { display_name };
				cached_built_package = new SystemMessagePackage(SM_ERROR_LOCATION_NOT_FOUND_GENERAL, sub_vars);
			} else {
				// Any unrecognized message is packaged with no substitution variables.
				cached_built_package = new SystemMessagePackage(associated_error, null);
			}	
			
			if (cached_built_package != null) {
				cached_built_package.setSubstitutionInfo(S_VAR_PATTERN, B_START_AT_ZERO);
			}		
		}
		
		// For a successful result this trace is written on every call.
		if (cached_built_package == null) {
			ConnectionPlugin.writeTrace(this.getClass().getName(), "A request to get an error message from result was made but there is no error message.  Returning null.", 20, Thread.currentThread()); //$NON-NLS-1$
		}
		
		return cached_built_package;
	}
	
	/**
	 * Gets the error text alone with variables replaced.
	 * @return the error text, or null if error_reason is not initialized.
	 */
	public String getErrorWithoutResolution() {
		String error_text = null;
		if (getErrorReason() != null) {
			error_text = getErrorReason().getErrorOnly();
		}
		return error_text;
	}
	
	/**
	 * Get the full message, ie error and resolution.
	 * @param include_message_ID true if a prefix of the message ID is desired.
	 * @return null if error_reason is not initialized.
	 */
	public String getErrorWithResolution(boolean include_message_ID) {
		String full_message_text = null;
		if (getErrorReason() != null) {
			full_message_text = getErrorReason().getErrorWithInstructions();
			if (include_message_ID && getErrorMessageID() != null) {
				// Yields the message ID, then " - ", then the text. When the text is null, only
				// the ID is returned.
				full_message_text = new StringBuffer(getErrorMessageID()).append((full_message_text == null) ? "" : new StringBuffer(" - ").append(full_message_text).toString()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return full_message_text;
	}
	
	/**
	 * Gets the message id which identifies another message which fully reports
	 * why the failed result occurred.
	 * @return The message id detailing the error, or null if there is no associated error.
	 */
	public String getErrorMessageID() {
		String message_id = null;
		if (associated_error != null) {
			message_id = associated_error.getFullMessageID();
		}
		
		return message_id;
	}
	
	/**
	 * @return true when the failed result is identified as failing because the remote system could not connect.
	 */
	public boolean failedBecauseRSECouldNotConnect() {
		// Only the unavailable-host message counts. A nonexistent host is not treated as a
		// connection failure.
		if (this.associated_error != null && this.associated_error == SM_ERROR_HOST_UNAVAILABLE) return true;
		return false;
	}
	
	/**
	 * When a request fails the ConnectionPath object used on the request is always saved.  This
	 * object can then be used to further describe the failed result with regards to information in
	 * the ConnectionPath object like host name, user name, and file or folder location requested.
	 * @return The ConnectionPath object given on the failed request.
	 */
	public ConnectionPath getFailedLocationInformation() {
		return bad_location;
	}
}
