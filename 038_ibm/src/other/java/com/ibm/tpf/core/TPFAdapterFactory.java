package com.ibm.tpf.core;

import com.ibm.tpf.core.model.AbstractTPFRootResource;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;

/**
 * The Adapter Factory that adapts TPF resources to Workbench types through their base IResource.
 */
public class TPFAdapterFactory implements IAdapterFactory
{

	public static final String Copyright = "(C) Copyright Sample Company 2003, 2005.  All Rights Reserved.";


	/*
	 * This method attempts to find the adapter for the requested adapterType of the given
	 * adaptableObject.
	 * Only AbstractTPFRootResource objects are adapted.  For IPropertySource and IWorkbenchAdapter
	 * requests on a resource with location mask 1, the adapter of the base IResource is returned.
	 * In all other cases the base IResource itself is returned if it is of the requested type.
	 * @param adaptableObject the adaptable object being queried.
	 * @param adapterType the type of adapter to look up.
	 * @return A representation of the specific interface and/or implementation depending on
	 * the requested Adapter Type, or null if the object is not a TPF resource or no adapter of
	 * the requested type is available.
	 */
	public Object getAdapter(Object adaptableObject,
						 	 Class adapterType)
	{
		IResource iresource = null;
		AbstractTPFRootResource tpfresource = null;		

		// If the object being adapted is not of the accepted class types do nothing
		if (! (adaptableObject instanceof AbstractTPFRootResource))
			return null;
		
		// Get the base iresource object
		tpfresource = (AbstractTPFRootResource) adaptableObject;
		// For every requested type not handled below, the answer is this base IResource when it is of that type.
		iresource = tpfresource.getBaseIResource();

		// The requested adapter is the IPropertySource extension, so ask for the adapter of the base IResource.
		if (adapterType.equals(propertySourceClass == null ? (propertySourceClass = ClassLoad("org.eclipse.ui.views.properties.IPropertySource")) : propertySourceClass))
		{
			// Only resources with location mask 1 are adapted.
			if ( tpfresource.getLocationMask() == 1)
				return Platform.getAdapterManager().getAdapter(iresource, adapterType);
		}
		else if (adapterType.equals(workbenchAdapterClass == null ? (workbenchAdapterClass = ClassLoad("org.eclipse.ui.model.IWorkbenchAdapter")) : workbenchAdapterClass))
		{
			// Only resources with location mask 1 are adapted.
			if ( tpfresource.getLocationMask() == 1)
				return Platform.getAdapterManager().getAdapter(iresource, adapterType);
		}

		// Reached for the IResource family of types, and for IPropertySource or IWorkbenchAdapter
		// when the location mask is not 1. The base IResource is returned only if it is of the requested type.
		return adapterType.isInstance(iresource) ? iresource : null;
	}
	
	/*
	 * This method will return the adapter types that this factory can adapt to:
	 * the IResource related types and the IPropertySource and IWorkbenchAdapter types.
	 * @return An array of the classes that this adapter factory can use to convert an adaptable object to.
	 */
	public Class[] getAdapterList()
	{
		// Each class is resolved by name on first use and stored in its static field, so later
		// calls reuse it.
		Class[] retval =
			{ propertySourceClass == null ? (propertySourceClass = ClassLoad("org.eclipse.ui.views.properties.IPropertySource")) : propertySourceClass,
			  resourceClass == null ? (resourceClass = ClassLoad("org.eclipse.core.resources.IResource")) : resourceClass,
			  folderClass == null ? (folderClass = ClassLoad("org.eclipse.core.resources.IFolder")) : folderClass,
			  projectClass == null ? (projectClass = ClassLoad("org.eclipse.core.resources.IProject")) : projectClass,
			  fileClass == null ? (fileClass = ClassLoad("org.eclipse.core.resources.IFile")) : fileClass,
			  workbenchAdapterClass == null ? (workbenchAdapterClass = ClassLoad("org.eclipse.ui.model.IWorkbenchAdapter")) : workbenchAdapterClass
			};
		return retval;
	}
	
    /* Adapter classes, loaded by name on first use */
    static Class propertySourceClass;
    static Class resourceClass;
    static Class folderClass;
    static Class projectClass;
    static Class fileClass;
    static Class workbenchAdapterClass;
    
	/**
	 * A missing class becomes NoClassDefFoundError. That is an unchecked Error, so neither
	 * getAdapter nor getAdapterList declares it.
	 */
	private static Class ClassLoad(String s)
	{
		Class class1;
		try
		{
			// Class.forName uses this class's own loader, so each named type must be visible to
			// this plugin.
			class1 = Class.forName(s);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		return class1;
	}
}
