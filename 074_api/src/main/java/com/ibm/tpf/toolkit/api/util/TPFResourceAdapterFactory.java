package com.ibm.tpf.toolkit.api.util;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFile;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFilter;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFolder;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitProject;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitSubProject;
import com.ibm.tpf.toolkit.api.resource.impl.InternalResourceUtil;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * This is an adapter factory for adapters in the TPF perspective.
 * It provides adapters for converting the internal resources
 * to public resources, which are accessible of the public methods.
 * 
 * Supported adapters are:
 *    ITPFToolkitResource
 *    ITPFToolkitFile
 *    ITPFToolkitFilter
 *    ITPFToolkitFolder
 *    ITPFToolkitProject
 *    ITPFToolkitSubProject
 */
public class TPFResourceAdapterFactory implements IAdapterFactory {
	/**
	 * Constructs and returns an adapter corresponding to the passed in Object
	 * 
	 * @param adaptableObject the object that we want to convert
	 * @param adapterType the class or interface that we want to adapt the object to
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Each specific adapter type is served only for its matching model class.
		// ITPFToolkitResource accepts any AbstractTPFResource. The cast below relies on every
		// listed model class being an AbstractTPFResource.
		if ((adapterType == ITPFToolkitResource.class && adaptableObject instanceof AbstractTPFResource)
				|| (adapterType == ITPFToolkitFile.class && adaptableObject instanceof TPFFile)
				|| (adapterType == ITPFToolkitFilter.class && adaptableObject instanceof TPFProjectFilter)
				|| (adapterType == ITPFToolkitFolder.class && adaptableObject instanceof TPFFolder)
				|| (adapterType == ITPFToolkitProject.class && adaptableObject instanceof TPFProject)
				|| (adapterType == ITPFToolkitSubProject.class && adaptableObject instanceof TPFSubproject)) {
			return InternalResourceUtil.createTPFToolkitResource((AbstractTPFResource)adaptableObject);
		}				
		// Any other type/object pairing returns null, which Eclipse adapter callers read as "no
		// adapter".
		return null;
	}

	/**
	 * returns the types that this factory provides assistance creating
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
	 */
	public Class[] getAdapterList() {

		// Eclipse consults this factory only for the types listed here, so this list must match
		// the types tested in getAdapter.
		return new Class[]  {
				ITPFToolkitResource.class, ITPFToolkitFilter.class,
				ITPFToolkitFolder.class,ITPFToolkitFile.class, 
				ITPFToolkitProject.class, ITPFToolkitSubProject.class };
	}
	
	

}
