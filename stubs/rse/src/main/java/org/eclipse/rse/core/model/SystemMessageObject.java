/*
 * Stand-in for RSE's org.eclipse.rse.core.model.SystemMessageObject, written from its callers in
 * this project: a tree node that stands for a message in place of children that could not be
 * listed, or beside them (its text is the message's first-level text).
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class SystemMessageObject
{
	private final SystemMessage message;
	private final int type;
	private final Object parent;

	public SystemMessageObject()
	{
		this(null, 0, null);
	}

	/**
	 * @param message the message shown
	 * @param type its kind, as the callers number them (0 error, 2 information, 3 empty list)
	 * @param parent the element it stands under, or null
	 */
	public SystemMessageObject(SystemMessage message, int type, Object parent)
	{
		this.message = message;
		this.type = type;
		this.parent = parent;
	}

	/** @return the text shown: the message's first-level text */
	public String getMessage()
	{
		return message == null ? "" : message.getLevelOneText(); //$NON-NLS-1$
	}

	public SystemMessage getSystemMessage()
	{
		return message;
	}

	public int getType()
	{
		return type;
	}

	public Object getParent()
	{
		return parent;
	}

	public String toString()
	{
		return getMessage();
	}
}
