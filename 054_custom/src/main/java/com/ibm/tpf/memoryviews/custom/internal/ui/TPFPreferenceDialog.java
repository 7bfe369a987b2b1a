package com.ibm.tpf.memoryviews.custom.internal.ui;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Shell;

/**
 * The <code>TPFPreferenceDialog</code> is a preference dialog
 * that lets the given preference page perform its OK
 * processing when the OK button is pressed.
 */
public class TPFPreferenceDialog extends PreferenceDialog {

	private IPreferencePage _preferencesPage;
	
	public TPFPreferenceDialog(Shell parentShell, PreferenceManager mgr, IPreferencePage page) {
		super(parentShell, mgr);
		_preferencesPage = page;
	}
	
	/**
	 * The page saves before the dialog's own OK handling closes it. The page's return value is
	 * ignored, so the dialog closes regardless.
	 */
	protected void okPressed() {		
		_preferencesPage.performOk();
		super.okPressed();
	}
}
