package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Sets the default values of the editor's preference pages in the editor's preference store when
 * the store is first read (org.eclipse.core.runtime.preferences initializer).
 */
public class TPFEditorPreferenceInitializer extends AbstractPreferenceInitializer
{
	public void initializeDefaultPreferences()
	{
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		HlasmPreferences.initDefaults(store);
		HlasmSyntaxPreferencePage.initDefaults(store);
		HlasmMarginsPreferencePage.initDefaults(store);
		HlasmNestingPreferencePage.initDefaults(store);
		HlasmTodoTaskPreferencePage.initDefaults(store);
		CPPPreferencePage.initDefaults(store);
	}
}
