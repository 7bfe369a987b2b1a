/*
 * Stand-in for the z/OS Connect build toolkit's com.ibm.zosconnect.buildtoolkit.InvalidPropertyException,
 * written from its callers in this project: a service property that is missing or not valid.
 */
package com.ibm.zosconnect.buildtoolkit;

public class InvalidPropertyException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final String reason;

	public InvalidPropertyException(String reason)
	{
		super(reason);
		this.reason = reason;
	}

	/** Which property is wrong and why. */
	public String getReason()
	{
		return reason;
	}
}
