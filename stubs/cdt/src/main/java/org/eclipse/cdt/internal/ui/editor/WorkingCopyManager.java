/*
 * Stand-in for org.eclipse.cdt.internal.ui.editor.WorkingCopyManager (CDT), written from its
 * callers in this project: the working copy manager over a C document provider. A working copy
 * set for an input (setWorkingCopy) is returned in place of the provider's until it is removed.
 */
package org.eclipse.cdt.internal.ui.editor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.ui.IWorkingCopyManager;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;

public class WorkingCopyManager implements IWorkingCopyManager
{
	private final CDocumentProvider provider;
	private final Map<IEditorInput, IWorkingCopy> map = new HashMap<IEditorInput, IWorkingCopy>();

	public WorkingCopyManager(CDocumentProvider provider)
	{
		this.provider = provider;
	}

	public void connect(IEditorInput input) throws CoreException
	{
		provider.connect(input);
	}

	public void disconnect(IEditorInput input)
	{
		provider.disconnect(input);
	}

	public synchronized IWorkingCopy getWorkingCopy(IEditorInput input)
	{
		IWorkingCopy copy = map.get(input);
		return copy != null ? copy : provider.getWorkingCopy(input);
	}

	public synchronized void setWorkingCopy(IEditorInput input, IWorkingCopy copy)
	{
		map.put(input, copy);
	}

	public synchronized void removeWorkingCopy(IEditorInput input)
	{
		map.remove(input);
	}

	public synchronized void shutdown()
	{
		map.clear();
	}
}
