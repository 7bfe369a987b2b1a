/*
 * Stand-in for RSE's org.eclipse.rse.ui.validators.IValidatorRemoteSelection, written from its
 * callers in this project: checks the remote objects chosen in a selection dialog.
 */
package org.eclipse.rse.ui.validators;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

public interface IValidatorRemoteSelection
{
	/** Null when the selection is valid, else the message to show. */
	public SystemMessage isValid(IHost selectedConnection, Object[] selectedObjects,
			ISystemRemoteElementAdapter[] remoteAdaptersForSelectedObjects);
}
