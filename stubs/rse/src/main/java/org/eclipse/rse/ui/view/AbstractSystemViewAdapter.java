/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.AbstractSystemViewAdapter, written from its callers
 * in this project: the base of view adapters, which shows elements in RSE's views; by default an
 * element belongs to no subsystem and a double-click does nothing special (the view expands it).
 */
package org.eclipse.rse.ui.view;

import org.eclipse.rse.core.subsystems.ISubSystem;

public abstract class AbstractSystemViewAdapter implements ISystemViewElementAdapter
{
	public ISubSystem getSubSystem(Object element)
	{
		return null;
	}

	public boolean handleDoubleClick(Object element)
	{
		return false;
	}
}
