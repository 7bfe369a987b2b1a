/*
 * Hands out a configuration adapter only for ISubSystemConfigurationAdapter requests: dump viewer
 * configurations get the dump adapter, and everything else gets the ECB adapter.
 */
package com.ibm.tpf.subsystem.monitors;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;

public class TPFMonitorSubSystemsAdapterFactory implements IAdapterFactory 
{
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) 
	{
		if (adapterType == ISubSystemConfigurationAdapter.class) 
		{
			if(adaptableObject instanceof TPFDumpViewerSubSystemConfiguration)
			{
				return new TPFDumpViewerSubSystemConfigurationAdapter();
			}
			else
			{
				// A new configuration type would land here and get the ECB adapter unless it gets
				// its own branch.
				return new TPFECBMonitorSubSystemConfigurationAdapter();
			}
		}
		// Any other adapter type is declined.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
	 */
	public Class[] getAdapterList() {
		return new Class[]{ISubSystemConfigurationAdapter.class};
	}

}
