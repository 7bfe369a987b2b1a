/*
 * Preference page that hosts a custom monitor composite bound only to the global key
 * "configurationFile.preference". It hides the Defaults and Apply buttons and saves the
 * composite's current configuration file when OK is pressed. The composite reports message changes
 * back through handleMessageChange, which shows or clears the page's messages.
 */
package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This is the Preferences page for the Custom View of 
 * the Memory Monitor
 */
public class TPFMemoryCustomMonitorPreferencesPage
             extends PreferencePage
             implements IMessageChangeHandler, IWorkbenchPreferencePage
{
    private TPFMemoryCustomMonitorComposite _mainComposite;    
	
    public void init(IWorkbench workbench)
    {
        // nothing to do     
    }


    protected Control createContents(Composite parent)
    {
        noDefaultAndApplyButton();
        
        // The composite is created here, so performOk depends on createContents having run first.
        _mainComposite = new TPFMemoryCustomMonitorComposite(this, 
        	                             new String[] {"configurationFile.preference"});// $NON-NLS-1$
        
        return _mainComposite.createControl(parent);
    }
    
    
	/**
	 * A non-null error is shown on this page, while null clears both the error and the
	 * informational message.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event) {		
		SystemMessagePackage error = event.current_error_message;
		if (error != null)
		{
			error.displayInPreferencePage(this);
		}
		else
		{
			setErrorMessage(null);
			setMessage(null);
		}		
	}

	
	public boolean performOk() {
		
		_mainComposite.saveCurrentConfigurationFile();
		
		return true;
	}	
    
    
}
