/*
 * Stand-in for RSE's org.eclipse.rse.internal.files.ui.view.SystemViewRemoteFileAdapter, written
 * from its callers in this project: the view adapter of remote files. A folder's children are its
 * files and folders; a double-click on a file opens its local copy in an editor; a drag to
 * another system copies the file into the project of local copies; a rename or delete changes the
 * file on its host and tells the remote change listeners (renamed, with the old path; deleted,
 * with a list of the deleted files).
 */
package org.eclipse.rse.internal.files.ui.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvents;
import org.eclipse.rse.files.ui.history.SystemEditHistory;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.internal.ui.view.SystemViewElementAdapter;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.swt.widgets.Shell;

public class SystemViewRemoteFileAdapter extends SystemViewElementAdapter
{
	private Shell shell;

	public void setShell(Shell shell)
	{
		this.shell = shell;
	}

	public Shell getShell()
	{
		return shell;
	}

	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor)
	{
		if (!(element instanceof IRemoteFile) || !((IRemoteFile) element).isDirectory())
		{
			return new Object[0];
		}
		IRemoteFile folder = (IRemoteFile) element;
		try
		{
			connect(folder.getParentRemoteFileSubSystem(), monitor);
			return folder.getParentRemoteFileSubSystem().list(folder, monitor);
		}
		catch (Exception e)
		{
			if (Platform.isRunning())
			{
				Platform.getLog(SystemViewRemoteFileAdapter.class).error("Cannot list " + folder, e); //$NON-NLS-1$
			}
			return new Object[0];
		}
	}

	public boolean canDrag(Object element)
	{
		return element instanceof IRemoteFile;
	}

	public boolean canDrop(Object element)
	{
		return element instanceof IRemoteFile && ((IRemoteFile) element).isDirectory();
	}

	/**
	 * @param sameSystem whether the drop target is on the same system (then the element itself is
	 *            given back)
	 * @return the element, or its local copy in the workspace, or null when the copy failed
	 */
	public Object doDrag(Object element, boolean sameSystem, IProgressMonitor monitor)
	{
		if (!(element instanceof IRemoteFile))
		{
			return null;
		}
		return sameSystem ? element : UniversalFileTransferUtility.copyRemoteResourceToWorkspace((IRemoteFile) element, monitor);
	}

	/** Renames element to newName on its host. */
	public boolean doRename(Shell shell, Object element, String newName, IProgressMonitor monitor) throws Exception
	{
		if (!(element instanceof IRemoteFile))
		{
			return false;
		}
		IRemoteFile file = (IRemoteFile) element;
		IRemoteFileSubSystem fs = file.getParentRemoteFileSubSystem();
		String oldPath = file.getAbsolutePath();
		boolean done = fs.rename(file, newName, monitor);
		if (done)
		{
			IRemoteFile renamed = fs.getRemoteFileObject(file.getParentRemoteFile(), newName, monitor);
			RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(
					ISystemRemoteChangeEvents.SYSTEM_REMOTE_RESOURCE_RENAMED, renamed, renamed.getParentRemoteFile(), fs,
					new String[] { oldPath }, null);
		}
		return done;
	}

	/** Deletes element (a folder with all it holds) on its host and tells the remote change listeners. */
	public boolean doDelete(Shell shell, Object element, IProgressMonitor monitor) throws Exception
	{
		if (!(element instanceof IRemoteFile))
		{
			return false;
		}
		IRemoteFile file = (IRemoteFile) element;
		IRemoteFileSubSystem fs = file.getParentRemoteFileSubSystem();
		boolean done = fs.delete(file, monitor);
		if (done)
		{
			java.util.Vector<Object> deleted = new java.util.Vector<Object>();
			deleted.add(file);
			RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(
					ISystemRemoteChangeEvents.SYSTEM_REMOTE_RESOURCE_DELETED, deleted, file.getParentRemoteFile(), fs,
					null, null);
		}
		return done;
	}

	public ISystemEditableRemoteObject getEditableRemoteObject(Object element)
	{
		return element instanceof IRemoteFile ? new SystemEditableRemoteFile((IRemoteFile) element) : null;
	}

	/** Opens a file's local copy in its editor (folders: false). */
	public boolean handleDoubleClick(Object element)
	{
		if (!(element instanceof IRemoteFile) || !((IRemoteFile) element).isFile())
		{
			return false;
		}
		IRemoteFile file = (IRemoteFile) element;
		new SystemEditableRemoteFile(file).open(shell);
		SystemEditHistory.getInstance().addHistory(file);
		return true;
	}
}
