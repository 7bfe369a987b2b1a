/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): the
 * workspace project that caches the configurations, created and opened on first use.
 */
package com.ibm.ftt.configurations.cache;

import com.ibm.ftt.common.logging.LogUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class ConfigurationCacheManager {

	public static final String PROJECT_NAME = "RemoteConfigurations"; //$NON-NLS-1$

	private ConfigurationCacheManager() {
	}

	public static IProject getProject() {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT_NAME);
		try {
			if (!project.exists()) {
				project.create(null);
			}
			if (!project.isOpen()) {
				project.open(null);
			}
		} catch (CoreException e) {
			LogUtil.log(4, "Cannot create the configuration project", "com.ibm.ftt.configurations.core", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return project;
	}
}
