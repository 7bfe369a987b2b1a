package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.actions.ICancellableOperation;
import com.ibm.tpf.util.UniqueID;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog is used with the action for project build lists so that they may be cancelled.
 *
 */
public class ProjectBuildProgressMonitorDialog
extends ProgressMonitorDialog 
{
	// used for canceling the project build action currently in progress.
	private ICancellableOperation operation = null;
	private String uniqueID = "";
	/**
	 * Constructor ProjectBuildProgressMonitorDialog.
	 * @param parent
	 * @param operation
	 */
	public ProjectBuildProgressMonitorDialog(Shell parent, ICancellableOperation operation) 
	{
		super(parent); 
		this.operation = operation;
		// For example, an id of 42 gives ".42". The operation receives it so cancel can name this
		// particular run.
		uniqueID = "." + Long.toString(UniqueID.get()); //$NON-NLS-1$
		operation.setUniqueID(uniqueID);
	}

	/**
	 * @see org.eclipse.jface.dialogs.ProgressMonitorDialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// The inherited cancel button exists only after the superclass has created the buttons, so
		// the listener is added afterwards. It runs alongside the dialog's own cancel handling.
		super.createButtonsForButtonBar(parent);
		cancel.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event event)
			{
				// cancel the operation in progress if we can
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Project Build Action Being Cancelled.",
				100, Thread.currentThread());
				// The operation is given the same id it received in the constructor.
				if (operation != null) operation.cancel(uniqueID);
			}
		});
	}
}
