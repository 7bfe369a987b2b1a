/*
 * Part of the RSE stand-in (base of ValidatorFileName and ValidatorFolderName), written from their
 * callers in this project: checks a new file or folder name - not empty, none of the characters
 * / \ : * ? " < > | and no "." or "..", and (when a list of existing names is set) not one of
 * them (ignoring case on Windows). Each check has its message (setErrorMessages), with %1 = the
 * name.
 */
package org.eclipse.rse.ui.validators;

import java.util.Collection;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public abstract class ValidatorPathName implements ISystemValidator
{
	public static final String INVALID_CHARACTERS = "/\\:*?\"<>|"; //$NON-NLS-1$

	private final String kind;
	private Collection<?> existingNames;
	protected SystemMessage msg_Empty;
	private SystemMessage msgNotUnique;
	protected SystemMessage msg_Invalid;

	protected ValidatorPathName(String kind, Collection<?> existingNames)
	{
		this.kind = kind;
		this.existingNames = existingNames;
	}

	/** Messages for an empty name, a name that exists, and a name with bad characters. */
	public void setErrorMessages(SystemMessage empty, SystemMessage notUnique, SystemMessage invalid)
	{
		msg_Empty = empty;
		msgNotUnique = notUnique;
		msg_Invalid = invalid;
	}

	/** The names (Strings) a new name must differ from. */
	public void setExistingNamesList(Vector<?> names)
	{
		existingNames = names;
	}

	public SystemMessage validate(String text)
	{
		String name = text == null ? "" : text.trim(); //$NON-NLS-1$
		if (name.length() == 0)
		{
			return message(msg_Empty, "Enter a " + kind + " name.", name); //$NON-NLS-1$ //$NON-NLS-2$
		}
		boolean bad = name.equals(".") || name.equals(".."); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < name.length() && !bad; i++)
		{
			char c = name.charAt(i);
			bad = INVALID_CHARACTERS.indexOf(c) >= 0 || c < ' ';
		}
		if (bad)
		{
			return message(msg_Invalid, "The " + kind + " name %1 is not valid.", name); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (existingNames != null)
		{
			boolean windows = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (Object existing : existingNames)
			{
				String e = String.valueOf(existing);
				if (windows ? e.equalsIgnoreCase(name) : e.equals(name))
				{
					return message(msgNotUnique, "A " + kind + " named %1 exists.", name); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return null;
	}

	private static SystemMessage message(SystemMessage given, String fallback, String name)
	{
		SystemMessage m = given != null
				? new SystemMessage(given.getFullMessageID(), "", "", given.getIndicator(), //$NON-NLS-1$ //$NON-NLS-2$
						given.getLevelOneText(), given.getLevelTwoText())
				: new SystemMessage("", "", "", SystemMessage.ERROR, fallback, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return m.makeSubstitution(name);
	}

	public String isValid(String text)
	{
		SystemMessage msg = validate(text);
		return msg == null ? null : msg.getLevelOneText();
	}
}
