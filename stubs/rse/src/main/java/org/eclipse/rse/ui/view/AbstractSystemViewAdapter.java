/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.AbstractSystemViewAdapter, written from its callers
 * in this project: the base of view adapters, which shows elements in RSE's views; by default an
 * element belongs to no subsystem and a double-click does nothing special (the view expands it);
 * it adds no actions to the view's menu, and gives the properties its subclass describes of the
 * element set by setPropertySourceInput.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;


public abstract class AbstractSystemViewAdapter implements ISystemViewElementAdapter, IPropertySource
{
	/** The element whose properties the adapter gives. */
	protected Object propertySourceInput;

	public ISubSystem getSubSystem(Object element)
	{
		return null;
	}

	public boolean handleDoubleClick(Object element)
	{
		return false;
	}

	/** Adds the element's actions to the menu of RSE's view (none by default). */
	public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell parent, String menuGroup)
	{
	}

	/** The shell the adapter's dialogs open on: the active workbench shell. */
	public Shell getShell()
	{
		return SystemBasePlugin.getActiveWorkbenchShell();
	}

	public void setPropertySourceInput(Object propertySourceInput)
	{
		this.propertySourceInput = propertySourceInput;
	}

	/** A read-only property of the given id, label and description. */
	public static PropertyDescriptor createSimplePropertyDescriptor(String id, String label, String description)
	{
		PropertyDescriptor descriptor = new PropertyDescriptor(id, label);
		descriptor.setDescription(description);
		return descriptor;
	}

	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		IPropertyDescriptor[] descriptors = internalGetPropertyDescriptors();
		return descriptors == null ? new IPropertyDescriptor[0] : descriptors;
	}

	/** The element's own properties (none by default). */
	protected IPropertyDescriptor[] internalGetPropertyDescriptors()
	{
		return new IPropertyDescriptor[0];
	}

	/** The value of the property key of propertySourceInput (none by default). */
	protected Object internalGetPropertyValue(Object key)
	{
		return null;
	}

	public Object getPropertyValue(Object id)
	{
		return internalGetPropertyValue(id);
	}

	public Object getEditableValue()
	{
		return propertySourceInput;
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
