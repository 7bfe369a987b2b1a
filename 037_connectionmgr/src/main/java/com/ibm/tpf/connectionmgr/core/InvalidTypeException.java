package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * An exception that indicates that an invalid Type was given to us.
 */
@SuppressWarnings("restriction")
public class InvalidTypeException extends Throwable {
	private SystemMessage error_code;
	private String[ ] offensive_portion;
	
	/**
	 * A null input stores no substitution values rather than an array holding a null entry.
	 */
	public InvalidTypeException(String input, SystemMessage problem_id)
	{
		error_code        = problem_id;
		offensive_portion = (input == null) ? (null) : (new String[]{input});
	}
}
