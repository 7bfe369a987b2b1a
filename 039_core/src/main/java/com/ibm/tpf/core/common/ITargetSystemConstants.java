package com.ibm.tpf.core.common;

/**
 * Shared constants for target environments. The int constants form two separate numbering spaces:
 * building block types (0 to 11) and import results (0 to 6, where 0 to 3 are successes and 4 to 6
 * are failures). The same number means different things in each space, so values from one must not
 * be passed where the other is expected.
 */
public interface ITargetSystemConstants {
	
	//>----------------------------------------------------------------
	//	TARGET ENVIRONMENT BUILDING BLOCK TYPES
	//>----------------------------------------------------------------

	/**
	 * Target systems type.
	 * 
	 */
	public static final int TARGET_SYSTEMS = 0;

	/**
	 * "Build and Link Options" building block type.
	 * 
	 */
	public static final int BUILD_AND_LINK_OPTIONS = 1;

	/**
	 * "Build Mechanism" building block type.
	 * 
	 */
	public static final int BUILD_MECHANISM = 2;
	
	/**
	 * "Editor Options" building block type.
	 * 
	 */
	public static final int EDITOR_OPTIONS = 3;
	
	/**
	 * "Load Options" building block type.
	 * 
	 */
	public static final int LOAD_OPTIONS = 4;
	
	/**
	 * "MakeTPF Options" building block type.
	 * 
	 */
	public static final int MAKETPF_OPTIONS = 5;
	
	/**
	 * "Menu Options" building block type.
	 * 
	 */
	public static final int MENU_OPTIONS = 6;
	
	/**
	 * "Target Environment Variables" building block type.
	 * 
	 */
	public static final int TARGET_ENV_VARIABLES = 7;
	
	/**
	 * Project-level option override settings
	 */
	public static final int PROJECT_LEVEL_OVERRIDE = 8;
	
	/**
	 * File-level option override settings
	 */
	public static final int FILE_LEVEL_OVERRIDE = 9;
	
	/**
	 * Continues the building block type numbering after the two override kinds, and each type
	 * value must stay unique within 0 to 11.
	 */
	public static final int MAKE_OPTIONS = 10;

	public static final int LINK_OPTIONS = 11;
	
	//>----------------------------------------------------------------
	//	TARGET ENVIRONMENT BUILDING BLOCK DIRECTORY/CATEGORY STRINGS
	//>----------------------------------------------------------------
	public static final String TARGET_ENV_DIR = "Target Environments"; //$NON-NLS-1$
	/**
	 * Each path joins the parent directory with a single backslash, so this one is "Target
	 * Environments\Build and Link Options". The separator is fixed text, not the platform file
	 * separator. These are compile-time constants, so the compiler copies the text into every
	 * class that uses them, and a change reaches those classes only after they are recompiled.
	 */
	public static final String BUILD_AND_LINK_OPTIONS_DIR = TARGET_ENV_DIR + "\\" + "Build and Link Options"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String BUILD_MECHANISM_DIR = TARGET_ENV_DIR + "\\" + "Build Mechanisms"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String EDITOR_OPTIONS_DIR = TARGET_ENV_DIR + "\\" + "Editor Options"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String LOAD_OPTIONS_DIR = TARGET_ENV_DIR + "\\" + "Load Options"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String MAKETPF_OPTIONS_DIR = TARGET_ENV_DIR + "\\" + "MakeTPF Options"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String MENU_OPTIONS_DIR = TARGET_ENV_DIR + "\\" + "Menu Options"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String TARGET_ENV_VARIABLES_DIR = TARGET_ENV_DIR + "\\" + "Target Envrionment Variables"; //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Holds a single question mark for when this value is not known.
	 */
	public static final String UNKNOWN_TARGET_ENV_IP = "?"; //$NON-NLS-1$
	
	//>---------------------------------------------------------------------------------------
	//  STANDARD TARGET ENVIRONMENT NAME STRINGS -- used for migrated projects
	//>---------------------------------------------------------------------------------------
	public static final String MIGRATED_TARGET_ENV = "Migrated Target Environment"; //$NON-NLS-1$
	/**
	 * Unlike the DEFAULT_ names below, the migrated names are fixed English text that is never
	 * translated, so they are the same in every locale.
	 */
	public static final String MIGRATED_BUILD_AND_LINK_OPTIONS = "Migrated Build and Link Options"; //$NON-NLS-1$
	public static final String MIGRATED_MENU_OPTIONS = "Migrated Menu Options"; //$NON-NLS-1$
	public static final String MIGRATED_JCL_BUILD_MECHANISM = "Migrated JCL Build Mechanism"; //$NON-NLS-1$
	public static final String MIGRATED_EDITOR_OPTIONS = "Migrated Editor Options"; //$NON-NLS-1$
	public static final String MIGRATED_LOAD_OPTIONS = "Migrated Load Options"; //$NON-NLS-1$
	public static final String MIGRATED_MAKETPF_OPTIONS = "Migrated MakeTPF Options"; //$NON-NLS-1$

	/**
	 * Predefined target environment and building block names, loaded from
	 * the localized TargetEnvResources bundle.
	 * <li>NOTE: building block names can be the same but represent two different 
	 * building blocks, as long as they have different group types.
	 */
	
	public static final String DEFAULT_TARGET_ENV_FOR_TPF41 = TargetEnvResources.DEFAULT_TARGET_ENV_FOR_TPF41;
	/**
	 * These values are read from TargetEnvResources when this interface is first initialized, and
	 * that read loads the localized bundle. They are not compile-time constants, so callers see
	 * the localized text rather than an inlined copy. Each one keeps the string that was present
	 * at that moment.
	 */
	public static final String DEFAULT_TARGET_ENV_WITH_MAKETPF_FOR_TPF41 = TargetEnvResources.DEFAULT_TARGET_ENV_WITH_MAKETPF_FOR_TPF41;
	public static final String DEFAULT_TARGET_ENV_FOR_ZTPF = TargetEnvResources.DEFAULT_TARGET_ENV_FOR_ZTPF;
	public static final String DEFAULT_BUILD_AND_LINK_OPTIONS = TargetEnvResources.DEFAULT_BUILD_AND_LINK_OPTIONS;
	public static final String DEFAULT_LINK_OPTIONS = TargetEnvResources.DEFAULT_LINK_OPTIONS;
	public static final String DEFAULT_BUILD_AND_LINK_OPTIONS_WITH_DEBUG = TargetEnvResources.DEFAULT_BUILD_AND_LINK_OPTIONS_WITH_DEBUG;
	public static final String DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_TPF41 = TargetEnvResources.DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_TPF41;
	public static final String DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_ZTPF = TargetEnvResources.DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_ZTPF;
	public static final String DEFAULT_BUILD_MECHANISM_PROJECT_BUILD = TargetEnvResources.DEFAULT_BUILD_MECHANISM_PROJECT_BUILD;
	public static final String DEFAULT_BUILD_MECHANISM_OLD_PROJECT_BUILD = TargetEnvResources.DEFAULT_BUILD_MECHANISM_OLD_PROJECT_BUILD;
	public static final String DEFAULT_EDITOR_OPTIONS_FOR_TPF41 = TargetEnvResources.DEFAULT_EDITOR_OPTIONS_FOR_TPF41;
	public static final String DEFAULT_EDITOR_OPTIONS_FOR_ZTPF = TargetEnvResources.DEFAULT_EDITOR_OPTIONS_FOR_ZTPF;
	public static final String DEFAULT_LOAD_OPTIONS_FOR_TPF41 = TargetEnvResources.DEFAULT_LOAD_OPTIONS_FOR_TPF41;
	public static final String DEFAULT_MAKETPF_OPTIONS = TargetEnvResources.DEFAULT_MAKETPF_OPTIONS;
	public static final String DEFAULT_MAKETPF_OPTIONS_WITH_DEBUG_FOR_TPF41 = TargetEnvResources.DEFAULT_MAKETPF_OPTIONS_WITH_DEBUG_FOR_TPF41;
	public static final String DEFAULT_MAKETPF_OPTIONS_WITH_DEBUG_FOR_ZTPF = TargetEnvResources.DEFAULT_MAKETPF_OPTIONS_WITH_DEBUG_FOR_ZTPF;
	public static final String DEFAULT_MENU_OPTIONS_FOR_TPF41 = TargetEnvResources.DEFAULT_MENU_OPTIONS_FOR_TPF41;
	public static final String DEFAULT_MENU_OPTIONS_WITH_MAKETPF_FOR_TPF41 = TargetEnvResources.DEFAULT_MENU_OPTIONS_WITH_MAKETPF_FOR_TPF41;
	public static final String DEFAULT_MENU_OPTIONS_WITH_MAKETPF_FOR_ZTPF = TargetEnvResources.DEFAULT_MENU_OPTIONS_WITH_MAKETPF_FOR_ZTPF;
	public static final String DEFAULT_MENU_OPTIONS_WITH_WEBSERVICES_FOR_ZTPF = TargetEnvResources.DEFAULT_MENU_OPTIONS_WITH_WEBSERVICES_FOR_ZTPF;
	public static final String DEFAULT_TARGET_ENV_VARIABLES = TargetEnvResources.DEFAULT_TARGET_ENV_VARIABLES;
	public static final String DEFAULT_SOURCESCAN_OPTIONS = TargetEnvResources.DEFAULT_SOURCESCAN_OPTIONS;

	//*******************************************************************************
	
	
	/**
	 * Name of progress bar label for the import process
	 * 
	 */
	public static final String IMPORT_PROGRESS_BAR_LABEL = "Importing"; //$NON-NLS-1$


	//>-----------------------------------------------------------------------------
	//	status constants describing the result of an import
	//>-----------------------------------------------------------------------------
	/**
	 * Import of Build and Link Options, Build Mechanism, Editor Options, Load Options, 
	 * MakeTPF Options, Menu Options, or Target Environment Variables completed
	 * successfully.
	 */
	public static final int IMPORT_BUILDING_BLOCK_SUCCESS = 0;
	
	/**
	 * Import and creation of target environment definition completed
	 * successfully.
	 * 
	 */
	public static final int IMPORT_TARGET_ENV_SUCCESS = 1;
	
	/**
	 * Import of Build and Link Options, Build Mechanism, Editor Options, Load Options, 
	 * MakeTPF Options, Menu Options, or Target Environment Variables completed
	 * successfully but the import of the building block caused an overwrite of
	 * another definition.
	 */
	public static final int IMPORT_BUILDING_BLOCK_SUCCESS_WITH_OVERWRITE = 2;
	
	/**
	 * Import and creation of target environment definition completed
	 * successfully with one (or more) of the building blocks used in 
	 * the definition being overwritten.
	 */
	public static final int IMPORT_TARGET_ENV_SUCCESS_WITH_OVERWRITE = 3;
	
		
	/**
	 * Building block conflict detected and overwrite flag not been set so
	 * import could not proceed.
	 */
	public static final int IMPORT_BUILDING_BLOCK_FAILURE_CONFLICT_MET_WITH_NO_OVERWRITE = 4;

	/**
	 * Target environment conflict detected and overwrite flag not been set
	 * so import could not proceed.
	 */
	public static final int IMPORT_TARGET_ENV_FAILURE_CONFLICT_MET_WITH_NO_OVERWRITE = 5;
	
	/**
	 * Building block conflict detected and overwrite flag not been set
	 * so import of the target environment could not proceed for one or
	 * more building blocks.
	 */
	public static final int IMPORT_TARGET_ENV_FAILURE_BUILDING_BLOCK_CONFLICT_MET_WITH_NO_OVERWRITE = 6;
	
}
