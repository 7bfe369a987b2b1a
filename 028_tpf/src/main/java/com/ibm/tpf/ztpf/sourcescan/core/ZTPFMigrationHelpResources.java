package com.ibm.tpf.ztpf.sourcescan.core;

/**
 * This is a helper library available for use to get the help resources in your project.
 * 
 * Use <code>getHelpResourceString()</code> to get a help resource.
 */
public class ZTPFMigrationHelpResources {

	// the help prefix for this plugin
	private static final String HELP_PREFIX= "com.ibm.tpf.ztpf.migration."; //$NON-NLS-1$

	/**
	 * Get a help resource ID for this plugin.
	 * 
	 * @param key the ID you need to get
	 * @return the entire help resource ID to be associated with your UI element
	 */
	public static String getHelpResourceString(String key) {
		// No separator is inserted, so key "abc" gives "com.ibm.tpf.ztpf.migration.abc". A null
		// key gives "com.ibm.tpf.ztpf.migration.null".
		return HELP_PREFIX + key;
	}
}
