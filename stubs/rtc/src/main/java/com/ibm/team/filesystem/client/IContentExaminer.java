/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.IContentExaminer, written from its callers in
 * the TPF RTC integration: works out the content properties of shareables of one storage.
 */
package com.ibm.team.filesystem.client;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IContentExaminer
{
	public IContentProperties examine(IShareable shareable, IProgressMonitor monitor) throws FileSystemException;

	public IContentProperties findStoredProperties(IShareable shareable, IProgressMonitor monitor)
			throws FileSystemException;

	public String getEncoding(IShareable shareable, IProgressMonitor monitor) throws FileSystemException;
}
