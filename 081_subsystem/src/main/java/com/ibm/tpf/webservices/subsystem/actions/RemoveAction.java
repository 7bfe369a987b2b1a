package com.ibm.tpf.webservices.subsystem.actions;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * This class extends AbstractWSResourceAction to implement a RSE remote
 * resource menu action for the Remove operation related to the TPF Web
 * Services Consumer subsystem UI.
 */
public class RemoveAction extends AbstractWSResourceAction implements IRunnableWithProgress {

	public RemoveAction(Shell parent) {
		super(ActionStringAccessor.getString("RemoveAction.label"),
			  ActionStringAccessor.getString("RemoveAction.tooltip"),
			  parent);
		// Remove may act on several selected resources in one run.
		this.allowOnMultipleSelection(true);
		this.parent = parent;
	}

	public String getActionTaskName() {
		return ActionStringAccessor.getString("RemoveAction.task.name");
	}

	public String getDisplayMessage() {
		return ActionStringAccessor.getString("RemoveAction.removing");
	}

	public String getRequestType() {
		// Fixed keyword kept as a literal, so unlike the labels it is the same in every locale.
		return "Remove"; //$NON-NLS-1$
	}
}
