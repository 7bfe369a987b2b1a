/*
 * Stand-in for com.ibm.cdz.remote.core.editor.actions.RemoteOpenIncludeAction (CDZ), written from
 * its callers in this project: opens the file an #include names: looked for beside the file being
 * edited, then in the folders above it, then anywhere in its project.
 */
package com.ibm.cdz.remote.core.editor.actions;

import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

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
