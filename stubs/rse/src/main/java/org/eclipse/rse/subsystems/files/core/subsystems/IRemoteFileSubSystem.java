/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem,
 * written from its callers in this project: the file subsystem of a host (whose files, for the
 * stand-in, are this machine's files). Paths not starting at a root (".", "./x", "x") are relative
 * to the user's home folder, as after a remote login.
 *
 * File types of list: FILE_TYPE_FILES_AND_FOLDERS (0), FILE_TYPE_FILES (1), FILE_TYPE_FOLDERS (2).
 * A name filter is a pattern with * and ? (null or "" = "*"); several patterns may be given
 * separated by commas.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;

public interface IRemoteFileSubSystem extends ISubSystem
{
	public static final int FILE_TYPE_FILES_AND_FOLDERS = 0;
	public static final int FILE_TYPE_FILES = 1;
	public static final int FILE_TYPE_FOLDERS = 2;

	public IRemoteFileSubSystemConfiguration getParentRemoteFileSubSystemConfiguration();

	/** The same as getParentRemoteFileSubSystemConfiguration. */
	public IRemoteFileSubSystemConfiguration getSubSystemConfiguration();

	public char getSeparatorChar();

	/** The encoding of text files on the host. */
	public String getRemoteEncoding();

	/** The file or folder at path (it need not exist). */
	public IRemoteFile getRemoteFileObject(String path, IProgressMonitor monitor) throws SystemMessageException;

	/** The file or folder name in parent (it need not exist). */
	public IRemoteFile getRemoteFileObject(IRemoteFile parent, String name, IProgressMonitor monitor)
			throws SystemMessageException;

	public IRemoteFile[] getRemoteFileObjects(String[] paths, IProgressMonitor monitor) throws SystemMessageException;

	/** The file or folder at absoluteName. */
	public Object getObjectWithAbsoluteName(String absoluteName) throws Exception;

	/** The roots of the host's file system. */
	public IRemoteFile[] listRoots(IProgressMonitor monitor) throws SystemMessageException;

	/** All files and folders in parent. */
	public IRemoteFile[] list(IRemoteFile parent, IProgressMonitor monitor) throws SystemMessageException;

	public IRemoteFile[] list(IRemoteFile parent, int fileType, IProgressMonitor monitor) throws SystemMessageException;

	/** The files and/or folders in parent whose names match filter, sorted by name. */
	public IRemoteFile[] list(IRemoteFile parent, String filter, int fileType, IProgressMonitor monitor)
			throws SystemMessageException;

	/** The files and folders in parent whose names match fileNameFilter. */
	public Object[] resolveFilterString(IRemoteFile parent, String fileNameFilter, IProgressMonitor monitor)
			throws InterruptedException, SystemMessageException;

	/**
	 * Starts the search config (made by the configuration's createSearchConfiguration) in the
	 * background; it fills the configuration's results and ends with its status FINISHED, or
	 * CANCELLED when it was cancelled.
	 */
	public void search(IHostSearchResultConfiguration config);

	/** The listings of parents[i] with filters[i] and fileTypes[i], one after the other. */
	public IRemoteFile[] listMultiple(IRemoteFile[] parents, String[] filters, int[] fileTypes, IProgressMonitor monitor)
			throws SystemMessageException;

	/** Creates the (empty) file; an existing file or a missing parent fails. */
	public IRemoteFile createFile(IRemoteFile file, IProgressMonitor monitor) throws SystemMessageException;

	/** Creates the folder (and missing parents); an existing one fails. */
	public IRemoteFile createFolder(IRemoteFile folder, IProgressMonitor monitor) throws SystemMessageException;

	/** Deletes a file, or a folder with all it holds. */
	public boolean delete(IRemoteFile fileOrFolder, IProgressMonitor monitor) throws SystemMessageException;

	/** Renames in place (the object is not changed; ask for the new path). */
	public boolean rename(IRemoteFile fileOrFolder, String newName, IProgressMonitor monitor)
			throws SystemMessageException;

	/** Makes the file read-only (or writable again). */
	public boolean setReadOnly(IRemoteFile file, boolean readOnly, IProgressMonitor monitor)
			throws SystemMessageException;

	/** Copies a file or folder (with all it holds) into targetFolder under newName. */
	public boolean copy(IRemoteFile source, IRemoteFile targetFolder, String newName, IProgressMonitor monitor)
			throws SystemMessageException;

	/**
	 * Writes the local file source to remotePath, in text mode (srcEncoding to rmtEncoding) or
	 * binary mode as SystemFileTransferModeRegistry gives for its name; then tells the remote
	 * change listeners (uploaded).
	 */
	public void upload(String source, String srcEncoding, String remotePath, String rmtEncoding,
			IProgressMonitor monitor) throws SystemMessageException;

	/** As the other upload, to destination, with the host's encoding. */
	public void upload(String source, IRemoteFile destination, String encoding, IProgressMonitor monitor)
			throws SystemMessageException;

	/**
	 * Writes file to the local file destination, in text mode (host encoding to encoding) or
	 * binary mode as SystemFileTransferModeRegistry gives for its name.
	 */
	public void download(IRemoteFile file, String destination, String encoding, IProgressMonitor monitor)
			throws SystemMessageException;

	/** Whether file names on the host are case sensitive (this machine's are). */
	public default boolean isCaseSensitive()
	{
		return getParentRemoteFileSubSystemConfiguration() == null || getParentRemoteFileSubSystemConfiguration().isCaseSensitive();
	}

	/** Reads remoteParent/remoteFile of this machine. */
	public default java.io.InputStream getInputStream(String remoteParent, String remoteFile, boolean isBinary,
			IProgressMonitor monitor) throws SystemMessageException
	{
		try
		{
			return new java.io.FileInputStream(new java.io.File(remoteParent, remoteFile));
		}
		catch (java.io.IOException e)
		{
			throw failure(e);
		}
	}

	/** Writes remoteParent/remoteFile of this machine (options: 0 replaces the contents). */
	public default java.io.OutputStream getOutputStream(String remoteParent, String remoteFile, int options,
			IProgressMonitor monitor) throws SystemMessageException
	{
		try
		{
			return new java.io.FileOutputStream(new java.io.File(remoteParent, remoteFile));
		}
		catch (java.io.IOException e)
		{
			throw failure(e);
		}
	}

	/** Creates the folder with the folders missing above it. */
	public default IRemoteFile createFolders(IRemoteFile folder, IProgressMonitor monitor) throws SystemMessageException
	{
		java.io.File f = new java.io.File(folder.getAbsolutePath());
		if (!f.isDirectory() && !f.mkdirs())
		{
			throw failure(new java.io.IOException("Cannot create the folder " + f)); //$NON-NLS-1$
		}
		folder.markStale(true, true);
		return getRemoteFileObject(folder.getAbsolutePath(), monitor);
	}

	private static SystemMessageException failure(Exception e)
	{
		return new SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(
				"org.eclipse.rse.subsystems.files.core", "RSEF1001", 4, String.valueOf(e.getMessage()), e)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
