package com.ibm.tpf.core.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.SystemMessagePackage;

/**
 * Analyzes a connection path object to see if the system it refers to is 
 * in disconnected mode.  If the system is in disconnected mode, an error will be
 * returned by the validate() method.
 */
public class ConnectedRemoteFileValidator implements IBrowseDialogValidator
{	
	/**
	 * A null path or a connected system gives null. If message TPFC6108 cannot be loaded, null is
	 * returned too, so the path passes.
	 */
	public SystemMessagePackage validate(ConnectionPath path)
	{
		SystemMessagePackage disconnected_error = null;
		if (path != null)
		{
			if (DisconnectModeStatusManager.isSystemDisconnected(path.getRemoteSystemName()))
			{
				SystemMessage failure_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6108"); //$NON-NLS-1$
				if (failure_message != null)
				{
					// Substitutions are the path display name, then the remote system name.
					disconnected_error = new SystemMessagePackage(failure_message, 
							new String[] {path.getDisplayName(), path.getRemoteSystemName()});
					disconnected_error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
			}
		}
		return disconnected_error;
	}
		
	/**
	 * Several paths are never checked here; this always returns null.
	 */
	public SystemMessagePackage validate(ConnectionPath[] path)
	{
		return null;
	}
}
