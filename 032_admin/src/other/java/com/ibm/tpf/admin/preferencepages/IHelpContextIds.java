package com.ibm.tpf.admin.preferencepages;

/**
 * This class simply contains constant values for referencing
 * the preference page(s) added by this plugin.
 */

public class IHelpContextIds 
{
	// The context ID of the Administration preference page. 
	public static final String ADMIN_PREF = "administration"; //$NON-NLS-1$
}
