/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): the registry
 * of the classes contributed to the extension points of com.ibm.ftt.configurations.extensionpoints
 * (see plugin.xml): configuration files, access controls, stores and preference post-processes.
 * Each contribution is created once, when first asked for.
 */
package com.ibm.ftt.configurations.extensionpoints;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.configurations.file.ConfigurationFile;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class ConfigurationClassRegistry {

	private static ConfigurationClassRegistry registry;

	private final Map<String, Object> instances = new HashMap<String, Object>();

	public static synchronized ConfigurationClassRegistry getConfigurationClassRegistry() {
		if (registry == null) {
			registry = new ConfigurationClassRegistry();
		}
		return registry;
	}

	/** The configuration file class contributed with this id, or null. */
	public ConfigurationFile getConfigurationFileClass(String id) {
		Object file = getContribution("configurationFile", "id", id); //$NON-NLS-1$ //$NON-NLS-2$
		if (file instanceof ConfigurationFile) {
			((ConfigurationFile) file).setId(id);
			return (ConfigurationFile) file;
		}
		return null;
	}

	/** The configuration file with this id for the given host; one instance serves every host. */
	public ConfigurationFile findConfigurationFile(String id, String profile, String hostAliasName) {
		return getConfigurationFileClass(id);
	}

	public IConfigurationAccessControl getConfigurationAccessControl(String id) {
		Object control = getContribution("accessControl", "id", id); //$NON-NLS-1$ //$NON-NLS-2$
		return control instanceof IConfigurationAccessControl ? (IConfigurationAccessControl) control : null;
	}

	/** The store with this id (see ConfigurationUtils.getStoreId), or null. */
	public IConfigurationStore getStore(String storeId, ISubSystem subSystem) {
		Object store = getContribution("store", "id", storeId); //$NON-NLS-1$ //$NON-NLS-2$
		return store instanceof IConfigurationStore ? (IConfigurationStore) store : null;
	}

	/** The post-process contributed for "<plug-in id>><preference key>", or null. */
	public IEclipsePreferencesPostprocess getPreferencesPostprocess(String key) {
		Object postprocess = getContribution("eclipsePreferencesPostprocess", "key", key); //$NON-NLS-1$ //$NON-NLS-2$
		return postprocess instanceof IEclipsePreferencesPostprocess ? (IEclipsePreferencesPostprocess) postprocess : null;
	}

	private synchronized Object getContribution(String extensionPoint, String keyAttribute, String key) {
		String instanceKey = extensionPoint + "/" + key; //$NON-NLS-1$
		if (instances.containsKey(instanceKey)) {
			return instances.get(instanceKey);
		}
		Object instance = null;
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(Activator.PLUGIN_ID + "." + extensionPoint)) { //$NON-NLS-1$
			if (key != null && key.equals(element.getAttribute(keyAttribute))) {
				try {
					instance = element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					LogUtil.log(4, "Cannot create the " + extensionPoint + " class for " + key, Activator.PLUGIN_ID, e); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			}
		}
		instances.put(instanceKey, instance);
		return instance;
	}
}
