/*
 * Hands out a single TPFDumpAdapter, created together with the factory, for every TPFDump once
 * registerWithManager has registered the factory for that class; any other object gets null. When
 * the requested type is IPropertySource, the shared adapter's property source input is set to the
 * object first, so value lookups read that dump.
 */
package com.ibm.tpf.subsystem.monitors.model;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.rse.ui.view.AbstractSystemRemoteAdapterFactory;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This class is the factory for the TPFDumpAdapter
 *
 */
public class TPFDumpAdapterFactory extends AbstractSystemRemoteAdapterFactory implements IAdapterFactory {

	private TPFDumpAdapter tpfDumpAdapter = new TPFDumpAdapter();

	public void registerWithManager(IAdapterManager manager) {
		manager.registerAdapters(this, TPFDump.class);
	}
	
	public Object getAdapter(Object adaptableObject, Class adapterType) {

		TPFDumpAdapter adapter = null;

	
		if (adaptableObject instanceof TPFDump) {
			adapter = tpfDumpAdapter;
		}
	
		if ((adapter != null) && (adapterType == IPropertySource.class)) {
			((ISystemViewElementAdapter) adapter).setPropertySourceInput(adaptableObject);
		}
		
		return adapter;
	}

}
