/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): the core
 * plug-in, here only its preference store (instance scope of com.ibm.ftt.configurations.core).
 */
package com.ibm.ftt.configurations.core;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class ConfigurationsCorePlugin {

	public static final String PLUGIN_ID = "com.ibm.ftt.configurations.core"; //$NON-NLS-1$

	private static ConfigurationsCorePlugin plugin;

	private IPreferenceStore preferenceStore;

	public static synchronized ConfigurationsCorePlugin getDefault() {
		if (plugin == null) {
			plugin = new ConfigurationsCorePlugin();
		}
		return plugin;
	}

	public synchronized IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
		}
		return preferenceStore;
	}
}
