/*
 * Stand-in for org.eclipse.cdt.core.CCorePlugin (CDT), written from its callers in this project:
 * the content type of a file name in a project, and the C/C++ settings of a project.
 */
package org.eclipse.cdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class CCorePlugin
{
	public static final String PLUGIN_ID = "org.eclipse.cdt.core"; //$NON-NLS-1$

	/** @return the content type that the file name maps to, or null */
	public static IContentType getContentType(IProject project, String filename)
	{
		return Platform.getContentTypeManager().findContentTypeFor(filename);
	}

	private static final CCorePlugin DEFAULT = new CCorePlugin();

	public static CCorePlugin getDefault()
	{
		return DEFAULT;
	}

	/**
	 * The C/C++ settings of an open project, kept in its project preferences (node
	 * org.eclipse.cdt.core): each extension point id maps to the extension id that serves it.
	 * With create false, null when the project has none yet.
	 */
	public ICDescriptor getCProjectDescription(final IProject project, boolean create) throws CoreException
	{
		if (project == null || !project.isOpen())
			throw new CoreException(Status.error("The project is not open: " + project)); //$NON-NLS-1$
		final IEclipsePreferences node = new ProjectScope(project).getNode(PLUGIN_ID);
		try
		{
			if (!create && node.keys().length == 0)
				return null;
		}
		catch (BackingStoreException e)
		{
			throw new CoreException(Status.error("Cannot read the C/C++ settings of " + project.getName(), e)); //$NON-NLS-1$
		}
		return new ICDescriptor()
		{
			public void create(String extensionPoint, String id) throws CoreException
			{
				node.put(extensionPoint, id);
				try
				{
					node.flush();
				}
				catch (BackingStoreException e)
				{
					throw new CoreException(Status.error("Cannot save the C/C++ settings of " + project.getName(), e)); //$NON-NLS-1$
				}
			}
		};
	}
}
