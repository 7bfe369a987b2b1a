/*
 * Holds the short help keys that name the help topic for each preference page, property page,
 * wizard page, tab, dialog and view of the plugin. Each value is a bare key without the plugin
 * prefix; Resources.getHelpResourceString turns one into a full context id, so "newproject"
 * becomes "com.ibm.tpf.core.newproject". Several constants share one value, so their controls
 * resolve to the same help topic.
 */
package com.ibm.tpf.core.common;

/**
 * This interface contains the constants used in the help mappings.
 */

public interface ITPFHelpConstants
{
   /**
    * Interface fields are implicitly public, static and final, and as compile-time constants their
    * values are copied into each class that reads them, so a changed value reaches that class only
    * after it is recompiled.
    */
   public static final String WORKSPACE_RADIO3 = "workspacepref3";
   public static final String SYSTEM_RADIO3 = "systempref3";
   public static final String PROJECT_RADIO3 = "projectpref3";
   
   /**
    * Each numbered radio group repeats the workspace, system and project keys with its own
    * trailing digit, which keeps the three groups as distinct help topics.
    */
   public static final String WORKSPACE_RADIO2 = "workspacepref2";
   public static final String SYSTEM_RADIO2 = "systempref2";
   public static final String PROJECT_RADIO2 = "projectpref2";
   
   public static final String WORKSPACE_RADIO1 = "workspacepref1";
   public static final String SYSTEM_RADIO1 = "systempref1";
   public static final String PROJECT_RADIO1 = "projectpref1";

   /**
    * The file-level key puts "file" in front of the project-level "uservar", so the two
    * user-variable pages get separate topics.
    */
   public static final String FILE_USER_VARIABLES = "fileuservar";
   public static final String PROJECT_USER_VARIABLES = "uservar";
   public static final String USER_VAR_AND_EXIT = "addvariable";
   
   public static final String REMOTE_ASSEMBLE = "remoteassemble";
   /**
    * All four remote compile tabs share the "remotecompile_" stem and differ only in the tab
    * suffix after the underscore.
    */
   public static final String REMOTE_COMPILE_DIAGNOSTIC_TAB = "remotecompile_diagnostic";
   public static final String REMOTE_COMPILE_GENERAL_TAB = "remotecompile_general";
   public static final String REMOTE_COMPILE_LISTING_TAB = "remotecompile_listing";
   public static final String REMOTE_COMPILE_OTHER_TAB = "remotecompile_other";
   
   public static final String TPF_TOOL_COMPOSITE = "tpftoolPref";
   
   public static final String DEFAULT_BUILD_ACTION = "defaultbuildaction";
   public static final String BUILD_OPTIONS = "buildproperties";
   
   public static final String DLM_COMPOSITE = "dlminfo";
   public static final String LLM_CBUILD_COMPOSITE = "llmcbuild";
   public static final String LLM_LIBI_COMPOSITE = "llmlibi";
   public static final String LOADSET_COMPOSITE = "loadsetinfo";
   public static final String TPFDLL_COMPOSITE = "tpfdll";
   public static final String DLMDLL_TAB = "dlmdll";
   public static final String TPFDLLDSD_TAB = "tpfdlldsd";
   public static final String PROJECT_BUILD_COMPOSITE = "projectbuild";

   public static final String PROJECT_HOST_TAB = "projecthost";
   public static final String PROJECT_OTHER_TAB = "projectother";
   public static final String PROJECT_USER_EXITS_TAB = "userexit";
   public static final String PROJECT_SYSTEM_TAB = "projectsystem";

   public static final String LOADSETSYSINFO_COMPOSITE = "loadsetsysinfopage";
   public static final String LOADSETSYSINFO_ADD_SYSTEM_INFO = "loadsetsysinfo";
   public static final String LOADSETSYSINFO_ADD_VRDR = "loadsetVRDR";
   public static final String LOADSETSYSINFO_ADD_GDS = "loadsetGDS";

   public static final String GCC_DIAGNOSTIC_TAB = "gccdiagnostic";
   public static final String GCC_GENERAL_TAB = "gccgeneral";
   public static final String GCC_OTHER_TAB = "gccother";

   public static final String JOB_LOG_VIEW = "jobLogView";
   public static final String NEW_PROJECT = "newproject";
   public static final String NEW_FILTER = "newfilter";
   public static final String NEW_FILTER_STRING = "newfilterstring";
   /**
    * Has the same value as PATTERN_DIALOG, "buildmessages", so the error list preference page and
    * the pattern dialog open one help topic.
    */
   public static final String ERRORLIST_PREF_PAGE = "buildmessages";
   
   /**
    * Each second wizard page appends "2" to its first page's key, as in "newdll" and "newdll2".
    */
   public static final String NEW_FOLDER_PAGE1 = "newfolder";
   public static final String NEW_FOLDER_PAGE2 = "newfolder2";
   public static final String NEW_FILE_PAGE1 = "newfile";
   public static final String NEW_FILE_PAGE2 = "newfile2";
   public static final String NEW_DLM_PAGE1 = "newdlm";
   public static final String NEW_DLM_PAGE2 = "newdlm2";
   public static final String NEW_DLL_PAGE1 = "newdll";
   public static final String NEW_DLL_PAGE2 = "newdll2";
   public static final String NEW_LLM_PAGE1 = "newllm";
   public static final String NEW_LLM_PAGE2 = "newllm2";
   public static final String NEW_LSET_PAGE1 = "newloadset";
   public static final String NEW_LSET_PAGE2 = "newloadset2";
   public static final String LOADSET_INPUT_DIALOG = "loadsetinput";
   public static final String CREATE_FROM_EXISTING = "buildscriptdetails";
   
   public static final String ADD_INPUT = "addinput";
   public static final String MULTI_ADD = "multiAdd";
 
   public static final String NAVIGATOR = "TPFNavigatorView";
   public static final String TPF_VARIABLES = "TPFvariables";
   public static final String PROJECT_BUILD_LIST_COMPOSITE = "buildlist";
   public static final String PROJECT_BUILD_LIST_ADD_FROM_PROJECT = "addfromproj";
   
   public static final String PROJECT_REMOTE_WORKING_DIR = "remoteworkdir";
   
   /**
    * Has the same value as IMPORT_FILTER_SRC_LOCATION_PAGE, "locatefilter", so both names lead to
    * one topic.
    */
   public static final String IMPORT_SRC_LOCATION_PAGE = "locatefilter";
   public static final String IMPORT_FILTER_TARGET_LOCATION_PAGE = "importfilter";
  
   public static final String MOVE_DESTINATION_PAGE = "moveresources";
   /**
    * Shares "buildmessages" with ERRORLIST_PREF_PAGE; changing one value alone would give the two
    * controls different topics.
    */
   public static final String PATTERN_DIALOG = "buildmessages";
   public static final String PROJ_SELECTOR = "movefilter";
   public static final String MOVE_VALIDATION_MSG_DIALOG = "movevalidation";
   public static final String SRC_FILTER_UPDATE_DIALOG = "sourcefilterupdate";
   public static final String CHANGE_BUILD_ACTION_DIALOG = "changebuildaction";
   
   public static final String FAILED_ACCESS_CHECK_DETAILS_DIALOG = "failedaccess";
   
   // reconnect and disconnect dialogs
   public static final String CONNECTION_DETECTED_DIALOG = "connectiondetected";
   public static final String ERASE_CACHE_WARNING_DIALOG = "clearcache";
   public static final String DISCONNECT_MODE_WIZARD = "disconnect";
   public static final String DISCONNECT_MODE_WIZARD_HOST_SELECTION_PAGE = "hostselection";
   /**
    * The value is spelled "synchconflict", unlike the constant's name; a lookup has to use that
    * exact string.
    */
   public static final String SYNCCONFLICT = "synchconflict";
   public static final String RECONNECT_WIZARD = "connect";
   public static final String PASTE_PROBLEM_DIALOG = "pasteproblem";

   public static final String PASTE_FILE = "pastefile";

   /**
    * Repeats the value of IMPORT_SRC_LOCATION_PAGE, so either constant selects the same help
    * topic.
    */
   public static final String IMPORT_FILTER_SRC_LOCATION_PAGE = "locatefilter";
   public static final String IMPORT_PROJ_PAGE1 = "importproject1";
   public static final String IMPORT_PROJ_PAGE2 = "importproject2";

   // system level property pages
   public static final String SYSTEM_PREF = "tpfsystem";
   /**
    * A property-page key here is its preference-page key plus "prop", so "tpfsystem" becomes
    * "tpfsystemprop"; the project and application pairs below follow the same pattern.
    */
   public static final String SYSTEM_PROP = "tpfsystemprop";

   // Project level
   public static final String BUILDOVERRIDES_PREF = "buildoverrides";  
   public static final String BUILDOVERRIDES_PROP = "buildoverridesprop"; 
   public static final String BUILDOPTIONS_PREF = "buildoptions";
   /**
    * The value is "buildoptionprop", which drops the "s" of "buildoptions", so this pair does not
    * follow the plus-"prop" pattern exactly.
    */
   public static final String BUILDOPTIONS_PROP = "buildoptionprop"; 
   /**
    * Has the same value as MAKE_FILE_WIZARD_TAB6, "advanced", so the advanced configuration page
    * and that make file wizard tab share one topic.
    */
   public static final String ADVANCED_CONFIG_PREF = "advanced";
   public static final String ADVANCED_CONFIG_PROP = "advancedprop"; 

   // Application wide preferences
   public static final String APPLICATION_PREF = "application";
   public static final String APPLICATION_PROP = "applicationprop"; 

   public static final String MAKE_FILE_WIZARD_PAGE1 = "newmakefile";
   public static final String MAKE_FILE_WIZARD_PAGE2 = "makefilefilter";
   public static final String MAKE_FILE_WIZARD_TAB1 = "programtype";
   public static final String MAKE_FILE_WIZARD_TAB2 = "asmsource";
   public static final String MAKE_FILE_WIZARD_TAB3 = "csource";
   public static final String MAKE_FILE_WIZARD_TAB4 = "cppsource";
   public static final String MAKE_FILE_WIZARD_TAB5 = "externalref";
   /**
    * Shares "advanced" with ADVANCED_CONFIG_PREF; giving this tab its own topic needs a new
    * distinct value.
    */
   public static final String MAKE_FILE_WIZARD_TAB6 = "advanced";
   public static final String ADD_SRC_SEGMENT = "addsource";
   public static final String EDIT_SRC_SEGMENT = "editsource";
   public static final String ENVIRONMENT_LIST = "makefileenv";
   public static final String MAKE_BUILD_LIST = "makebuildlist";
   /**
    * The add and edit dependency keys mirror the add and edit source segment pair above, using
    * "add" and "edit" in front of a shared stem.
    */
   public static final String ADD_SRC_SEGMENT_DEPENDENCY = "adddependencies";
   public static final String EDIT_SRC_SEGMENT_DEPENDENCY = "editdependencies";
   public static final String CONTROL_FILE_ENTRY_WIZARD_HELP1 = "addprogram";
   public static final String TPF_SEARCH_PAGE = "searchresources";
   public static final String QUERY_VALID_FILTER_NAME_DIALOG = "invalidfiltername";
}
