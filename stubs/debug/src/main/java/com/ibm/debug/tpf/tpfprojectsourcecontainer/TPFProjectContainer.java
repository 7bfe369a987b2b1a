/*
 * Stand-in for com.ibm.debug.tpf.tpfprojectsourcecontainer.TPFProjectContainer (IBM debugger TPF
 * source lookup), written from its callers in this project: the source container of a workspace
 * project, searched by file name.
 */
package com.ibm.debug.tpf.tpfprojectsourcecontainer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;

public class TPFProjectContainer extends ProjectSourceContainer {

	public TPFProjectContainer(IProject project) {
		super(project, true);
	}

	/** The project's name. */
	public String getRealName() {
		return getProject().getName();
	}

	public ISourceContainerType getType() {
		return super.getType();
	}

	public Object[] findSourceElements(String name) throws CoreException {
		return super.findSourceElements(name);
	}
}
