/*
 * Supplies the Add request type and its translated label, tooltip, task name and processing
 * message. The base class then uses these to send the request and show its progress.
 */
package com.ibm.tpf.webservices.subsystem.actions;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * Action to add web service definition.
 */
public class AddAction extends AbstractWSResourceAction implements
		IRunnableWithProgress {

	public AddAction(Shell shell) {
		super(ActionStringAccessor.getString("AddAction.label"),
				ActionStringAccessor.getString("AddAction.tooltip"), shell);
		// Multiple selection is allowed; all selected resources go out in one request.
		allowOnMultipleSelection(true);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.actions.AbstractWSResourceAction#getRequestType()
	 */
	public String getRequestType() {
		// The base class's enablement check makes this action available only when every selected
		// resource has status Unused.
		return "Add";
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.actions.AbstractWSResourceAction#getActionTaskName()
	 */
	public String getActionTaskName() {
		return ActionStringAccessor.getString("AddAction.task.name");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.actions.AbstractWSResourceAction#getDisplayMessage()
	 */
	public String getDisplayMessage() {
		return ActionStringAccessor.getString("AddAction.adding");
	}
}
