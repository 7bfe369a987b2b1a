/*
 * Stand-in for RSE's org.eclipse.rse.internal.ui.view.search.SystemSearchUI, written from its
 * callers in this project: opens the Remote Search view (on the UI thread).
 */
package org.eclipse.rse.internal.ui.view.search;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class SystemSearchUI
{
	private static final SystemSearchUI instance = new SystemSearchUI();

	public static SystemSearchUI getInstance()
	{
		return instance;
	}

	/** Opens and activates the Remote Search view; null when there is no workbench page. */
	public SystemSearchViewPart activateSearchResultView()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0)
		{
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}
		if (window == null || window.getActivePage() == null)
		{
			return null;
		}
		try
		{
			return (SystemSearchViewPart) window.getActivePage().showView(SystemSearchViewPart.ID);
		}
		catch (PartInitException e)
		{
			Platform.getLog(SystemSearchUI.class).error("Cannot open the Remote Search view", e); //$NON-NLS-1$
			return null;
		}
	}
}
