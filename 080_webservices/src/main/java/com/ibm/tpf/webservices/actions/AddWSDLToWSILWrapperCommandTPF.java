/*
 * Makes the inherited wrapper run the TPF add-WSIL command. Each execute builds a fresh command
 * from the current widgets, so setWidgets must be called first.
 */
package com.ibm.tpf.webservices.actions;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jst.ws.internal.consumption.ui.wsil.AddWSDLToWSILWrapperCommand;
import org.eclipse.wst.ws.internal.wsil.AddWSDLToWSILCommand;

public class AddWSDLToWSILWrapperCommandTPF extends AddWSDLToWSILWrapperCommand {
	
	private ImportWSILWidgetTPF widgets;
	
	@Override
	public IStatus execute(IProgressMonitor  aProgressMonitor,  IAdaptable  someAdaptable)
	{
		
		// Replaces the wrapped command on every call, before the inherited execute runs it.
		AddWSDLToWSILCommand cmd = new AddWSDLToWSILCommandTPF(widgets);
		setCommand(cmd);
	
		return super.execute(aProgressMonitor, someAdaptable);
	
	}
	public void setWidgets(ImportWSILWidgetTPF widgets){
		this.widgets = widgets;
	}
	
	
	

}
