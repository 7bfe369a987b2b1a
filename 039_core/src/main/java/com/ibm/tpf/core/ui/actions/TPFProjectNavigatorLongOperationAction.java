package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.Util;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.PlatformUI;

/**
 * This action is called from the context menu for the TPF navigator view.
 * 
 */
public abstract class TPFProjectNavigatorLongOperationAction extends SelectionListenerAction {
	
	/**
	 * copyright string
	 */
	public static final String Copyright = "\u00a9 Copyright Example Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$	
	
	/**
	 * The navigator viewer this action is running on
	 */
	private Viewer navigator_viewer = null;
	
	/**
	 * The shell this action is running on
	 */
	private Shell navigator_site = null;
	
	/**
	 * Constructor for TPFProjectNavigatorLongOperationAction.
	 *
	 * @param navigator_viewer the navigator viewer
	 * @param navigator_site the navigator site
	 * @param text the text that appears on the context menu
	 * @param image the image descriptor for the icon
	 */
	public TPFProjectNavigatorLongOperationAction(TreeViewer navigator_viewer, Shell navigator_site, String text, ImageDescriptor image) {
		
		// Sets the given icon; the other constructor leaves the image unset.
		super(text);
		
		setImageDescriptor(image);
		
		this.navigator_viewer = navigator_viewer;
		this.navigator_site = navigator_site; 
	}
	
	/**
	 * Constructor for TPFProjectNavigatorLongOperationAction.
	 * 
	 * @param navigator_viewer the navigator viewer
	 * @param navigator_site the navigator site
	 * @param text the text that appears on the context menu
	 */
	public TPFProjectNavigatorLongOperationAction(Viewer navigator_viewer, Shell navigator_site, String text) {
		
		super(text);
		
		this.navigator_viewer = navigator_viewer;
		this.navigator_site = navigator_site; 
	}
		
	/**
	 * Set the help for this action
	 * @param id the context sensitive id value to uniquely associate
	 *        with the help for this action
	 */
	protected void setHelp(String id) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, id);
	}
	
	/**
	 * Returns the navigator viewer associated with the action
	 * @return Viewer
	 */
	protected Viewer getViewer()
	{
		return this.navigator_viewer;
	}
	
	/**
	 *  set the TPF Navigator Viewer.  allows the flexibility to change the Navigator that the action is using
	 */
	protected void setTPFProjectNavigatorViewer(TreeViewer navigator)
	{
		navigator_viewer = navigator;
	}
	
	/**
	 * Set the shell
	 * @param site
	 */
	protected void setShell(Shell site)
	{
		navigator_site = site;
	}
	
	/**
	 * Returns the shell associated with this action
	 * @return Shell
	 */
	protected Shell getShell()
	{
		if (navigator_site == null)
		{
			// Only traced; callers still get null back.
			TPFCorePlugin.writeTrace(getClass().getName(),"No site available to fetch shell",10, Thread.currentThread()); //$NON-NLS-1$
		}
		
		return navigator_site;
	}
	
	/**
	 * Run the action.  Runs in a busy indicator.
	 */
	public void run()
	{
		// Captured so the trace inside the runnable records the calling thread.
		final Thread thread = Thread.currentThread();
		// A shell must be set before run, because its display drives the busy cursor.
		final Shell shell = getShell();
		// showWhile runs the runnable on this thread and shows the busy cursor until doRun
		// returns.
		BusyIndicator.showWhile(shell.getDisplay(),new Runnable()
		{
			public void run()
			{
				try
				{
					doRun(navigator_viewer);
				}
				catch (Exception e)
				{
					// Exceptions from doRun are reported here and not rethrown, so run always
					// returns normally; getClass() here names the anonymous runnable, not the
					// action.
					TPFCorePlugin
							.writeTrace(getClass().getName(),
									"Caught Exception in run method." + e.getMessage(), 20, thread); //$NON-NLS-1$
					Util.handleExceptionWithPopUp(getShell(), "TPFC9052", e);
					System.out.println(e);
				}
			}
		});
	}
	
	/**
	 * This is the actual run work.
	 * 
	 * @param viewer the viewer the action is rendered on
	 */
	protected abstract void doRun(Viewer viewer);
}
