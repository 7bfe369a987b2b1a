/*
 * Stand-in for org.eclipse.cdt.ui.IWorkingCopyManager (CDT), written from its callers in this
 * project: keeps the working copy of each editor input that is connected.
 */
package org.eclipse.cdt.ui;

import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;

public interface IWorkingCopyManager
{
	public void connect(IEditorInput input) throws CoreException;

	public void disconnect(IEditorInput input);

	/** @return the working copy of the input, or null when the input is not connected */
	public IWorkingCopy getWorkingCopy(IEditorInput input);

	public void shutdown();
}
