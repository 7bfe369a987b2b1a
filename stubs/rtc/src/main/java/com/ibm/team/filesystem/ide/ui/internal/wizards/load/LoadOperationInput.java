/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ide.ui.internal.wizards.load.LoadOperationInput, written from its callers in
 * the TPF RTC integration: the input of a load: the sandbox it loads into, and what runs after it.
 */
package com.ibm.team.filesystem.ide.ui.internal.wizards.load;

import com.ibm.team.filesystem.client.ILocation;

import org.eclipse.core.runtime.IProgressMonitor;

public class LoadOperationInput
{
	/** Runs after the load has finished. */
	public interface PostLoadCallback
	{
		public void loadSucceeded(IProgressMonitor monitor);

		public void loadFailed(IProgressMonitor monitor);
	}

	private ILocation sandboxPath;
	private PostLoadCallback postLoadCallback;

	public ILocation getSandboxPath()
	{
		return sandboxPath;
	}

	public void setSandboxPath(ILocation sandboxPath)
	{
		this.sandboxPath = sandboxPath;
	}

	public void setPostLoadCallback(PostLoadCallback callback)
	{
		postLoadCallback = callback;
	}

	public PostLoadCallback getPostLoadCallback()
	{
		return postLoadCallback;
	}
}
