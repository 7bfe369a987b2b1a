package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseTestDialog;
import com.ibm.tpf.menumanager.extensionpoint.api.ISiteDependentAction;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Menu action that opens the browse test dialog.
 */

public class TestBrowseDialogAction extends Action implements ISiteDependentAction
{
	/**
	 * Stays null until setSite gets a non-null part; run() then opens the dialog with a null
	 * shell.
	 */
	private Shell s = null;

	public void run()
	{
		BrowseTestDialog test_dialog = new BrowseTestDialog(s);
		test_dialog.open();
	}

	/**
	 * Takes the shell of the given part's site for the dialog.
	 */
	public void setSite(IWorkbenchPart site)
	{
		if (site != null)
		{
			// The dialog's shell is taken from the part's site.
			s = site.getSite().getShell();

		}
	}

}
