/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.scm.common.ContentHashAlgorithmException, written from its callers in
 * the TPF RTC integration: the hash algorithm is not available.
 */
package com.ibm.team.scm.common;

public class ContentHashAlgorithmException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ContentHashAlgorithmException(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}
}
