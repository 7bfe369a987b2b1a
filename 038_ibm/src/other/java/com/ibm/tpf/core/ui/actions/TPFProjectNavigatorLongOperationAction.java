/*
 * Abstract base for navigator actions whose work may take a while. Subclasses implement doRun, and
 * run calls it synchronously while the shell's display shows a busy cursor. The viewer and shell
 * live in fields set by the constructors or the setters, and doRun receives whatever viewer is
 * stored when run executes. Any exception from doRun is traced with the starting thread, shown in
 * a popup under message id TPFC9052 and printed to standard output, so it does not leave run.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.Util;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * LongOperationAction
 */

public abstract class TPFProjectNavigatorLongOperationAction extends SelectionListenerAction
{
	/**
	 * Copyright Notice
	 */
	public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2005.  All Rights Reserved.";

	/**
	 * Holds the viewer contained by this action
	 */
	private TreeViewer navigator_viewer = null;
	/**
	 * Shell whose display drives the busy indicator and which parents error popups.
	 */
	private Shell navigator_site = null;

	public TPFProjectNavigatorLongOperationAction(
		TreeViewer           nav_viewer,
		Shell                nav_site,
		String               text,
		ImageDescriptor      image)
	{
		super(text);
		setImageDescriptor(image);
		navigator_viewer = nav_viewer;
		navigator_site = nav_site;
	}

	public TPFProjectNavigatorLongOperationAction(
		TreeViewer           nav_viewer,
		Shell                nav_site,
		String               text)
	{
		// Same as the other constructor, but no image descriptor is set.
		super(text);
		navigator_viewer = nav_viewer;
		navigator_site = nav_site;
	}

	protected void setHelp(String id)
	{
		WorkbenchHelp.setHelp(this, id);
	}
	
	protected TreeViewer getTPFProjectNavigatorViewer()
	{
		return navigator_viewer;
	}

	protected void setTPFProjectNavigatorViewer(TreeViewer nav)
	{
		navigator_viewer = nav;
	}
	
	protected void setShell(Shell nav_site)
	{
		navigator_site = nav_site;
	}
	
    protected Shell getShell()
    {
    	// A missing shell is only traced at level 10; null is still returned.
    	if (navigator_site == null)
    	{
			TPFCorePlugin.writeTrace(getClass().getName(),	               
				"No site available to fetch shell", 10,
				Thread.currentThread());	    		
    	}
    	return navigator_site;
    }

	/**
	 * Runs doRun on the navigator viewer while showing a busy indicator.
	 */
	public void run()
	{
		// Captured so the trace written inside the runnable names the thread that started the
		// action.
		final Thread thread = Thread.currentThread();
		// getShell must return a non-null shell here, because its display is passed to the busy
		// indicator.
		final Shell shell = getShell();

		BusyIndicator.showWhile(
			shell.getDisplay(),
			new Runnable()
			{
				public void run()
				{
					try
					{
						// The field is read when the runnable executes, so a viewer set through
						// setTPFProjectNavigatorViewer before run is the one used.
						doRun(navigator_viewer);
					}
					catch (Exception e)
					{
						TPFCorePlugin.writeTrace(getClass().getName(),	                    
						    "Caught Exception in run method." + e.getMessage(),
							 20,
							 thread);
						Util.handleExceptionWithPopUp(getShell(), "TPFC9052", e);
						System.out.println(e);
					}
				}
			}
		);
	}

	protected abstract void doRun(TreeViewer viewer);
}
