package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * The superclass of all results from a prompt function that attempts to derive a RSE-joinable
 * remote object location from a ConnectionLocation object.  This class contains the
 * error message definitions most functions exploit.  It also contains an overloadable
 * getErrorReason function that provides a system message derived from the specific
 * associated error.
 * 
 * This class and its subclasses hold either a connected result, if the location could be
 * resolved, or the location and the reason why it could not be resolved.
 */
public abstract class LocateFileOrFolderResult
{
	/**
	 * Marker passed to setSubstitutionInfo for the variables in every built package.
	 * B_START_AT_ZERO is false, so the first entry of a sub_vars array fills variable one and the
	 * second fills variable two.
	 */
	private static final String S_VAR_PATTERN = "%#"; //$NON-NLS-1$
	
	/**
	 * Message substitution variables start at zero or one?
	 */
	private static boolean B_START_AT_ZERO = false;
	
	/**
	 * The host is not created.  This error means the user has not created a host definition for
	 * a particular host.  It excludes userid as a possible reason.
	 */
	public static final SystemMessage SM_ERROR_HOST_NONEXISTANT = ConnectionPlugin.getDefault().getPluginMessage("TPFR2010"); //$NON-NLS-1$

	/**
	 * The host/userid combination is not created.  This is the extended version of the
	 * SM_ERROR_HOST_NONEXISTANT form, but includes consideration for userid.
	 */
	private static final SystemMessage SM_ERROR_HOST_AND_ID_NONEXISTANT = ConnectionPlugin.getDefault().getPluginMessage("TPFR2011"); //$NON-NLS-1$
	
	/**
	 * A remote system definition does exist, but the remote system can only be reached via
	 * a non-existant or unresolvable gateway.
	 */
	public static final SystemMessage SM_ERROR_HOST_UNAVAILABLE = ConnectionPlugin.getDefault().getPluginMessage("TPFR2012"); //$NON-NLS-1$

	/**
	 * The location could not be determined, but the underlying reason is not fully understood.
	 * This form is best when the associated host information is unknown.
	 */
	public static final SystemMessage SM_ERROR_LOCATION_NOT_FOUND_GENERAL = ConnectionPlugin.getDefault().getPluginMessage("TPFR2013"); //$NON-NLS-1$

	/**
	 * The host is known to exist, and connection attempts to the host do process, but the name
	 * or location of the file could not be ascertained.  It could not be marked as 'modified'.
	 */
	public static final SystemMessage SM_ERROR_LOCATION_NOT_FOUND_ON_GOOD_HOST = ConnectionPlugin.getDefault().getPluginMessage("TPFR2014"); //$NON-NLS-1$

	/**
	 * The underlying manager associated with this ConnectionFileReference storage is disconnected
	 * from the external machines.
	 */
	public static final SystemMessage SM_ERROR_LOCATION_IN_DISCONNECTED_MODE = ConnectionPlugin.getDefault().getPluginMessage("TPFR2015"); //$NON-NLS-1$
	
	/**
	 * The request can not be fulfilled because there is no replicated copy associated with the underlying
	 * host/location pair.
	 */
	public static final SystemMessage SM_ERROR_NO_REPLICATED_COPY = ConnectionPlugin.getDefault().getPluginMessage("TPFR2016"); //$NON-NLS-1$

	/**
	 * The request contains a wildcard character and in one of the assembled result paths (assembled from host, label, filter, etc)
	 * there are wildcard characters in the <b>middle</b> of host or label.
	 */
	public static final SystemMessage SM_WARNING_NO_MATCHES_IN_PARENT = ConnectionPlugin.getDefault().getPluginMessage("TPFR2017"); //$NON-NLS-1$

	
	
	
	
	
	
	
	/**
	 * The associated error, as recognized from an error constant in this package.
	 */
	protected SystemMessage associated_error = null;
	
	/**
	 * The local or remote reference that could not be resolved.
	 */
	protected ConnectionPath bad_location = null;
	
	/**
	 * A cached message already built by this object.
	 */
	private SystemMessagePackage cached_built_package = null;
	
	/**
	 * Gets a fully resolved error object that contains resolution and instructions
	 * if known by the subclass.
	 */
	public SystemMessagePackage getErrorReason()
	{
	    // The package is built once and then reused, so later changes to associated_error or
	    // bad_location do not change what this returns. With no associated error nothing is built
	    // and null is returned, which is the state of every successful result.
	    if ((cached_built_package == null) && (associated_error != null)) 
		{
			// Each substitution value is null when there is no location. The messages below still
			// build, but they receive null variables.
			String host_name = (bad_location == null) ? null : bad_location.getRemoteSystemName();
			String file_or_folder_name = (bad_location == null) ? null : bad_location.getAbsoluteName();
			String file_pattern = (bad_location == null) ? null : bad_location.getFilter();
			String path_folder = (bad_location == null) ? null : bad_location.getPath();
			String display_name = (bad_location == null) ? null : bad_location.getDisplayName();
			// Matching is by identity with the constants above. Only those exact SystemMessage
			// instances take a specific branch, and any other message falls to the final else.
			if (associated_error == SM_ERROR_HOST_NONEXISTANT)
			{
				// The null check on bad_location must come first so it is never dereferenced when
				// null. An empty user id is treated the same as a missing one, which gives a
				// single substitution variable.
				if ((bad_location == null) || (bad_location.getUserId() == null) || (bad_location.getUserId().equals(""))) //$NON-NLS-1$
				{
					String[] sub_vars = { host_name }; 
					cached_built_package = new SystemMessagePackage(SM_ERROR_HOST_NONEXISTANT, sub_vars);
				}
				else
				{
					// When a user id is present it becomes variable two, after the host name.
					String[] sub_vars = { host_name, bad_location.getUserId() }; 
					cached_built_package = new SystemMessagePackage(SM_ERROR_HOST_AND_ID_NONEXISTANT, sub_vars);					
				}
			}
			else if (associated_error == SM_ERROR_HOST_UNAVAILABLE)
			{
				String[] sub_vars = { host_name }; 
				cached_built_package = new SystemMessagePackage(SM_ERROR_HOST_UNAVAILABLE, sub_vars);
			}
			else if (associated_error == SM_ERROR_LOCATION_IN_DISCONNECTED_MODE)
			{
				// Variable order follows each message's numbering. Here the file name is variable
				// one and the host is variable two, the reverse of the replicated-copy message
				// below.
				String[] sub_vars = { file_or_folder_name, host_name  }; 
				cached_built_package = new SystemMessagePackage(SM_ERROR_LOCATION_IN_DISCONNECTED_MODE, sub_vars);
			}
			else if (associated_error == SM_ERROR_LOCATION_NOT_FOUND_ON_GOOD_HOST)
			{
				String[] sub_vars = { file_or_folder_name, host_name  }; 
				cached_built_package = new SystemMessagePackage(SM_ERROR_LOCATION_NOT_FOUND_ON_GOOD_HOST, sub_vars);
			}
			else if (associated_error == SM_ERROR_NO_REPLICATED_COPY)
			{
				String[] sub_vars = { host_name, file_or_folder_name }; 
				cached_built_package = new SystemMessagePackage(SM_ERROR_NO_REPLICATED_COPY, sub_vars);
			}
			else if (associated_error == SM_WARNING_NO_MATCHES_IN_PARENT)
			{
				// The filter pattern fills variable one and the folder path fills variable two.
				String[] sub_vars = { file_pattern, path_folder }; 
				cached_built_package = new SystemMessagePackage(SM_WARNING_NO_MATCHES_IN_PARENT, sub_vars);
			}
			else if (associated_error == SM_ERROR_LOCATION_NOT_FOUND_GENERAL)
			{
				// Only the display name is substituted, so this message needs no host name.
				String[] sub_vars = { display_name };
				cached_built_package = new SystemMessagePackage(SM_ERROR_LOCATION_NOT_FOUND_GENERAL, sub_vars);
			}
			else
			{
				// Any other message is packaged with no substitution variables.
				cached_built_package = new SystemMessagePackage(associated_error, null);	
			}
			//cast a substitution info for the variables that might have arrived
			//  under the assumption that this class has placed the associated variables
			//  by constructing the errors.
			if (cached_built_package != null)
			{
				cached_built_package.setSubstitutionInfo(S_VAR_PATTERN, B_START_AT_ZERO);
			}					
		}
	    // The package is null here only when there is no associated error. The request is traced
	    // instead of failing.
	    if (cached_built_package == null)
	    {
	    	ConnectionPlugin.writeTrace(getClass().getName(), "A request to get an error message from result was made but there is no error message.  Returning null.", 20, Thread.currentThread()); //$NON-NLS-1$
	    }
		return cached_built_package;
	}
	
	/**
	 * Gets an error reason without resolution.
	 */
	public String getErrorWithoutResolution()
	{
		String error_text = null;
	    // The second getErrorReason call returns the package cached by the first call.
	    if (getErrorReason() != null)
	    {
	    	error_text = getErrorReason().getErrorOnly();
	    }
	    return error_text;
	}

	/**
	 * Returns a description of the error, if any, and the resolution text if any.
	 * @param include_message_ID true to include the message ID (TPF0003), or false to not include it.
	 */
	public String getErrorWithResolution(boolean include_message_ID)
	{
		String full_message_text = null;
		if (getErrorReason() != null)
		{
			full_message_text = getErrorReason().getErrorWithInstructions();
			// The ID is prefixed only when it is requested and available. With ID X and text T the
			// result is "X - T", and with no text it is just "X".
			if ((include_message_ID) && (getErrorMessageID() != null))
			{
				full_message_text = getErrorMessageID() + ((full_message_text == null) ? "" : " - " + full_message_text);  //$NON-NLS-1$//$NON-NLS-2$
			}
		}
		return full_message_text;
	}

	/**
	 * Returns the error message identifier (TPFR0003) for the error identified by the subclass.
	 */
	public String getErrorMessageID()
	{
	    String message_id = null;
		// This is null when there is no associated error, as in any successful result.
		if (associated_error != null)
		{
			message_id = associated_error.getFullMessageID();
		}		
	    return message_id;
	}

	/**
	 * Determines if this error condition is a case that occurs because RSE could not connect.
	 */
	public boolean failedBecauseRSECouldNotConnect()
	{
	    // Only the host-unavailable message counts as a connection failure. Every other error
	    // returns false, and so does success.
	    if ((associated_error != null) && (associated_error == SM_ERROR_HOST_UNAVAILABLE))
		{
			return true;
		}
	    return false;
	}
	
	/**
	 * Returns the file of folder location information that could not be resolved.
	 * null if resolution was successful.
	 */
	public ConnectionPath getFailedLocationInformation()
	{
		return bad_location;
	}

}
