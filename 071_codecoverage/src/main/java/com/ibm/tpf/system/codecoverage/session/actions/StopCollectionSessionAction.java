package com.ibm.tpf.system.codecoverage.session.actions;

import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import org.eclipse.swt.widgets.Shell;

/**
 * Action to stop a Code Coverage collection via the xml interface
 */
public class StopCollectionSessionAction extends AbstractSessionAction
{
	/**
	 * Like save, stop refreshes the session and updates local view results from TPFT3545I lines.
	 */
	public StopCollectionSessionAction(Shell shell)
	{
		super(SessionActionsResources.StopCollectionSessionAction_stopCollection, "ICON_STOP_COLLECTION", shell, //$NON-NLS-1$
				CodeCoverageRequestTypeEnum.CodeCoverageStopCollection);
	}
}
