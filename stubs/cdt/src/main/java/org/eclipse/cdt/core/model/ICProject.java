/*
 * Stand-in for org.eclipse.cdt.core.model.ICProject (CDT), written from its callers in this
 * project: the C model element of a project.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;

public interface ICProject extends ICElement
{
	public IProject getProject();
}
