/*
 * Stand-in for RSE's org.eclipse.rse.ui.filters.ISystemFilterStringEditPaneListener, written from
 * its callers in this project: told when the filter string in an edit pane changes.
 */
package org.eclipse.rse.ui.filters;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ISystemFilterStringEditPaneListener
{
	/** @param message the error in the new filter string, or null when it is valid */
	public void filterStringChanged(SystemMessage message);

	public void backupChangedState();

	public void restoreChangedState();
}
