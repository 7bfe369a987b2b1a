/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): hands out the
 * configuration files of a host, and tells the listeners registered for a configuration when the
 * files of its local repository (global/<id> of the configuration project) change.
 */
package com.ibm.ftt.configurations.core;

import com.ibm.ftt.configurations.cache.ConfigurationCacheManager;
import com.ibm.ftt.configurations.events.IConfigurationChangeEvent;
import com.ibm.ftt.configurations.events.IConfigurationChangeListener;
import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;
import com.ibm.ftt.configurations.file.ConfigurationFile;
import com.ibm.ftt.resources.core.physical.IOSImage;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class ConfigurationManager {

	/** The registered listeners and the configuration id each listens to; shared by all managers. */
	private static final Map<IConfigurationChangeListener, String> listeners = new LinkedHashMap<IConfigurationChangeListener, String>();

	private static IResourceChangeListener workspaceListener;

	public ConfigurationFile getFile(String configurationId, IOSImage system) {
		return ConfigurationClassRegistry.getConfigurationClassRegistry().findConfigurationFile(configurationId, "", //$NON-NLS-1$
				system == null ? null : system.getName());
	}

	public void addConfigurationChangeListener(IConfigurationChangeListener listener, String configurationId) {
		synchronized (listeners) {
			listeners.put(listener, configurationId);
			if (workspaceListener == null) {
				workspaceListener = new IResourceChangeListener() {
					public void resourceChanged(IResourceChangeEvent event) {
						fire(event.getDelta());
					}
				};
				ResourcesPlugin.getWorkspace().addResourceChangeListener(workspaceListener, IResourceChangeEvent.POST_CHANGE);
			}
		}
	}

	public void removeConfigurationChangeListener(IConfigurationChangeListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
			if (listeners.isEmpty() && workspaceListener != null) {
				ResourcesPlugin.getWorkspace().removeResourceChangeListener(workspaceListener);
				workspaceListener = null;
			}
		}
	}

	private static void fire(IResourceDelta delta) {
		IResourceDelta project = delta == null ? null : delta.findMember(new Path(ConfigurationCacheManager.PROJECT_NAME));
		// the configuration project being made or opened (as the configurations are first read) is
		// no change of them
		if (project == null || project.getKind() == IResourceDelta.ADDED || (project.getFlags() & IResourceDelta.OPEN) != 0) {
			return;
		}
		Map<IConfigurationChangeListener, String> current;
		synchronized (listeners) {
			current = new LinkedHashMap<IConfigurationChangeListener, String>(listeners);
		}
		for (Map.Entry<IConfigurationChangeListener, String> entry : current.entrySet()) {
			final String id = entry.getValue();
			if (delta.findMember(new Path(ConfigurationCacheManager.PROJECT_NAME).append("global").append(id)) != null) { //$NON-NLS-1$
				entry.getKey().configurationChanged(new IConfigurationChangeEvent() {
					public String getConfigurationId() {
						return id;
					}
				});
			}
		}
	}
}
