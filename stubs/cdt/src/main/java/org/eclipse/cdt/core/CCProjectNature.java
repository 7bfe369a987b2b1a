/*
 * Stand-in for org.eclipse.cdt.core.CCProjectNature (CDT), written from its callers in this
 * project: the C++ nature of a project and adding it to a project.
 */
package org.eclipse.cdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class CCProjectNature extends CProjectNature
{
	public static final String CC_NATURE_ID = "org.eclipse.cdt.core.ccnature"; //$NON-NLS-1$

	public static void addCCNature(IProject project, IProgressMonitor monitor) throws CoreException
	{
		addNature(project, CC_NATURE_ID, monitor);
	}
}
