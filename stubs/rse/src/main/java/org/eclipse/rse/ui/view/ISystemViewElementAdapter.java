/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.ISystemViewElementAdapter, written from its callers
 * in this project: what RSE's views know of an element (host, subsystem, filter, remote file) -
 * its children, parent, label and image, and what a double-click does. Elements give it through
 * getAdapter(ISystemViewElementAdapter.class).
 */
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemViewElementAdapter
{
	/** The children (a subsystem is connected first when needed); an empty array on failure. */
	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor);

	public boolean hasChildren(IAdaptable element);

	public Object getParent(Object element);

	public String getText(Object element);

	public ImageDescriptor getImageDescriptor(Object element);

	/** The subsystem the element belongs to, or null. */
	public ISubSystem getSubSystem(Object element);

	/** Does the element's double-click action (e.g. open a file); false when there is none. */
	public boolean handleDoubleClick(Object element);

	/** The element the adapter's property source answers for (adapters shared by elements). */
	public default void setPropertySourceInput(Object propertySourceInput)
	{
	}
}
