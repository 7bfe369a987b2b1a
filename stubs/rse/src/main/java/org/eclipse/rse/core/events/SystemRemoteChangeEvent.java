/*
 * Stand-in for RSE's org.eclipse.rse.core.events.SystemRemoteChangeEvent, written from its
 * callers in this project: the remote resource change event the system registry sends.
 */
package org.eclipse.rse.core.events;

import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * Holds the values given to a constructor, fixed from then on. The shorter forms pass null for the
 * old names and the originating viewer. Only the form that takes an operation sets it; otherwise
 * getOperation gives null.
 */
public class SystemRemoteChangeEvent implements ISystemRemoteChangeEvent
{
	private final int eventType;
	private final Object resource;
	private final Object resourceParent;
	private final ISubSystem subsystem;
	private final String[] oldNames;
	private final Object originatingViewer;
	private String operation;

	public SystemRemoteChangeEvent(int eventType, Object resource, Object resourceParent, ISubSystem subsystem,
			String[] oldNames, Object originatingViewer)
	{
		this.eventType = eventType;
		this.resource = resource;
		this.resourceParent = resourceParent;
		this.subsystem = subsystem;
		this.oldNames = oldNames;
		this.originatingViewer = originatingViewer;
	}

	public SystemRemoteChangeEvent(int eventType, Object resource, Object resourceParent, ISubSystem subsystem)
	{
		this(eventType, resource, resourceParent, subsystem, null, null);
	}

	public SystemRemoteChangeEvent(int eventType, Object resource, Object resourceParent, ISubSystem subsystem,
			String[] oldNames)
	{
		this(eventType, resource, resourceParent, subsystem, oldNames, null);
	}

	/** An event of the operation that caused it (the name its listeners compare). */
	public SystemRemoteChangeEvent(String operation, int eventType, Object resource, Object resourceParent,
			ISubSystem subsystem, String[] oldNames)
	{
		this(eventType, resource, resourceParent, subsystem, oldNames, null);
		this.operation = operation;
	}

	public String getOperation()
	{
		return operation;
	}

	public int getEventType()
	{
		return eventType;
	}

	public Object getResource()
	{
		return resource;
	}

	public Object getResourceParent()
	{
		return resourceParent;
	}

	public String[] getOldNames()
	{
		return oldNames;
	}

	public ISubSystem getSubSystem()
	{
		return subsystem;
	}

	public Object getOriginatingViewer()
	{
		return originatingViewer;
	}
}
