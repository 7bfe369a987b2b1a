/*
 * Holds the localized strings for the RTC integration wizards and pages as public static String
 * fields. The static initializer has Eclipse NLS fill each field from the messages bundle whose
 * key matches the field name, so the fields are set once the class loads. The class only carries
 * these values and cannot be instantiated.
 */
package com.ibm.tpf.team.rtc.integration.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; NLS looks for messages.properties, plus locale variants,
	 * in the ui package.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.team.rtc.integration.ui.messages"; //$NON-NLS-1$
	//RTCSandboxPickerPage
	public static String NewTPFProjectWizardRTCSandboxPickerPage_0;
	public static String NewTPFProjectWizardRTCSandboxPickerPage_2;
	public static String NewTPFProjectWizardRTCSandboxPickerPage_3;
	public static String NewTPFProjectWizardRTCSandboxPickerPage_4;
	public static String NewTPFProjectWizardRTCSandboxPickerPage_5;

	//ManageRemoteSandboxAction
	public static String TPFToolkitManageRemoteSandboxAction_0;

	//RTCLoadWizard
	public static String TPFToolkitRTCLoadWizardNewProjectPage_0;
	/**
	 * NLS binds by exact field name, so renaming or adding a field needs the same key in the
	 * bundle. A field with no key is filled with a missing-message placeholder instead of its
	 * text.
	 */
	public static String TPFToolkitRTCLoadWizardNewProjectPage_1;
	public static String TPFToolkitRTCLoadWizardNewProjectPage_11;
	public static String TPFToolkitRTCLoadWizardNewProjectPage_2;
	public static String TPFToolkitRTCLoadWizardNewProjectPage_4;
	public static String TPFToolkitRTCLoadWizardNewProjectPage_5;
	public static String TPFToolkitRTCLoadWizardNewProjectPage_6;
	public static String TPFToolkitRTCLoadWizardNewProjectPage_7;
	public static String TPFToolkitRTCLoadWizardNewProjectPage_8;
	
	//RTCSandboxPreferencePage
	public static String TPFToolkitRTCSandboxPreferencePage_0;
	public static String TPFToolkitRTCSandboxPreferencePage_1;
	
	//RTCRemoteLoadWizard
	public static String TPFToolkitRTCRemoteLoadWizard_0;
	public static String TPFToolkitRTCRemoteLoadWizard_1;
	public static String TPFToolkitRTCRemoteLoadWizard_10;
	public static String TPFToolkitRTCRemoteLoadWizard_11;
	public static String TPFToolkitRTCRemoteLoadWizard_12;
	public static String TPFToolkitRTCRemoteLoadWizard_13;
	public static String TPFToolkitRTCRemoteLoadWizard_2;
	public static String TPFToolkitRTCRemoteLoadWizard_4;
	public static String TPFToolkitRTCRemoteLoadWizard_5;
	public static String TPFToolkitRTCRemoteLoadWizard_7;
	public static String TPFToolkitRTCRemoteLoadWizard_8;
	
	//RTCLoadWizardPickFilterPage
	public static String TPFToolkitRTCLoadWizardPickFilterPage_0;
	public static String TPFToolkitRTCLoadWizardPickFilterPage_1;
	public static String TPFToolkitRTCLoadWizardPickFilterPage_2;
	public static String TPFToolkitRTCLoadWizardPickFilterPage_3;
	public static String TPFToolkitRTCLoadWizardPickFilterPage_4;
	
	

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
