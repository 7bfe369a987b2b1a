/*
 * Supplies subsystem configuration adapters: only ISubSystemConfigurationAdapter is served, as
 * getAdapterList advertises, and each call builds a fresh adapter chosen by the configuration's
 * class.
 */
package com.ibm.tpf.webservices.subsystem;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;

public class TPFWebServicesSubSystemAdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adapterType == ISubSystemConfigurationAdapter.class)
		{
			if (adaptableObject instanceof SOAPMsgHandlerSubSystemConfiguration)
			{
				return new SOAPMsgHandlerSubSystemConfigurationAdapter();
			}
			else if (adaptableObject instanceof ConsumerWebServicesSubSystemConfiguration)
			{
				return new ConsumerWebServicesSubSystemConfigurationAdapter();
			}
			// Any other adaptable object falls through to the general Web services adapter.
			return new WebServicesSubSystemConfigurationAdapter();
		}
		return null;
	}

	public Class[] getAdapterList() {
		return new Class[]{ISubSystemConfigurationAdapter.class};
	}
}
