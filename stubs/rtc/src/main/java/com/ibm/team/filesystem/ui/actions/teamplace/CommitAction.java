/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ui.actions.teamplace.CommitAction, written from its callers in
 * the TPF RTC integration: checks in the changed shared items among the selected ones: with a comment, each is recorded at its current contents and the check-in goes into its history.
 */
package com.ibm.team.filesystem.ui.actions.teamplace;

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

public class CommitAction extends AbstractActionDelegate
{
	public void run(Shell shell, IWorkbenchPage page, IStructuredSelection selection)
	{
		checkIn(shell, selection);
	}

	/** Checks in the changed items; the number checked in, or -1 when cancelled. */
	public static int checkIn(Shell shell, IStructuredSelection selection)
	{
		List<IShareable> changed = new ArrayList<IShareable>();
		for (IShareable s : shareables(selection))
		{
			String version = currentVersion(s);
			if (isShared(s) && version != null && !version.equals(metadata(s).getVersion(s.getLocalPath())))
			{
				changed.add(s);
			}
		}
		if (changed.isEmpty())
		{
			MessageDialog.openInformation(shell, "Check-in", "There are no changes to check in."); //$NON-NLS-1$ //$NON-NLS-2$
			return 0;
		}
		InputDialog comment = new InputDialog(shell, "Check-in", //$NON-NLS-1$
				"Comment for the check-in of " + changed.size() + " changed file(s):", "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (comment.open() != InputDialog.OK)
		{
			return -1;
		}
		for (IShareable s : changed)
		{
			String version = currentVersion(s);
			metadata(s).setVersion(s.getLocalPath(), version);
			metadata(s).addHistory(s.getLocalPath(), version, comment.getValue());
		}
		changed(changed);
		return changed.size();
	}
}
