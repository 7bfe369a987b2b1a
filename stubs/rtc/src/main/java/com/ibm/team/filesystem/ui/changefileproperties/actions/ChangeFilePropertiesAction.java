/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ui.changefileproperties.actions.ChangeFilePropertiesAction, written from its callers in
 * the TPF RTC integration: shows the content properties (encoding, MIME type, line delimiter) the storage of each selected item reports.
 */
package com.ibm.team.filesystem.ui.changefileproperties.actions;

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

public class ChangeFilePropertiesAction extends AbstractActionDelegate
{
	public void run(Shell shell, IWorkbenchPage page, IStructuredSelection selection)
	{
		List<String> lines = new ArrayList<String>();
		for (IShareable s : shareables(selection))
		{
			com.ibm.team.filesystem.client.internal.api.storage.AbstractStorageManager manager = SharingManager
					.getInstance().getStorageManager(s.getSandbox().getRoot().getStorageId());
			if (manager == null)
			{
				continue;
			}
			try
			{
				com.ibm.team.filesystem.client.IContentProperties p = manager.getContentExaminer(s).examine(s,
						new NullProgressMonitor());
				lines.add(s.getLocalPath() + ": " + p.getEncoding() + ", " + p.getMimeType() + ", " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ p.getLineDelimiter());
			}
			catch (FileSystemException e)
			{
				lines.add(s.getLocalPath() + ": " + e.getMessage()); //$NON-NLS-1$
			}
		}
		show(shell, "File Properties", "The selection is in no sandbox.", lines); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
