/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.internal.filesystem.ui.views.history.actions.ShowHistoryAction, written from its callers in
 * the TPF RTC integration: shows the check-ins of the selected shared items: date, version and comment.
 */
package com.ibm.team.internal.filesystem.ui.views.history.actions;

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

public class ShowHistoryAction extends AbstractActionDelegate
{
	public void run(Shell shell, IWorkbenchPage page, IStructuredSelection selection)
	{
		List<String> lines = new ArrayList<String>();
		for (IShareable s : shareables(selection))
		{
			AbstractSharingMetadata m = metadata(s);
			if (m == null)
			{
				continue;
			}
			for (String[] h : m.getHistory(s.getLocalPath()))
			{
				lines.add(s.getLocalPath() + "  " + new java.util.Date(Long.parseLong(h[0])) + "  " //$NON-NLS-1$ //$NON-NLS-2$
						+ h[1].substring(0, Math.min(8, h[1].length())) + "  " + h[2]); //$NON-NLS-1$
			}
		}
		show(shell, "History", "There is no history: the selection is not shared.", lines); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
