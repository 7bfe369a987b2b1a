package com.ibm.tpf.memoryviews.internal.core;

import com.ibm.tpf.memoryviews.common.IMemoryViewPaneContainer;

import org.eclipse.debug.internal.ui.views.memory.IMemoryViewPane;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * This class implements a IPartListener2 class that listens to events impacting the visibility of 
 * the TPF memory view.  It will be responsible for notifying the view panes when the 
 * visibility property has changed on the platform.
 *
 */
public class TPFMemoryRenderingSiteListener implements IPartListener2
{
	/**
	 * Compared by identity with the workbench part in hidden and visible events. It must therefore
	 * be the same object the workbench holds as the part, or no event ever reaches the panes.
	 */
	private IMemoryViewPaneContainer tpfMemoryView = null;
	
	
	public TPFMemoryRenderingSiteListener(IMemoryViewPaneContainer view)
	{
		tpfMemoryView = view;
	}

	@Override
	public void partActivated(IWorkbenchPartReference partRef) 
	{

	}

	@Override
	public void partBroughtToTop(IWorkbenchPartReference partRef) 
	{

	}

	@Override
	public void partClosed(IWorkbenchPartReference partRef) 
	{

	}

	@Override
	public void partDeactivated(IWorkbenchPartReference partRef) 
	{
	
	}

	@Override
	public void partHidden(IWorkbenchPartReference partRef) 
	{
		// getPart(false) does not create a part that has not been instantiated yet, so an event
		// for such a part is simply skipped.
		IWorkbenchPart part = partRef.getPart(false);
		if (part != tpfMemoryView)
		{
			return;
		}
		
		setVisible(false);
	}

	@Override
	public void partVisible(IWorkbenchPartReference partRef)
	{
		IWorkbenchPart part = partRef.getPart(false);
		if (part != tpfMemoryView)
		{
			return;
		}
		
		setVisible(true);
	}

	@Override
	public void partInputChanged(IWorkbenchPartReference partRef) {

	}

	@Override
	public void partOpened(IWorkbenchPartReference partRef) {

	}
	
	/**
	 * Pushes one visibility state to every pane of the view; an empty pane array does nothing.
	 * Only hidden and visible events call this. All other part events leave pane state alone.
	 */
	private void setVisible(boolean status)
	{
		IMemoryViewPane[] viewPanes = tpfMemoryView.getMemoryViewPanes();
		for (int i = 0; i < viewPanes.length; ++i)
		{
			viewPanes[i].setVisible(status);
		}
	}

}
