/*
 * Stand-in for the z/OS Connect build toolkit's com.ibm.zosconnect.buildtoolkit.ServiceArtifactException,
 * written from its callers in this project: the service archive could not be written.
 */
package com.ibm.zosconnect.buildtoolkit;

public class ServiceArtifactException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ServiceArtifactException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
