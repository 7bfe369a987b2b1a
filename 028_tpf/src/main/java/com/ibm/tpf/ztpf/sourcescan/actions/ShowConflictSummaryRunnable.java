package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.core.dialogs.FailedAccessCheckDetailsDialog;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

/**
 * Opens the dialog that lists the final conflicts for the given filters
 * on the active workbench shell and keeps the dialog's return code in rc.
 */
class ShowConflictSummaryRunnable implements Runnable
{
	/**
	 * Dialog argument order differs from the constructor: the conflicts go before the filters.
	 */
	final Vector filters;
	final Vector finalConflics;
	/**
	 * Holds 0 until run() has returned, then the dialog's return code; read it only after run()
	 * has finished.
	 */
	int rc = 0;
	
	public ShowConflictSummaryRunnable(Vector filters, Vector finalConflicts)
	{
		this.finalConflics = finalConflicts;
		this.filters = filters;
	}
	
	public void run() 
	{
		Shell shell = SourceScanPlugin.getActiveWorkbenchShell();
		FailedAccessCheckDetailsDialog display_dialog = new FailedAccessCheckDetailsDialog(shell, finalConflics, filters);
		rc = display_dialog.open();
	}
}
