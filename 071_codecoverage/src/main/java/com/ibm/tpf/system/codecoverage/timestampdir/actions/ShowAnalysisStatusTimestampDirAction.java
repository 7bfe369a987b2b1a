/*
 * Action that requests the analysis status of a timestamp directory through the shared base
 * action. The one-argument constructor sets echoToConsole to true, and the two-argument
 * constructor lets callers choose it.
 */
package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import org.eclipse.swt.widgets.Shell;

public class ShowAnalysisStatusTimestampDirAction extends AbstractTimestampDirAction {

	public ShowAnalysisStatusTimestampDirAction(Shell shell) {
		this(shell, true);
	}
	
	public ShowAnalysisStatusTimestampDirAction(Shell shell, boolean echoToConsole) {
		super(TimestampDirActionsResources.ShowAnalysisStatusTimestampDirAction_showAnalysisStatus,
				"ICON_SHOW_STATUS", shell, //$NON-NLS-1$
				CodeCoverageRequestTypeEnum.CodeCoverageShowAnalysisStatus, echoToConsole);
	}

}
