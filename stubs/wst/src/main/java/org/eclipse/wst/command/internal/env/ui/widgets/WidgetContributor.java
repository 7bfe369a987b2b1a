/*
 * Stand-in for the WST command framework: the controls of a dynamic wizard page.
 */
package org.eclipse.wst.command.internal.env.ui.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public interface WidgetContributor
{
	/**
	 * @param statusListener to be told when a control's value changes, so the status is checked
	 */
	WidgetDataEvents addControls(Composite parent, Listener statusListener);

	org.eclipse.core.runtime.IStatus getStatus();
}
