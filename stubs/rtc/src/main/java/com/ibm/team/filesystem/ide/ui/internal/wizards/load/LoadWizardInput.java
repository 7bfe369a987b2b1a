/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ide.ui.internal.wizards.load.LoadWizardInput, written from its callers in
 * the TPF RTC integration: the input of the load wizard: the sandbox and the items to load into it. The items come from the repository workspaces of a repository connection; this machine has no repository, so there are none to choose, and a load registers the sandbox and loads nothing.
 */
package com.ibm.team.filesystem.ide.ui.internal.wizards.load;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.operations.ILoadOperation;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Shell;

public class LoadWizardInput extends LoadOperationInput
{
	/** The problems met while evaluating the requests. */
	public static class Problems
	{
		private final List<String> messages = new ArrayList<String>();

		public void add(String message)
		{
			messages.add(message);
		}

		/** All problems, one a line, or null when there are none. */
		public String getErrorMessage()
		{
			return messages.isEmpty() ? null : String.join("\n", messages); //$NON-NLS-1$
		}
	}

	private final List<Object> requests = new ArrayList<Object>();
	private final Problems problems = new Problems();

	public ILoadOperation getLoadOperation()
	{
		return new ILoadOperation()
		{
			public Collection<Object> getLoadRequests()
			{
				return requests;
			}
		};
	}

	/** Checks the requests against the sandbox and registers the sandbox. */
	public void evaluateLoadRequests(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException
	{
		if (getSandboxPath() == null)
		{
			problems.add("No sandbox is chosen."); //$NON-NLS-1$
			return;
		}
		SharingManager.getInstance().register(getSandboxPath(), monitor);
	}

	/** Tells the user of the requests that cannot be loaded (none: all requests are of the sandbox). */
	public void promptInvalidLoadRequests(Shell shell)
	{
	}

	public Problems getProblems()
	{
		return problems;
	}

	/** The load is done: the post-load callback runs. */
	public void finished()
	{
		if (getPostLoadCallback() != null)
		{
			if (problems.getErrorMessage() == null)
			{
				getPostLoadCallback().loadSucceeded(new NullProgressMonitor());
			}
			else
			{
				getPostLoadCallback().loadFailed(new NullProgressMonitor());
			}
		}
	}
}
