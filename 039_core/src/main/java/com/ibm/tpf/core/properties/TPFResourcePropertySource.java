/*
 * Supplies read-only property values for one TPF resource to the Eclipse Properties view.
 * getPropertyDescriptors builds the descriptor set once per instance, picking it from the
 * resource's runtime type. getPropertyValue maps each descriptor id back to a display string
 * computed from that same resource. Editing is not supported, since setPropertyValue and
 * resetPropertyValue do nothing.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;

import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * the property source adapter for TPF resources.
 */
public class TPFResourcePropertySource implements IPropertySource
{

	/**
	 * Resource whose properties are shown; set only in the constructor, so the cached descriptors
	 * below stay matched to it. When null, getPropertyValue returns null for every id.
	 */
	private AbstractTPFResource resource;

	/**
	 * Cached descriptor array, null until the first getPropertyDescriptors call builds it.
	 */
	private IPropertyDescriptor propertyDescriptors[];

	/**
	 * Property ids, also used as descriptor ids; getPropertyValue matches an id with equals, so
	 * each id string must differ from the others.
	 */
	private Object PROPERTY_TEXT_TYPE = "tpf.type";

	private Object PROPERTY_TEXT_LOC = "tpf.loc";

	private Object PROPERTY_CANONICAL_PATH = "tpf.canonpath";

	private Object PROPERTY_TEXT_MODIFIED = "tpf.modified";

	private Object PROPERTY_TEXT_SIZE = "tpf.size";

	private Object PROPERTY_TEXT_READONLY = "tpf.readonly";

	private Object PROPERTY_TEXT_REMOTE = "tpf.remote";

	private Object PROPERTY_TEXT_SYNC = "tpf.sync";
	
	private Object PROPERTY_TEXT_CURR_TENV = "tpf.curr.tenv";

	/**
	 * Constructor
	 */
	public TPFResourcePropertySource(AbstractTPFResource resource)
	{
		super();
		// The resource is stored without a null check; getPropertyValue guards against null
		// itself.
		this.resource = resource;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
	 */
	public Object getEditableValue()
	{
		// No editable value is offered, which fits the no-op setter and reset below.
		return null;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// Built on the first call only, so the instanceof choice below is made once against the
		// resource given to the constructor.
		if (propertyDescriptors == null)
		{
			// Every descriptor gets a localized label and the same "Info" category, which groups
			// them together in the Properties view.
			PropertyDescriptor type_descriptor = new PropertyDescriptor(PROPERTY_TEXT_TYPE,
					TPFCoreAccessor.getString("InfoPropertyPage.4"));
			type_descriptor.setCategory("Info");
			PropertyDescriptor loc_descriptor = new PropertyDescriptor(PROPERTY_TEXT_LOC,
					TPFCoreAccessor.getString("InfoPropertyPage.5"));
			loc_descriptor.setCategory("Info");
			PropertyDescriptor canonpath_descriptor = new PropertyDescriptor(PROPERTY_CANONICAL_PATH,
					TPFCoreAccessor.getString("InfoPropertyPage.canonicalPath"));
			canonpath_descriptor.setCategory("Info");
			PropertyDescriptor modified_descriptor = new PropertyDescriptor(PROPERTY_TEXT_MODIFIED,
					TPFCoreAccessor.getString("InfoPropertyPage.8"));
			modified_descriptor.setCategory("Info");
			PropertyDescriptor size_descriptor = new PropertyDescriptor(PROPERTY_TEXT_SIZE,
					TPFCoreAccessor.getString("InfoPropertyPage.6"));
			size_descriptor.setCategory("Info");
			PropertyDescriptor readonly_descriptor = new PropertyDescriptor(PROPERTY_TEXT_READONLY,
					TPFCoreAccessor.getString("InfoPropertyPage.9"));
			readonly_descriptor.setCategory("Info");
			PropertyDescriptor remote_descriptor = new PropertyDescriptor(PROPERTY_TEXT_REMOTE,
					TPFCoreAccessor.getString("InfoPropertyPage.10"));
			remote_descriptor.setCategory("Info");
			PropertyDescriptor sync_descriptor = new PropertyDescriptor(PROPERTY_TEXT_SYNC,
					TPFCoreAccessor.getString("InfoPropertyPage.11"));
			sync_descriptor.setCategory("Info");		
			
			PropertyDescriptor tenv_descriptor = new PropertyDescriptor(PROPERTY_TEXT_CURR_TENV,
					TPFCoreAccessor.getString("InfoPropertyPage.Current.TargetEnv"));
			tenv_descriptor.setCategory("Info");		

			// Files get all nine descriptors and folders all but size. Any other resource gets
			// five, without size, read-only, remote and sync.
			if (resource instanceof TPFFolder)
				propertyDescriptors = new IPropertyDescriptor[] { type_descriptor, loc_descriptor, canonpath_descriptor, modified_descriptor, readonly_descriptor, remote_descriptor, sync_descriptor, tenv_descriptor };
			else if (resource instanceof TPFFile)
				propertyDescriptors = new IPropertyDescriptor[] { type_descriptor, loc_descriptor, canonpath_descriptor, modified_descriptor, size_descriptor, readonly_descriptor, remote_descriptor, sync_descriptor, tenv_descriptor };
			else
				propertyDescriptors = new IPropertyDescriptor[] { type_descriptor, loc_descriptor, canonpath_descriptor, modified_descriptor, tenv_descriptor };
		}
		return propertyDescriptors;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(Object)
	 */
	public Object getPropertyValue(Object id)
	{
		if (resource != null)
		{
			if (id.equals(PROPERTY_TEXT_TYPE))
			{
				return InfoPropertyPage.chooseType(resource);
			}
			else if (id.equals(PROPERTY_TEXT_LOC))
			{
				// Starts from the local OS path, which any resource that is neither a file nor a
				// folder keeps; files and folders replace it with their connection path's display
				// name.
				String name = resource.getLocation().toOSString();
				if (resource instanceof TPFFile)
				{
					name = ((TPFFile) resource).getFileDescriptionAsConnectionPath().getDisplayName();
				}
				else if (resource instanceof TPFFolder)
				{
					name = ((TPFFolder) resource).getFolderDescriptionAsConnectionPath().getDisplayName();
				}
				return name;
			}
			else if (id.equals(PROPERTY_CANONICAL_PATH))
			{
				// Falls back to the local OS path when a file or folder lacks what its mode needs.
				// In disconnected mode that is the stored connection path's absolute name; when
				// connected it is the remote file's canonical path.
				String name = resource.getLocation().toOSString();
				if (resource != null && resource instanceof TPFFile)
				{
					if (((TPFFile) resource).isInDisconnectedMode() && ((TPFFile) resource).getFileDescriptionAsConnectionPath() != null)
					{
						name = ((TPFFile) resource).getFileDescriptionAsConnectionPath().getAbsoluteName();
					}
					else if (!((TPFFile) resource).isInDisconnectedMode() && ((TPFFile) resource).getBaseIRemoteFile() != null)
					{
						name = ((TPFFile) resource).getBaseIRemoteFile().getCanonicalPath();
					}
				}
				else if (resource != null && resource instanceof TPFFolder)
				{
					if (((TPFFolder) resource).isInDisconnectedMode() && ((TPFFolder) resource).getFolderDescriptionAsConnectionPath() != null)
					{
						name = ((TPFFolder) resource).getFolderDescriptionAsConnectionPath().getAbsoluteName();
					}
					else if (!((TPFFolder) resource).isInDisconnectedMode() && ((TPFFolder) resource).getBaseIRemoteFile() != null)
					{
						name = ((TPFFolder) resource).getBaseIRemoteFile().getCanonicalPath();
					}
				}
				return name;
			}
			else if (id.equals(PROPERTY_TEXT_MODIFIED))
			{
				// The last-modified text is produced by InfoPropertyPage.
				return InfoPropertyPage.setDateStringValue(resource);
			}
			else if (id.equals(PROPERTY_TEXT_SIZE))
			{
				// For a file, the byte count is concatenated with a localized suffix, e.g. 2048
				// followed by that suffix. Anything else only writes a trace and falls through to
				// the final return null.
				if (resource instanceof TPFFile)
					return ((TPFFile) resource).getFileSizeInBytes() + TPFCoreAccessor.getString("InfoPropertyPage.7");
				else
					TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Can't get size property for non-file object ''{0}''.", resource), 50, Thread.currentThread());
			}
			else if (id.equals(PROPERTY_TEXT_READONLY))
			{
				// Returns "true" or "false"; a resource that is neither a file nor a folder is
				// traced and falls through to null.
				if (resource instanceof TPFFile)
					return String.valueOf(((TPFFile) resource).isReadOnly());
				else if (resource instanceof TPFFolder)
					return String.valueOf(((TPFFolder) resource).isReadOnly());					
				else
					TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Can't get readonly property for non-file, non-folder object ''{0}''.", resource), 50, Thread.currentThread());
			}
			else if (id.equals(PROPERTY_TEXT_REMOTE))
			{
				// location mask 3 is local and remote, 2 is remote only
				return String.valueOf(resource.getLocationMask() == 3 || resource.getLocationMask() == 2);
			}
			else if (id.equals(PROPERTY_TEXT_SYNC))
			{
				// The synchronized flag is shown as "true" or "false".
				return String.valueOf(resource.getIsSynchronized());
			}
			else if (id.equals(PROPERTY_TEXT_CURR_TENV) && (resource instanceof TPFContainer || resource instanceof TPFFolder || resource instanceof TPFFile || resource instanceof TPFProjectFilter))
			{
				// Reached only for the four listed types; any other resource skips this branch and
				// gets null.
				AbstractTPFResource tpfResource = resource; 
				String currTenvName = tpfResource.getCurrentTargetSystemName();
				// A null or empty target environment name is traced and replaced with the
				// localized text for no environment.
				if(currTenvName != null && currTenvName.length() > 0){
					return currTenvName;
				}else{
					TPFCorePlugin.writeTrace(getClass().getName(), "Resource " + tpfResource.getName() + " does not have a current target environment set", 50, Thread.currentThread());
					return TPFCoreAccessor.getString("InfoPropertyPage.Current.TargetEnv.NONE");
				}
			}
		}
		// Reached for a null resource, an unknown id, or a size or read-only branch that only
		// traced.
		return null;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(Object)
	 */
	public boolean isPropertySet(Object id)
	{
		// Always false, so no property is reported as changed from a default.
		return false;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(Object)
	 */
	public void resetPropertyValue(Object id)
	{
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(Object, Object)
	 */
	public void setPropertyValue(Object id, Object value)
	{
	}

}
