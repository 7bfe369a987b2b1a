/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): the client's
 * configuration settings, kept in the core plug-in's preferences: "<id>.refresh" (a configuration
 * is to be refreshed from its local files), "groupCapability" (group settings are kept),
 * "primarySystem" (the host alias whose store the client imports from) and "storeId" (the store
 * the configurations are pushed to; default "rse").
 */
package com.ibm.ftt.configurations.core;

import org.eclipse.jface.preference.IPreferenceStore;

public class ConfigurationUtils {

	private ConfigurationUtils() {
	}

	public static boolean isTobeRefreshed(String configurationId) {
		return store().getBoolean(configurationId + ".refresh"); //$NON-NLS-1$
	}

	public static void setTobeRefreshed(String configurationId, boolean refresh) {
		store().setValue(configurationId + ".refresh", refresh); //$NON-NLS-1$
	}

	public static boolean isGroupCapabilityEnabled() {
		return store().getBoolean("groupCapability"); //$NON-NLS-1$
	}

	public static boolean isPrimarySystem(String hostAliasName) {
		return hostAliasName != null && hostAliasName.equalsIgnoreCase(store().getString("primarySystem")); //$NON-NLS-1$
	}

	/** The id of the store that holds the given configuration for the host. */
	public static String getStoreId(String configurationId, String hostAliasName) {
		String storeId = store().getString("storeId"); //$NON-NLS-1$
		return storeId.length() == 0 ? "rse" : storeId; //$NON-NLS-1$
	}

	private static IPreferenceStore store() {
		return ConfigurationsCorePlugin.getDefault().getPreferenceStore();
	}
}
