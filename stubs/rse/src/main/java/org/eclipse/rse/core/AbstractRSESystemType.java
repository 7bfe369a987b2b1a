/*
 * Stand-in for RSE's org.eclipse.rse.core.AbstractRSESystemType, written from its callers in this
 * project: base of the system types held by the core registry; it also makes the host objects of
 * its type.
 */
package org.eclipse.rse.core;

import java.util.Map;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.core.model.Host;

public abstract class AbstractRSESystemType implements IRSESystemType
{
	protected String id;
	protected String name;
	protected String label;
	protected String description;
	/** Further properties of the type, such as "icon" and "iconLive" (paths in the defining bundle). */
	protected Map<String, String> properties;
	/** The bundle that defines the type. */
	protected org.osgi.framework.Bundle definingBundle;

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

	/** Id of RSE's Local system type. */
	public static final String LOCAL_SYSTEM_TYPE_ID = "org.eclipse.rse.systemtype.local"; //$NON-NLS-1$

	public boolean isLocal()
	{
		return LOCAL_SYSTEM_TYPE_ID.equals(id);
	}

	/**
	 * Makes a new host object of this type (not yet in the system registry). Types whose hosts
	 * offer more (e.g. command clients) override this.
	 */
	public IHost createHost(String aliasName, String hostName, String description)
	{
		return new Host(this, aliasName, hostName, description);
	}

	public String getProperty(String key)
	{
		return properties == null ? null : properties.get(key);
	}

	public String toString()
	{
		return getLabel();
	}
}
