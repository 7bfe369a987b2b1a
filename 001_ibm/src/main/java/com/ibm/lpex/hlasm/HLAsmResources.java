package com.ibm.lpex.hlasm;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The HLASM parser's messages: the text of a key from HLAsmResources.properties, with {0}, {1},
 * ... replaced by the substitutions in order.
 */
public final class HLAsmResources
{
	private static final String BUNDLE_NAME = "com.ibm.lpex.hlasm.HLAsmResources"; //$NON-NLS-1$
	private static ResourceBundle _bundle;

	private HLAsmResources()
	{
	}

	/**
	 * @param key  message key, for example "HLASM.tooManyOps"
	 * @param subs substitutions for {0}, {1}, ... (a null one shows as an empty string)
	 * @return the message text; the key itself when the key is not defined
	 */
	public static String message(String key, Object... subs)
	{
		String text;
		try
		{
			if (_bundle == null)
				_bundle = ResourceBundle.getBundle(BUNDLE_NAME);
			text = _bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			text = key;
		}
		if (subs != null)
		{
			for (int i = 0; i < subs.length; i++)
			{
				text = text.replace("{" + i + "}", subs[i] == null ? "" : subs[i].toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return text;
	}
}
