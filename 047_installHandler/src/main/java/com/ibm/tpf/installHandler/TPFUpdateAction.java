package com.ibm.tpf.installHandler;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.p2.engine.spi.ProvisioningAction;

/**
 * Provisioning action that delegates the install work to ClassicToolsInstaller.
 *
 */
public class TPFUpdateAction extends ProvisioningAction
{
	/**
	* Required for executing work during an install or update
	* @param param parameters relevant to the action
	* @return status of the execute operation
	*/
	public IStatus execute(Map<String, Object> param)
	{
		// A new installer is made on every call, so no state carries over between executions.
		return new ClassicToolsInstaller().handleInstall(param);
	}

	/**
	* Required for undo work during an install or update (ie. when execute fails)
	* @param param parameters relevant to the action
	* @return status of the undo operation
	*/
	public IStatus undo(Map<String, Object> param)
	{
		// Undo does nothing and always reports OK, so files copied by execute remain after a
		// rollback.
		return Status.OK_STATUS;
	}
}
