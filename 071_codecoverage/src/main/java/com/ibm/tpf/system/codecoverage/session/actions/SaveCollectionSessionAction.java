package com.ibm.tpf.system.codecoverage.session.actions;

import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import org.eclipse.swt.widgets.Shell;

/**
 * Action to save a Code Coverage collection via the xml interface
 */
public class SaveCollectionSessionAction extends AbstractSessionAction
{
	/**
	 * Save also scans the response for TPFT3545I lines to update the local view results.
	 */
	public SaveCollectionSessionAction(Shell shell)
	{
		super(SessionActionsResources.SaveCollectionSessionAction_saveCollection, "ICON_SAVE_COLLECTION", shell, //$NON-NLS-1$
				CodeCoverageRequestTypeEnum.CodeCoverageSaveCollection);
	}
}
