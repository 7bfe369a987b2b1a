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
	public SystemTableView(Composite parent, int style)
	{
		super(parent, style);
		setContentProvider(ArrayContentProvider.getInstance());
		setLabelProvider(new SystemViewLabelAndContentProvider());
	}

	/** Shows msg in the status line of the workbench window (the table has no message line of its own). */
	public void displayMessage(String msg)
	{
		org.eclipse.ui.IWorkbenchWindow window = org.eclipse.ui.PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window instanceof org.eclipse.jface.window.ApplicationWindow)
			((org.eclipse.jface.window.ApplicationWindow) window).setStatus(msg);
	}
}
