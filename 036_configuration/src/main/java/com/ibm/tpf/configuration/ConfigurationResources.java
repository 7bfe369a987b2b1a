/*
 * Holds the localized text for the configuration-update dialog and its install steps as public
 * static strings. When the class first loads, NLS fills each field from the bundle entry whose key
 * matches the field name. Code reads the fields directly.
 */
package com.ibm.tpf.configuration;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings for the TPFConfiguration plug-in.
 */
public class ConfigurationResources extends NLS {
	/**
	 * Base name of the properties bundle, without the .properties suffix. Renaming a field below
	 * also requires renaming the matching key in that bundle, or the field is left without its
	 * text.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.configuration.configuration"; //$NON-NLS-1$

	public static String ConfigurationUpdatesDialog_updatesAvailable;
	public static String ConfigurationUpdatesDialog_updatesAvailableUnsupported;
	public static String ConfigurationUpdatesDialog_updateTPFTK;
	public static String ConfigurationUpdatesDialog_updateTPFTKMsg;
	public static String ConfigurationUpdatesDialog_updateFound;
	public static String ConfigurationUpdatesDialog_versionInfo;
	public static String ConfigurationUpdatesDialog_curVersion;
	public static String ConfigurationUpdatesDialog_updateVersion;
	public static String ConfigurationUpdatesDialog_autoRestart;
	public static String ConfigurationUpdatesDialog_moreDetails;
	
	public static String ConfigurationUpdatesJob_applyingUpdate;
	public static String ConfigurationUpdatesJob_downloadingSiteZip;
	public static String ConfigurationUpdatesJob_downloadingWorkstationZip;
	public static String ConfigurationUpdatesJob_installingCustomizations;
	public static String ConfigurationUpdatesJob_installingEntFeatures;
	public static String ConfigurationUpdatesJob_installingFeatures;
	public static String ConfigurationUpdatesJob_listingInstallable;
	public static String ConfigurationUpdatesJob_updatedRestarting;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ConfigurationResources.class);
	}

	/**
	 * Private because the class is used only through its static fields.
	 */
	private ConfigurationResources() {
	}
}
