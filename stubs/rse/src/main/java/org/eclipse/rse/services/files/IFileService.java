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

	/**
	 * The files of remoteParent whose names match the pattern (* and ? wildcards).
	 * @param fileType 0 files and folders, 1 files, 2 folders
	 */
	public default IHostFile[] list(String remoteParent, String fileFilter, int fileType, IProgressMonitor monitor)
			throws SystemMessageException
	{
		File[] files = new File(remoteParent).listFiles();
		java.util.List<IHostFile> result = new java.util.ArrayList<IHostFile>();
		String glob = fileFilter == null || fileFilter.length() == 0 ? "*" : fileFilter; //$NON-NLS-1$
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(
				("\\Q" + glob + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		for (final File f : files == null ? new File[0] : files)
		{
			if ((fileType == 1 && f.isDirectory()) || (fileType == 2 && !f.isDirectory())
					|| !pattern.matcher(f.getName()).matches())
			{
				continue;
			}
			result.add(new IHostFile()
			{
				public String getName()
				{
					return f.getName();
				}

				public String getAbsolutePath()
				{
					return f.getAbsolutePath();
				}
			});
		}
		return result.toArray(new IHostFile[result.size()]);
	}
}
