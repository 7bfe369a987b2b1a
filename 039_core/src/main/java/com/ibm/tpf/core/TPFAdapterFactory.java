package com.ibm.tpf.core;

import com.ibm.tpf.core.model.AbstractTPFRootResource;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

public class TPFAdapterFactory implements IAdapterFactory
{
    public static final String Copyright = "© Copyright Example Vendor 2003, 2010.  All Rights Reserved."; //$NON-NLS-1$

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
     */
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
        IResource iresource = null;
        AbstractTPFRootResource tpfresource = null;

        // Only TPF root resources are adapted. Any other object gives null.
        if (adaptableObject instanceof AbstractTPFRootResource) {
        	tpfresource = (AbstractTPFRootResource)adaptableObject;
           
            // use the base IResource from AbstractTPFRootResource to let it do the work
            iresource = tpfresource.getBaseIResource();
			 
            if (adapterType.equals(IPropertySource.class)) 
            {
             	// With location mask 1, the platform's own adapter for the base resource is
             	// returned. For other masks, and for every other adapter type, the base resource
             	// itself comes back where it is of the asked type. A file of a host's file system
             	// (no workspace resource) has no platform adapter.
             	if (tpfresource.getLocationMask() == 1 && iresource != null) {
            		return Platform.getAdapterManager().getAdapter(iresource,adapterType);
            	}
            }
            else if (adapterType.equals(IWorkbenchAdapter.class))
            {
            	if (tpfresource.getLocationMask() == 1 && iresource != null) {
            		// defer to Platform
            		return Platform.getAdapterManager().getAdapter(iresource,adapterType);
            	}
            }

            // return the resolved resource or project when it is of the asked type (the adapter
            // manager refuses any other: a project is no IFile)
        	return adapterType.isInstance(iresource) ? iresource : null;
        }

        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
     */
    public Class[] getAdapterList()
    {
    	// Must name every type getAdapter may be asked for.
    	Class[] classArray = { IPropertySource.class, IResource.class, IFolder.class, IProject.class, IFile.class, IWorkbenchAdapter.class};
        return classArray;
    }
}
