/*
 * Turns the Menu Manager off when its feature is deactivated, by removing its preference category
 * node from the workbench preference tree and writing a trace entry; activation needs no work and
 * just reports success.
 */
package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.connectionmgr.admin.IEnabler;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class Enabler implements IEnabler
{
	/**
	 * Deactivating the feature disables the Menu Manager; activating it leaves it as it is.
	 */
	public boolean enable(String id, boolean activate)
	{
		return activate ? true : disable();
	}

	public boolean disable()
	{
		boolean result = true;
		IWorkbench workbench = ((AbstractUIPlugin) MenuManagerPlugin.getDefault()).getWorkbench();
		
		// With no workbench, nothing is removed and no trace is written, yet the method still
		// returns true.
		if (workbench != null)
		{
			workbench.getPreferenceManager().remove(
					"/com.ibm.tpf.core.preferences/com.ibm.tpf.menumanager.category"); //$NON-NLS-1$
			MenuManagerPlugin.writeTrace(getClass().getName(),
					"Lock File exists. Menu Manager disabled.", 100,
					Thread.currentThread());
		}
		return result;
	}
}
