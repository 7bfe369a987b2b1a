/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ui.actions.RenameShareRootAction, written from its callers in
 * the TPF RTC integration: renames a share root in the repository; that needs the repository, which this machine has none of.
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

public class RenameShareRootAction extends AbstractActionDelegate
{
	public void run(Shell shell, IWorkbenchPage page, IStructuredSelection selection)
	{
		
		MessageDialog.openInformation(shell, "Rename in Repository", //$NON-NLS-1$
				"There is no Jazz repository connection: the share root keeps its name."); //$NON-NLS-1$
	}
}
