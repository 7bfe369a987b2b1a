package com.ibm.tpf.system.core.internal.sourcelookup;

import com.ibm.tpf.system.core.ITPFConstants;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This provides the property page that applies host-specific debug
 * source locations.
 *
 */
public class SourceLookupConnectionPropertyPage extends SystemBasePropertyPage implements ITPFConstants {

	private TPFSourceLookupComposite sourceLookupComp;
	
	
	public SourceLookupConnectionPropertyPage() {
	}

	
	protected Control createContentArea(Composite parent) {
		
		// An empty parent name means saving also creates the Debugger.Session, Dump.Viewer.Session
		// and ECB.Monitor.Session copies of this host profile.
		sourceLookupComp = new TPFSourceLookupComposite(getConfigurationName(), "");
		Control control = sourceLookupComp.createContentArea(parent);
		
		return control;
	}


	/**
	 *  Overridden parent method. no need to do any verification checks.
	 */
	protected boolean verifyPageContents() {
		return true;
	}

	
	
	/*
	 * Superclass method overridden, invoked when user presses
	 * the OK button.
	 * The settings are applied to the debug source container  
	 */
	public boolean performOk() {
		
		boolean passedValidation = true;
		
		// Saving always comes before okToLeave and does not change the outcome.
		sourceLookupComp.saveConfiguration();    		
		
		if (passedValidation) {
			passedValidation = super.okToLeave();
		}
		
		return passedValidation;
	}


	private String getConfigurationName() {
		Object element = getElement();
		
		if (element instanceof IHost) {
			return ((IHost) element).getHostName();
		}
		// Non-host elements give a null configuration name.
		return null;
	}
	
}
