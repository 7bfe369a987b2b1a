package com.ibm.tpf.menumanager.wizards.action;

public interface ActionWizardConstants
{
  public final static String pluginID = "com.ibm.tpf.menumanager"; //$NON-NLS-1$
									                                        
  /******      Action Wizard page constants    *****/
		
	/**
	 * Id constants for each wizardpage
	 */					     
	public final static String NEW_ACTION_WIZARD_PAGE_NAME =
		  pluginID + "." + "New Action"; //$NON-NLS-1$ //$NON-NLS-2$

	public final static String NEW_ACTION_INFO_WIZARD_PAGE_NAME =
		  pluginID + "." + "New Action Info"; //$NON-NLS-1$ //$NON-NLS-2$
}
