package com.ibm.tpf.subsystem.monitors.model;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.rse.ui.view.AbstractSystemRemoteAdapterFactory;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This class is the factory for the TPFECBAdapter
 *
 */
public class TPFECBAdapterFactory extends AbstractSystemRemoteAdapterFactory implements IAdapterFactory {

	/**
	 * One adapter serves every TPFECB, so its property source input is whichever ECB was last
	 * requested as an IPropertySource.
	 */
	private TPFECBAdapter tpfECBAdapter = new TPFECBAdapter();

	public void registerWithManager(IAdapterManager manager) {
		manager.registerAdapters(this, TPFECB.class);
	}
	
	public Object getAdapter(Object adaptableObject, Class adapterType) {

		TPFECBAdapter adapter = null;

	
		if (adaptableObject instanceof TPFECB) {
			adapter = tpfECBAdapter;
		}
	
		// Only property-source requests rebind the shared adapter to the element. Objects that are
		// not TPFECB get null.
		if ((adapter != null) && (adapterType == IPropertySource.class)) {
			((ISystemViewElementAdapter) adapter).setPropertySourceInput(adaptableObject);
		}
		
		return adapter;
	}

}
