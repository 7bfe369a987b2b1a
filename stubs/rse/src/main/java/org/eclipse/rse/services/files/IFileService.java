/*
 * Stand-in for RSE's org.eclipse.rse.services.files.IFileService, written from its callers in this
 * project: moves file contents between this machine and a host. Text transfers change the
 * encoding from the source's to the target's; binary transfers copy the bytes.
 */
package org.eclipse.rse.services.files;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IFileService
{
	/**
	 * Writes localFile to remoteParent/remoteFile (the parent folder is created when missing).
	 * @param isBinary true to copy the bytes, false for a text transfer from srcEncoding to
	 *            hostEncoding
	 */
	public void upload(File localFile, String remoteParent, String remoteFile, boolean isBinary, String srcEncoding,
			String hostEncoding, IProgressMonitor monitor) throws SystemMessageException;

	/**
	 * Writes remoteParent/remoteFile to localFile.
	 * @param isBinary true to copy the bytes, false for a text transfer from hostEncoding to
	 *            localEncoding
	 */
	public void download(String remoteParent, String remoteFile, File localFile, boolean isBinary, String hostEncoding,
			String localEncoding, IProgressMonitor monitor) throws SystemMessageException;

	/** The encoding of text files on the host. */
	public String getEncoding(IProgressMonitor monitor);

	/** The home folder of the user on the host. */
	public IHostFile getUserHome();
}
