package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;

import org.eclipse.swt.widgets.Shell;

/**
 * Action to export the summary report for a timestamp directory.
 *
 */
public class ExportSummaryTimestampDirAction 
	extends AbstractTimestampDirAction
{
	/**
	 * Constructor for this action.
	 * 
	 * @param shell current shell
	 */
	public ExportSummaryTimestampDirAction(Shell shell) {
		// The null request type is never used, because runOnSelection is overridden to send
		// nothing. run still walks the selection.
		super(TimestampDirActionsResources.ExportSummaryTimestampDirAction_exportSummary, 
				  "ICON_EXPORT", //$NON-NLS-1$
				  shell, 
				  null);
	}

	/**
	 * Does nothing; no request is sent for this action.
	 */
	@Override
	public void runOnSelection(TPFCodeCoverageTimestampDirectory timestampDir) {	
	}
}
