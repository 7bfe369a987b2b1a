package com.ibm.tpf.webservices.subsystem.model;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.rse.ui.view.AbstractSystemRemoteAdapterFactory;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * <b>Implementation of the adapter factory for provider Web service objects</b>
 */
public class WebServiceAdapterFactory extends AbstractSystemRemoteAdapterFactory
		implements IAdapterFactory {

	/**
	 * One adapter instance is shared by every WebService.
	 */
	private WebServiceAdapter webServiceAdapter = new WebServiceAdapter();

	/**
	 * Registers this factory with the adapter manager for WebService objects.
	 */
	public void registerWithManager(IAdapterManager manager) {
		manager.registerAdapters(this, WebService.class);
	}

	/**
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		WebServiceAdapter adapter = null;
		if (adaptableObject instanceof WebService)
			adapter = webServiceAdapter;

		// For IPropertySource requests the shared adapter's input is switched to this object.
		if ((adapter != null) && (adapterType == IPropertySource.class)) {
			((ISystemViewElementAdapter)adapter).setPropertySourceInput(adaptableObject);
		}

		return adapter;
	}
}
