/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.IShareable, written from its callers in
 * the TPF RTC integration: a file or folder of a sandbox, shared or not.
 */
package com.ibm.team.filesystem.client;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IShareable
{
	/** The absolute location: the sandbox root with the local path appended. */
	public ILocation getFullPath();

	/** The path relative to the sandbox root. */
	public IRelativeLocation getLocalPath();

	public ISandbox getSandbox();

	public ResourceType getResourceType();

	/** The repository item this one is shared as (its version), or null when it is not shared. */
	public Object getRemote(IProgressMonitor monitor) throws FileSystemException;

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter);
}
