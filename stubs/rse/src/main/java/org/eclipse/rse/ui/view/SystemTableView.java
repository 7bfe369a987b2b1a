/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.SystemTableView, written from its callers in this
 * project: RSE's table of the children of one element (labels and images from the view
 * adapters).
 */
package org.eclipse.rse.ui.view;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.internal.ui.view.SystemViewLabelAndContentProvider;
import org.eclipse.swt.widgets.Composite;

public class SystemTableView extends TableViewer
{
	/** Shows message in the status line of the active workbench window. */
	public void displayMessage(String message)
	{
		org.eclipse.ui.IWorkbenchWindow window = org.eclipse.ui.PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		org.eclipse.ui.IWorkbenchPage page = window == null ? null : window.getActivePage();
		org.eclipse.ui.IWorkbenchPart part = page == null ? null : page.getActivePart();
		if (part instanceof org.eclipse.ui.IViewPart)
		{
			((org.eclipse.ui.IViewPart) part).getViewSite().getActionBars().getStatusLineManager().setMessage(message);
		}
	}

	public SystemTableView(Composite parent, int style)
	{
		super(parent, style);
		setContentProvider(ArrayContentProvider.getInstance());
		setLabelProvider(new SystemViewLabelAndContentProvider());
	}
}
