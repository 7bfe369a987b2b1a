/*
 * Extends an enableable composite with a loaded flag, access to its main composite, and a way to
 * clear it.
 */
package com.ibm.tpf.lpex.editor.preferences;

import org.eclipse.swt.widgets.Composite;

public interface IBuildingBlockComposite extends IEnabledComposite
{
	public abstract boolean isLoaded();

	public abstract void setLoaded(boolean loaded);

	public abstract Composite getMainComposite();

	public abstract void clear();
}
