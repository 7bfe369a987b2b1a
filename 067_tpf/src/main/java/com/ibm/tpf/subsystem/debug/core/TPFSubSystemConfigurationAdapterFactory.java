/*
 * Hands out a new debug or Predictive Analyzer configuration adapter for each request of
 * ISubSystemConfigurationAdapter, and null for any other type or object.
 */
package com.ibm.tpf.subsystem.debug.core;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;

/**
 * Supplies the UI adapters of the debug and PA subsystem configurations.
 */
public class TPFSubSystemConfigurationAdapterFactory implements IAdapterFactory
{
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
	{
		if (adapterType == ISubSystemConfigurationAdapter.class)
		{
			// TPFPASubSystemConfiguration extends TPFDebugSubSystemConfiguration, so it must be
			// tested first or PA configurations would get the debug adapter.
			if (adaptableObject instanceof TPFPASubSystemConfiguration)
				return adapterType.cast(new TPFPASubSystemConfigurationAdapter());
			if (adaptableObject instanceof TPFDebugSubSystemConfiguration)
				return adapterType.cast(new TPFDebugSubSystemConfigurationAdapter());
		}
		return null;
	}

	public Class<?>[] getAdapterList()
	{
		return new Class[] { ISubSystemConfigurationAdapter.class };
	}
}
