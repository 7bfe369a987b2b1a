/*
 * Stand-in for the WST command framework: base of a page's widgets (no controls, OK status).
 */
package org.eclipse.wst.command.internal.env.ui.widgets;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public class SimpleWidgetDataContributor implements WidgetContributor, WidgetDataEvents
{
	public WidgetDataEvents addControls(Composite parent, Listener statusListener)
	{
		return this;
	}

	public IStatus getStatus()
	{
		return Status.OK_STATUS;
	}
}
