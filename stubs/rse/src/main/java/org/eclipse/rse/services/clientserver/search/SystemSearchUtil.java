/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.search.SystemSearchUtil, written from
 * its callers in this project: checks the regular expressions of a remote search.
 */
package org.eclipse.rse.services.clientserver.search;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SystemSearchUtil
{
	private static SystemSearchUtil instance;

	public static synchronized SystemSearchUtil getInstance()
	{
		if (instance == null)
		{
			instance = new SystemSearchUtil();
		}
		return instance;
	}

	/** Whether regex is a valid regular expression. */
	public boolean isValidRegex(String regex)
	{
		try
		{
			Pattern.compile(regex);
			return true;
		}
		catch (PatternSyntaxException e)
		{
			return false;
		}
	}
}
