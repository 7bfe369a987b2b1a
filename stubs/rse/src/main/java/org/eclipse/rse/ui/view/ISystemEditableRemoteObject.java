/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.ISystemEditableRemoteObject, written from its
 * callers in this project: a remote file together with its local copy (a workspace file), which
 * can be downloaded and opened in an editor.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

public interface ISystemEditableRemoteObject
{
	/** checkOpenInEditor: the local copy is open in an editor of this workbench. */
	public static final int OPEN_IN_SAME_PERSPECTIVE = 0;

	/** checkOpenInEditor: the local copy is not open. */
	public static final int NOT_OPEN = -1;

	/** The path of the remote file on its host. */
	public String getAbsolutePath();

	/** Whether the remote file cannot be written. */
	public boolean isReadOnly();

	/** The local copy (it need not exist yet). */
	public IFile getLocalResource();

	/** Copies the remote file to the local copy; false when that failed. */
	public boolean download(IProgressMonitor monitor) throws Exception;

	/** Records on the local copy where it came from and the remote time stamp. */
	public void setLocalResourceProperties() throws Exception;

	/** Makes the local copy read-only (or writable). */
	public void setReadOnly(boolean readOnly);

	/** OPEN_IN_SAME_PERSPECTIVE or NOT_OPEN. */
	public int checkOpenInEditor() throws CoreException;

	/** The editor the local copy is open in, or null. */
	public IEditorPart getEditorPart();

	/** Downloads when needed and opens the local copy in its default editor. */
	public void open(org.eclipse.swt.widgets.Shell shell);

	/** As open(shell); the local copy is read-only when readOnly. */
	public void open(org.eclipse.swt.widgets.Shell shell, boolean readOnly);

	/** Opens the local copy as it is (no download) in its editor. */
	public void openEditor() throws PartInitException;
}
