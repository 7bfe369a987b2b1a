/*
 * Stand-in for the host IDE's z/OS project natures (see plugin.xml): marks a workspace project as
 * a z/OS project; it configures nothing.
 */
package com.ibm.ftt.ui.views.project.navigator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class ZOSProjectNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
