/*
 * Stand-in for org.eclipse.cdt.core.ICDescriptor (CDT), written from its callers in this project:
 * the C/C++ settings of a project, which name the extension (such as the scanner info provider)
 * that serves each CDT extension point for the project.
 */
package org.eclipse.cdt.core;

import org.eclipse.core.runtime.CoreException;

public interface ICDescriptor
{
	/** Makes the extension id serve extensionPoint for the project (kept with the project). */
	public void create(String extensionPoint, String id) throws CoreException;
}
