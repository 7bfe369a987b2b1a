/*
 * Stand-in for com.ibm.cdz.remote.core.editor.actions.RemoteOpenIncludeAction (CDZ), written from
 * its callers in this project: opens the file an #include names. For a local copy of a remote file
 * it is looked for on the host, beside the remote file, then in the include paths that the editor
 * context's include handler gives ("\\\\host/path" or a path on the file's host), and opened as the
 * Remote Systems view opens a remote file; for a workspace file, beside it, then in the folders
 * above it, then anywhere in its project.
 */
package com.ibm.cdz.remote.core.editor.actions;

import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.jface.action.Action;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteOpenIncludeAction extends Action
{
	private final IInclude include;
	private final IRemoteEditor editor;

	public RemoteOpenIncludeAction(IInclude include, IRemoteEditor editor)
	{
		super(com.ibm.cdz.remote.core.Messages.RemoteOpenIncludeAction);
		this.include = include;
		this.editor = editor;
	}

	public void run()
	{
		if (include == null || editor == null || !(editor.getEditorInput() instanceof IFileEditorInput))
			return;
		IFile source = ((IFileEditorInput)editor.getEditorInput()).getFile();
		SystemIFileProperties properties = new SystemIFileProperties(source);
		if (properties.getRemoteFilePath() != null
				&& RSECorePlugin.getTheSystemRegistry().getSubSystem(properties.getRemoteFileSubSystem()) instanceof IRemoteFileSubSystem)
		{
			IRemoteFileSubSystem subsystem = (IRemoteFileSubSystem)RSECorePlugin.getTheSystemRegistry().getSubSystem(properties.getRemoteFileSubSystem());
			IRemoteFile remote = findRemote(source, subsystem, properties.getRemoteFilePath());
			if (remote != null)
				new SystemEditableRemoteFile(remote).open(editor.getSite().getShell());
			return;
		}
		IFile target = find(source, include.getIncludeName());
		if (target == null)
			return;
		try
		{
			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), target, true);
		}
		catch (PartInitException e)
		{
			CDZPlugin.getDefault().getLog().log(e.getStatus());
		}
	}

	/**
	 * The included file on the host: beside the remote file, then in each include path of the
	 * editor's context; null when none holds it.
	 */
	private IRemoteFile findRemote(IFile source, IRemoteFileSubSystem subsystem, String remotePath)
	{
		String separator = String.valueOf(subsystem.getSeparatorChar());
		List<String> folders = new ArrayList<String>();
		folders.add(remotePath.substring(0, Math.max(remotePath.lastIndexOf(separator), 0)));
		IEditorContext context = editor.getEditorContext();
		IScannerInfo info = context == null || context.getIncludeHandler() == null ? null
				: context.getIncludeHandler().getIncludeInformation(source, context);
		if (info != null && info.getIncludePaths() != null)
			folders.addAll(Arrays.asList(info.getIncludePaths()));
		for (String folder : folders)
		{
			IRemoteFileSubSystem files = subsystem;
			String path = folder;
			if (folder.startsWith("\\\\")) //$NON-NLS-1$
			{
				int end = folder.length();
				for (int i = 2; i < folder.length(); i++)
					if (folder.charAt(i) == '/' || folder.charAt(i) == '\\')
					{
						end = i;
						break;
					}
				files = fileSubSystem(folder.substring(2, end), subsystem);
				path = folder.substring(end);
				if (path.startsWith("\\")) // the local form: "\\\\host\\" + path //$NON-NLS-1$
					path = path.substring(1);
			}
			if (files == null || path.length() == 0)
				continue;
			try
			{
				IRemoteFile file = files.getRemoteFileObject(path + (path.endsWith(separator) ? "" : separator) + include.getIncludeName(), null); //$NON-NLS-1$
				if (file.exists() && file.isFile())
					return file;
			}
			catch (SystemMessageException e)
			{
				CDZPlugin.getDefault().getLog().error("Cannot look for " + include.getIncludeName() + " in " + folder, e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return null;
	}

	/** The file subsystem of the host with this name (alias or host name): the file's own first. */
	private static IRemoteFileSubSystem fileSubSystem(String name, IRemoteFileSubSystem own)
	{
		List<IHost> hosts = new ArrayList<IHost>();
		hosts.add(own.getHost());
		hosts.addAll(Arrays.asList(RSECorePlugin.getTheSystemRegistry().getHosts()));
		for (IHost host : hosts)
			if (name.equalsIgnoreCase(host.getAliasName()) || name.equalsIgnoreCase(host.getHostName()))
				return host == own.getHost() ? own : RemoteFileUtility.getFileSubSystem(host);
		return null;
	}

	private static IFile find(IFile source, String name)
	{
		for (IContainer folder = source.getParent(); folder != null; folder = folder.getParent())
		{
			IFile file = folder.getFile(new Path(name));
			if (file.exists())
				return file;
			if (folder.getType() == IResource.PROJECT)
				break;
		}
		final String simple = new Path(name).lastSegment();
		final IFile[] found = new IFile[1];
		try
		{
			source.getProject().accept(new IResourceVisitor()
			{
				public boolean visit(IResource resource)
				{
					if (found[0] == null && resource.getType() == IResource.FILE && resource.getName().equals(simple))
						found[0] = (IFile)resource;
					return found[0] == null;
				}
			});
		}
		catch (CoreException e)
		{
			return null;
		}
		return found[0];
	}
}
