/*
 * Adapts a code coverage subsystem configuration to ISubSystemConfigurationAdapter, building a new
 * adapter for each request.
 */
package com.ibm.tpf.system.codecoverage.subsystem;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;

/**
 * Supplies the UI adapter (the menus) of the code coverage subsystem configuration.
 */
public class TPFCodeCoverageSubsystemConfigurationAdapterFactory implements IAdapterFactory
{
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
	{
		if (adapterType == ISubSystemConfigurationAdapter.class && adaptableObject instanceof TPFCodeCoverageSubsystemConfiguration)
		{
			return adapterType.cast(new TPFCodeCoverageSubsystemConfigurationAdapter());
		}
		// Any other adapter type, or any other object, gets null.
		return null;
	}

	public Class<?>[] getAdapterList()
	{
		return new Class[] { ISubSystemConfigurationAdapter.class };
	}
}
