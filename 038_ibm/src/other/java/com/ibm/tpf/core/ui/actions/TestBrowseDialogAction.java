package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseTestDialog;
import com.ibm.tpf.menumanager.extensionpoint.api.ISiteDependentAction;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.part.WorkbenchPart;

/**
 * a sample action to test a pop up dialog.
 * Modify run method to bring up different dialogs
 */
public class TestBrowseDialogAction extends Action implements ISiteDependentAction
{
	/**
	 * This stays null until setSite gets a non-null view, so run opens the dialog with a null
	 * parent before that.
	 */
	private Shell s = null;
	
	/**
	 * the run method.
	 * bring up a browse dialog
	 */
	public void run()
	{
		BrowseTestDialog test_dialog = new BrowseTestDialog(s);
		test_dialog.open();
	}
	
	/**
	 * set the section this action works on
	 * @param site_view - the section view this action will work on
	 */
	public void setSite(ViewPart site_view)
	{
		if (site_view != null)
		{
			// ViewPart extends WorkbenchPart, so this cast always succeeds.
			s = ((WorkbenchPart)site_view).getSite().getShell();
		}
	}
}
