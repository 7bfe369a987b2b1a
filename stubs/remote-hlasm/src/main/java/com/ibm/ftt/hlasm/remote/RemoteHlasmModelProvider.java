/*
 * Stand-in for the host IDE's remote HLASM model provider (extension point
 * com.ibm.tpf.lpex.editor.remoteHlasmModelProvider), written from its callers in this project
 * (RemoteHlasmUtilities): it handles the local copies of the files of RSE connections. A COPY
 * member or macro is looked for on the file's host, in the file's own folder (its search path): a
 * file of that name with the extension mac or asm, any case; it is opened as the connection's file
 * (RemoteHlasmUtilities.open), a macro at its definition. The hosts here keep no model tables of a
 * file: generating and cleaning up a file's remote model has nothing to do, and the searches for a
 * parameter in them find nothing. A local copy counts as cached while it is not dirty and the
 * remote file has not changed since its time stamp was set.
 */
package com.ibm.ftt.hlasm.remote;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

import com.ibm.tpf.lpex.tpfhlasm.IRemoteHlasmModelProvider;
import com.ibm.tpf.lpex.tpfhlasm.RemoteHlasmUtilities;

public class RemoteHlasmModelProvider implements IRemoteHlasmModelProvider
{
	/** The extensions of members, in the order they are looked for. */
	private static final String[] EXTENSIONS = { "mac", "asm" }; //$NON-NLS-1$ //$NON-NLS-2$

	/** @return the remote file the local copy is of, or null */
	private static IRemoteFile remoteFile(IFile localFile)
	{
		if (localFile == null || !localFile.exists())
			return null;
		try
		{
			return SystemEditableRemoteFile.remoteFileOf(localFile);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public boolean isFileHandled(IFile localFile)
	{
		return remoteFile(localFile) != null;
	}

	public String getRemoteSearchPath(IFile module)
	{
		IRemoteFile file = remoteFile(module);
		return file == null ? null : file.getParentPath();
	}

	/** The member of the name in the module's folder on its host, or null. */
	private static IRemoteFile findMember(String name, IFile module)
	{
		IRemoteFile file = remoteFile(module);
		if (file == null || name == null || name.length() == 0)
			return null;
		try
		{
			IRemoteFileSubSystem files = file.getParentRemoteFileSubSystem();
			IRemoteFile[] children = files.list(files.getRemoteFileObject(file.getParentPath(), null), null);
			for (String extension : EXTENSIONS)
				for (IRemoteFile child : children == null ? new IRemoteFile[0] : children)
					if (child.isFile() && child.getName().equalsIgnoreCase(name + "." + extension)) //$NON-NLS-1$
						return child;
		}
		catch (Exception e)
		{
			Platform.getLog(RemoteHlasmModelProvider.class).error("Cannot list the folder of " + file.getAbsolutePath(), e); //$NON-NLS-1$
		}
		return null;
	}

	public boolean searchAndOpenHlasmCopy(String copy, IFile module)
	{
		IRemoteFile member = findMember(copy, module);
		if (member == null)
			return false;
		RemoteHlasmUtilities.open(new SystemEditableRemoteFile(member), this);
		return true;
	}

	public boolean searchAndOpenHlasmMacro(String macro, IFile module)
	{
		IRemoteFile member = findMember(macro, module);
		if (member == null)
			return false;
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile(member);
		RemoteHlasmUtilities.open(editable, this);
		RemoteHlasmUtilities.checkIfOpen(editable, macro, false);
		return true;
	}

	public boolean searchAndOpenRemoteUsingDropParameter(IFile module, String name)
	{
		return false;
	}

	public boolean searchAndOpenRemoteParameter(IFile module, String macro, String name)
	{
		return false;
	}

	public void generateRemoteModel(IFile module, String fileName, String changes, String timestamp)
	{
	}

	public void cleanupRemoteModel(IFile module)
	{
	}

	public boolean isFileCached(ISystemEditableRemoteObject object)
	{
		IFile local = object.getLocalResource();
		IRemoteFile file = remoteFile(local);
		SystemIFileProperties properties = local == null ? null : new SystemIFileProperties(local);
		return file != null && !properties.getDirty() && properties.getRemoteFileTimeStamp() == file.getLastModified();
	}

	public void setFilestamp(ISystemEditableRemoteObject object)
	{
		IFile local = object.getLocalResource();
		IRemoteFile file = remoteFile(local);
		if (file != null)
			new SystemIFileProperties(local).setRemoteFileTimeStamp(file.getLastModified());
	}
}
