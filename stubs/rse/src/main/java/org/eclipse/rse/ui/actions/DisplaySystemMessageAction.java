/*
 * Stand-in for RSE's org.eclipse.rse.ui.actions.DisplaySystemMessageAction, written from its
 * callers in this project: shows a message in a message dialog when run (on the UI thread).
 */
package org.eclipse.rse.ui.actions;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;

public class DisplaySystemMessageAction implements Runnable
{
	private final SystemMessage message;

	public DisplaySystemMessageAction(SystemMessage message)
	{
		this.message = message;
	}

	public void run()
	{
		SystemMessageDialog.show(SystemBasePlugin.getActiveWorkbenchShell(), message);
	}
}
