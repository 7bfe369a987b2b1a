/*
 * Holds localized names for predefined target environments and building blocks as public static
 * String fields, which a static initializer fills from a properties bundle when the class is first
 * initialized. NLS.initializeMessages gives each field the text of the bundle key that has the
 * same name as the field. ITargetSystemConstants copies many of these fields into its own
 * constants, so those constants get the values loaded here.
 */
package com.ibm.tpf.core.common;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS fits the initializeMessages pattern. The fields must stay public, static and
 * non-final Strings so that NLS can assign them by reflection.
 */
public class TargetEnvResources extends NLS {
	/**
	 * This is the bundle's base name. If the properties file is moved or renamed, this string must
	 * be changed to match, or the fields will not receive their bundle text.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.common.targetEnvironmentResources"; //$NON-NLS-1$
	
	/**
	 * Each field name is also a bundle key, so renaming a field here needs the same key renamed in
	 * the properties file.
	 */
	public static String PreferencePage_Prompt;
	public static String PreferencePage_default_config_msg;

	//>----------------------------------------------------------------
	//	TARGET ENVIRONMENT BUILDING BLOCKS
	//>----------------------------------------------------------------

	//>----------------------------------------------------------------
	//	TARGET ENVIRONMENT DEFINITIONS TO DEFINE TARGET TYPE
	//>----------------------------------------------------------------
	public static String DEFAULT_TARGET_ENV_FOR_TPF41;
	public static String DEFAULT_TARGET_ENV_WITH_MAKETPF_FOR_TPF41;
	public static String DEFAULT_TARGET_ENV_FOR_ZTPF;
	public static String DEFAULT_TARGET_ENV_WITH_WEBSERVICES_FOR_ZTPF;

	//>----------------------------------------------------------------
	//	BUILD AND LINK OPTIONS BUILDING BLOCKS
	//>----------------------------------------------------------------
	public static String DEFAULT_BUILD_AND_LINK_OPTIONS;
	public static String DEFAULT_BUILD_AND_LINK_OPTIONS_WITH_DEBUG;
	
	//>----------------------------------------------------------------
	//	BUILD MECHANISM BUILDING BLOCKS
	//>----------------------------------------------------------------
	public static String DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_TPF41;
	/**
	 * Each platform variant has its own key, so its localized name can be set independently of the
	 * others.
	 */
	public static String DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_ZTPF;
	public static String DEFAULT_BUILD_MECHANISM_PROJECT_BUILD;
	public static String DEFAULT_BUILD_MECHANISM_OLD_PROJECT_BUILD;

	//>----------------------------------------------------------------
	//	EDITOR OPTIONS BUILDING BLOCKS
	//>----------------------------------------------------------------
	public static String DEFAULT_EDITOR_OPTIONS_FOR_TPF41;
	public static String DEFAULT_EDITOR_OPTIONS_FOR_ZTPF;

	//>----------------------------------------------------------------
	//	LOAD OPTIONS BUILDING BLOCKS
	//>----------------------------------------------------------------
	public static String DEFAULT_LOAD_OPTIONS_FOR_TPF41;

	//>----------------------------------------------------------------
	//	MAKETPF OPTIONS BUILDING BLOCKS
	//>----------------------------------------------------------------
	public static String DEFAULT_MAKETPF_OPTIONS;
	public static String DEFAULT_MAKETPF_OPTIONS_WITH_DEBUG_FOR_TPF41;
	public static String DEFAULT_MAKETPF_OPTIONS_WITH_DEBUG_FOR_ZTPF;

	//>----------------------------------------------------------------
	//	MENU OPTIONS BUILDING BLOCKS
	//>----------------------------------------------------------------
	public static String DEFAULT_MENU_OPTIONS_FOR_TPF41;
	public static String DEFAULT_MENU_OPTIONS_WITH_MAKETPF_FOR_TPF41;
	public static String DEFAULT_MENU_OPTIONS_WITH_MAKETPF_FOR_ZTPF;
	public static String DEFAULT_MENU_OPTIONS_WITH_WEBSERVICES_FOR_ZTPF;
	public static String DEFAULT_SOURCESCAN_OPTIONS;

	//>----------------------------------------------------------------
	//	TARGET ENVIRONMENT VARIABLES BUILDING BLOCKS
	//>----------------------------------------------------------------
	public static String DEFAULT_TARGET_ENV_VARIABLES;

	/**
	 * This field sits outside the sections above but is still loaded, because NLS matches by field
	 * name, not by position.
	 */
	public static String DEFAULT_LINK_OPTIONS;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, TargetEnvResources.class);
	}
}
