/*
 * Supplies the Remote Systems view adapter for filter references: a reference whose subsystem is a
 * TPFCodeCoverageSubsystem gets a new TPFCodeCoverageSystemFilterReferenceAdapter, and any other
 * reference gets whatever adapter the platform's other factories give.
 */
package com.ibm.tpf.system.codecoverage.model;

import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.ui.view.AbstractSystemRemoteAdapterFactory;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 *  This is a factory for objects that adapt <code>ISystemFilterReference</code> objects
 *  associated with the TPF Code Coverage RSE subsystem.  
 * 
 */
public class TPFCodeCoverageSystemFilterReferenceAdapterFactory extends AbstractSystemRemoteAdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		ISystemViewElementAdapter adapter = null;
		if (adaptableObject instanceof ISystemFilterReference)
		{
			ISystemFilterReference filterRef = (ISystemFilterReference)adaptableObject;
			if (filterRef.getSubSystem() instanceof TPFCodeCoverageSubsystem)
			{
				adapter = new TPFCodeCoverageSystemFilterReferenceAdapter();
			}
			else
			{
				// Unregistering this factory first keeps the lookup below from calling back into
				// this getAdapter and recursing; registering it again afterwards restores it, but
				// only for ISystemFilterReference.
				Platform.getAdapterManager().unregisterAdapters(this);
				adapter = Platform.getAdapterManager().getAdapter(adaptableObject, ISystemViewElementAdapter.class);
				// Re-register this factory.
				Platform.getAdapterManager().registerAdapters(this, ISystemFilterReference.class);
			}
		}

		// Only a property-sheet request binds the element to the adapter as its property source
		// input.
		if ((adapter != null) && (adapterType == IPropertySource.class)) {
		    adapter.setPropertySourceInput(adaptableObject);
		}
		
		return adapter;
	}

	/**
	 * Advertises ISystemViewElementAdapter as the sole adapter type.
	 */
	public Class[] getAdapterList() {
		return new Class[] { ISystemViewElementAdapter.class };
	}
}
