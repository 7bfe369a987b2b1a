package com.ibm.tpf.system.core.internal.memorymap.lookup;

import com.ibm.tpf.system.core.ITPFConstants;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This provides the property page that applies host-specific memory map
 * locations.
 *
 */
public class TPFMemoryMapLocatorConnectionPropertyPage extends SystemBasePropertyPage implements ITPFConstants {

	/**
	 * Built in createContentArea; performOk relies on the page content having been created first.
	 */
	private TPFMemoryMapLookupComposite _memoryMapLookupComp;
	
	
	public TPFMemoryMapLocatorConnectionPropertyPage() {
	}

	
	protected Control createContentArea(Composite parent) {
			
		// The own name is the prefix plus the host name with no separator, so "Custom_Config" and
		// "myhost" give "Custom_Configmyhost". The global default profile is the parent, so a new
		// host profile starts as a copy of it.
		_memoryMapLookupComp = new TPFMemoryMapLookupComposite(getConfigurationName(), getParentConfigurationName());
		Control control = _memoryMapLookupComp.createContentArea(parent);
		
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
		
		// Saving always happens before okToLeave, and its return value does not change the result.
		_memoryMapLookupComp.saveConfiguration();    		
		
		if (passedValidation) {
			passedValidation = super.okToLeave();
		}
		
		return passedValidation;
	}


	protected String getConfigurationName() {
		Object element = getElement();
		
		if (element instanceof IHost) {
			return TPFMemoryMapLookupComposite.TPFCustomViewMemoryMapLocation_Prefix + ((IHost) element).getHostName();
		}
		// Any element other than an IHost yields a null configuration name.
		return null;
	}
	
	protected String getParentConfigurationName()
	{
		return TPFMemoryMapLookupComposite.DefaultConfigProfileName;
	}

}
