/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.document.EmptyEditorInput, written from its callers
 * in this project: a placeholder input that stands for a file the editor does not load (for
 * example when there is not enough memory for it). It has the name of the input it replaces and
 * no contents.
 */
package com.ibm.ftt.lpex.document;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class EmptyEditorInput extends PlatformObject implements IEditorInput
{
	private final IEditorInput original;

	public EmptyEditorInput(IEditorInput original)
	{
		this.original = original;
	}

	public boolean exists()
	{
		return false;
	}

	public ImageDescriptor getImageDescriptor()
	{
		return original == null ? null : original.getImageDescriptor();
	}

	public String getName()
	{
		return original == null ? "" : original.getName(); //$NON-NLS-1$
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public String getToolTipText()
	{
		return original == null ? getName() : original.getToolTipText();
	}
}
