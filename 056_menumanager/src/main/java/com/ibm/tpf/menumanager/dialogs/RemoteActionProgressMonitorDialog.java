package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.connectionmgr.actions.ICancellableRemoteAction;
import com.ibm.tpf.util.UniqueID;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Progress monitor dialog for a remote action operation.  Supports cancellation.
 */
public class RemoteActionProgressMonitorDialog extends ProgressMonitorDialog {
	
	private ICancellableRemoteAction action;
	private String uniqueID = "";//$NON-NLS-1$
	
	/**
	 * Create new progress monitor for remote action operation.
	 * @param parent shell
	 */
	public RemoteActionProgressMonitorDialog(Shell parent, ICancellableRemoteAction action) {
		super(parent);
		this.action = action;
		//each ProgressMonitorDialog needs a unique ID
		uniqueID = new StringBuffer(".").append(Long.toString(UniqueID.get())).toString(); //$NON-NLS-1$
		// The action gets the same ID that the Cancel listener later passes to cancel(). A null
		// action fails here.
		action.setUniqueID(uniqueID);
	}
	
	/**
	 * @param parent The parent composite of the buttons.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The cancel field exists only after the superclass has built the button bar. This
		// listener runs in addition to the default cancel handling.
		cancel.addListener(SWT.Selection, new Listener() {
		    public void handleEvent(Event event) {
			    if (action != null) {
			    	action.cancel(uniqueID);
			    	action.setUniqueID("");//$NON-NLS-1$
			    }
		    }
		});
	}
}
