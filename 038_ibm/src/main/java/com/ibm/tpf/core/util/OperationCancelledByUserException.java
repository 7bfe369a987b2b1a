/*
 * Checked Throwable whose getMessage returns the message given to its constructor, not Throwable's
 * own.
 */
package com.ibm.tpf.core.util;

public class OperationCancelledByUserException extends Throwable
{
	private String message = null;
	
	public OperationCancelledByUserException(String message)
	{
		this.message = message;
	}
		
	public String getMessage()
	{
		return message;
	}
}
