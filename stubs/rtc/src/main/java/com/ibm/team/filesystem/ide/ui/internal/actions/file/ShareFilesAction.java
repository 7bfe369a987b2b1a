/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ide.ui.internal.actions.file.ShareFilesAction, written from its callers in
 * the TPF RTC integration: shares the selected files: the folder of each becomes a registered sandbox, and the file is recorded in its sharing metadata as checked in at its current contents. No repository is contacted.
 */
package com.ibm.team.filesystem.ide.ui.internal.actions.file;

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

public class ShareFilesAction extends AbstractActionDelegate
{
	public void run(Shell shell, IWorkbenchPage page, IStructuredSelection selection)
	{
		List<IShareable> shared = new ArrayList<IShareable>();
		List<String> problems = new ArrayList<String>();
		for (AbstractAdaptableRemoteResource r : resources(selection))
		{
			ILocation location = r.getLocation();
			try
			{
				ISandbox sandbox = SharingManager.getInstance().register(location.getParent(), new NullProgressMonitor());
				IShareable s = sandbox.findShareable(location.getLocationRelativeTo(sandbox.getRoot()),
						r.getType() == null ? ResourceType.FILE : r.getType());
				String version = currentVersion(s);
				AbstractSharingMetadata m = metadata(s);
				if (version == null || m == null)
				{
					problems.add(location.toOSString());
					continue;
				}
				m.setVersion(s.getLocalPath(), version);
				m.addHistory(s.getLocalPath(), version, "Shared"); //$NON-NLS-1$
				shared.add(s);
			}
			catch (FileSystemException e)
			{
				problems.add(location.toOSString() + ": " + e.getMessage()); //$NON-NLS-1$
			}
		}
		changed(shared);
		if (!problems.isEmpty())
		{
			show(shell, "Share", "", problems); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
