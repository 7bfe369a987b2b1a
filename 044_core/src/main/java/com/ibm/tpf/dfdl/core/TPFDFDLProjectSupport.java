package com.ibm.tpf.dfdl.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Creates the workspace project of a new TDDT project: made, opened and given the TDDT project
 * nature, which is how the TDDT project root recognizes its projects.
 */
public class TPFDFDLProjectSupport {

	/**
	 * Creates and opens the project with the TDDT nature.
	 *
	 * @param projectName the name of the new project
	 * @param location where the project's files go, or null for the default location in the
	 *            workspace
	 * @return the project
	 * @throws CoreException when the project cannot be made or opened
	 */
	public static IProject createProject(String projectName, IPath location) throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(projectName);
		if (!project.exists()) {
			IProjectDescription description = workspace.newProjectDescription(projectName);
			description.setLocation(location);
			project.create(description, null);
		}
		if (!project.isOpen()) {
			project.open(null);
		}
		addNature(project);
		return project;
	}

	private static void addNature(IProject project) throws CoreException {
		if (project.hasNature(TDDTProjectNature.NATURE_ID)) {
			return;
		}
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		String[] newNatures = new String[natures.length + 1];
		System.arraycopy(natures, 0, newNatures, 0, natures.length);
		newNatures[natures.length] = TDDTProjectNature.NATURE_ID;
		description.setNatureIds(newNatures);
		project.setDescription(description, null);
	}
}
