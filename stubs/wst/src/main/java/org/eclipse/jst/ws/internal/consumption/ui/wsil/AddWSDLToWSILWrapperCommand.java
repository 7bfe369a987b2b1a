/*
 * Stand-in for the JST WSIL wrapper command: runs the WSIL command it is given with the page's
 * arguments (data mapping "Args").
 */
package org.eclipse.jst.ws.internal.consumption.ui.wsil;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.environment.EnvironmentalOperation;
import org.eclipse.wst.ws.internal.wsil.AddWSDLToWSILCommand;

public class AddWSDLToWSILWrapperCommand extends EnvironmentalOperation
{
	private AddWSDLToWSILCommand command = new AddWSDLToWSILCommand();

	private Arguments args;

	public void setCommand(AddWSDLToWSILCommand command)
	{
		this.command = command;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info)
	{
		command.setEnvironment(getEnvironment());
		command.setArguments(args);
		return command.execute(monitor, info);
	}
}
