/*
 * Stand-in for the host IDE's EXEC SQL editor support (com.ibm.systemz.common.editor.execsql): its
 * preferences (instance scope of com.ibm.systemz.common.editor.execsql).
 */
package com.ibm.systemz.common.editor.execsql;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Lazily creates one shared instance and, on first request, one instance-scope preference store
 * under PLUGIN_ID.
 */
public class Activator {

	public static final String PLUGIN_ID = "com.ibm.systemz.common.editor.execsql"; //$NON-NLS-1$

	private static Activator plugin;

	private IPreferenceStore preferenceStore;

	public static synchronized Activator getInstance() {
		if (plugin == null) {
			plugin = new Activator();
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
