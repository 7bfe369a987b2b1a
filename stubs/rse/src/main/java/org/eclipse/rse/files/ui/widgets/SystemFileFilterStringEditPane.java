/*
 * Stand-in for RSE's org.eclipse.rse.files.ui.widgets.SystemFileFilterStringEditPane, written from
 * its callers in this project: the filter string edit pane that subsystems extend with their own
 * fields; a change of a field checks the input again (validateStringInput).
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

	/**
	 * Checks the fields (verify) and tells the listeners the result, unless changes are being
	 * ignored.
	 *
	 * @return the error message, or null when the input is valid
	 */
	protected org.eclipse.rse.services.clientserver.messages.SystemMessage validateStringInput()
	{
		errorMessage = verify();
		if (!ignoreChanges)
			fireChangeEvent(errorMessage);
		return errorMessage;
	}
}
