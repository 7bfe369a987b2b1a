package com.ibm.tpf.webservices.subsystem.actions;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * This class extends AbstractWSResourceAction to implement a RSE remote
 * resource menu action for the UnDeploy operation related to the TPF Web
 * Services Consumer subsystem UI.
 */
public class UnDeployAction extends AbstractWSResourceAction implements
		IRunnableWithProgress {

	public UnDeployAction(Shell parent) {
		super(ActionStringAccessor.getString("UndeployAction.label"), // $NON-NLS-1$
				ActionStringAccessor.getString("UndeployAction.tooltip"), parent); // $NON-NLS-1$
		// Undeploy may act on several selected resources in one run.
		this.allowOnMultipleSelection(true);
		this.parent = parent;
	}

	public String getActionTaskName() {
		return ActionStringAccessor.getString("UndeployAction.task.name"); // $NON-NLS-1$
	}

	public String getDisplayMessage() {
		return ActionStringAccessor.getString("UndeployAction.undeploying"); // $NON-NLS-1$
	}

	public String getRequestType() {
		// Fixed, unlocalized keyword, spelled "Undeploy" like the bundle keys rather than
		// "UnDeploy" like the class.
		return "Undeploy"; //$NON-NLS-1$
	}
}
