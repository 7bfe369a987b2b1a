/*
 * Stand-in for the JST web services resource helpers.
 */
package org.eclipse.jst.ws.internal.common;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;

public class ResourceUtils
{
	/** @return the workspace resource at the workspace path, or null */
	public static IResource findResource(String workspacePath)
	{
		return ResourcesPlugin.getWorkspace().getRoot().findMember(workspacePath);
	}
}
