/*
 * Menu checkbox that shows or hides one register type in the content provider, keeping its state
 * in the plugin preference store under the given id.
 */
package com.ibm.tpf.memoryviews.registers;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;

public class ToggleRegistersAction extends Action {
	
	private String persistentID;
	private DebugRegisterContentProvider contentProvider;
	private int registerType;
	private boolean isChecked;

	protected ToggleRegistersAction(String actionName, String id, DebugRegisterContentProvider provider, int type) {
		persistentID = id;
		contentProvider = provider;
		registerType = type;
		
		setText (actionName);
		
		init();
	}
	
	private void init() {
		IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
		// getBoolean returns the store's default when nothing has been saved, so the first run
		// uses that default.
		boolean status = store.getBoolean(persistentID);
		contentProvider.setShowRegisters(registerType, status);
		isChecked = status;
		setChecked(isChecked);
	}
	
	public void run() {
		
		
		// Flips the state, passes it to the content provider, then saves it so the next view opens
		// with the same choice.
		isChecked = !isChecked;
		
		setChecked(isChecked);
		contentProvider.setShowRegisters(registerType, isChecked);
		
		IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
		store.setValue(persistentID, isChecked);
	}

}
