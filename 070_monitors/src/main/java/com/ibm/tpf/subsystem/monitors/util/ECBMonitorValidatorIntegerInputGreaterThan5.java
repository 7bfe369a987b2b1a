package com.ibm.tpf.subsystem.monitors.util;

import com.ibm.tpf.subsystem.monitors.IMonitorMessages;
import com.ibm.tpf.subsystem.monitors.TPFMonitorsPlugin;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Checks the "older than" value of an ECB Monitor filter: a whole number of at least 5 seconds
 * (the default value of the filter).
 */
public class ECBMonitorValidatorIntegerInputGreaterThan5
{
	private static final int MINIMUM = 5;

	private boolean blankAllowed = true;

	public void setBlankAllowed(boolean blankAllowed)
	{
		this.blankAllowed = blankAllowed;
	}

	/**
	 * @return the message telling what is wrong with the input, or null when it is valid
	 */
	public SystemMessage validate(String input)
	{
		String text = input == null ? "" : input.trim(); //$NON-NLS-1$
		if (text.length() == 0)
		{
			return blankAllowed ? null : message(IMonitorMessages.MSG_ERROR_POSITIVE_NUMERIC_VALUE_INVALID, text);
		}
		try
		{
			if (Integer.parseInt(text) >= MINIMUM)
				return null;
		}
		catch (NumberFormatException e)
		{
			// not a whole number
		}
		return message(IMonitorMessages.MSG_ERROR_ECB_OLDER_THAN_VALUE_INVALID, text);
	}

	private static SystemMessage message(String id, String input)
	{
		SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage(id);
		if (msg != null)
			msg.makeSubstitution(input);
		return msg;
	}
}
