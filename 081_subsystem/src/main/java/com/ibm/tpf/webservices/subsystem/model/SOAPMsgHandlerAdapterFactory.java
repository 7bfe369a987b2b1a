package com.ibm.tpf.webservices.subsystem.model;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.rse.ui.view.AbstractSystemRemoteAdapterFactory;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * <b>Implementation of the adapter factory for SOAP message handler objects</b>
 *
 */
public class SOAPMsgHandlerAdapterFactory extends AbstractSystemRemoteAdapterFactory
		implements IAdapterFactory {
	
	 /**
	  * One adapter instance is shared by every SOAPMsgHandler.
	  */
	 private SOAPMsgHandlerAdapter msgHandlerAdapter = new SOAPMsgHandlerAdapter();

	/**
	 * Registers this factory with the adapter manager for SOAPMsgHandler objects.
	 * @param manager
	 */
	public void registerWithManager(IAdapterManager manager) {
		manager.registerAdapters(this, SOAPMsgHandler.class);
	}

	/**
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Only SOAPMsgHandler objects get an adapter; anything else yields null.
		SOAPMsgHandlerAdapter adapter = null;
		if (adaptableObject instanceof SOAPMsgHandler)
			adapter = msgHandlerAdapter;

		// For IPropertySource requests the shared adapter's input is switched to this object, so
		// it reports the properties of the handler last asked for.
		if ((adapter != null) && (adapterType == IPropertySource.class)) {
			ISystemViewElementAdapter vadapter = (ISystemViewElementAdapter)adapter;
			vadapter.setPropertySourceInput(adaptableObject);
		}

		return adapter;
	}
}
