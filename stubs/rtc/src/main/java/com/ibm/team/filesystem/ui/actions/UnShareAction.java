/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ui.actions.UnShareAction, written from its callers in
 * the TPF RTC integration: disconnects the selected items: they are no longer shared; a sandbox that shares nothing more is deregistered.
 */
package com.ibm.team.filesystem.ui.actions;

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

public class UnShareAction extends AbstractActionDelegate
{
	public void run(Shell shell, IWorkbenchPage page, IStructuredSelection selection)
	{
		List<IShareable> items = shareables(selection);
		for (IShareable s : items)
		{
			AbstractSharingMetadata m = metadata(s);
			if (m != null)
			{
				m.setVersion(s.getLocalPath(), null);
				if (m.getSharedPaths().isEmpty())
				{
					try
					{
						SharingManager.getInstance().deregister(s.getSandbox(), true, new NullProgressMonitor());
					}
					catch (FileSystemException e)
					{
						MessageDialog.openError(shell, "Disconnect", e.getMessage()); //$NON-NLS-1$
					}
				}
			}
		}
		changed(items);
	}
}
