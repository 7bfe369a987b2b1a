/*
 * Refreshes the code coverage view without holding a reference to it: each run looks the view up
 * by its id in the active page of the active workbench window. Id, icon, label and tooltip come
 * from overridden getters, and the action is always enabled.
 */
package com.ibm.tpf.system.codecoverage.view.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.ui.view.TPFCodeCoverageView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class RefreshViewAction extends Action
{
	public String getId()
	{
		return "com.ibm.tpf.system.codecoverage.actions.refreshview"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor()
	{
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_REFRESH_VIEW"); //$NON-NLS-1$
	}

	public String getText()
	{
		return ActionsResources.RefreshViewAction_text;
	}

	public String getToolTipText()
	{
		return ActionsResources.RefreshViewAction_tooltipText;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public void run()
	{
		// Refresh the TPF Code Coverage View
		IWorkbenchWindow window = CodeCoveragePlugin.getActiveWorkbenchWindow(); 
		// A missing window, page or open view makes run do nothing; findView only finds a view
		// that is already in the page and does not create one.
		if (window != null)
		{
		  IWorkbenchPage page = window.getActivePage();
		  if (page != null)
		  {
		    IViewPart view = page.findView("com.ibm.tpf.system.codecoverage.ui.ccview"); //$NON-NLS-1$
		    // The part found under this id is cast to TPFCodeCoverageView, so the id must stay
		    // bound to that class.
		    if (view != null)
		    {
		      ((TPFCodeCoverageView)view).refreshView();
		    }
		  }
		}
	}
}
