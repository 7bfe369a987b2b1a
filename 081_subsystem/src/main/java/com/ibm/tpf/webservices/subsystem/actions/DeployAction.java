/*
 * Supplies the Deploy request type and its translated texts. The base class sends the request for
 * every selected resource and refreshes their attributes afterwards.
 */
package com.ibm.tpf.webservices.subsystem.actions;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * Action to deploy the selected web service definition(s).
 */
public class DeployAction extends AbstractWSResourceAction implements
		IRunnableWithProgress {

	public DeployAction(Shell parent) {
		super(ActionStringAccessor.getString("DeployAction.label"),
				ActionStringAccessor.getString("DeployAction.tooltip"), parent);
		// Allowed on several resources at once; each of them gets its own packet in the shared
		// request.
		allowOnMultipleSelection(true);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.actions.AbstractWSResourceAction#getRequestType()
	 */
	public String getRequestType() {
		// With this type the base enablement check accepts resources that are Deployed, Undeployed
		// or Unused.
		return "Deploy";
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.actions.AbstractWSResourceAction#getActionTaskName()
	 */
	public String getActionTaskName() {
		return ActionStringAccessor.getString("DeployAction.task.name");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.actions.AbstractWSResourceAction#getDisplayMessage()
	 */
	public String getDisplayMessage() {
		return ActionStringAccessor.getString("DeployAction.deploying");
	}

}
