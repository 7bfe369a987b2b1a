package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import org.eclipse.swt.widgets.Shell;

/**
 * Action to cancel an executing Analysis on a timestamp directory. 
 * Cancels the analysis by sending a cancel analysis request to the server.
 *
 */
public class CancelAnalysisTimestampDirAction extends AbstractTimestampDirAction
{	
	/**
	 * Constructor for this action.
	 * 
	 * @param shell current shell
	 */
	public CancelAnalysisTimestampDirAction(Shell shell) {
		// This uses the constructor that echoes the cancel request to the console.
		super(TimestampDirActionsResources.CancelAnalysisTimestampDirAction_cancelAnalysis, 
			  "ICON_CANCEL_ANALYSIS", //$NON-NLS-1$
			  shell, CodeCoverageRequestTypeEnum.CodeCoverageCancelAnalysis);
	}
}
