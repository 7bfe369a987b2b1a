/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.AbstractSystemViewAdapter, written from its callers
 * in this project: the base of view adapters, which shows elements in RSE's views; by default an
 * element belongs to no subsystem (a remote resource to its own) and a double-click does nothing
 * special (the view expands it). It is also the element's property source in the Properties view:
 * the element last handed to setPropertySourceInput (propertySourceInput) gives the descriptors
 * and values of internalGetPropertyDescriptors and internalGetPropertyValue.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.subsystems.AbstractResource;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public abstract class AbstractSystemViewAdapter implements ISystemViewElementAdapter, IPropertySource
{
	/** The shell of the view the elements are shown in, once known (see getShell). */
	protected org.eclipse.swt.widgets.Shell shell;

	/** The element the property values are read for. */
	protected Object propertySourceInput;

	private org.eclipse.jface.viewers.Viewer viewer;

	public void setPropertySourceInput(Object element)
	{
		propertySourceInput = element;
	}

	public void setViewer(org.eclipse.jface.viewers.Viewer viewer)
	{
		this.viewer = viewer;
		if (viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed())
			shell = viewer.getControl().getShell();
	}

	/** The viewer the elements are shown in: the one set, else the Remote Systems view's tree when open. */
	public org.eclipse.jface.viewers.Viewer getViewer()
	{
		if (viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed())
			return viewer;
		return org.eclipse.rse.internal.ui.view.SystemPerspectiveHelpers.findRSEView();
	}

	public org.eclipse.swt.widgets.Shell getShell()
	{
		if (shell == null || shell.isDisposed())
			shell = org.eclipse.rse.ui.SystemBasePlugin.getActiveWorkbenchShell();
		return shell;
	}

	/** Adds the element's actions to the context menu (none by default). */
	public void addActions(org.eclipse.rse.ui.SystemMenuManager menu, org.eclipse.jface.viewers.IStructuredSelection selection,
			org.eclipse.swt.widgets.Shell parent, String menuGroup)
	{
	}

	/** A read-only property of the Properties view: its key, label and description. */
	protected org.eclipse.ui.views.properties.PropertyDescriptor createSimplePropertyDescriptor(String key, String label, String description)
	{
		org.eclipse.ui.views.properties.PropertyDescriptor descriptor = new org.eclipse.ui.views.properties.PropertyDescriptor(key, label);
		descriptor.setDescription(description);
		return descriptor;
	}

	public ISubSystem getSubSystem(Object element)
	{
		return element instanceof AbstractResource ? ((AbstractResource) element).getSubSystem() : null;
	}

	public boolean handleDoubleClick(Object element)
	{
		return false;
	}

	protected IPropertyDescriptor[] internalGetPropertyDescriptors()
	{
		return new IPropertyDescriptor[0];
	}

	protected Object internalGetPropertyValue(Object key)
	{
		return null;
	}

	public Object getEditableValue()
	{
		return propertySourceInput;
	}

	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		return internalGetPropertyDescriptors();
	}

	public Object getPropertyValue(Object id)
	{
		return internalGetPropertyValue(id);
	}

	public boolean isPropertySet(Object id)
	{
		return false;
	}

	public void resetPropertyValue(Object id)
	{
	}

	public void setPropertyValue(Object id, Object value)
	{
	}
}
