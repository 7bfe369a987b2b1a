/*
 * Holds string keys for context help. EditFilePermissionsDialog passes
 * S_F1_EDIT_PERMISSIONS_DIALOG through PreferenceResources.getHelpResourceString to attach F1 help
 * to its shell.
 */
package com.ibm.tpf.admin.preferencepages;

/**
 * Help ID Strings 
 */
public class IHelpContextIds 
{
	public static final String ADMIN_PREF = "administration"; //$NON-NLS-1$
	public static final String ACTION_FILES_PREF = "actionfiles"; //$NON-NLS-1$
	public static final String S_F1_EDIT_PERMISSIONS_DIALOG = "editPermissions"; //$NON-NLS-1$	
	public static final String S_F1_SOURCE_SCAN_CONFIG_TAB = "adminSourceScanConfig"; //$NON-NLS-1$	
}
