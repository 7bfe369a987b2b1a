/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.SystemAdapterHelpers, written from its callers in this
 * project: the view adapter an element of the system views adapts to.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IAdaptable;

public class SystemAdapterHelpers
{
	/** The element's view adapter, or null when it has none. */
	public static ISystemViewElementAdapter getViewAdapter(Object element)
	{
		return element instanceof IAdaptable ? ((IAdaptable) element).getAdapter(ISystemViewElementAdapter.class) : null;
	}
}
