/*
 * Stand-in for the WST command framework: the data side of a wizard page's widgets.
 */
package org.eclipse.wst.command.internal.env.ui.widgets;

import org.eclipse.core.runtime.IStatus;

public interface WidgetDataEvents
{
	/** @return the page's status: an error keeps the wizard from going on */
	IStatus getStatus();
}
