/*
 * Stand-in for RSE's org.eclipse.rse.ui.validators.ValidatorSpecialChar, written from its callers
 * in this project: rejects text that holds any of a set of characters, and empty text unless
 * allowed. The special-character message gets %1 = the first offending character and %2 = all
 * characters not allowed.
 */
package org.eclipse.rse.ui.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ValidatorSpecialChar implements ISystemValidator
{
	private final String specialChars;
	private final boolean isEmptyAllowed;
	private final SystemMessage msgSpecialChars;
	private final SystemMessage msgEmpty;

	/**
	 * @param specialChars the characters not allowed
	 * @param isEmptyAllowed whether empty text is valid
	 * @param msgSpecialChars error when the text holds one of specialChars
	 * @param msgEmpty error when the text is empty and that is not allowed
	 */
	public ValidatorSpecialChar(String specialChars, boolean isEmptyAllowed, SystemMessage msgSpecialChars,
			SystemMessage msgEmpty)
	{
		this.specialChars = specialChars == null ? "" : specialChars; //$NON-NLS-1$
		this.isEmptyAllowed = isEmptyAllowed;
		this.msgSpecialChars = msgSpecialChars;
		this.msgEmpty = msgEmpty;
	}

	public SystemMessage validate(String text)
	{
		if (text == null || text.trim().length() == 0)
		{
			return isEmptyAllowed ? null : message(msgEmpty, "A value is required."); //$NON-NLS-1$
		}
		for (int i = 0; i < text.length(); i++)
		{
			if (specialChars.indexOf(text.charAt(i)) >= 0)
			{
				return message(msgSpecialChars, "The value contains a character that is not allowed: %1") //$NON-NLS-1$
						.makeSubstitution(String.valueOf(text.charAt(i)), specialChars);
			}
		}
		return null;
	}

	private static SystemMessage message(SystemMessage given, String fallback)
	{
		if (given != null)
		{
			return new SystemMessage(given.getFullMessageID(), "", "", given.getIndicator(), //$NON-NLS-1$ //$NON-NLS-2$
					given.getLevelOneText(), given.getLevelTwoText());
		}
		return new SystemMessage("", "", "", SystemMessage.ERROR, fallback, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public String isValid(String text)
	{
		SystemMessage msg = validate(text);
		return msg == null ? null : msg.getLevelOneText();
	}
}
