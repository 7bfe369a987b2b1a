/*
 * Stand-in for RSE's org.eclipse.rse.core.events.SystemResourceChangeEvent, written from its
 * callers in this project: a change to be shown in RSE's views - source element, type and parent.
 * The callers use type 82 to have an element's children shown afresh (REFRESH) and read type 140
 * as the end of the commands run in a command shell.
 */
package org.eclipse.rse.core.events;

public class SystemResourceChangeEvent implements ISystemResourceChangeEvent
{
	/** Show the children of the source afresh. */
	public static final int EVENT_REFRESH = 82;

	/** A command shell has run all the commands queued to it (source: the shell). */
	public static final int EVENT_COMMAND_SHELL_FINISHED = 140;
	/** The label or image of the source changed (a subsystem connected or disconnected). */
	public static final int EVENT_ICON_CHANGE = 86;

	private final Object source;
	private final int type;
	private final Object parent;

	public SystemResourceChangeEvent(Object source, int type, Object parent)
	{
		this.source = source;
		this.type = type;
		this.parent = parent;
	}

	public Object getSource()
	{
		return source;
	}

	public int getType()
	{
		return type;
	}

	public Object getParent()
	{
		return parent;
	}
}
