/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.ui;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/** The Hyades UI plug-in: the workbench it runs in. */
public class HyadesUIPlugin
{
	private static final HyadesUIPlugin instance = new HyadesUIPlugin();

	public static HyadesUIPlugin getInstance()
	{
		return instance;
	}

	public IWorkbench getWorkbench()
	{
		return PlatformUI.getWorkbench();
	}
}
