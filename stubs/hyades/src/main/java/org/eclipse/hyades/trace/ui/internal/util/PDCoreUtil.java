/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.ui.internal.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;

/** Makes the profiling project (a workspace project or folder) and the monitors in it. */
public class PDCoreUtil
{
	private static final List<TRCMonitor> monitors = new ArrayList<TRCMonitor>();

	/** The project (one segment) or folder at the path, made and opened where it does not exist. */
	public static IContainer createContainer(IPath path)
	{
		try
		{
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IProject project = root.getProject(path.segment(0));
			if (!project.exists())
			{
				project.create(null);
			}
			if (!project.isOpen())
			{
				project.open(null);
			}
			IContainer container = project;
			for (int i = 1; i < path.segmentCount(); i++)
			{
				IFolder folder = container.getFolder(new org.eclipse.core.runtime.Path(path.segment(i)));
				if (!folder.exists())
				{
					folder.create(true, true, null);
				}
				container = folder;
			}
			return container;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The monitor of that name in the container, made where there is none. */
	public static TRCMonitor createMonitor(IContainer container, String name)
	{
		synchronized (monitors)
		{
			for (TRCMonitor monitor : monitors)
			{
				if (monitor.getName().equals(name) && monitor.getContainer() == container)
				{
					return monitor;
				}
			}
			TRCMonitor monitor = new TRCMonitor(name, container);
			monitors.add(monitor);
			return monitor;
		}
	}

	/** The monitors made so far. */
	public static TRCMonitor[] getMonitors()
	{
		synchronized (monitors)
		{
			return monitors.toArray(new TRCMonitor[monitors.size()]);
		}
	}
}
