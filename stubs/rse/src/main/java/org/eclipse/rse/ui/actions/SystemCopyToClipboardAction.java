/*
 * Stand-in for RSE's org.eclipse.rse.ui.actions.SystemCopyToClipboardAction, written from its
 * callers in this project: copies the selected remote files and folders (and workspace
 * resources) to the clipboard, as files (their paths on this machine, which serves every host)
 * and as text (one path a line).
 */
package org.eclipse.rse.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Shell;

public class SystemCopyToClipboardAction extends Action
{
	private final Shell shell;
	private final Clipboard clipboard;
	private boolean allowMultiple;
	private IStructuredSelection selection = StructuredSelection.EMPTY;

	public SystemCopyToClipboardAction(Shell shell, Clipboard clipboard)
	{
		super("Copy"); //$NON-NLS-1$
		this.shell = shell;
		this.clipboard = clipboard;
	}

	public Shell getShell()
	{
		return shell;
	}

	/** Whether a selection of more than one element is copied. */
	public void allowOnMultipleSelection(boolean allow)
	{
		allowMultiple = allow;
	}

	public void setSelection(IStructuredSelection selection)
	{
		this.selection = selection == null ? StructuredSelection.EMPTY : selection;
	}

	public void run()
	{
		if (selection.isEmpty() || (selection.size() > 1 && !allowMultiple))
		{
			return;
		}
		List<String> paths = new ArrayList<String>();
		for (Object o : selection.toList())
		{
			if (o instanceof IRemoteFile)
			{
				paths.add(((IRemoteFile) o).getAbsolutePath());
			}
			else if (o instanceof IResource && ((IResource) o).getLocation() != null)
			{
				paths.add(((IResource) o).getLocation().toOSString());
			}
		}
		if (paths.isEmpty())
		{
			return;
		}
		clipboard.setContents(new Object[] { paths.toArray(new String[paths.size()]), String.join("\n", paths) }, //$NON-NLS-1$
				new Transfer[] { FileTransfer.getInstance(), TextTransfer.getInstance() });
	}
}
