/*
 * Adapts web service resource objects for display in RSE views, supplying their label, a
 * DD-name-qualified absolute name, context menu actions and property descriptors. Menu actions are
 * created on first use and kept in fields, so one adapter instance reuses the same action objects
 * for every menu it fills. Property descriptors are built by subclasses through
 * fillPropertyDescriptors, after the resource's attributes are fetched through its subsystem if it
 * reports none yet. Resources are treated as leaves with no parent or children, and the standard
 * refresh, delete and rename entries are hidden.
 */
package com.ibm.tpf.webservices.subsystem.model;

import com.ibm.tpf.webservices.subsystem.TPFWebServicesSubsystemPlugin;
import com.ibm.tpf.webservices.subsystem.actions.AddAction;
import com.ibm.tpf.webservices.subsystem.actions.DeployAction;
import com.ibm.tpf.webservices.subsystem.actions.GetDetailsAction;
import com.ibm.tpf.webservices.subsystem.actions.RefreshWSAction;
import com.ibm.tpf.webservices.subsystem.actions.RemoveAction;
import com.ibm.tpf.webservices.subsystem.actions.UnDeployAction;
import com.ibm.tpf.webservices.subsystem.util.TPFWSSubsysUtil;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.view.AbstractSystemViewAdapter;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.SystemTableView;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public abstract class AbstractTPFWSResourceAdapter extends AbstractSystemViewAdapter implements
	      ISystemRemoteElementAdapter {

	/**
	 * Each action is created on the first addActions or getter call and reused afterwards; all are
	 * built with the shell from getShell, not the parent passed to addActions.
	 */
	protected AddAction addAction = null;
	protected RemoveAction removeAction = null;
	protected DeployAction deployAction = null;
	protected UnDeployAction unDeployAction = null;
	protected RefreshWSAction refreshAction = null;
	protected GetDetailsAction getDetailsAction = null;
	/**
	 * Rebuilt by every internalGetPropertyDescriptors call; null means not yet built or cleared by
	 * resetPropertyDescriptor.
	 */
	protected ArrayList<IPropertyDescriptor> propertyDescriptors = null;
	protected final ResourceBundle rb = TPFWebServicesSubsystemPlugin.getDefault().getResourceBundle();
	/**
	 * Default category for descriptors made with the two-argument factory method.
	 */
	protected final String generalCategory = rb.getString("com.ibm.tpf.webservices.subsystem.webservice.properties.general.category.label");

	public AbstractTPFWSResourceAdapter() {
		super();
	}

	/**
	 * The four resource actions and the details action go into the caller's group, while refresh
	 * always goes into the fixed "group.build" group. The selection is not examined, so the same
	 * actions are added for any selection.
	 */
	public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell parent, String menuGroup) {
		if (addAction == null) {
			addAction = new AddAction(getShell());
		}
		menu.add(menuGroup, addAction);
		
		if (removeAction == null) {
			removeAction = new RemoveAction(getShell());
		}
		menu.add(menuGroup, removeAction);

		if (deployAction == null) {
			deployAction = new DeployAction(getShell());
		}
		menu.add(menuGroup, deployAction);

		if (unDeployAction == null) {
			unDeployAction = new UnDeployAction(getShell());
		}
		menu.add(menuGroup, unDeployAction);

		if (refreshAction == null) {
			refreshAction = new RefreshWSAction(getShell());
		}
		
		if (getDetailsAction == null) {
			getDetailsAction = new GetDetailsAction(getShell());
		}
		menu.add(menuGroup, getDetailsAction);
		
		menu.add("group.build", refreshAction);
	}

	public String getText(Object element) {
		return ((AbstractWSResource)element).getName();
	}

	/**
	 * For example, DD name "abc" and name "svc" give "abc_svc", so services with the same name in
	 * different DD files get distinct absolute names.
	 */
	public String getAbsoluteName(Object element) {
		return ((AbstractWSResource)element).getDDName() + "_" + ((AbstractWSResource)element).getName();
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(IAdaptable element) {
		return false;
	}

	/**
	 * propertySourceInput must be an AbstractWSResource or the cast fails. When it has no
	 * attributes yet they are fetched before the descriptors are built, so subclasses can read
	 * loaded values in fillPropertyDescriptors.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		AbstractWSResource res = (AbstractWSResource) propertySourceInput;
		if (!res.hasAttributes()) {
			TPFWSSubsysUtil.getAttributes(getSubSystem(propertySourceInput), 
										  (AbstractWSResource) propertySourceInput);
		}
		return internalGetPropertyDescriptors();
	}

	public String getRemoteSubType(Object element) {
		return null;
	}

	/**
	 * Keeps the old element's name on the new one and clears the cached descriptors so the next
	 * property request builds them again.
	 */
	public boolean refreshRemoteObject(Object oldElement, Object newElement) {
		AbstractWSResource oldRes = (AbstractWSResource) oldElement;
		AbstractWSResource newRes = (AbstractWSResource) newElement;
		newRes.setName(oldRes.getName());
		resetPropertyDescriptor();
		return false;
	}
	
	public Object getRemoteParent(Object element, IProgressMonitor monitor) throws Exception {
		return null;
	}

	public String[] getRemoteParentNamesInUse(Object element, IProgressMonitor monitor) throws Exception {
		return null;
	}

	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor) {
		return null;
	}

	public boolean supportsUserDefinedActions(Object element)
	{
		return false;
	}

	protected PropertyDescriptor createRSESimplePropertyDescriptor(String resBundlePrefix, String key) {
		return createRSESimplePropertyDescriptor(resBundlePrefix, key, generalCategory);
	}

	/**
	 * Label and description are looked up as prefix + key + ".label" and prefix + key +
	 * ".description"; a missing key makes ResourceBundle.getString throw MissingResourceException.
	 */
	protected PropertyDescriptor createRSESimplePropertyDescriptor(String resBundlePrefix, String key, String category) {
		PropertyDescriptor propDesc = createSimplePropertyDescriptor(key, rb.getString(resBundlePrefix+key+".label"), 
				rb.getString(resBundlePrefix+key+".description"));
		propDesc.setCategory(category);
		return propDesc;
	}

	/**
	 * Nothing is removed remotely here; registry listeners are only notified that the element was
	 * deleted, and success is always reported.
	 */
	public boolean doDelete(Shell shell, Object element, IProgressMonitor monitor) throws Exception {
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		// event type 2: remote resource deleted
		sr.fireRemoteResourceChangeEvent(2, element, null, null, null, null);
		return true;
	}

	public boolean showRefresh(Object element) {
		return false;
	}

	public boolean showDelete(Object element) {
		return false;
	}

	public boolean showRename(Object element) {
		return false;
	}

	public RefreshWSAction getRefreshAction() {
		if (refreshAction == null) {
			refreshAction = new RefreshWSAction(getShell());
		}
		return refreshAction;
	}

	public GetDetailsAction getDetailsAction() {
		if (getDetailsAction == null) {
			getDetailsAction = new GetDetailsAction(getShell());
		}
		return getDetailsAction;
	}
	
	/**
	 * Runs the shared details action on a one-element selection. A failure is logged and its
	 * message is also shown when the viewer is a SystemView or SystemTableView; other viewers get
	 * only the log entry. True is returned either way, so the double click always counts as
	 * handled.
	 */
	public boolean handleDoubleClick(Object element)
	{
		try
		{
			StructuredSelection sel = new StructuredSelection(element);
			getDetailsAction().setSelection(sel);
			getDetailsAction().run();
		}
		catch(Exception e)
		{
			TPFWebServicesSubsystemPlugin.getDefault().writeLogError(e.toString());
			
			Viewer view = getViewer();
			if ((view != null))
			{
				if(view instanceof SystemView)
				{
					((SystemView)view).displayMessage(e.getMessage());  
				}
				else if(view instanceof SystemTableView)
				{
					((SystemTableView)view).displayMessage(e.getMessage());
				}
			}
		}
		return true;
	}

	/**
	 * A new list replaces any cached one on each call, so subclasses always start from an empty
	 * list.
	 */
	protected IPropertyDescriptor[] internalGetPropertyDescriptors() {
		propertyDescriptors = new ArrayList<IPropertyDescriptor>();
		fillPropertyDescriptors(propertyDescriptors);
		IPropertyDescriptor[] theDescriptors = new IPropertyDescriptor[propertyDescriptors.size()];
		return propertyDescriptors.toArray(theDescriptors);
	}

	public void resetPropertyDescriptor() {
		propertyDescriptors = null;
	}

	/**
	 * True only between a descriptor build and the next reset.
	 */
	protected boolean hasPropertyDescriptor() {
		return (propertyDescriptors != null)?true:false;
	}

	protected abstract void fillPropertyDescriptors(ArrayList<IPropertyDescriptor> propertyDescriptors);
}
