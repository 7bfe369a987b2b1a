/*
 * Wraps a core project filter as a public toolkit filter. Name and current target environment are
 * read straight from the wrapped filter. Children, parent, parent project and the target
 * environment list are handed to InternalResourceUtil, which builds the public wrappers. The
 * constructor is package-private, so instances are created only from inside this package.
 */
package com.ibm.tpf.toolkit.api.resource.impl;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFilter;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource;

import java.util.ArrayList;
import java.util.Vector;

public class TPFToolkitFilter implements ITPFToolkitFilter {

	/**
	 * Wrapped core filter that every method reads from; it is set once by the constructor.
	 */
	private TPFProjectFilter tpfFilter = null;
	
	TPFToolkitFilter(TPFProjectFilter tpfFilter){
		this.tpfFilter = tpfFilter;
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getChildren}
	public ArrayList<ITPFToolkitResource> getChildren() {
		return InternalResourceUtil.getChildren(this.tpfFilter);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getCurrentTargetEnvironment}
	public String getCurrentTargetEnvironment() {
		return tpfFilter.getCurrentTargetSystemName();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getName}
	public String getName() {
		return tpfFilter.getName();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getParent}
	public ITPFToolkitResource getParent() {
		return InternalResourceUtil.getParent(this.tpfFilter);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getParentProject}
	public ITPFToolkitResource getParentProject() {
		return InternalResourceUtil.getParentProject(this.tpfFilter);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getTargetEnvironmentList}
	public ArrayList<String> getTargetEnvironmentList() {
		return InternalResourceUtil.getTargetEnvironmentList(this.tpfFilter);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitFilter.getFilterStrings}
	@Override
	public ArrayList<String> getFilterStrings() {
		// Copies the core filter's strings into a fresh ArrayList, so callers can change the list
		// without touching the core Vector. A null Vector gives an empty list rather than null.
		ArrayList<String> filterStrings = new ArrayList<String>();
		Vector<String> fs = this.tpfFilter.getFilterStrings();
		if (fs != null) {
			filterStrings.addAll(fs);
		}
		return filterStrings;
	}
	
	public String toString() {
		return getName();
	}
	
}
