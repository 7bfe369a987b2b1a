package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.core.dialogs.FailedAccessCheckDetailsDialog;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

/**
 * Shows a summary of the conflicts found in a dialog.
 */
class ShowConflictSummaryRunnable implements Runnable
{
	// Key information used to fill in display
	final IParseOperationInformation finalInfo;
	/**
	 * Raw Vector, handed to the dialog as given.
	 */
	final Vector finalConflics;
	
	// Return code of the dialog
	int rc = 0;

	
	/**
	 * Constructor
	 * @param finalInfo
	 * @param finalConflicts
	 */
	public ShowConflictSummaryRunnable(IParseOperationInformation finalInfo,
									   Vector finalConflicts)
	{
		this.finalConflics = finalConflicts;
		this.finalInfo = finalInfo;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{		
		Shell shell = finalInfo.getShell();
		FailedAccessCheckDetailsDialog display_dialog = 
			new FailedAccessCheckDetailsDialog(shell, finalConflics, finalInfo.getSelectedFilters());
		// Runnable.run returns nothing, so the dialog's open() code is kept in rc for the caller
		// to read afterwards. SWT dialogs must be opened on the UI thread.
		rc = display_dialog.open();
	}
}
