/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ide.ui.internal.actions.team.LockAction, written from its callers in
 * the TPF RTC integration: locks the selected shared items for the current user (a lock held by another user stays).
 */
package com.ibm.team.filesystem.ide.ui.internal.actions.team;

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

/**
 * Runs over each selected item and records the user.name system property as its lock owner. An
 * item is skipped, with a message shown afterwards, if it has no metadata, is not shared, or is
 * locked by someone else. changed is called for all items, including skipped ones.
 */
public class LockAction extends AbstractActionDelegate
{
	public void run(Shell shell, IWorkbenchPage page, IStructuredSelection selection)
	{
		String user = System.getProperty("user.name"); //$NON-NLS-1$
		List<String> problems = new ArrayList<String>();
		List<IShareable> items = shareables(selection);
		for (IShareable s : items)
		{
			AbstractSharingMetadata m = metadata(s);
			if (m == null || !isShared(s))
			{
				problems.add(s.getFullPath().toOSString() + " is not shared"); //$NON-NLS-1$
				continue;
			}
			String owner = m.getLockOwner(s.getLocalPath());
			if (owner != null && !owner.equals(user))
			{
				problems.add(s.getFullPath().toOSString() + " is locked by " + owner); //$NON-NLS-1$
				continue;
			}
			m.setLockOwner(s.getLocalPath(), user);
		}
		changed(items);
		if (!problems.isEmpty())
		{
			show(shell, "Lock", "", problems); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
