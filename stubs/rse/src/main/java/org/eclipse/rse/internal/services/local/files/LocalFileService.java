/*
 * Part of the RSE stand-in (an org.eclipse.rse.services.files.IFileService), written from the
 * callers of the file services in this project: the file service of every host, whose files are
 * this machine's files. Transfers are local copies; text transfers re-encode, binary ones copy
 * bytes. A refused access gives RemoteFileSecurityException, any other failure
 * RemoteFileIOException; a cancelled monitor stops a transfer before it starts.
 */
package org.eclipse.rse.internal.services.local.files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.IFileService;
import org.eclipse.rse.services.files.IHostFile;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.services.files.RemoteFileSecurityException;

public class LocalFileService implements IFileService
{
	public void upload(File localFile, String remoteParent, String remoteFile, boolean isBinary, String srcEncoding,
			String hostEncoding, IProgressMonitor monitor) throws SystemMessageException
	{
		transfer(localFile, new File(remoteParent, remoteFile), isBinary, srcEncoding, hostEncoding, monitor);
	}

	public void download(String remoteParent, String remoteFile, File localFile, boolean isBinary,
			String hostEncoding, String localEncoding, IProgressMonitor monitor) throws SystemMessageException
	{
		transfer(new File(remoteParent, remoteFile), localFile, isBinary, hostEncoding, localEncoding, monitor);
	}

	public String getEncoding(IProgressMonitor monitor)
	{
		return Charset.defaultCharset().name();
	}

	/** This machine's user home. */
	public IHostFile getUserHome()
	{
		final File home = new File(System.getProperty("user.home", ".")).getAbsoluteFile(); //$NON-NLS-1$ //$NON-NLS-2$
		return new IHostFile()
		{
			public String getName()
			{
				return home.getName();
			}

			public String getAbsolutePath()
			{
				return home.getPath();
			}
		};
	}

	/**
	 * Copies source to target (target's folder is made when missing).
	 * @param isBinary copy bytes; else read the text in fromEncoding and write it in toEncoding
	 *            (null encodings mean this machine's default)
	 */
	public static synchronized void transfer(File source, File target, boolean isBinary, String fromEncoding, String toEncoding,
			IProgressMonitor monitor) throws SystemMessageException
	{
		if (monitor != null && monitor.isCanceled())
		{
			throw new OperationCanceledException();
		}
		try
		{
			File parent = target.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.isDirectory())
			{
				Files.createDirectories(parent.toPath());
			}
			byte[] data = Files.readAllBytes(source.toPath());
			Charset from = charset(fromEncoding);
			Charset to = charset(toEncoding);
			if (!isBinary && !from.equals(to))
			{
				data = new String(data, from).getBytes(to);
			}
			// written in place (a replacing copy removes the target first), one transfer at a time,
			// and not at all when the target holds these bytes already: a saved copy is uploaded by
			// its saver and by the temp-file listener, and the second must not empty the file under
			// a reader after the first has written it
			if (!target.isFile() || !Arrays.equals(data, Files.readAllBytes(target.toPath())))
			{
				Files.write(target.toPath(), data);
			}
		}
		catch (AccessDeniedException e)
		{
			throw new RemoteFileSecurityException(e);
		}
		catch (IOException | RuntimeException e)
		{
			if (e instanceof OperationCanceledException)
			{
				throw (OperationCanceledException) e;
			}
			throw new RemoteFileIOException(e);
		}
	}

	private static Charset charset(String name)
	{
		try
		{
			return name == null || name.length() == 0 ? Charset.defaultCharset() : Charset.forName(name);
		}
		catch (RuntimeException e)
		{
			return Charset.defaultCharset();
		}
	}
}
