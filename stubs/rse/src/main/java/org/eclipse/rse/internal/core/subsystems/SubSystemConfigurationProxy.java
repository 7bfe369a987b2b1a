/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.subsystems.SubSystemConfigurationProxy, written
 * from the stand-in registry's use of it: one element configuration of the extension point
 * org.eclipse.rse.core.subsystemConfigurations (id, name, class, systemTypeIds: system type ids
 * separated by ";", "*" for every type; priority: lower comes first, 50000 when none).
 */
package org.eclipse.rse.internal.core.subsystems;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.ISubSystemConfigurationProxy;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class SubSystemConfigurationProxy implements ISubSystemConfigurationProxy
{
	private final IConfigurationElement element;
	private ISubSystemConfiguration configuration;
	private boolean failed;

	public SubSystemConfigurationProxy(IConfigurationElement element)
	{
		this.element = element;
	}

	public String getId()
	{
		return element.getAttribute("id"); //$NON-NLS-1$
	}

	public String getName()
	{
		return element.getAttribute("name"); //$NON-NLS-1$
	}

	public int getPriority()
	{
		try
		{
			return Integer.parseInt(element.getAttribute("priority")); //$NON-NLS-1$
		}
		catch (NumberFormatException e)
		{
			return 50000;
		}
	}

	public boolean appliesToSystemType(IRSESystemType systemType)
	{
		String ids = element.getAttribute("systemTypeIds"); //$NON-NLS-1$
		if (systemType == null || ids == null)
		{
			return false;
		}
		for (String id : ids.split(";")) //$NON-NLS-1$
		{
			if (id.trim().equals("*") || id.trim().equals(systemType.getId())) //$NON-NLS-1$
			{
				return true;
			}
		}
		return false;
	}

	public synchronized ISubSystemConfiguration getSubSystemConfiguration()
	{
		if (configuration == null && !failed)
		{
			try
			{
				configuration = (ISubSystemConfiguration) element.createExecutableExtension("class"); //$NON-NLS-1$
				if (configuration instanceof SubSystemConfiguration)
				{
					((SubSystemConfiguration) configuration).setSubSystemConfigurationProxy(this);
				}
			}
			catch (CoreException | ClassCastException e)
			{
				failed = true;
				Platform.getLog(SubSystemConfigurationProxy.class).error("Cannot make subsystem configuration " + getId(), e); //$NON-NLS-1$
			}
		}
		return configuration;
	}
}
