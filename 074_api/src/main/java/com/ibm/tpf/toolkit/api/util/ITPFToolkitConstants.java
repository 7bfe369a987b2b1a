package com.ibm.tpf.toolkit.api.util;

/**
 * Plain int constants whose values are unique only within each group.
 * TARGET_ENV_OPTION_SET_BUILD_AND_LINK, TPFPROJ and RESOURCE_CONFLICT_RESOLUTION_NO_ACTION are all
 * 0, so a value alone cannot say which group it came from. The option sets run 0 to 7, and 8
 * selects all of them.
 */
public class ITPFToolkitConstants {

	/**
	 * Represents the build and link option set of a target environment.
	 */
	public static final int TARGET_ENV_OPTION_SET_BUILD_AND_LINK = 0;

	/**
	 * Represents the specific build mechanism option set, whose lists are contained in the TPF
	 * target environment option set.
	 */
	public static final int TARGET_ENV_OPTION_SET_BUILD_MECHANISM = 1;

	/**
	 * Represents the editor options option set of the TPF target environment option set.
	 */
	public static final int TARGET_ENV_OPTION_SET_EDITOR_OPTIONS = 2;

	/**
	 * Represents the load options option set of the TPF target environment option set.
	 */
	public static final int TARGET_ENV_OPTION_SET_LOAD_OPTIONS = 3;

	/**
	 * Represents the menu options option set of the TPF target environment option set.
	 */
	public static final int TARGET_ENV_OPTION_SET_MENU_OPTIONS = 4;

	/**
	 * Represents the source scan option set of the TPF target environment option set.
	 */
	public static final int TARGET_ENV_OPTION_SET_SOURCESCAN_OPTION = 5;

	/**
	 * Represents the target environment variables option set of the TPF target environment
	 * option set.
	 */
	public static final int TARGET_ENV_OPTION_SET_TARGET_ENV_VARS = 6;

	/**
	 * Represents the MAKETPF options option set of the TPF target environment option set.
	 */
	public static final int TARGET_ENV_OPTION_SET_MAKETPF_OPTIONS = 7;
	
	/**
	 * Represents all the option sets of a target environment.
	 */
	public static final int TARGET_ENV_OPTION_SET_ALL_OPTION_SETS = 8;
	
	
	// constants for configuring quality/metrics checks
	
	/**
	 * Select TPFPROJ for running quality/metrics checks
	 */
	public static final int TPFPROJ = 0;
	
	/**
	 * Select TPFSHARE for running quality/metrics checks
	 */
	public static final int TPFSHARE = 1;
	
	/**
	 * Select BOTH TPFPROJ AND TPFSHARE for running quality/metrics checks
	 */
	public static final int BOTH_TPFPROJ_AND_TPFSHARE = 2;
	
	// constants for import management /  resource copying
	
	/**
	 * Indicates to perform no action in case of the resource already exists.
	 */
	public static final int RESOURCE_CONFLICT_RESOLUTION_NO_ACTION = 0;
	/**
	 * Indicates to rename the resource in case of the resource already exists.
	 */
	public static final int RESOURCE_CONFLICT_RESOLUTION_RENAME = 1;
	/**
	 * Indicates to overwrite the resource in case of the resource already exists.
	 */
	public static final int RESOURCE_CONFLICT_RESOLUTION_OVERWRITE = 2;
	/**
	 * Indicates to merge the resource in case of the resource already exists. This is only applicable for Folders
	 */
	public static final int RESOURCE_CONFLICT_RESOLUTION_MERGE = 3;
	/**
	 * Indicates to prompt actions depending on the context in case of conflicts
	 */
	public static final int RESOURCE_CONFLICT_RESOLUTION_PROMPT = 4;
	
	
	// constants for TPF Menu Manager

	public static final int MENU_MANAGER_ACTION_FILE_TYPE_PROJECT = 10;
	/**
	 * The menu manager values 10 and 20 are the same numbers as the RSE launcher types below. Keep
	 * the groups apart by context, not by value.
	 */
	public static final int MENU_MANAGER_ACTION_FILE_TYPE_FILE = 20;
	
	
	// constants for RSE
	public static final int RSE_SERVER_LAUNCHER_TYPE_REXEC = 10;
	/**
	 * 10 and 20 also appear as MENU_MANAGER_ACTION_FILE_TYPE_PROJECT and _FILE.
	 */
	public static final int RSE_SERVER_LAUNCHER_TYPE_SSH = 20;

}
