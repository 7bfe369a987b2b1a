/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.repository.common.util.NLS, written from its callers in
 * the TPF RTC integration: binds arguments into messages ({0}, {1}, ...).
 */
package com.ibm.team.repository.common.util;

import java.text.MessageFormat;

public class NLS
{
	public static String bind(String message, Object binding)
	{
		return MessageFormat.format(message, binding);
	}

	/** The first argument is {0}, the others follow it. */
	public static String bind(String message, Object first, Object[] rest)
	{
		Object[] all = new Object[1 + (rest == null ? 0 : rest.length)];
		all[0] = first;
		if (rest != null)
		{
			System.arraycopy(rest, 0, all, 1, rest.length);
		}
		return MessageFormat.format(message, all);
	}
}
