/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.ILocalChangeManager, written from its callers in
 * the TPF RTC integration: finds the changes of shared items against their last check-in.
 */
package com.ibm.team.filesystem.client;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ILocalChangeManager
{
	public enum RefreshType
	{
		TRAVERSE_ALL_WITH_RECOMPUTE_OF_KNOWN
	}

	public void refreshChangesAsync(Collection<IShareable> shareables, RefreshType type) throws FileSystemException;

	public void refreshChanges(Collection<IShareable> shareables, RefreshType type, IProgressMonitor monitor)
			throws FileSystemException;

	public void refreshChanges(ISandbox[] sandboxes, RefreshType type, IProgressMonitor monitor)
			throws FileSystemException;

	public ILocalChange[] getPendingChanges(IShareable[] shareables, IProgressMonitor monitor);
}
