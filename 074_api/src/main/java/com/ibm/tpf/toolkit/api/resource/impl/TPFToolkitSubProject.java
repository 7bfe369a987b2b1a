/*
 * Wraps a core subproject as a public toolkit subproject. It offers the same filter listing,
 * filter lookup and remote working directory as the project wrapper. Parent, parent project,
 * children and the target environment list are delegated to InternalResourceUtil. Filters are
 * wrapped one by one through InternalResourceUtil.createTPFToolkitResource and cast to
 * ITPFToolkitFilter.
 */
package com.ibm.tpf.toolkit.api.resource.impl;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFilter;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitSubProject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class TPFToolkitSubProject implements ITPFToolkitSubProject {
	
	private TPFSubproject tpfSubproject = null;
	
	TPFToolkitSubProject(TPFSubproject tpfSubproject){
		this.tpfSubproject = tpfSubproject;
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getCurrentTargetEnvironment}
	public String getCurrentTargetEnvironment() {
		return this.tpfSubproject.getCurrentTargetSystemName();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getName}
	public String getName() {
		// The core subproject holds a full name, which
		// TPFModelUtil.extractSubProjectNameFromFullName reduces to the subproject's own name.
		// getName and toString therefore report the extracted name, not the core full name.
		return TPFModelUtil.extractSubProjectNameFromFullName(this.tpfSubproject.getName());
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getParent}
	public ITPFToolkitResource getParent() {
		// Parent and parent project are resolved by InternalResourceUtil from the core subproject,
		// unlike the project wrapper, which returns null for both.
		return InternalResourceUtil.getParent(this.tpfSubproject);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getParentProject}
	public ITPFToolkitResource getParentProject() {
		return InternalResourceUtil.getParentProject(this.tpfSubproject);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getChildren}
	public ArrayList<ITPFToolkitResource> getChildren() {
		return InternalResourceUtil.getChildren(this.tpfSubproject);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getTargetEnvironmentList}
	public ArrayList<String> getTargetEnvironmentList() {
		return InternalResourceUtil.getTargetEnvironmentList(this.tpfSubproject);
	}

	/**
	 * Retrieves a list of ITPFToolkitFilter objects contained in the current object.
	 * @return a list of ITPFToolkitFilter objects
	 */
	@Override
	public ArrayList<ITPFToolkitFilter> getFilters() {
		ArrayList<ITPFToolkitFilter> filters = new ArrayList<ITPFToolkitFilter>();
		Vector<TPFProjectFilter> tpfFilters = this.tpfSubproject.getFilters();
		// Every core filter becomes a public wrapper in a fresh list, in the order the core Vector
		// gives them.
		for (Iterator<TPFProjectFilter> iterator = tpfFilters.iterator(); iterator.hasNext();) {
			filters.add((ITPFToolkitFilter) InternalResourceUtil.createTPFToolkitResource(iterator.next()));
		}
		return filters;
	}

	/**
	 * Gets an ITPFToolkitFilter by the filter name.
	 * @return an ITPFToolkitFilter object with the name filterName, null otherwise.
	 */
	@Override
	public ITPFToolkitFilter getFilter(String filterName) {
		ITPFToolkitFilter filter = null;
		// A null name short-circuits to null without a lookup, and a name with no match also gives
		// null.
		if (filterName != null) {
			TPFProjectFilter tpfFilter = this.tpfSubproject.getFilterByName(filterName);
			if (tpfFilter != null) {
				filter = (ITPFToolkitFilter) InternalResourceUtil.createTPFToolkitResource(tpfFilter);
			}
		}
		return filter;
	}
	
	@Override
	public String getRemoteWorkingDirectory() {
		ConnectionPath path = tpfSubproject.getRemoteWorkingDir();
		// Callers get the directory's UNC name. With no remote working directory set, they get an
		// empty string, not null.
		if(path != null) {
			return path.getUNCName();
		}
		return ""; //$NON-NLS-1$
	}
	
	public String toString() {
		return getName();
	}

}
