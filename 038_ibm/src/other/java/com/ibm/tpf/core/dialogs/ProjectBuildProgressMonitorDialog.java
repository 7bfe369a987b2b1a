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
 * A progress monitor dialog to report on the progress of building files
 */
public class ProjectBuildProgressMonitorDialog extends ProgressMonitorDialog {
	
	//The operation attached to the parent
	//This is so that the operation can be told when the monitor is cancelled
	private ICancellableOperation operation = null;
	
	/**
	 * Set to "." followed by a generated number, for example ".42", so a cancel can name this
	 * particular build run.
	 */
	private String uniqueID = ""; //$NON-NLS-1$
	
	/**
	 * The ProjectBuildProgressMonitorDialog constructor
	 * @param parent - The parent shell
	 * @param operation - The parent operation to let the operation know when cancellation is selected
	 */
	public ProjectBuildProgressMonitorDialog(Shell parent, ICancellableOperation operation) {
		super(parent);
		this.operation = operation;
		uniqueID = new StringBuffer(".").append(Long.toString(UniqueID.get())).toString(); //$NON-NLS-1$
		// The operation must be non-null here; the later null check in the listener does not cover
		// the constructor.
		this.operation.setUniqueID(uniqueID);
	}

	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		
		// Runs alongside ProgressMonitorDialog's own cancel handling.
		// super.createButtonsForButtonBar must run first because it creates the cancel button.
		super.cancel.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {					
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Project Build Action Being Cancelled.", 100, Thread.currentThread()); //$NON-NLS-1$
				if (operation != null)
					operation.cancel(uniqueID);	
			}
		});
	}
}
