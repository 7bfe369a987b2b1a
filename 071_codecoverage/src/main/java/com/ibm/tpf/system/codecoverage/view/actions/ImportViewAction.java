/*
 * Imports a code coverage results file chosen in a dialog into the view, and refreshes the view
 * when the import yields a results object. A single timestamp is taken before the dialog opens and
 * passed both to the dialog and to CodeCoverageUtil.addCCVSResultsToView, so both work with the
 * same value.
 */
package com.ibm.tpf.system.codecoverage.view.actions;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.ui.ImportCodeCoverageResultsDialog;
import com.ibm.tpf.system.codecoverage.ui.view.TPFCodeCoverageView;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

public class ImportViewAction extends Action
{	
    private TPFCodeCoverageView view = null;	 
	private Shell shell = null;
	
	public ImportViewAction(TPFCodeCoverageView view)
	{
		// The view must not be null; its shell parents the import dialog.
		shell = view.getViewSite().getShell();  
		this.view = view; 
	}

	public String getId()
	{
		return "com.ibm.tpf.system.codecoverage.actions.importview"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor()
	{
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_IMPORT_VIEW"); //$NON-NLS-1$
	}

	public String getText()
	{
		return ActionsResources.ImportViewAction_text;
	}

	public String getToolTipText()
	{
		return ActionsResources.ImportViewAction_tooltipText;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public void run()
	{	
		// retrieve the current timestamp 
		String timestamp = CodeCoverageUtil.getActionTimestamp();
		
		ImportCodeCoverageResultsDialog d = new ImportCodeCoverageResultsDialog(shell, timestamp);
		if (d.open() == Dialog.OK)
		{
		  StorableConnectionPath cp = d.getChosenCCVSResultsFile(); 	
		  // A null path means no file was chosen, so nothing is imported.
		  if (cp != null)
		  {
			CCVSResultsFile result = CodeCoverageUtil.addCCVSResultsToView(cp, null, timestamp); 
			
		    // A null result leaves the view unrefreshed.
		    if (result != null)
		    {
			   // refresh the view so the new results show
			   view.refreshView();
		    }   
		  }
		}
	}
}
