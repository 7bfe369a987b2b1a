/*
 * Stand-in for RSE's org.eclipse.rse.core.model.SystemMessageObject, written from its callers in
 * this project: a tree node that stands for a message in place of children that could not be
 * listed (or of none); the views show its message text.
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
	 * @param type the kind of message (error, empty list, ...), as its maker numbers them
	 * @param parent the element whose children the message stands for
	 */
	public SystemMessageObject(SystemMessage message, int type, Object parent)
	{
		this.message = message;
		this.type = type;
		this.parent = parent;
	}

	/** The message's first-level text ("" without message). */
	public String getMessage()
	{
		return message == null ? "" : message.getLevelOneText(); //$NON-NLS-1$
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
