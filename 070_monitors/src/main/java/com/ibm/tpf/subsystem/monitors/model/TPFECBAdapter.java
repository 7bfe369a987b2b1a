/*
 * Adapts TPFECB objects for RSE views: an icon, a label built from chosen ECB attributes plus the
 * address, a property sheet described from the plugin's resource bundle, constant remote type
 * strings, delete notification, and a snapshot action offered on the menu and run on double-click.
 * getText sets propertySourceInput before reading values, so during labelling
 * internalGetPropertyValue reads the element being labelled; other lookups read whichever element
 * was set last. The descriptor array is static and built once for all instances.
 */
package com.ibm.tpf.subsystem.monitors.model;

import com.ibm.tpf.subsystem.monitors.ECBMonitorSubSystem;
import com.ibm.tpf.subsystem.monitors.TPFMonitorsPlugin;
import com.ibm.tpf.subsystem.monitors.actions.SnapshotECBAction;
import com.ibm.tpf.subsystem.monitors.util.MonitorUtil;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.view.AbstractSystemViewAdapter;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.SystemTableView;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * This class is the implementation of the ISystemViewElementAdapter for the
 * TPF ECB object.
 *
 */
public class TPFECBAdapter extends AbstractSystemViewAdapter implements ISystemRemoteElementAdapter {

	/**
	 * Created on first need by addActions or handleDoubleClick and reused after that.
	 */
	private SnapshotECBAction snapECB = null;

	private static PropertyDescriptor[] ECBPropertyDescriptors = null;

	private final String prefix = "com.ibm.tpf.subsystem.monitors.ECB.properties."; //$NON-NLS-1$
	private final ResourceBundle rb = TPFMonitorsPlugin.getDefault().getResourceBundle();
	

	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#addActions(SystemMenuManager, IStructuredSelection, Shell, String)
	 */
	public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell parent, String menuGroup) {

		if (snapECB == null) {
			snapECB = new SnapshotECBAction(shell);
		}
		// The single snapshot action is the only menu entry this adapter adds.
		menu.add(menuGroup, snapECB);
	}

	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getImageDescriptor(Object)
	 */
	public ImageDescriptor getImageDescriptor(Object element) {
		return TPFMonitorsPlugin.getDefault().getImageDescriptor("ICON_ID_ECB"); //$NON-NLS-1$
	}
	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getText(Object)
	 */
	public String getText(Object element) {
		// An element that is not an ECB gets an empty label rather than a cast failure.
		if(!(element instanceof TPFECB)){
			return ""; //$NON-NLS-1$
		}
		// Must come before the value lookups below, since they all read propertySourceInput.
		setPropertySourceInput(element);
		TPFECB elementTPFECB = (TPFECB)element;
		// The default list applies when the subsystem has no ECBs property set, or when its
		// IncludedECBAttributes value is null or empty.
		String[] includedAttributes = MonitorUtil.INCLUDED_ECB_ATTRIBUTES_DEFAULT;
		// grab the property set and get IncludedECBAttributes
		IPropertySet propertySet = elementTPFECB.getSubSystem().getPropertySet("ECBs"); //$NON-NLS-1$
		if (propertySet != null) {
			String includedAttributesString = propertySet.getPropertyValue("IncludedECBAttributes"); //$NON-NLS-1$
			if (includedAttributesString != null && includedAttributesString.length() > 0) {
				// parse | delimited list to populate included attributes
				ArrayList<String> includedAttributesList = new ArrayList<String>();
				// Splits on the bar; StringTokenizer drops empty pieces, so SSU||PGM| gives SSU
				// and PGM.
				StringTokenizer itemList = new StringTokenizer(includedAttributesString, "|"); //$NON-NLS-1$
				while (itemList.hasMoreTokens()) {
					includedAttributesList.add(itemList.nextToken());
				}
				includedAttributes = includedAttributesList.toArray(new String[] {});
			}
		}
		String text = ""; //$NON-NLS-1$
		for (int i = 0; i < includedAttributes.length; i++) {
			// Each attribute adds its value and then a spaced bar, and the address ends the label.
			// Example: attributes SSU and PGM with values A1 and QZZ0 and address 00123 give A1 |
			// QZZ0 | 00123. A name that internalGetPropertyValue does not know adds the text null.
			text = text + internalGetPropertyValue(includedAttributes[i]) + " " + "|" + " "; //$NON-NLS-1$ //$NON-NLS-2$
		}
		text = text + getAbsoluteName(element);
		return text;
	}

	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getAbsoluteName(Object)
	 */
	public String getAbsoluteName(Object element) {
		// The ECB address serves as the absolute name and as the last field of every label.
		return ((TPFECB) element).getECBAddress();

	}

	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getType(Object)
	 */
	public String getType(Object element) {
		return "ECB";
	}

	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getParent(Object)
	 */
	public Object getParent(Object element) {
		return null;
	}

	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#hasChildren(IAdaptable)
	 */
	public boolean hasChildren(IAdaptable job) {
		return false;
	}

	/* 
	 * We provide our own property descriptors, which is handled by 
	 * org.eclipse.ui.views.properties.IPropertySource.getPropertyDescriptors().
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return internalGetPropertyDescriptors();
	}

	protected IPropertyDescriptor[] internalGetPropertyDescriptors() {

		// Built once for all instances from nine ids, each a key that internalGetPropertyValue
		// handles; the address has no descriptor.
		if (ECBPropertyDescriptors == null) {
			int index = 0;
			ECBPropertyDescriptors = new PropertyDescriptor[9];

			ECBPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("SSU"); //$NON-NLS-1$
			ECBPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("IS"); //$NON-NLS-1$
			ECBPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("PGM"); //$NON-NLS-1$
			ECBPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("traceName"); //$NON-NLS-1$
			ECBPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("minutes"); //$NON-NLS-1$
			ECBPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("seconds"); //$NON-NLS-1$
			ECBPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("origin"); //$NON-NLS-1$
			ECBPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("offset"); //$NON-NLS-1$
			ECBPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("SVC"); //$NON-NLS-1$
		}
		
		return ECBPropertyDescriptors;
	}

	public Object internalGetPropertyValue(Object key) {	
		// Needs propertySourceInput to hold a TPFECB. The int fields IS, minutes and seconds are
		// returned as decimal strings, e.g. an IS of 3 becomes the string 3, so every answer is a
		// String, or null for an unknown key.
		String prop = (String) key;
		if (prop.equals("SSU")) { //$NON-NLS-1$
			return ((TPFECB) propertySourceInput).getSSU();		
		} else if (prop.equals("IS")) { //$NON-NLS-1$
			return String.valueOf(((TPFECB) propertySourceInput).getIS());
		} else if (prop.equals("PGM")) { //$NON-NLS-1$
			return ((TPFECB) propertySourceInput).getPGM();
		} else if (prop.equals("traceName")) { //$NON-NLS-1$
			return ((TPFECB) propertySourceInput).getTraceName();
		} else if (prop.equals("minutes")) { //$NON-NLS-1$
			return  String.valueOf(((TPFECB) propertySourceInput).getMinutes());		
		} else if (prop.equals("seconds")) { //$NON-NLS-1$
			return String.valueOf(((TPFECB) propertySourceInput).getSeconds());		
		} else if (prop.equals("origin")) { //$NON-NLS-1$
			return  ((TPFECB) propertySourceInput).getOrigin();
		} else if (prop.equals("offset")) { //$NON-NLS-1$
			return ((TPFECB) propertySourceInput).getOffset();
		} else if (prop.equals("SVC")) { //$NON-NLS-1$
			return ((TPFECB) propertySourceInput).getSVC();
		} else{
			return null;
		}
	}

	public String getAbsoluteParentName(Object element) {
		// unique bucket that is not equal to the name of a remote instance
		return "ECBs"; //$NON-NLS-1$
	}

	public String getSubSystemConfigurationId(Object element) {
		return "com.ibm.tpf.subsystem.monitors.ECBMonitorSubSystemFactory";
	}

	public String getRemoteTypeCategory(Object element) {
		return "ECB";
	}

	public String getRemoteType(Object element) {
		return "ECB";
	}

	public String getRemoteSubType(Object element) {
		return null;
	}

	/**
	 * Carries only the ECB address over to the new object, so its absolute name stays the same
	 * across a refresh.
	 */
	public boolean refreshRemoteObject(Object oldElement, Object newElement) {
		TPFECB oldECB = (TPFECB) oldElement;
		TPFECB newECB = (TPFECB) newElement;
		newECB.setECBAddress(oldECB.getECBAddress());
		return false;
	} 
	
	/**
	 * No parent, parent names or children are reported for ECBs.
	 */
	public Object getRemoteParent(Object element, IProgressMonitor monitor) throws Exception {
		return null;
	}

	public String[] getRemoteParentNamesInUse(Object element, IProgressMonitor monitor) throws Exception {
		return null;
	}

	/**
	 * Only fires the deletion event; unlike the dump adapter, it prunes no filter cache.
	 */
	public boolean doDelete(Shell shell, Object element, IProgressMonitor monitor) throws Exception {
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		// 2 = remote resource deleted
		sr.fireRemoteResourceChangeEvent(2, element, null, null, null, null);
		return true;
	}

	public boolean handleDoubleClick(Object element) {

		ECBMonitorSubSystem subSystem = (ECBMonitorSubSystem) getSubSystem(element);
		
		try {
			
			// Runs the snapshot action on a one-element selection holding the double-clicked ECB.
			if (snapECB == null) {
				snapECB = new SnapshotECBAction(shell);
			}
			StructuredSelection sel = new StructuredSelection(element);      
			snapECB.setSelection(sel);
			snapECB.run();
			
		} catch (Exception e) {
			// The error is logged and shown only in a SystemView or SystemTableView; the method
			// returns true either way.
			TPFMonitorsPlugin.getDefault().writeLogError(e.toString());
			Viewer view = getViewer();

			if (view != null) {
				if (view instanceof SystemView) {
					((SystemView) view).displayMessage(e.getMessage());
				} else if (view instanceof SystemTableView) {
					((SystemTableView) view).displayMessage(e.getMessage());
				}
			}
		}

		return true;
	}

	public Object[] getChildren(final IAdaptable adaptable, IProgressMonitor monitor) {
		return null;
	}

	public boolean supportsUserDefinedActions(Object element) {
		return false;
	}

	private PropertyDescriptor createRSESimplePropertyDescriptor(String id) {

		// Keys are the prefix, then the id, then .label or .description, e.g.
		// com.ibm.tpf.subsystem.monitors.ECB.properties.SSU.label. A missing key makes
		// ResourceBundle.getString throw MissingResourceException.
		return createSimplePropertyDescriptor(id, rb.getString(prefix + id + ".label"), rb.getString(prefix + id + ".description")); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
