/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ui.changes.actions.ShowLocalChangesAction, written from its callers in
 * the TPF RTC integration: shows the pending changes of the selected items: shared files whose contents differ from their last check-in, or that are gone.
 */
package com.ibm.team.filesystem.ui.changes.actions;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadata;
import com.ibm.team.internal.filesystem.ui.adapters.AbstractAdaptableRemoteResource;
import com.ibm.team.repository.rcp.ui.utils.AbstractActionDelegate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;

public class ShowLocalChangesAction extends AbstractActionDelegate
{
	public void run(Shell shell, IWorkbenchPage page, IStructuredSelection selection)
	{
		List<IShareable> items = shareables(selection);
		List<String> lines = new ArrayList<String>();
		for (com.ibm.team.filesystem.client.ILocalChange c : SharingManager.getInstance().getLocalChangeManager()
				.getPendingChanges(items.toArray(new IShareable[items.size()]), new NullProgressMonitor()))
		{
			lines.add(c.getShareable().getFullPath().toOSString()
					+ (c.isType(com.ibm.team.filesystem.client.ILocalChange.DELETION) ? " (deleted)" : " (changed)")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		show(shell, "Pending Changes", "There are no pending changes.", lines); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
