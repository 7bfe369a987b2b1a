/*
 * Stand-in for the host IDE's logical project model (com.ibm.ftt.projects): the registry of z/OS
 * projects: the open workspace projects that have a z/OS project nature (see plugin.xml), each
 * offline (its files are the workspace's files); and the hidden projects: those that plug-ins
 * register themselves (add), which are kept in memory and are not read from the workspace.
 */
package com.ibm.ftt.projects.core.logicalfactory;

import com.ibm.ftt.projects.core.logical.ILogicalProject;
import com.ibm.ftt.projects.core.logical.ILogicalProjectRegistry;
import com.ibm.ftt.projects.core.logical.ILogicalSubProject;
import com.ibm.ftt.projects.core.logical.IRemoteResource;
import com.ibm.ftt.projects.core.logical.IRemoteResourceState;
import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.eclipse.eclipsefactory.impl.EclipsePhysicalResourceFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class LogicalProjectRegistryFactory implements ILogicalProjectRegistry {

	/** The natures of z/OS projects. */
	public static final String[] NATURES = { "com.ibm.ftt.ui.views.project.navigator.local", //$NON-NLS-1$
			"com.ibm.ftt.ui.views.project.navigator.offline", //$NON-NLS-1$
			"com.ibm.ftt.projects.core.offlinesubproject", //$NON-NLS-1$
			"com.ibm.ftt.ui.views.project.navigator.remoteproject" }; //$NON-NLS-1$

	private static final LogicalProjectRegistryFactory singleton = new LogicalProjectRegistryFactory();

	public static LogicalProjectRegistryFactory getSingleton() {
		return singleton;
	}

	private final List<ILogicalProject> hiddenProjects = new ArrayList<ILogicalProject>();

	public synchronized void add(ILogicalProject project) {
		if (!hiddenProjects.contains(project)) {
			hiddenProjects.add(project);
		}
	}

	public synchronized Object[] getHiddenProjects() {
		return hiddenProjects.toArray();
	}

	/** Nothing to load: getProjects reads the workspace each time. */
	public void loadProjectStructure() {
	}

	public Object[] getProjects() {
		List<ILogicalProject> projects = new ArrayList<ILogicalProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (isLogicalProject(project)) {
				projects.add(new LogicalProject(project));
			}
		}
		return projects.toArray();
	}

	private static boolean isLogicalProject(IProject project) {
		try {
			if (project.isOpen()) {
				for (String nature : NATURES) {
					if (project.hasNature(nature)) {
						return true;
					}
				}
			}
		} catch (CoreException e) {
			// not a z/OS project
		}
		return false;
	}

	private static class LogicalProject implements ILogicalProject, IRemoteResource, IRemoteResourceState, ILogicalSubProject {
		private final IProject project;

		LogicalProject(IProject project) {
			this.project = project;
		}

		public String getName() {
			return project.getName();
		}

		public ILogicalSubProject getSubProject() {
			return this;
		}

		public IOSImage[] getSystems() {
			return new IOSImage[] { null };
		}

		public IPhysicalResource getPhysicalResource() {
			return EclipsePhysicalResourceFactory.getSingleton().createPhysicalResource(project);
		}

		public IPropertyGroup getCurrentPropertyGroup() {
			return getPhysicalResource().getCurrentPropertyGroup();
		}

		public IRemoteResourceState getState() {
			return this;
		}

		public boolean isOnline() {
			return false;
		}
	}
}
