/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.repository.common.TeamRepositoryException, written from its callers in
 * the TPF RTC integration: a failure of a repository operation.
 */
package com.ibm.team.repository.common;

public class TeamRepositoryException extends Exception
{
	private static final long serialVersionUID = 1L;

	public TeamRepositoryException(String message)
	{
		super(message);
	}

	public TeamRepositoryException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
