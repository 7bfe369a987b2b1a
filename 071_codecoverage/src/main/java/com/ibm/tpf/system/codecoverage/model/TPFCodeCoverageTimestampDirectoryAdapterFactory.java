package com.ibm.tpf.system.codecoverage.model;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.ui.view.AbstractSystemRemoteAdapterFactory;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * 
 * AdapterFactory for TPFCodeCoverageTimestampDirectory objects.
 * Reuses TPFCodeCoverageTimestampDirectoryAdapter objects instead of a new object for every call so that
 * they can hang onto data they need, such as property sets.
 */
public class TPFCodeCoverageTimestampDirectoryAdapterFactory extends AbstractSystemRemoteAdapterFactory
		implements IAdapterFactory
{
	/**
	 * One adapter serves every timestamp directory, so any per-object state on it lasts only until
	 * the next request rebinds it.
	 */
	private TPFCodeCoverageTimestampDirectoryAdapter timestampDirAdapter;

	/**
	 * Constructor
	 */
	public TPFCodeCoverageTimestampDirectoryAdapterFactory()
	{
		super();

		// instantiate 1 TPFCodeCoverageXXX adapter for each entry in this class since we only ever need to return 1
		this.timestampDirAdapter = new TPFCodeCoverageTimestampDirectoryAdapter();
	}

	/**
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		TPFCodeCoverageTimestampDirectoryAdapter adapter = null;

		// Objects of any other type get no adapter, and null is returned for them.
		if (adaptableObject instanceof TPFCodeCoverageTimestampDirectory)
		{
			adapter = timestampDirAdapter;
		}

		// NOTE: we have to always set the Adapter's data even if it is
		// non-NULL since these Adapter objects are recycled!

		if ((null != adapter) && (adapterType == IPropertySource.class))
		{
			((ISystemViewElementAdapter) adapter).setPropertySourceInput(adaptableObject);
		}

		// For adapter types other than IPropertySource, the shared adapter still carries whichever
		// object was last bound to it.
		return adapter;
	}
}
