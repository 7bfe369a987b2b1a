/*
 * Holds the localized text used by the copy wizards, actions and Utility's copy and user-exit
 * steps; NLS fills each public static String field from the messages bundle key with the same
 * name.
 */
package com.ibm.tpf.scm.copyactions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.tpf.scm.copyactions.messages";
	
	static {
		// Runs once when the class loads, so every field is filled before first use; NLS gives a
		// field with no matching bundle key a missing-message text rather than null.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

    private Messages() {
    }

    // CopyToRemoteWizard
    public static String CopyToRemoteWizard_1;
	public static String CopyToRemoteWizard_2;
	public static String CopyToRemoteWizard_3;
	public static String CopyToRemoteWizard_4;
	public static String CopyToRemoteWizard_5;
	public static String CopyToRemoteWizard_6;
	
    // CopyFromRemoteWizard
    public static String CopyFromRemoteWizard_0;
    public static String CopyFromRemoteWizard_1;
    
    // CopyFromRemoteAction
    public static String CopyFromRemoteAction_0;
    
    // CopyToRemoteAction
    public static String CopyToRemoteAction_0;
    
	// CopyRunnable
    public static String CopyRunnable_0;
    public static String CopyRunnable_1;
    public static String CopyRunnable_2;
    public static String CopyRunnable_3;
    public static String CopyRunnable_4;
    public static String CopyRunnable_5;
    public static String CopyRunnable_6;
    public static String CopyRunnable_7;
    /**
     * Buttons 8 to 11 are the overwrite prompt's four choices, and Utility.shouldOverwrite maps
     * their indexes 0 to 3 to overwrite, overwrite all, skip and skip all.
     */
    public static String CopyRunnable_8;
    public static String CopyRunnable_9;
    public static String CopyRunnable_10;
    public static String CopyRunnable_11;
    public static String CopyRunnable_12;
    
    //FilterSelectionWizardPage
    public static String FilterSelectionWizardPage_1;
    public static String FilterSelectionWizardPage_2;

    //LocalResourceSelectionWizardPage
    public static String LocalResourceSelectionWizardPage_1;
    public static String LocalResourceSelectionWizardPage_2;
    
    //RemoteResourceSelectionWizardPage
    public static String RemoteResourceSelectionWizardPage_1;
    
    // CopyUserExitRunnable
    public static String UserExitRunnable_0;

}
