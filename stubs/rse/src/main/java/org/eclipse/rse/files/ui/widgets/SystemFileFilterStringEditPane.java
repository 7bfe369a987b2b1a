/*
 * Stand-in for RSE's org.eclipse.rse.files.ui.widgets.SystemFileFilterStringEditPane, written from
 * its subclasses in this project: the filter string edit pane of file subsystems, the base of
 * panes that replace its fields by their own; ignoreChanges is set while the fields are filled
 * in by the pane itself, so their change events are not passed on.
 */
package org.eclipse.rse.files.ui.widgets;

import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.swt.widgets.Shell;

public class SystemFileFilterStringEditPane extends SystemFilterStringEditPane
{
	protected boolean ignoreChanges;

	public SystemFileFilterStringEditPane(Shell shell)
	{
		super(shell);
	}
}
