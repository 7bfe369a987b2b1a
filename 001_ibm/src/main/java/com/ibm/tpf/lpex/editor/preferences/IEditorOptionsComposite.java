package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The remote C editor options composite of the TPF option pages, which also hands the store
 * operations on to the options contributed to it.
 */
public interface IEditorOptionsComposite extends
		IRemoteCEditorOptionsComposite {

	public void initializeValues(IPreferenceStore store);

	public void performDefaults(IPreferenceStore store, Item item);

	public void performOk(IPreferenceStore store);
}
