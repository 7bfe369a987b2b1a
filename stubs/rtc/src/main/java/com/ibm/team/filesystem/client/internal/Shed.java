/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.Shed, written from its callers in
 * the TPF RTC integration: the place backups of overwritten files go.
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShareable;

import org.eclipse.core.runtime.IProgressMonitor;

public class Shed
{
	private final ISandbox sandbox;

	/** A shed of the sandbox; null for one that keeps no backups. */
	public Shed(ISandbox sandbox)
	{
		this.sandbox = sandbox;
	}

	/**
	 * Keeps a copy of the shareable's current contents when they differ from its last check-in.
	 * A shed without a sandbox, or a sandbox whose metadata has no folder of its own, keeps none.
	 */
	public void backupIfDirty(IShareable shareable, IProgressMonitor monitor) throws FileSystemException
	{
		if (sandbox instanceof Sandbox)
		{
			((Sandbox) sandbox).getMetadata().backup(shareable, monitor);
		}
	}
}
