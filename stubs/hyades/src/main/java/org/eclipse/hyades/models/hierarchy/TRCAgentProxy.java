/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.models.hierarchy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * One loaded trace under a monitor: its name, the count of each kind of trace element read, and
 * the classes and methods (TRCClass, TRCMethod) that the trace defines.
 */
public class TRCAgentProxy extends EObjectImpl
{
	private final TRCMonitor monitor;
	private final String name;
	private final Map<String, Integer> elementCounts = new LinkedHashMap<String, Integer>();
	private final List<EObject> definitions = new ArrayList<EObject>();

	public TRCAgentProxy(TRCMonitor monitor, String name)
	{
		this.monitor = monitor;
		this.name = name;
	}

	public TRCMonitor getMonitor()
	{
		return monitor;
	}

	public String getName()
	{
		return name;
	}

	public Map<String, Integer> getElementCounts()
	{
		return elementCounts;
	}

	public List<EObject> getDefinitions()
	{
		return definitions;
	}

	public String toString()
	{
		return name;
	}
}
