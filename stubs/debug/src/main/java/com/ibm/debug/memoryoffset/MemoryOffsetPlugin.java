/*
 * Stand-in for com.ibm.debug.memoryoffset.MemoryOffsetPlugin (IBM debugger memory offset
 * rendering), written from its callers in this project: its preferences (RENDERING_MODE, the
 * address mode of the offset rendering), kept in the instance scope.
 */
package com.ibm.debug.memoryoffset;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class MemoryOffsetPlugin {

	public static final String PLUGIN_ID = "com.ibm.debug.memoryoffset"; //$NON-NLS-1$

	private static final MemoryOffsetPlugin INSTANCE = new MemoryOffsetPlugin();
	private IPreferenceStore store;

	public static MemoryOffsetPlugin getDefault() {
		return INSTANCE;
	}

	public synchronized IPreferenceStore getPreferenceStore() {
		if (store == null) {
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
		}
		return store;
	}
}
