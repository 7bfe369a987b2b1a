package com.ibm.tpf.memoryviews.internal.ui;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides a way to call the performOK whenever a default path is added from within the LRECMemoryMapLocatorPropertyPage
 */
public class LRECPreferenceDialog extends PreferenceDialog {

	private IPreferencePage _preferencesPage;

	public LRECPreferenceDialog(Shell parentShell, PreferenceManager manager,
			IPreferencePage page) {
		super(parentShell, manager);
		_preferencesPage = page;
	}

	@Override
	protected void okPressed() {
		// The given page's performOk runs first, then the standard OK handling proceeds.
		_preferencesPage.performOk();
		super.okPressed();

	}

}
