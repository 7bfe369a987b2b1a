/*
 * Stand-in for org.eclipse.cdt.core.CProjectNature (CDT), written from its callers in this
 * project: the C nature of a project and adding it to a project.
 */
package org.eclipse.cdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class CProjectNature
{
	public static final String C_NATURE_ID = "org.eclipse.cdt.core.cnature"; //$NON-NLS-1$

	public static void addCNature(IProject project, IProgressMonitor monitor) throws CoreException
	{
		addNature(project, C_NATURE_ID, monitor);
	}

	/** Adds the nature id to the project's description when it is not there yet. */
	public static void addNature(IProject project, String natureId, IProgressMonitor monitor) throws CoreException
	{
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		for (String n : natures)
			if (n.equals(natureId))
				return;
		String[] more = new String[natures.length + 1];
		System.arraycopy(natures, 0, more, 0, natures.length);
		more[natures.length] = natureId;
		description.setNatureIds(more);
		project.setDescription(description, monitor);
	}
}
