/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.models.hierarchy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A profiling monitor: a named group of loaded traces (agent proxies) kept in a container. */
public class TRCMonitor extends EObjectImpl
{
	private final String name;
	private final IContainer container;
	private final List<TRCAgentProxy> agentProxies = new ArrayList<TRCAgentProxy>();

	public TRCMonitor(String name, IContainer container)
	{
		this.name = name;
		this.container = container;
	}

	public String getName()
	{
		return name;
	}

	public IContainer getContainer()
	{
		return container;
	}

	public List<TRCAgentProxy> getAgentProxies()
	{
		return agentProxies;
	}

	public String toString()
	{
		return name;
	}
}
