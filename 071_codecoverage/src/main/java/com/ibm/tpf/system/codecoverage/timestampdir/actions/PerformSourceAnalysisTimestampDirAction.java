/*
 * Menu action that requests a source analysis of a timestamp directory, passing its localized
 * label, icon key and source analysis request type to the shared base action.
 */
package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import org.eclipse.swt.widgets.Shell;

public class PerformSourceAnalysisTimestampDirAction extends AbstractTimestampDirAction {

	public PerformSourceAnalysisTimestampDirAction(Shell shell) {
		super(TimestampDirActionsResources.PerformSourceAnalysisTimestampDirAction_performSourceAnalysis, 
				"ICON_START_ANALYSIS", shell, //$NON-NLS-1$
				CodeCoverageRequestTypeEnum.CodeCoverageSourceAnalysis);
	}


}
