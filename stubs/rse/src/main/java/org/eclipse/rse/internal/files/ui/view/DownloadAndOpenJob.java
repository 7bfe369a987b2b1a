/*
 * Stand-in for RSE's org.eclipse.rse.internal.files.ui.view.DownloadAndOpenJob, written from its
 * callers in this project: a job that downloads a remote file when needed and opens its local copy
 * in an editor (or with the program this machine has for it).
 */
package org.eclipse.rse.internal.files.ui.view;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;

public class DownloadAndOpenJob extends Job
{
	private final SystemEditableRemoteFile editable;
	private final boolean systemEditor;

	/** @param systemEditor open with this machine's program rather than a workbench editor */
	public DownloadAndOpenJob(SystemEditableRemoteFile editable, boolean systemEditor)
	{
		super("Download and open " + editable.getAbsolutePath()); //$NON-NLS-1$
		this.editable = editable;
		this.systemEditor = systemEditor;
	}

	protected IStatus run(IProgressMonitor monitor)
	{
		if (systemEditor)
		{
			editable.openInSystemEditor(SystemBasePlugin.getActiveWorkbenchShell());
		}
		else
		{
			editable.open(SystemBasePlugin.getActiveWorkbenchShell());
		}
		return Status.OK_STATUS;
	}
}
