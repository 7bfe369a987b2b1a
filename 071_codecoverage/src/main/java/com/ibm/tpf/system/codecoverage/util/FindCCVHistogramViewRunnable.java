/*
 * Looks up the code coverage histogram view on the active workbench page, creating it first if
 * openView is set, and stores it in ccvView. The caller runs it, typically on the UI thread that
 * workbench pages require, then reads the result with getCCVView.
 */
package com.ibm.tpf.system.codecoverage.util;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.histogram.TPFCodeCoverageHistogramView;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

class FindCCVHistogramViewRunnable implements Runnable 
{
    /**
     * Set only by the constructor; when false a missing view is never created.
     */
    private boolean openView = false;
    public TPFCodeCoverageHistogramView ccvView = null;

	public FindCCVHistogramViewRunnable (boolean open)
	{
		super();
		openView = open;
	}
	
	public void run() 
	{
		try
		{
	        IWorkbenchWindow activeWorkbenchWindow = CodeCoveragePlugin.getActiveWorkbenchWindow();
	        if (activeWorkbenchWindow != null) 
		    {
			    IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
			    if (activePage != null)
			    {
			        IViewPart view = activePage.findView("com.ibm.tpf.system.codecoverage.histogram.view"); //$NON-NLS-1$
			        // VIEW_CREATE creates the view without activating it. Re-activating the saved
			        // part keeps focus where the user had it.
			        if (view == null && openView)
			        {
			        	// try to keep current part active 
				        IWorkbenchPart part = activePage.getActivePart();

			        	// Open the view in any case
			        	view = activePage.showView("com.ibm.tpf.system.codecoverage.histogram.view", null, IWorkbenchPage.VIEW_CREATE); //$NON-NLS-1$
			        	
			        	// set part back to topmost part so that we don't disturb the user
			        	activePage.activate(part);
			        	// Makes the new view visible in its stack without taking activation.
			        	activePage.bringToTop(view);
			        }
			        if (view != null)
			        {
			            // The cast assumes the registered view id belongs to the histogram class.
			            ccvView = (TPFCodeCoverageHistogramView) view;
			        }
			    }
		    }
		}
		catch (Exception e)
		{
		    // Any failure, including a failed showView, only prints, and ccvView keeps its earlier
		    // value.
		    e.printStackTrace();
		} 
	}
	
	/**
	 * Null when there is no window or page, when the view is absent and opening was not requested,
	 * or after a failure.
	 */
	public TPFCodeCoverageHistogramView getCCVView()
	{
		return ccvView;
	}
}
