/*
 * A workbench preference page that binds itself to the plugin's preference store and shows only a
 * composite built by CommonControls.
 */
package com.ibm.tpf.merge.preferences;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class is a sample model layer for the MergePreferencePage.
 */
public class MergePreferencePageModel extends PreferencePage implements
		IWorkbenchPreferencePage {

	private IPreferenceStore prefStore = null;
	
	/**
	 * The store is kept in a field and also handed to the base page, so that the base page and
	 * this class's override both use the plugin store.
	 */
	public MergePreferencePageModel(){
		super();
		prefStore = TPFMergePlugin.getDefault().getPreferenceStore();
		// set the default preference store.
		setPreferenceStore(prefStore);
	}
	
	protected Control createContents(Composite parent) {
		return CommonControls.createComposite(parent);		
	}
	
	/**
	 * Returns the plugin store held in the field rather than the base page's own lookup.
	 */
	public IPreferenceStore getPreferenceStore() {
		return prefStore;
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

}
