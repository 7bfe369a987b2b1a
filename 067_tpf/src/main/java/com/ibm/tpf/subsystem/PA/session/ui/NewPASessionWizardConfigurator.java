package com.ibm.tpf.subsystem.PA.session.ui;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionResources;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizardConfigurator;

/**
 * Configurator for the new PA session wizard
 */

public class NewPASessionWizardConfigurator extends NewSessionWizardConfigurator {

   /**
    * Return the pool verbiage for page 2.
    */
    public String getPage2PoolVerbage()
    {     
        return NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewPASession.page2.session.verbage");  //$NON-NLS-1$
    }
        
	public String getPage2Title() {
	     // Uses the same resource key as getPage2PoolVerbage, so the page title and the pool text
	     // are identical.
	     return NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewPASession.page2.session.verbage");  //$NON-NLS-1$
	}
	        
	/**
	* Return the name verbiage for page 2.
	*/
	public String getPage2NameVerbage()
	{
	    return NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewPASession.page2.name.verbage");  //$NON-NLS-1$
	}
}
