/*
 * A workbench preference page that edits the default memory map profile, with an empty parent
 * name. Because of that empty parent, TPFSourceLookupComposite.saveConfiguration also saves three
 * copies: Debugger.Session., Dump.Viewer.Session. and ECB.Monitor.Session., each followed by the
 * default profile name.
 */
package com.ibm.tpf.system.core.internal.memorymap.lookup;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TPFMemoryMapLocatorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage 
{
	
	
	public TPFMemoryMapLocatorPreferencePage() {
	}
	
	
    protected Control createContents(Composite parent)
    {
    	// With no Defaults or Apply button, settings are saved only through OK.
    	noDefaultAndApplyButton();
		_memoryMapLookupComp = new TPFMemoryMapLookupComposite(TPFMemoryMapLookupComposite.DefaultConfigProfileName, "");
		Control control = _memoryMapLookupComp.createContentArea(parent);
		
		return control;
	}

	
	public void init(IWorkbench workbench) {
	}
	

	/*
	 * Superclass method overridden, invoked when user presses
	 * the OK button.
	 * The settings are applied to the debug source container  
	 */
	public boolean performOk() {
		
		// Stays true until okToLeave, because the result of saveConfiguration is not checked.
		boolean passedValidation = true;
		
		_memoryMapLookupComp.saveConfiguration();    		
		
		if (passedValidation) {
			passedValidation = super.okToLeave();
		}
		
		return passedValidation;
	}


	private TPFMemoryMapLookupComposite _memoryMapLookupComp;
	
	
	
}
