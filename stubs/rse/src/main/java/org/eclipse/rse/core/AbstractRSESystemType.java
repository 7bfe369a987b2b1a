/*
 * Stand-in for RSE's org.eclipse.rse.core.AbstractRSESystemType, written from its callers in this
 * project: base of the system types held by the core registry.
 */
package org.eclipse.rse.core;

public abstract class AbstractRSESystemType implements IRSESystemType
{
	protected String id;
	protected String name;
	protected String label;
	protected String description;

	protected AbstractRSESystemType()
	{
	}

	protected AbstractRSESystemType(String id, String name, String label, String description)
	{
		this.id = id;
		this.name = name;
		this.label = label;
		this.description = description;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getLabel()
	{
		return label != null ? label : name;
	}

	public String getDescription()
	{
		return description;
	}

	public String toString()
	{
		return getLabel();
	}
}
