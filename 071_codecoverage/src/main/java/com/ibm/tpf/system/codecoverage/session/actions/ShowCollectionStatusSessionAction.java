package com.ibm.tpf.system.codecoverage.session.actions;

import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import org.eclipse.swt.widgets.Shell;

/**
 * Action to show Code Coverage collection status via the xml interface
 */
public class ShowCollectionStatusSessionAction extends AbstractSessionAction
{
	/**
	 * This request type is not in the refresh list, so showing status leaves the session tree
	 * untouched.
	 */
	public ShowCollectionStatusSessionAction(Shell shell)
	{
		super(SessionActionsResources.ShowCollectionStatusSessionAction_showCollectionStatus, "ICON_SHOW_STATUS", shell, //$NON-NLS-1$
				CodeCoverageRequestTypeEnum.CodeCoverageShowCollectionStatus);
	}
}
