package com.ibm.tpf.memoryviews.custom.internal.core;

import com.ibm.tpf.memoryviews.common.IMemoryViewPaneContainer;

import org.eclipse.debug.internal.ui.views.memory.IMemoryViewPane;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

//Custom view partListener to handle Hide/show or minimize/maximize action for custom view
public class TPFMemoryViewPartListener implements IPartListener2
{
	/**
	 * Only events for this view are handled. Its panes follow its hidden/visible state.
	 */
	private IMemoryViewPaneContainer tpfMemoryView = null;
	
	public TPFMemoryViewPartListener(IMemoryViewPaneContainer view)
	{
		tpfMemoryView = view;
	}
	
	@Override
	public void partActivated(IWorkbenchPartReference partRef)
	{
		//no actions needed
	}

	@Override
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
		//no actions needed		
	}

	@Override
	public void partClosed(IWorkbenchPartReference partRef)
	{
		//no actions needed
	}

	@Override
	public void partDeactivated(IWorkbenchPartReference partRef)
	{
		//no actions needed
	}

	@Override
	public void partHidden(IWorkbenchPartReference partRef)
	{
		// only react to the custom view part itself
		IWorkbenchPart part = partRef.getPart(false);
		// getPart(false) does not create the part. A part that was never created returns null and
		// is ignored, since the check is by identity.
		if(part != tpfMemoryView)
		{
			return;
		}
		setVisible(false);
	}

	@Override
	public void partVisible(IWorkbenchPartReference partRef)
	{
		// only react to the custom view part itself
		IWorkbenchPart part = partRef.getPart(false);
		if(part != tpfMemoryView)
		{
			return;
		}
		setVisible(true);
	}

	@Override
	public void partInputChanged(IWorkbenchPartReference partRef)
	{
	    //no actions needed
	}

	@Override
	public void partOpened(IWorkbenchPartReference partRef)
	{
	    //no actions needed		
	}

	/**
	 * Every pane gets the same state.
	 */
	private void setVisible(boolean status)
	{
	    IMemoryViewPane[] viewPanes = tpfMemoryView.getMemoryViewPanes();
	    for (IMemoryViewPane viewPane : viewPanes)
	    {
	        viewPane.setVisible(status);
	    }
	}
}
