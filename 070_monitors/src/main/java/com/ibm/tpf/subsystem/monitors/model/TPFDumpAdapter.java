/*
 * Adapts TPFDump objects for RSE views. It supplies the short name as label and absolute name, a
 * fixed icon, three menu actions, a property sheet whose labels come from the plugin's resource
 * bundle, and constant remote type strings. Deleting removes the dump from a filter's cached
 * children before the delete event is fired. Double-click runs the details action. Property values
 * are read from the inherited propertySourceInput, which must be set to a TPFDump before any
 * lookup.
 */
package com.ibm.tpf.subsystem.monitors.model;

import com.ibm.tpf.subsystem.monitors.TPFDumpSubSystem;
import com.ibm.tpf.subsystem.monitors.TPFMonitorsPlugin;
import com.ibm.tpf.subsystem.monitors.actions.DebugDumpAction;
import com.ibm.tpf.subsystem.monitors.actions.DeleteDumpAction;
import com.ibm.tpf.subsystem.monitors.actions.DetailsDumpAction;

import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemChildrenContentsType;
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
 * TPF Dump object.
 *
 *
 */
public class TPFDumpAdapter extends AbstractSystemViewAdapter implements ISystemRemoteElementAdapter {

	/**
	 * Actions are created on first use and then reused; the details action can be created either
	 * by addActions or by handleDoubleClick, so menus and double-clicks share one instance.
	 */
	private DebugDumpAction debugDump = null;
	private DeleteDumpAction deleteDump = null;
	private DetailsDumpAction detailsDump = null;
	
	/**
	 * Static, so the one array built by the first call to internalGetPropertyDescriptors serves
	 * every TPFDumpAdapter instance.
	 */
	private static PropertyDescriptor[] dumpPropertyDescriptors = null;

	/**
	 * Prefix of resource bundle keys; createRSESimplePropertyDescriptor appends the property id
	 * and .label or .description, e.g. com.ibm.tpf.subsystem.monitors.dump.properties.date.label.
	 */
	private final String prefix = "com.ibm.tpf.subsystem.monitors.dump.properties."; //$NON-NLS-1$
	private final ResourceBundle rb = TPFMonitorsPlugin.getDefault().getResourceBundle();
	
	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#addActions(SystemMenuManager, IStructuredSelection, Shell, String)
	 */
	public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell parent, String menuGroup) {
		
		// Each action is built with the adapter's inherited shell field only while it is still
		// null, then added to the same menu group in the order debug, delete, details.
		if (debugDump == null) debugDump = new DebugDumpAction(shell);
		menu.add(menuGroup, debugDump);
		if (deleteDump == null) deleteDump = new DeleteDumpAction(shell);
		menu.add(menuGroup, deleteDump);
	    if (detailsDump == null)  detailsDump = new DetailsDumpAction(shell);
	    menu.add(menuGroup, detailsDump);
	}

	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getImageDescriptor(Object)
	 */
	public ImageDescriptor getImageDescriptor(Object element) {
		return TPFMonitorsPlugin.getDefault().getImageDescriptor("ICON_ID_DUMP"); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getText(Object)
	 */
	public String getText(Object element) {
		// Label and absolute name are both the dump's short name, so two dumps with the same short
		// name share one absolute name.
		return ((TPFDump) element).getShortName();
	}

	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getAbsoluteName(Object)
	 */
	public String getAbsoluteName(Object element) {
		return ((TPFDump) element).getShortName();
	}

	/**
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getType(Object)
	 */
	public String getType(Object element) {
		return "dump";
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
	public boolean hasChildren(IAdaptable object) {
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

		// Built once from nine ids, each a key that internalGetPropertyValue handles; shortName
		// has a value there but no descriptor here.
		if (dumpPropertyDescriptors == null) {
			int index = 0;
			dumpPropertyDescriptors = new PropertyDescriptor[9];
			dumpPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("sysError"); //$NON-NLS-1$
			dumpPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("dumpType");     //$NON-NLS-1$                      
			dumpPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("processorID");//$NON-NLS-1$                                                               
			dumpPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("subSystemName");//$NON-NLS-1$
			dumpPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("programName");  //$NON-NLS-1$                                                                
			dumpPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("objectName");  //$NON-NLS-1$                                        
			dumpPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("offset");  //$NON-NLS-1$                                        
			dumpPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("date"); //$NON-NLS-1$
			dumpPropertyDescriptors[index++] = createRSESimplePropertyDescriptor("time");         //$NON-NLS-1$                                         
		}
		
		return dumpPropertyDescriptors;
	}

	public Object internalGetPropertyValue(Object key) {	
		// Reads from propertySourceInput, which must already hold a TPFDump; the factory sets it
		// when an IPropertySource is requested. The key must be a String or the cast throws
		// ClassCastException.
		String prop = (String) key;

		if (prop.equals("shortName")) { //$NON-NLS-1$
			return ((TPFDump) propertySourceInput).getShortName();
		} else if (prop.equals("sysError")) { //$NON-NLS-1$
			return ((TPFDump) propertySourceInput).getSysError();
		} else if (prop.equals("dumpType")) { //$NON-NLS-1$
			return ((TPFDump) propertySourceInput).getDumpType();
		} else if (prop.equals("processorID")) { //$NON-NLS-1$
			return ((TPFDump) propertySourceInput).getProcessorID();
		} else if (prop.equals("subSystemName")) { //$NON-NLS-1$
			return ((TPFDump) propertySourceInput).getSubSystemName();
		} else if (prop.equals("programName")) { //$NON-NLS-1$
			return ((TPFDump) propertySourceInput).getProgramName();
		} else if (prop.equals("objectName")) { //$NON-NLS-1$
			return ((TPFDump) propertySourceInput).getObjectName();
		} else if (prop.equals("offset")) { //$NON-NLS-1$
			return ((TPFDump) propertySourceInput).getOffset();
		} else if (prop.equals("date")) { //$NON-NLS-1$
			return ((TPFDump) propertySourceInput).getDate();
		} else if (prop.equals("time")) { //$NON-NLS-1$
			return ((TPFDump) propertySourceInput).getTime();
		} else {
			// Any other key, including one differing only in letter case, yields null.
			return null;
		}
	}

	public String getAbsoluteParentName(Object element) {
		// unique bucket that is not equal to the name of a remote TPF Dump subsystem
		return "TPF Dumps"; //$NON-NLS-1$
	}

	public String getSubSystemConfigurationId(Object element) {
		return "com.ibm.tpf.subsystem.monitors.TPFDumpSubSystemFactory";
	}

	public String getRemoteTypeCategory(Object element) {
		return "dump";
	}

	public String getRemoteType(Object element) {
		return "dump";
	}
	
	public String getRemoteSubType(Object element) {
		return null;
	}

	/**
	 * Copies only the short name from the old dump onto the new one, so getText and
	 * getAbsoluteName stay the same across a refresh; the other fields of newDump keep the values
	 * they arrived with.
	 */
	public boolean refreshRemoteObject(Object oldElement, Object newElement) {
		TPFDump oldDump = (TPFDump) oldElement;
		TPFDump newDump = (TPFDump) newElement;

		newDump.setShortName(oldDump.getShortName());	
		return false;
	}

	public Object getRemoteParent(Object element, IProgressMonitor monitor) throws Exception {
		return null;
	}

	public String[] getRemoteParentNamesInUse(Object element, IProgressMonitor monitor) throws Exception {
		return null;
	}

	public boolean doDelete(Shell shell, Object element, IProgressMonitor monitor) throws Exception {
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();

		// The viewer's input decides the branch: a filter reference means the listed dumps are
		// that filter's cached contents.
		Object input = this.getViewer().getInput();

		// when the dump being deleted is in a filter, remove it from the
		// filter's cached contents before firing the delete event
		if(input instanceof SystemFilterReference){

			SystemFilterReference fRef = (SystemFilterReference)input;
			// Only a filter that already holds cached children is pruned; otherwise only the event
			// is fired.
			if (fRef.hasContents(SystemChildrenContentsType.getInstance())) {
				Object[] dumps = fRef.getContents(SystemChildrenContentsType.getInstance());

				Vector result = new Vector();

				// Rebuilds the cache without the deleted dump, comparing by reference, not equals.
				// Example: contents a, b, c with element b gives a, c; a different object equal to
				// b would stay. Every cached entry must be a TPFDump or the cast throws.
				for (int i = 0; i < dumps.length; i++) {
					TPFDump dump = (TPFDump) dumps[i];
					if (element != dump) {
						result.add(dump);
					}
				}
				fRef.setContents(SystemChildrenContentsType.getInstance(), result.toArray());
			}
			// 2 = remote resource deleted
			sr.fireRemoteResourceChangeEvent(2, element, null, null, null, null);
		}
		else{
			// the dump is in the plain dump list
			sr.fireRemoteResourceChangeEvent(2, element, null, null, null, null);
		}
		return true;
	}

	public boolean handleDoubleClick(Object element) {

		TPFDumpSubSystem subSystem = (TPFDumpSubSystem) getSubSystem(element);
		
		try {
		// Reuses or creates the details action and runs it on a one-element selection holding the
		// double-clicked dump.
		if (detailsDump == null)  detailsDump = new DetailsDumpAction(shell);
		StructuredSelection sel = new StructuredSelection(element);      
		detailsDump.setSelection(sel);
		detailsDump.run();

		} catch (Exception e) {
			// The failure is logged by its toString text and shown through displayMessage only for
			// a SystemView or SystemTableView; a null viewer or any other kind of viewer shows
			// nothing.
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

		// Returns true even after a failure, so the double-click counts as handled.
		return true;
	}

	public Object[] getChildren(final IAdaptable adaptable, IProgressMonitor monitor) {
		return null;
	}
	
	public boolean supportsUserDefinedActions(Object element) {
		return false;
	}

	private PropertyDescriptor createRSESimplePropertyDescriptor(String id) {

		// The label and description come from the plugin's resource bundle;
		// ResourceBundle.getString throws MissingResourceException when a key is absent, so every
		// id passed here needs both entries.
		return createSimplePropertyDescriptor(id, rb.getString(prefix + id + ".label"), rb.getString(prefix + id + ".description")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
}
