/*
 * Stand-in for com.ibm.etools.zseries.util.HostNameComparor (IBM z/OS tooling), written from its
 * callers in this project: whether two host names name the same host. Case is ignored, and a
 * domain suffix is ignored when only one of the names has one ("devhost" and "DevHost.example"
 * match; "devhost.a" and "devhost.b" do not). Null names never match.
 */
package com.ibm.etools.zseries.util;

import java.util.Locale;

public class HostNameComparor
{
	public static boolean isSameHostName(String hostOne, String hostTwo)
	{
		if (hostOne == null || hostTwo == null)
		{
			return false;
		}
		String one = hostOne.trim().toLowerCase(Locale.ROOT);
		String two = hostTwo.trim().toLowerCase(Locale.ROOT);
		boolean oneHasDomain = hasDomain(one);
		boolean twoHasDomain = hasDomain(two);
		if (oneHasDomain && !twoHasDomain)
		{
			one = one.substring(0, one.indexOf('.'));
		}
		else if (twoHasDomain && !oneHasDomain)
		{
			two = two.substring(0, two.indexOf('.'));
		}
		return one.equals(two);
	}

	/** A name with a dot after its first character, that is not an IPv4 address. */
	private static boolean hasDomain(String name)
	{
		return name.indexOf('.') > 0 && !name.matches("[0-9.]+"); //$NON-NLS-1$
	}
}
