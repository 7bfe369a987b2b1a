/*
 * Wraps a core project as the public top-level toolkit project, giving access to its subprojects,
 * filters and remote working directory. Each listing or lookup asks the core project for its core
 * children and turns each one into a public object through
 * InternalResourceUtil.createTPFToolkitResource, casting the result to the expected interface.
 * Parent queries return null because nothing sits above a project. Children and the target
 * environment list are left to InternalResourceUtil.
 */
package com.ibm.tpf.toolkit.api.resource.impl;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFilter;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitProject;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitSubProject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class TPFToolkitProject implements ITPFToolkitProject {

	/**
	 * Wrapped core project; it is set once by the package-private constructor and read by every
	 * method.
	 */
	private TPFProject tpfProject;

	TPFToolkitProject(TPFProject tpfProject) {
		this.tpfProject = tpfProject;
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getCurrentTargetEnvironment}
	public String getCurrentTargetEnvironment() {
		return this.tpfProject.getCurrentTargetSystemName();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getName}
	public String getName() {
		return this.tpfProject.getName();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getParent}
	public ITPFToolkitResource getParent() {
		// A project is a top-level resource and has no parent.
		return null;
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getParentProject}
	public ITPFToolkitResource getParentProject() {
		// A project is a top-level resource and has no parent project.
		return null;
	}

	//see com.ibm.tpf.toolkit.api.resource.ITPFToolkitProject.getSubProjects
	@Override
	public ArrayList<ITPFToolkitSubProject> getSubProjects() {
		// A new list is built on each call. When the core project reports no subproject Vector
		// (null), the empty list is returned instead of null. Each wrapper is cast to
		// ITPFToolkitSubProject, matching the TPFSubproject it was created from.
		ArrayList<ITPFToolkitSubProject> subprojects = new ArrayList<ITPFToolkitSubProject>();
		Vector<TPFSubproject> tpfSubprojects = tpfProject.getSubprojects();
		if (tpfSubprojects != null) {
			for (Iterator<TPFSubproject> iterator = tpfSubprojects.iterator(); iterator
					.hasNext();) {
				TPFSubproject subproject = iterator.next();
				subprojects.add((ITPFToolkitSubProject)InternalResourceUtil.createTPFToolkitResource(subproject));
			}

			return subprojects;
		}
		return subprojects;
	}	
	
	//see com.ibm.tpf.toolkit.api.resource.ITPFToolkitProject.getSubProject
	@Override
	public ITPFToolkitSubProject getSubProject(String subProjectName) {
		ITPFToolkitSubProject toolkitsubproject = null;
		// The core project does the lookup by name. A name with no match leaves the result null,
		// and no wrapper is created.
		TPFSubproject tpfsubproject = tpfProject.getSubprojectbyName(subProjectName);
		if(tpfsubproject != null)
			toolkitsubproject = (ITPFToolkitSubProject)InternalResourceUtil.createTPFToolkitResource(tpfsubproject);
		return toolkitsubproject;
	}
	
	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getChildren}
	public ArrayList<ITPFToolkitResource> getChildren() {
		return InternalResourceUtil.getChildren(tpfProject);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getTargetEnvironmentList}
	@Override
	public ArrayList<String> getTargetEnvironmentList() {
		return InternalResourceUtil.getTargetEnvironmentList(this.tpfProject);
	}

	/**
	 * Retrieves a list of ITPFToolkitFilter objects contained in the current object.
	 * @return a list of ITPFToolkitFilter objects
	 */
	@Override
	public ArrayList<ITPFToolkitFilter> getFilters() {
		ArrayList<ITPFToolkitFilter> filters = new ArrayList<ITPFToolkitFilter>();
		Vector<TPFProjectFilter> tpfFilters = this.tpfProject.getFilters();
		// Each core filter is wrapped in the order the project's Vector holds them. The returned
		// list is new on every call, so adding to it does not change the project.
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
		// A null name returns null without asking the core project, and an unknown name also gives
		// null.
		if (filterName != null) {
			TPFProjectFilter tpfFilter = this.tpfProject.getFilterByName(filterName);
			if (tpfFilter != null) {
				filter = (ITPFToolkitFilter) InternalResourceUtil.createTPFToolkitResource(tpfFilter);
			}
		}
		return filter;
	}
	
	@Override
	public String getRemoteWorkingDirectory() {
		// The remote working directory is reported in UNC form. With no directory set, an empty
		// string is returned rather than null.
		ConnectionPath path = tpfProject.getRemoteWorkingDir();
		if(path != null) {
			return path.getUNCName();
		}
		return ""; //$NON-NLS-1$
	}
	
	public String toString() {
		return getName();
	}

}
