/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexResources, written from its callers in this project:
 * the editor's messages, by key, with %1, %2, ... replaced by the substitutions. The texts are
 * those of the keys the callers use (LpexResources.properties beside this class).
 */
package com.ibm.lpex.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class LpexResources
{
	private static ResourceBundle bundle;

	private LpexResources()
	{
	}

	/** @return the message of the key, or null when the key is not defined */
	public static String message(String key, String... substitutions)
	{
		String text;
		try
		{
			if (bundle == null)
				bundle = ResourceBundle.getBundle("com.ibm.lpex.core.LpexResources"); //$NON-NLS-1$
			text = bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
		if (substitutions != null)
		{
			for (int i = substitutions.length; i >= 1; i--)
				text = text.replace("%" + i, substitutions[i - 1] == null ? "" : substitutions[i - 1]); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return text;
	}
}
