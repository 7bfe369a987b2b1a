/*
 * Lets the user pick one existing file in an RSE browse dialog, resolves it through
 * ConnectionManager to a base item, and opens it in an editor from a background Job. As a
 * workbench window action delegate, run(IAction) only forwards to run(). Init, dispose and
 * selectionChanged keep no state.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * This class will open the RSE Editor on an external file
 */
public class OpenExternalFileAction extends Action implements IWorkbenchWindowActionDelegate {
	
	/**
	 * Construtor
	 */
	public OpenExternalFileAction() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// The IAction argument is ignored; the delegate and plain action paths do the same work.
		run();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// The validator allows one existing file only, so the dialog yields at most one path.
		BrowseValidator v = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		v.setAllowMultipleSelection(false);
		
    BrowseRSEDialog dlg = new BrowseRSEDialog(TPFCorePlugin.getActiveWorkbenchShell(), v);
		// Cancelling the dialog, or any null along the lookup chain below (path, result, item),
		// ends the action without a message.
		if(dlg.open() == Dialog.OK){
			ConnectionPath path = dlg.getConnectionPath();
			if(path != null){
				LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path, false, true);
				if(result != null){
					ISupportedBaseItem item = result.getResult();
					if(item != null){
						SystemEditableRemoteFile editableFile;
            // A remote item is wrapped directly. Anything else is opened through its local
            // replica.
            if (item.getActualItem() instanceof IRemoteFile) {
              editableFile = new SystemEditableRemoteFile((IRemoteFile)item.getActualItem());
            } else {
              editableFile = SystemEditableRemoteFile.getInstance(item.getLocalReplica());
            }
		         
						// The file's absolute path is bound into the job name. Scheduling returns
						// at once, so run() finishes before the editor opens.
						Job j = new Job(NLS.bind(ActionsResources.getString("OpenJobName"),editableFile.getAbsolutePath() )){ //$NON-NLS-1$
							protected IStatus run(IProgressMonitor monitor){
								// The editor opens read-only whenever the file itself is
								// read-only. The job always reports OK status.
								editableFile.open(RSEUIPlugin.getActiveWorkbenchShell(), editableFile.isReadOnly()); 
								return Status.OK_STATUS;
							}
						};
						j.schedule();
					}
				}
			}
		}
	}
}
