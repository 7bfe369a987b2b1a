/*
 * Supplies the Eclipse properties view with information rows for one TPF resource, keyed by plain
 * string ids. getPropertyDescriptors builds the row list on its first call, chooses it by the
 * resource's runtime type, and caches it. getPropertyValue maps each id back to a display string,
 * computed from the resource on every call, so values follow later changes to the resource. The
 * set, reset and isPropertySet methods do nothing, so no value is ever written back.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Read-only property source for a TPF resource. Files show seven properties and folders six; every
 * other resource shows only type, location and modification time.
 */
public class TPFResourcePropertySource implements IPropertySource
{
	/**
	 * Fixed at construction; every value lookup reads it afresh, while the descriptor list built
	 * from its type is cached.
	 */
	private AbstractTPFResource resource;
	/**
	 * Null until the first getPropertyDescriptors call; after that the same array is returned each
	 * time.
	 */
	private IPropertyDescriptor descriptors[];

	/**
	 * Ids are compared with equals in getPropertyValue, so each of the seven strings must stay
	 * distinct; the labels users see come from the TPFCoreAccessor keys instead.
	 */
	private Object PROPERTY_TEXT_TYPE = "tpf.type";
	private Object PROPERTY_TEXT_LOC = "tpf.loc";
	private Object PROPERTY_TEXT_MODIFIED = "tpf.modified";
	private Object PROPERTY_TEXT_SIZE = "tpf.size";
	private Object PROPERTY_TEXT_READONLY = "tpf.readonly";
	private Object PROPERTY_TEXT_REMOTE = "tpf.remote";
	private Object PROPERTY_TEXT_SYNC = "tpf.sync";

	public TPFResourcePropertySource(AbstractTPFResource res)
	{
	   resource = res;
	}

	public Object getEditableValue()
	{
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// Lazy build: the seven descriptors are created only on the first call, and the array
		// chosen below is then reused.
		if (descriptors == null)
		{
                        PropertyDescriptor type_descriptor =
                                new PropertyDescriptor(PROPERTY_TEXT_TYPE,
                                                       TPFCoreAccessor.getString("InfoPropertyPage.4"));
                        // Every row uses the same "Info" category, so the view groups them all
                        // under one heading when categories are shown.
                        type_descriptor.setCategory("Info");

                        PropertyDescriptor loc_descriptor =
                                new PropertyDescriptor(PROPERTY_TEXT_LOC,
                                                       TPFCoreAccessor.getString("InfoPropertyPage.5"));
                        loc_descriptor.setCategory("Info");

                        PropertyDescriptor modified_descriptor =
                                new PropertyDescriptor(PROPERTY_TEXT_MODIFIED,
                                                       TPFCoreAccessor.getString("InfoPropertyPage.8"));
                        modified_descriptor.setCategory("Info");

                        PropertyDescriptor size_descriptor =
                           new PropertyDescriptor(PROPERTY_TEXT_SIZE,
                                                  TPFCoreAccessor.getString("InfoPropertyPage.6"));                   
                        size_descriptor.setCategory("Info");

                        PropertyDescriptor readonly_descriptor =
                           new PropertyDescriptor(PROPERTY_TEXT_READONLY,
                                                  TPFCoreAccessor.getString("InfoPropertyPage.9"));                   
                        readonly_descriptor.setCategory("Info");

                        PropertyDescriptor remote_descriptor =
                           new PropertyDescriptor(PROPERTY_TEXT_REMOTE,
                                                  TPFCoreAccessor.getString("InfoPropertyPage.10"));                   
                        remote_descriptor.setCategory("Info");

                        PropertyDescriptor sync_descriptor =
                           new PropertyDescriptor(PROPERTY_TEXT_SYNC,
                                                  TPFCoreAccessor.getString("InfoPropertyPage.11"));                   
                        sync_descriptor.setCategory("Info");

                        // The read-only, remote and sync rows are offered only for files and
                        // folders; the size row only for files.
                        if (resource instanceof TPFFolder)
			{
			   descriptors = new IPropertyDescriptor[]
		              {
                                 type_descriptor,
                                 loc_descriptor,
                                 modified_descriptor,
                                 readonly_descriptor,
                                 remote_descriptor,
                                 sync_descriptor
                              };
			}
			else if (resource instanceof TPFFile)
			{
			   descriptors = new IPropertyDescriptor[]
		              {
                                 type_descriptor,
                                 loc_descriptor,
                                 modified_descriptor,
                                 size_descriptor,
                                 readonly_descriptor,
                                 remote_descriptor,
                                 sync_descriptor
                              };
			}
			else
			{
                           // Fallback for any resource that is neither a folder nor a file.
                           descriptors = new IPropertyDescriptor[]
                              {
                                 type_descriptor,
                                 loc_descriptor,
                                 modified_descriptor
                              };
			}
		}

		return descriptors;
	}

	/**
	 * Checks the id against each key in turn; an unknown id, or a size or read-only request for a
	 * resource of the wrong type, falls through to the null at the end.
	 */
	public Object getPropertyValue(Object id)
	{

		// The id can be set to anything that you like.
		// Here it's a String.
		//
		if (id.equals(PROPERTY_TEXT_TYPE))
		{
		   return InfoPropertyPage.chooseType(resource);
		}
		else if (id.equals(PROPERTY_TEXT_LOC))
		{               
                   // Precondition: the resource must be an AbstractTPFRootResource, or the cast
                   // throws ClassCastException. The local OS path is only the fallback; files and
                   // folders replace it with their connection-path display name.
                   String name = ((AbstractTPFRootResource)resource).getLocation().toOSString();
                   if (resource instanceof TPFFile)
                   {
                      name = ((TPFFile)resource).getFileDescriptionAsConnectionPath().getDisplayName();
                   }
                   else if (resource instanceof TPFFolder)
                   {
                      name = ((TPFFolder)resource).getFolderDescriptionAsConnectionPath().getDisplayName();
                   }

		   return name;
		}
		else if (id.equals(PROPERTY_TEXT_MODIFIED))
		{
                   return InfoPropertyPage.setDateStringValue(resource);
		}
		else if (id.equals(PROPERTY_TEXT_SIZE))
		{
		   if (resource instanceof TPFFile)
		   {
                      // The byte count is followed directly by the text for key
                      // InfoPropertyPage.7; for 2048 bytes the result is "2048" joined to that
                      // text.
                      return new StringBuffer(String.valueOf(((TPFFile)resource).getFileSizeInBytes())).append(
                         TPFCoreAccessor.getString("InfoPropertyPage.7")).toString();
		   }
		   else //this shouldn't happen, but if it does...
		   {
                      // Writes a trace entry at level 50 with the resource substituted for {0},
                      // then leaves the chain and returns null.
                      TPFCorePlugin.writeTrace(getClass().getName(),
                                            ExtendedString.substituteOneVariableInError("Can't get size property for non-file object '{0}'.", resource), 50, Thread.currentThread());
		   }
		}
		else if (id.equals(PROPERTY_TEXT_READONLY))
		{
		   if (resource instanceof TPFFile)
		   {
		      return String.valueOf(((TPFFile)resource).isReadOnly());
		   }
		   else if (resource instanceof TPFFolder)
		   {
		      return String.valueOf(((TPFFolder)resource).isReadOnly());
		   }
		   else //this shouldn't happen, but if it does...
                   {
                      TPFCorePlugin.writeTrace(getClass().getName(),
                                            ExtendedString.substituteOneVariableInError("Can't get readonly property for non-file, non-folder object '{0}'.", resource), 50, Thread.currentThread());
                   }
		}
		else if (id.equals(PROPERTY_TEXT_REMOTE))
		{
		   // location masks 3 and 2 both include the remote system
		   return String.valueOf((((AbstractTPFRootResource)resource).getLocationMask() == 3) ||
		                         (((AbstractTPFRootResource)resource).getLocationMask() == 2));
		}
		else if (id.equals(PROPERTY_TEXT_SYNC))
		{
                   // Boolean rendered as "true" or "false", like the read-only and remote rows.
                   return String.valueOf(((AbstractTPFRootResource)resource).getIsSynchronized());
		}

		// Reached for unknown ids and for the wrong-type trace cases above.
		return null;
	}

	/**
	 * Returning false for every id tells the view that no property differs from a default.
	 */
	public boolean isPropertySet(Object id)
	{
		return false;
	}

	public void resetPropertyValue(Object id)
	{
	}

	/**
	 * Ignored; the plain PropertyDescriptor objects above supply no cell editor, so the view
	 * offers no editing.
	 */
	public void setPropertyValue(Object id, Object value)
	{
	}
}
