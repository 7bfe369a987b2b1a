/*
 * Stand-in for RSE's org.eclipse.rse.internal.ui.view.SystemPerspectiveHelpers, written from its
 * callers in this project: opens perspectives (the Remote System Explorer perspective, id
 * org.eclipse.rse.ui.view.SystemPerspective) in the active workbench window and finds the open
 * Remote Systems view.
 */
package org.eclipse.rse.internal.ui.view;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

public class SystemPerspectiveHelpers
{
	public static final String RSE_PERSP_ID = "org.eclipse.rse.ui.view.SystemPerspective"; //$NON-NLS-1$

	private static IWorkbenchWindow window()
	{
		if (!PlatformUI.isWorkbenchRunning())
		{
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0)
		{
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}
		return window;
	}

	/** Whether the active page shows the Remote System Explorer perspective. */
	public static boolean isRSEPerspectiveActive()
	{
		IWorkbenchWindow window = window();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		return page != null && page.getPerspective() != null && RSE_PERSP_ID.equals(page.getPerspective().getId());
	}

	/** Shows the Remote System Explorer perspective; false when that failed. */
	public static boolean openRSEPerspective()
	{
		return openInNewPage(RSE_PERSP_ID) != null;
	}

	/** Shows the perspective perspectiveId in the active window; null when that failed. */
	public static IWorkbenchPage openInNewPage(String perspectiveId)
	{
		IWorkbenchWindow window = window();
		if (window == null)
		{
			return null;
		}
		try
		{
			return PlatformUI.getWorkbench().showPerspective(perspectiveId, window);
		}
		catch (WorkbenchException e)
		{
			Platform.getLog(SystemPerspectiveHelpers.class).error("Cannot open the perspective " + perspectiveId, e); //$NON-NLS-1$
			return null;
		}
	}

	/** The tree of the open Remote Systems view, or null. */
	public static SystemView findRSEView()
	{
		IWorkbenchWindow window = window();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IViewPart part = page == null ? null : page.findView(SystemViewPart.ID);
		return part instanceof SystemViewPart ? ((SystemViewPart) part).getSystemView() : null;
	}
}
