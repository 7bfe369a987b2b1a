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
	/** The element whose properties are shown. */
	protected Object propertySourceInput;

	private Viewer viewer;

	public ISubSystem getSubSystem(Object element)
	{
		return element instanceof AbstractResource ? ((AbstractResource) element).getSubSystem() : null;
	}

	public boolean handleDoubleClick(Object element)
	{
		return false;
	}

	/** Adds the element's own actions to the context menu of RSE's views; none by default. */
	public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell parent, String menuGroup)
	{
	}

	public void setPropertySourceInput(Object propertySourceInput)
	{
		this.propertySourceInput = propertySourceInput;
	}

	/** The shell of the active workbench window. */
	public Shell getShell()
	{
		return SystemBasePlugin.getActiveWorkbenchShell();
	}

	/** The viewer that shows the element, when a view has said so; null otherwise. */
	public Viewer getViewer()
	{
		return viewer;
	}

	public void setViewer(Viewer viewer)
	{
		this.viewer = viewer;
	}

	/** A read-only property of the Properties view. */
	protected PropertyDescriptor createSimplePropertyDescriptor(String key, String label, String description)
	{
		PropertyDescriptor descriptor = new PropertyDescriptor(key, label);
		descriptor.setDescription(description);
		return descriptor;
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
