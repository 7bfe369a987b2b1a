/*
 * Stand-in for RSE's org.eclipse.rse.ui.actions.SystemPasteFromClipboardAction, written from its
 * callers in this project: copies the files and folders on the clipboard (paths on this machine)
 * into the selected remote folder, through its subsystem; a file of the same name there is
 * replaced, and pasting a file onto itself does nothing. The remote change listeners are told of
 * each file created.
 */
package org.eclipse.rse.ui.actions;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvents;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Shell;

public class SystemPasteFromClipboardAction extends Action
{
	private final Shell shell;
	private final Clipboard clipboard;
	private IStructuredSelection selection = StructuredSelection.EMPTY;

	public SystemPasteFromClipboardAction(Shell shell, Clipboard clipboard)
	{
		super("Paste"); //$NON-NLS-1$
		this.shell = shell;
		this.clipboard = clipboard;
	}

	public Shell getShell()
	{
		return shell;
	}

	/** @return whether the selection is one remote folder to paste into */
	public boolean updateSelection(IStructuredSelection selection)
	{
		this.selection = selection == null ? StructuredSelection.EMPTY : selection;
		return this.selection.size() == 1 && this.selection.getFirstElement() instanceof IRemoteFile
				&& ((IRemoteFile) this.selection.getFirstElement()).isDirectory();
	}

	public void run()
	{
		if (!updateSelection(selection))
		{
			return;
		}
		IRemoteFile target = (IRemoteFile) selection.getFirstElement();
		IRemoteFileSubSystem fs = target.getParentRemoteFileSubSystem();
		String[] paths = (String[]) clipboard.getContents(FileTransfer.getInstance());
		if (paths == null)
		{
			return;
		}
		for (String path : paths)
		{
			File source = new File(path);
			try
			{
				if (!source.exists() || new File(target.getAbsolutePath(), source.getName()).getCanonicalFile()
						.equals(source.getCanonicalFile()))
				{
					continue;
				}
				IRemoteFile from = fs.getRemoteFileObject(source.getAbsolutePath(), null);
				IRemoteFile existing = fs.getRemoteFileObject(target, source.getName(), null);
				if (existing.exists())
				{
					fs.delete(existing, null);
				}
				fs.copy(from, target, source.getName(), null);
				IRemoteFile copied = fs.getRemoteFileObject(target, source.getName(), null);
				RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(
						ISystemRemoteChangeEvents.SYSTEM_REMOTE_RESOURCE_CREATED, copied, target, fs, null, null);
			}
			catch (Exception e)
			{
				Platform.getLog(SystemPasteFromClipboardAction.class).error("Cannot paste " + path, e); //$NON-NLS-1$
			}
		}
	}
}
