/*
 * Menu action that requests a size analysis of a timestamp directory, passing its localized label,
 * icon key and size analysis request type to the shared base action.
 */
package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import org.eclipse.swt.widgets.Shell;

public class PerformSizeAnalysisTimestampDirAction extends AbstractTimestampDirAction {

	public PerformSizeAnalysisTimestampDirAction(Shell shell) {
		super(TimestampDirActionsResources.PerformSizeAnalysisTimestampDirAction_performSizeAnalysis, 
				"ICON_START_ANALYSIS", shell, //$NON-NLS-1$
				CodeCoverageRequestTypeEnum.CodeCoverageSizeAnalysis);
	}


}
