/*
 * Reports that a filter name matches two conflicting paths. The constructor fills the plugin
 * message with the filter name and both paths, in that order, and marks it as a proactive error.
 * getMessage returns that package's error text with instructions, not a plain exception message.
 * Callers that need the structured message can use getMessageDetails.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class AmbiguousFilterException extends java.lang.Exception
{
	private static final String PLACE_HOLDER = "%#";
	
	private static final boolean START_AT_ZERO = false;
	
	/**
	 * Looked up once, when the class is initialized, through the plugin's default instance.
	 */
	public static final SystemMessage SM_AMBIGUOUS_FILTER = ConnectionPlugin
	.getDefault().getPluginMessage("TPFR8052");

	
	private SystemMessagePackage message_details;

	public AmbiguousFilterException( String filter_name, 
																	 String conflicting_path_one, 
																	 String conflicting_path_two )
	{
		// The argument order must match the message's substitution order: filter name first, then
		// the two conflicting paths.
		message_details = new SystemMessagePackage(SM_AMBIGUOUS_FILTER, new String[] {
				filter_name, conflicting_path_one, conflicting_path_two });
		message_details.setSubstitutionInfo(PLACE_HOLDER, START_AT_ZERO);
		message_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
	}

	public SystemMessagePackage getMessageDetails()
	{
		return message_details;
	}
	
	public String getMessage()
	{
		return message_details.getErrorWithInstructions();	
	}

}
