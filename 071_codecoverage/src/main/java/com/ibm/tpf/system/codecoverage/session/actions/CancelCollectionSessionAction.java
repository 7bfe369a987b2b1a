package com.ibm.tpf.system.codecoverage.session.actions;

import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import org.eclipse.swt.widgets.Shell;

/**
 * Action to cancel a Code Coverage collection via the xml interface
 */
public class CancelCollectionSessionAction extends AbstractSessionAction
{
	/**
	 * Cancel is one of the request types that refreshes the session filter after the response.
	 */
	public CancelCollectionSessionAction(Shell shell)
	{
		super(SessionActionsResources.CancelCollectionSessionAction_cancelCollection, "ICON_CANCEL_ANALYSIS", shell, //$NON-NLS-1$
				CodeCoverageRequestTypeEnum.CodeCoverageCancelCollection);
	}
}
