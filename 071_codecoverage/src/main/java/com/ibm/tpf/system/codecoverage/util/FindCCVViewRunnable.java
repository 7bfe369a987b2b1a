/*
 * Finds the code coverage view on the active workbench page, opening it through
 * AbstractTPFPlugin.showView when openView is set, and keeps it in ccvView. Unlike the histogram
 * lookup, it catches nothing, so exceptions reach whoever runs it.
 */
package com.ibm.tpf.system.codecoverage.util;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.ui.view.TPFCodeCoverageView;
import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

class FindCCVViewRunnable implements Runnable
{
    private boolean openView = false;
    public TPFCodeCoverageView ccvView = null;

	public FindCCVViewRunnable (boolean open)
	{
		super();
		// Decides whether a missing view may be opened.
		openView = open;
	}
	
	public void run() 
	{
        IWorkbenchWindow activeWorkbenchWindow = CodeCoveragePlugin.getActiveWorkbenchWindow();
        if (activeWorkbenchWindow != null) 
	    {
        	IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
		    if (activePage != null)
		    {
		        IViewPart view = activePage.findView("com.ibm.tpf.system.codecoverage.ui.ccview"); //$NON-NLS-1$
		        if (view == null && openView)
		        {
		        	// show operates on the active page, so look the view up again afterwards
		        	AbstractTPFPlugin.showView("com.ibm.tpf.system.codecoverage.ui.ccview"); //$NON-NLS-1$
		            
		        	// If showView did not open it, this returns null again and ccvView stays null.
		        	view = activePage.findView("com.ibm.tpf.system.codecoverage.ui.ccview"); //$NON-NLS-1$
			    }

		        if (view != null)
		        {
		            // The cast assumes the view registered under this id is a TPFCodeCoverageView.
		            ccvView = (TPFCodeCoverageView) view;
		        }
		    }
	    }
	}
	
	/**
	 * Read only after run; null means no window or page, or no view found.
	 */
	public TPFCodeCoverageView getCCVView()
	{
		return ccvView;
	}
}
