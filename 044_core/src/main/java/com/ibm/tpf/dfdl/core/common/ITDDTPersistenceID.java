package com.ibm.tpf.dfdl.core.common;

/**
 * Keys for the persistent properties of the TDDT core plugin.
 */
public interface ITDDTPersistenceID {

	/**
	 * The plugin ID of this plugin.
	 */
	public static final String PLUGIN_ID = "com.ibm.tpf.dfdl.core"; //$NON-NLS-1$

	/**
	 * Prefix shared by all property keys of this plugin.
	 */
	public static final String PREFIX = PLUGIN_ID + "."; //$NON-NLS-1$

	/**
	 * ID for a persistent property associated with a TPFProjectGenerationConfiguration, storing the project ID of the associated TPF Project.
	 */
	public static final String PROJECT_ASSOCIATED_TPF_PROJECT_ID = PREFIX + "TPFProjectID";

	/**
	 * Key for a persistent string property associated with a TPFProjectGenerationConfiguration, storing the project name of the associated TPF Project.
	 */
	public static final String ASSOCIATED_TPF_PROJECT_NAME = PREFIX + "AssociatedTPFProject"; //$NON-NLS-1$

	/**
	 * ID for a persistent string property associated with a TPFProjectGenerationConfiguration, storing PROJECT_ASSOCIATED_TPF_PROJECT_DELETED.
	 */
	public static final String PROJECT_ASSOCIATED_TPF_PROJECT_DELETED = PREFIX + "TPFPRojectDeletedID"; //$NON-NLS-1$

	/**
	 * Key for a persistent string property associated with a TPFProjectGenerationConfiguration.
	 */
	public static final String ASSOCIATED_TPF_PROJECT_DELETED = PREFIX + "TPFProjectDeleted"; //$NON-NLS-1$

	/**
	 * TDDT "checkenv" results.
	 */
	public static final String CHECKENV_RESULTS = PREFIX + "CheckenvResults"; //$NON-NLS-1$

	/**
	 * Environment variable:  TDDT_DFDL_TEMPLATE_DIRS
	 */
	public static final String TDDT_ENV_VAR_TEMPLATE_DIRS = PREFIX + "TDDTEnvironmentVariable.TDDT_DFDL_TEMPLATE_DIRS"; //$NON-NLS-1$

	/**
	 * Environment variable:  Device
	 */
	public static final String TDDT_ENV_VAR_DEVICE = PREFIX + "TDDTEnvironmentVariable.Device"; //$NON-NLS-1$

	/**
	 * Each key is PREFIX plus a suffix, so this one is
	 * "com.ibm.tpf.dfdl.core.ProjectTDDT_DFDL_DIR". Changing the plugin ID or a suffix changes the
	 * key, and values already stored under the old key are no longer found.
	 */
	public static final String PROJECT_TDDT_DFDL_DIR = PREFIX + "ProjectTDDT_DFDL_DIR"; //$NON-NLS-1$

	public static final String IS_GOOD = PREFIX + "IsGood"; //$NON-NLS-1$

	public static final String OPEN_FILES = PREFIX + "OpenFiles"; //$NON-NLS-1$

	/**
	 * This key and COMPATIBLE are separate keys, "...TDDTandTPFareCompatible" and "...Compatible".
	 * One does not stand in for the other.
	 */
	public static final String TDDT_AND_TPF_COMPATIBLE = PREFIX + "TDDTandTPFareCompatible"; //$NON-NLS-1$
	public static final String COMPATIBLE = PREFIX + "Compatible"; //$NON-NLS-1$

	/**
	 * This is the base key for the project load file. The two keys below add a suffix to it, so
	 * renaming this suffix renames them as well.
	 */
	public static final String PROJECT_LOAD_FILE = PREFIX + "TDDTProjectLoadFile"; //$NON-NLS-1$
	/**
	 * This resolves to "com.ibm.tpf.dfdl.core.TDDTProjectLoadFile.Local.Name". The path key
	 * differs only in its last segment.
	 */
	public static final String TDDT_PROJ_LOCAL_LOAD_FILE_NAME = PROJECT_LOAD_FILE + ".Local.Name"; //$NON-NLS-1$
	public static final String TDDT_PROJ_LOCAL_LOAD_FILE_PATH = PROJECT_LOAD_FILE + ".Local.Path"; //$NON-NLS-1$
	
	/**
	 * This resolves to "com.ibm.tpf.dfdl.core.TDDTFiles".
	 */
	public static final String TDDT_FILES = PREFIX + "TDDTFiles";
	
}
