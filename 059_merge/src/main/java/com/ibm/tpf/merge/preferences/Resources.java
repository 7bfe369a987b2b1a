/*
 * Holds the localized strings for the preference pages and MergeOptions. When the class is loaded,
 * the static block calls NLS.initializeMessages, which fills each public static String field from
 * the properties bundle named by BUNDLE_NAME. It matches each field name to a key of the same
 * name. The fields are then read directly as constants, and the class cannot be instantiated.
 */
package com.ibm.tpf.merge.preferences;

import org.eclipse.osgi.util.NLS;

public class Resources extends NLS {
	/**
	 * This is a base name resolved on the class path, so it points to prefResources.properties in
	 * this package plus its locale variants.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.merge.preferences.prefResources"; //$NON-NLS-1$
	/**
	 * Each field name is also its bundle key, so renaming a field needs the same rename in every
	 * properties file, or the field will not receive its text.
	 */
	public static String ContentPreferencePage_0;
	public static String ContentPreferencePage_1;
	public static String ContentPreferencePage_2;
	public static String ContentPreferencePage_3;
	public static String ContentPreferencePage_4;
	public static String ContentPreferencePage_5;
	public static String ContentPreferencePage_6;
	public static String ContentPreferencePage_7;
	public static String ContentPreferencePage_8;
	public static String ContentPreferencePage_9;
	public static String ContentPreferencePage_10;
	public static String ContentPreferencePage_11;
	public static String ContentPreferencePage_12;
	public static String ContentPreferencePage_13;
	public static String ContentPreferencePage_23;
	public static String ContentPreferencePage_24;
	public static String ContentPreferencePage_25;
	public static String ContentPreferencePage_26;
	public static String EditorPreferencePage_0;
	public static String EditorPreferencePage_1;
	public static String EditorPreferencePage_2;
	public static String EditorPreferencePage_17;
	public static String EditorPreferencePage_3;
	public static String EditorPreferencePage_4;
	public static String EditorPreferencePage_7;
	public static String EditorPreferencePage_8;
	public static String EditorPreferencePage_9;
	public static String EditorPreferencePage_10;
	public static String EditorPreferencePage_11;
	public static String EditorPreferencePage_12;
	public static String EditorPreferencePage_13;
	public static String EditorPreferencePage_14;
	public static String EditorPreferencePage_15;
	public static String EditorPreferencePage_16;
	public static String FilePreferencePage_1;
	public static String FilePreferencePage_2;
	public static String FilePreferencePage_3;
	public static String FilePreferencePage_4;
	public static String FilePreferencePage_5;
	public static String FilePreferencePage_6;
	public static String FilePreferencePage_7;
	public static String FilePreferencePage_8;
	public static String FilePreferencePage_9;
	public static String FilePreferencePage_10;
	public static String FilePreferencePage_11;
	public static String FilePreferencePage_12;
	public static String FilePreferencePage_13;
	public static String FilePreferencePage_14;
	public static String FilePreferencePage_15;
	public static String FilePreferencePage_16;
	public static String FilePreferencePage_17;
	public static String FilePreferencePage_18;
	public static String FilePreferencePage_19;
	public static String FilePreferencePage_20;
	public static String FilePreferencePage_27;
	public static String FilePreferencePage_28;
	public static String FilePreferencePage_29;
	public static String FilePreferencePage_30;
	public static String FilePreferencePage_31;
	public static String FilePreferencePage_folderWithSpecifiedFileNameExists;
	/**
	 * MergeOptions copies these three into its static split-panel titles. Touching any field here
	 * first runs this class's static block, so the titles are already filled when MergeOptions
	 * reads them.
	 */
	public static String MergeOptions_0;
	public static String MergeOptions_1;
	public static String MergeOptions_2;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Resources.class);
	}

	/**
	 * The fields are static and filled by NLS, so no instance is ever needed.
	 */
	private Resources() {
	}
}
