/*
 * Workspace preference page for the download-trace options, built on the shared options composite
 * and the inherited persistence handling of its base class.
 */
package com.ibm.tpf.performance;

import com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class TPFDownloadTracePreferencePage extends AbstractTPFToolkitPreferencePage{

	TPFDownloadTraceOptionsComposite composite;

	protected String getPersistenceID() {
		return "com.ibm.tpf.performance"; //$NON-NLS-1$
	}
	
	protected Control createContents(Composite parent) {
		composite = new TPFDownloadTraceOptionsComposite(this, getPersistenceID());
		Control control = composite.createControl(parent);
		initPersistence(composite);
		// Re-runs location validation after loading so the stored allow-remote setting applies to
		// the loaded location.
		composite.refreshLocationValidation();
		return control;
	}

	public void handleEvent(Event event) {
		if ((event.type == SWT.Selection) || (event.type == SWT.Modify)) {
			setErrorMessage(null);
		}
	}
}
