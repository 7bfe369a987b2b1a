/*
 * Collects the string help IDs for preference pages, property tabs, wizards and dialogs, grouped
 * by the area each serves. Every field is implicitly public static final, whether or not the
 * modifiers are written. All are compile-time constants, so code that references them copies the
 * value when compiled and must be rebuilt if a value changes. The //$NON-NLS-1$ markers tell
 * Eclipse tooling that the literals are not to be translated.
 */
package com.ibm.tpf.core.common;

public interface ITPFHelpConstants {

	// TPF com.ibm.tpf.core.preferences
	final String TPF_TOOL_COMPOSITE = "tpftoolPref"; //$NON-NLS-1$
	/**
	 * Nothing here enforces unique values: "buildmessages", "locatefilter" and "advanced" each
	 * appear under two constants, so a value alone cannot tell which constant produced it.
	 */
	final String DEFAULT_BUILD_ACTION = "defaultbuildaction"; //$NON-NLS-1$
	final String BUILD_OPTIONS = "buildproperties"; //$NON-NLS-1$
	/**
	 * The three GCC tab IDs share the "gcc" stem, while the remote compile tabs below use
	 * "remotecompile_" with an underscore, so the two sets do not overlap.
	 */
	final String GCC_DIAGNOSTIC_TAB = "gccdiagnostic"; //$NON-NLS-1$
	final String GCC_GENERAL_TAB = "gccgeneral"; //$NON-NLS-1$
	final String GCC_OTHER_TAB = "gccother"; //$NON-NLS-1$
	final String DLM_COMPOSITE = "dlminfo"; //$NON-NLS-1$
	final String LLM_CBUILD_COMPOSITE = "llmcbuild"; //$NON-NLS-1$
	final String LLM_LIBI_COMPOSITE = "llmlibi"; //$NON-NLS-1$
	final String LOADSET_COMPOSITE = "loadsetinfo"; //$NON-NLS-1$
	final String TPFDLL_COMPOSITE = "tpfdll"; //$NON-NLS-1$
	final String DLMDLL_TAB = "dlmdll"; //$NON-NLS-1$
	final String TPFDLLDSD_TAB = "tpfdlldsd"; //$NON-NLS-1$

	// Project Properties Sheet
	final String PROJECT_BUILD_COMPOSITE = "projectbuild"; //$NON-NLS-1$
	/**
	 * PROJECT_USER_EXITS_TAB's value "userexit" lacks the "project" stem that its neighbours
	 * carry.
	 */
	final String PROJECT_HOST_TAB = "projecthost"; //$NON-NLS-1$
	final String PROJECT_OTHER_TAB = "projectother"; //$NON-NLS-1$
	final String PROJECT_USER_EXITS_TAB = "userexit"; //$NON-NLS-1$
	final String PROJECT_SYSTEM_TAB = "projectsystem"; //$NON-NLS-1$
	final String REMOTE_ASSEMBLE = "remoteassemble"; //$NON-NLS-1$
	final String REMOTE_COMPILE_DIAGNOSTIC_TAB = "remotecompile_diagnostic"; //$NON-NLS-1$
	final String REMOTE_COMPILE_GENERAL_TAB = "remotecompile_general"; //$NON-NLS-1$
	final String REMOTE_COMPILE_LISTING_TAB = "remotecompile_listing"; //$NON-NLS-1$
	final String REMOTE_COMPILE_OTHER_TAB = "remotecompile_other"; //$NON-NLS-1$
	/**
	 * The file-level and project-level values differ only by the "file" prefix; the subproject
	 * variant "uservarsub" further down adds a suffix to the project value instead.
	 */
	final String FILE_USER_VARIABLES = "fileuservar"; //$NON-NLS-1$
	final String PROJECT_USER_VARIABLES = "uservar"; //$NON-NLS-1$
	final String USER_VAR_AND_EXIT = "addvariable"; //$NON-NLS-1$

	// project, workspace, and system preference buttons for various property
	// tabs
	final String WORKSPACE_RADIO1 = "workspacepref1"; //$NON-NLS-1$
	final String SYSTEM_RADIO1 = "systempref1"; //$NON-NLS-1$
	final String PROJECT_RADIO1 = "projectpref1"; //$NON-NLS-1$
	final String WORKSPACE_RADIO2 = "workspacepref2"; //$NON-NLS-1$
	final String SYSTEM_RADIO2 = "systempref2"; //$NON-NLS-1$
	final String PROJECT_RADIO2 = "projectpref2"; //$NON-NLS-1$
	final String WORKSPACE_RADIO3 = "workspacepref3"; //$NON-NLS-1$
	final String SYSTEM_RADIO3 = "systempref3"; //$NON-NLS-1$
	final String PROJECT_RADIO3 = "projectpref3"; //$NON-NLS-1$

	// LOADSET.SYS extra information
	final String LOADSETSYSINFO_COMPOSITE = "loadsetsysinfopage"; //$NON-NLS-1$
	/**
	 * LOADSETSYSINFO_COMPOSITE adds "page" to the value the add-system-info ID uses, which keeps
	 * the two distinct. The VRDR and GDS values are mixed case, and Java string comparison is
	 * case-sensitive.
	 */
	final String LOADSETSYSINFO_ADD_SYSTEM_INFO = "loadsetsysinfo"; //$NON-NLS-1$
	final String LOADSETSYSINFO_ADD_VRDR = "loadsetVRDR"; //$NON-NLS-1$
	final String LOADSETSYSINFO_ADD_GDS = "loadsetGDS"; //$NON-NLS-1$

	/**
	 * The value is mixed case ("jobLogView"), like NAVIGATOR's "TPFNavigatorView", so it must be
	 * used exactly as written.
	 */
	final String JOB_LOG_VIEW = "jobLogView"; //$NON-NLS-1$

	final String NEW_PROJECT = "newproject"; //$NON-NLS-1$
	final String NEW_FILTER = "newfilter"; //$NON-NLS-1$
	final String NEW_FILTER_STRING = "newfilterstring"; //$NON-NLS-1$
	/**
	 * Shares "buildmessages" with PATTERN_DIALOG below, so both constants yield the same ID;
	 * changing only one of them separates the two.
	 */
	final String ERRORLIST_PREF_PAGE = "buildmessages"; //$NON-NLS-1$
	/**
	 * Second wizard pages reuse the first page's value with "2" appended, as in "newfolder" and
	 * "newfolder2"; the file, DLM, DLL, LLM and loadset pairs follow the same pattern.
	 */
	final String NEW_FOLDER_PAGE1 = "newfolder"; //$NON-NLS-1$
	final String NEW_FOLDER_PAGE2 = "newfolder2"; //$NON-NLS-1$
	final String NEW_FILE_PAGE1 = "newfile"; //$NON-NLS-1$
	final String NEW_FILE_PAGE2 = "newfile2"; //$NON-NLS-1$
	final String NEW_DLM_PAGE1 = "newdlm"; //$NON-NLS-1$
	final String NEW_DLM_PAGE2 = "newdlm2"; //$NON-NLS-1$
	final String NEW_DLL_PAGE1 = "newdll"; //$NON-NLS-1$
	final String NEW_DLL_PAGE2 = "newdll2"; //$NON-NLS-1$
	final String NEW_LLM_PAGE1 = "newllm"; //$NON-NLS-1$
	final String NEW_LLM_PAGE2 = "newllm2"; //$NON-NLS-1$
	final String NEW_LSET_PAGE1 = "newloadset"; //$NON-NLS-1$
	final String NEW_LSET_PAGE2 = "newloadset2"; //$NON-NLS-1$
	final String LOADSET_INPUT_DIALOG = "loadsetinput"; //$NON-NLS-1$
	final String CREATE_FROM_EXISTING = "buildscriptdetails"; //$NON-NLS-1$
	final String ADD_INPUT = "addinput"; //$NON-NLS-1$
	final String MULTI_ADD = "multiAdd"; //$NON-NLS-1$
	final String DELETE_REMOTE_CONFIRMATION = "deleteresource"; //$NON-NLS-1$
	final String CHOOSE_PARENT_PROJECT = "chooseparentproj"; //$NON-NLS-1$
	final String NAVIGATOR = "TPFNavigatorView"; //$NON-NLS-1$
	final String TPF_VARIABLES = "TPFvariables"; //$NON-NLS-1$
	final String PROJECT_BUILD_LIST_COMPOSITE = "buildlist"; //$NON-NLS-1$

	// (from project preference page)
	final String PROJECT_BUILD_LIST_ADD_FROM_PROJECT = "addfromproj"; //$NON-NLS-1$
	final String PROJECT_REMOTE_WORKING_DIR = "remoteworkdir"; //$NON-NLS-1$
	/**
	 * Has the same value, "locatefilter", as IMPORT_FILTER_SRC_LOCATION_PAGE further down.
	 */
	final String IMPORT_SRC_LOCATION_PAGE = "locatefilter"; //$NON-NLS-1$
	final String IMPORT_FILTER_TARGET_LOCATION_PAGE = "importfilter"; //$NON-NLS-1$
	final String MOVE_DESTINATION_PAGE = "moveresources"; //$NON-NLS-1$
	/**
	 * Same value as ERRORLIST_PREF_PAGE above.
	 */
	final String PATTERN_DIALOG = "buildmessages"; //$NON-NLS-1$ 
	final String PROJ_SELECTOR = "movefilter"; //$NON-NLS-1$
	final String MOVE_VALIDATION_MSG_DIALOG = "movevalidation"; //$NON-NLS-1$
	final String SRC_FILTER_UPDATE_DIALOG = "sourcefilterupdate"; //$NON-NLS-1$
	final String CHANGE_BUILD_ACTION_DIALOG = "changebuildaction"; //$NON-NLS-1$
	final String SELECT_BUILD_OPTIONS_DIALOG = "selectbuildoptions"; //$NON-NLS-1$
	final String FAILED_ACCESS_CHECK_DETAILS_DIALOG = "failedaccess"; //$NON-NLS-1$
	final String CONNECTION_DETECTED_DIALOG = "connectiondetected"; //$NON-NLS-1$
	final String ERASE_CACHE_WARNING_DIALOG = "clearcache"; //$NON-NLS-1$

	final String DISCONNECT_MODE_WIZARD = "disconnect"; //$NON-NLS-1$
	final String DISCONNECT_MODE_WIZARD_HOST_SELECTION_PAGE = "hostselection"; //$NON-NLS-1$
	/**
	 * The value is spelled "synchconflict", with an h that the constant name lacks.
	 */
	final String SYNCCONFLICT = "synchconflict"; //$NON-NLS-1$	
	final String RECONNECT_WIZARD = "connect"; //$NON-NLS-1$
	final String PASTE_PROBLEM_DIALOG = "pasteproblem"; //$NON-NLS-1$
	final String PASTE_FILE = "pastefile"; //$NON-NLS-1$
	/**
	 * Duplicates IMPORT_SRC_LOCATION_PAGE's value.
	 */
	final String IMPORT_FILTER_SRC_LOCATION_PAGE = "locatefilter"; //$NON-NLS-1$
	/**
	 * Unlike the new-resource wizards above, both import project pages end their value with a
	 * digit: 1 and 2.
	 */
	final String IMPORT_PROJ_PAGE1 = "importproject1"; //$NON-NLS-1$
	final String IMPORT_PROJ_PAGE2 = "importproject2"; //$NON-NLS-1$

	// system specific preference page
	final String SYSTEM_PREF = "tpfsystem"; //$NON-NLS-1$
	final String SYSTEM_PROP = "tpfsystemprop"; //$NON-NLS-1$
	final String BUILDOVERRIDES_PREF = "buildoverrides"; //$NON-NLS-1$
	final String BUILDOVERRIDES_PROP = "buildoverridesprop"; //$NON-NLS-1$
	final String BUILDOPTIONS_PREF = "buildoptions"; //$NON-NLS-1$
	final String BUILDOPTIONS_PROP = "buildoptionprop"; //$NON-NLS-1$
	/**
	 * "advanced" is also the value of MAKE_FILE_WIZARD_TAB6.
	 */
	final String ADVANCED_CONFIG_PREF = "advanced"; //$NON-NLS-1$
	final String ADVANCED_CONFIG_PROP = "advancedprop"; //$NON-NLS-1$
	final String APPLICATION_PREF = "application"; //$NON-NLS-1$
	final String APPLICATION_PROP = "applicationprop"; //$NON-NLS-1$
	final String LOADTPF_PREF = "loadtpf"; //$NON-NLS-1$
	final String LOADTPF_PROP = "loadtpfprop"; //$NON-NLS-1$
	/**
	 * Adding public static final here changes nothing, since interface fields carry those
	 * modifiers implicitly, as the bare final declarations mixed in below show.
	 */
	public static final String MAKE_FILE_WIZARD_PAGE1 = "newmakefile"; //$NON-NLS-1$
	public static final String MAKE_FILE_WIZARD_PAGE2 = "makefilefilter"; //$NON-NLS-1$
	/**
	 * The numbers in these TAB constant names do not appear in their values, which name the source
	 * or content instead; the SQA and SBT tab IDs below have no number at all.
	 */
	public static final String MAKE_FILE_WIZARD_TAB1 = "programtype"; //$NON-NLS-1$
	public static final String MAKE_FILE_WIZARD_TAB2 = "asmsource"; //$NON-NLS-1$
	public static final String MAKE_FILE_WIZARD_TAB3 = "csource"; //$NON-NLS-1$
	public static final String MAKE_FILE_WIZARD_TAB4 = "cppsource"; //$NON-NLS-1$
	public static final String MAKE_FILE_WIZARD_TAB5 = "externalref"; //$NON-NLS-1$
	/**
	 * Shares "advanced" with ADVANCED_CONFIG_PREF.
	 */
	public static final String MAKE_FILE_WIZARD_TAB6 = "advanced"; //$NON-NLS-1$
	public static final String MAKE_FILE_WIZARD_TAB7 = "sqcsource"; //$NON-NLS-1$
	final String MAKE_FILE_WIZARD_SQA_TAB = "sqasource"; //$NON-NLS-1$
	final String MAKE_FILE_WIZARD_SBT_TAB = "sbtsource"; //$NON-NLS-1$
	/**
	 * Add and edit IDs come in pairs whose only difference is the verb: "addsource"/"editsource"
	 * here and "adddependencies"/"editdependencies" below.
	 */
	public static final String ADD_SRC_SEGMENT = "addsource"; //$NON-NLS-1$
	public static final String EDIT_SRC_SEGMENT = "editsource"; //$NON-NLS-1$
	public static final String LOAD_AND_ACTIVATE = "loadandactivate"; //$NON-NLS-1$
	public static final String ENVIRONMENT_LIST = "makefileenv"; //$NON-NLS-1$
	public static final String MAKE_BUILD_LIST = "makebuildlist"; //$NON-NLS-1$
	public static final String ADD_SRC_SEGMENT_DEPENDENCY = "adddependencies"; //$NON-NLS-1$
	public static final String EDIT_SRC_SEGMENT_DEPENDENCY = "editdependencies"; //$NON-NLS-1$
	/**
	 * The control file entry wizard IDs are plain words with no shared stem, so their values do
	 * not group together the way the make-file wizard's tab constants do by name.
	 */
	public static final String CONTROL_FILE_ENTRY_WIZARD_ADD_PROGRAM = "addprogram"; //$NON-NLS-1$
	public static final String CONTROL_FILE_ENTRY_WIZARD_PROGRAM_BUILD = "programbuild"; //$NON-NLS-1$
	public static final String CONTROL_FILE_ENTRY_WIZARD_PROGRAM_LOAD = "programload"; //$NON-NLS-1$
	public static final String CONTROL_FILE_ENTRY_WIZARD_USER_AUTH = "userauthorization"; //$NON-NLS-1$
	public static final String CONTROL_FILE_ENTRY_WIZARD_CUSTOM_FIELDS = "customfields"; //$NON-NLS-1$
	public static final String CONTROL_FILE_ENTRY_WIZARD_CREATION_METHOD = "creationmethod"; //$NON-NLS-1$
	public static final String CONTROL_FILE_ENTRY_WIZARD_EXTRACT_ENTRIES = "extractentries"; //$NON-NLS-1$
	final String MAKETPF_CONVERT_BUILD_SCRIPT_TO_MAKEFILE_WIZARD = "convertscripts"; //$NON-NLS-1$
	final String TPF_SEARCH_PAGE = "searchresources"; //$NON-NLS-1$
	final String QUERY_VALID_FILTER_NAME_DIALOG = "invalidfiltername"; //$NON-NLS-1$
	final String SERVER_LAUNCHER_INFO_COMPOSITE = "serverlauncherinfo"; //$NON-NLS-1$
	final String SERVER_LAUNCHER_INFO_DIALOG = "serverlauncherinfodialog"; //$NON-NLS-1$
	final String REMOTE_ACTION_OPTIONS = "remoteactionpref"; //$NON-NLS-1$
	final String LABEL_DECORATOR = "labeldecorators"; //$NON-NLS-1$

	// target environment preference related help IDs:
	final String TARGET_ENVIRONMENT_PREF_PAGE = "targetenv"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_BUILD_AND_LINK_OPTIONS_PREF_PAGE = "buildandlink"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_BUILD_MECHANISM_PREF_PAGE = "buildmechanism"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_EDITOR_OPTIONS_PREF_PAGE = "editoroptions"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_LOAD_OPTIONS_PREF_PAGE = "loadoptions"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_MAKETPF_OPTIONS_PREF_PAGE = "tpfmakeconfig"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_MENU_OPTIONS_PREF_PAGE = "menuoptions"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_VARIABLES_PREF_PAGE = "targetenvvar"; //$NON-NLS-1$
	/**
	 * The four building-block dialogs share the "buildingblock" suffix after their verb: import,
	 * export, rename and delete.
	 */
	final String TARGET_ENVIRONMENT_IMPORT_DIALOG = "importbuildingblock"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_EXPORT_DIALOG = "exportbuildingblock"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_RENAME_DIALOG = "renamebuildingblock"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_DELETE_DIALOG = "deletebuildingblock"; //$NON-NLS-1$
	/**
	 * The edit, new and select dialogs put the verb before "targetenv", while the project and file
	 * property IDs put "targetenv" first and append "proj" or "file".
	 */
	final String TARGET_ENVIRONMENT_EDIT_DIALOG = "edittargetenv"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_NEW_DIALOG = "newtargetenv"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_SELECT_DIALOG = "selecttargetenv"; //$NON-NLS-1$
	/**
	 * The value begins with "add" even though the constant name says EDIT.
	 */
	final String TARGET_ENVIRONMENT_EDIT_TARGET_ENV_VAR_DIALOG = "addtargetenvvar"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_PROJECT_PROPERTIES = "targetenvproj"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_FILE_PROPERTIES = "targetenvfile"; //$NON-NLS-1$

	final String PROMPT_IP_DIALOG = "ipprompt"; //$NON-NLS-1$
	final String BUILD_SCRIPT_FILE_PREVIEW = "buildscriptfilepreview"; //$NON-NLS-1$

	// source scan specific help IDs:
	final String USER_EVENT_LISTENERS_TAB = "usereventlisteners"; //$NON-NLS-1$
	final String EVENT_VARIABLE_SELECTION_DIALOG = "eventvariableselectiondialog"; //$NON-NLS-1$

	// subproject specific help IDs:
	final String SUBPROJECT_BUILD_LIST_COMPOSITE = "buildlistsubproj"; //$NON-NLS-1$
	final String SUBPROJECT_USER_VARIABLES = "uservarsub"; //$NON-NLS-1$
	final String TARGET_ENVIRONMENT_SUBPROJECT_PROPERTIES = "targetenvsubproj"; //$NON-NLS-1$
	final String SUBPROJECT_WIZARD_PARENT_PROJECT_PAGE = "newsubproject1"; //$NON-NLS-1$
	final String SUBPROJECT_WIZARD_NEW_SUBPROJECT_PAGE = "newsubproject2"; //$NON-NLS-1$
	final String IMPORT_SUBPROJECT_WIZARD_SOURCE_PAGE = "importsubproject1"; //$NON-NLS-1$
	final String IMPORT_SUBPROJECT_WIZARD_TARGET_PAGE = "importsubproject2"; //$NON-NLS-1$

	// Save search results to text file dialog:
	final String SAVE_SEARCH_TO_TEXT_FILE_DIALOG = "savesearchresultstofile"; //$NON-NLS-1$
}
