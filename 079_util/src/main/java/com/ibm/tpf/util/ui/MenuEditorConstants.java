package com.ibm.tpf.util.ui;

/**
 * 
 *General constants used by the Menu Editor classes
 *
 */

public class MenuEditorConstants {
	
	/**
	 * Tag name if IAction id attribute is present.
	 */
	public static final String IACTION_ID_ATTRIBUTE = "iaction_id";
	
	/**
	 * Tag name for type constants (project, loadmodule, etc.)
	 */
	public static final String TYPE_ATTRIBUTE = "type";
	
	/**
	 * XML Tag name for menu
	 */
	public static final String MENU = "menu";
	
	/**
	 * XML attribute name for the menu menu item id - preferably containing project id
	 */
	public static final String ID = "id";
	
	/**
	 * If a menu item is in multiple locations this attributes contains the other locations
	 */
	public static final String INCLUDEDAS_ATTRIBUTE = "includedas";
	
	/**
	 * XML attribute name for the submenu flag
	 */
	public static final String SUBMENU = "submenu";
	
	/**
	 * XML attribute name for the menu item tree node name
	 */
	public static final String NAME_ATTRIBUTE = "name";
	
	/**
	 * XML attribute name for the menu item tree node location attribute
	 */
	public static final String LOCATION_ATTRIBUTE = "location";
	
	/**
	 * XML tag name for embedded actions within complex actions
	 */
	public static final String ACTION_TAG = "action";
	
	/**
	 * XML tag name for flagging of dynamic groups
	 */
	public static final String DYNAMIC_GROUP = "dynamicGroup";
	
	/**
	 * Tag name for separators and locations within separators in menus.
	 */
	public static final String SEPARATOR_ATTRIBUTE = "separator";
	
	/**
	 * XML tag name for complex actions
	 */
	public static final String COMPLEX_ACTION_TAG = "complex-action";
	
	/**
	 * XML tag name for <entity></entity>
	 */
	public static final String ENTITY_TAG = "entity";
	
	/**
	 * XML tag name for projects.
	 */
	public static final String PROJECT_TAG = "project";
	
	/**
	 * XML tag name for files.
	 */
	public static final String FILE_TAG = "file";
	
	/**
	 * XML tag name for datasets
	 */
	public static final String DATA_SET_TAG = "dataset";
	
	/**
	 * XML tag name for comment
	 */
	public static final String COMMENT_ATTRIBUTE = "comment";
	
	/**
	 * XML tag name for filename
	 */
	public static final String FILENAME_ATTRIBUTE = "filename";

	/**
	 * XML attribute for the userexit tag - used to find the command to attempt resolution as a substitution variable
	 */
	public static final String USEREXIT_ATTRIBUTE = "userexit";
	
	/**
	 * Indicates if this action applies to the generic project or not
	 */
	public static final String SHOWGENERIC_ATTRIBUTE = "showgeneric";
	
	/**
	 * Indicates if the ghosts UI should collect names before running the command.
	 */
	public static final String COLLECTNAMES_ATTRIBUTE= "collectnames";
	
	/**
	 * Add a widget on the names collector for limiting length of string input
	 */
	public static final String LENGTHLIMIT_ATTRIBUTE = "lengthlimit";
	
	/**
	 * XML attribute for the eventsUri tag - used to locate the events files of this action for dynamic updating of menus and actions upon successfully rebuild of a target project
	 */
	public static final String EVENTSFILE_ATTRIBUTE = "eventsfile";

	/**
	 * XML tag name that specifies whether or not this actions results should be send to the remote TPF system
	 */
	public static final String REMOTECOMMAND_ATTRIBUTE = "remotecommand";

	/**
	 * Xml attributes for keybindings
	 */
	public static final String KEYBINDING_ATTRIBUTE = "keybinding";
	
	/**
	 * XML attribute for controlling how the call to the userexit will behave
	 */
	public static final String AUTOMATIC_ASCII_CONVERSION = "automaticasciiconversion";
	
	/**
	 * Xml attribute for refreshing options for actions
	 */
	public static final String REFRESH_ATTRIBUTE = "refresh";
	
	/**
	 * XML attribute for refreshing options for actions
	 * this is used to indicate that all parent refresh settings should be true for this command to be true(propagated)
	 */
	public static final String PROPAGATE_ATTRIBUTE = "propagate";

	/**
	 * Tag name for commands
	 */
	public static final String COMMAND_TAG = "command";
	
	private static final String PREF_PREFIX = "com.ibm.tpf.menumanager.prefpage.";

	/*
	 *  ID of menu configuration file.
	 */
	public static final String PREF_FILE = PREF_PREFIX + "menuconfig file";
	/*
	 * ID for default project menus
	 */
	public static final String PREF_DEFAULT_PROJECTMENUS = "defaultprojectmenus";
	
	/*
	 * ID for project menu base location
	 */
	public static final String PREF_BASE_PROJECTMENUS = "baseprojectmenus";

	/*
	 * ID for default file menus
	 */
	public static final String PREF_DEFAULT_FILEMENUS = "defaultfilemenus";
	
	/*
	 * ID for File menu base location
	 */
	public static final String PREF_BASE_FILEMENUS = "basefilemenus";

	/*
	 * ID for default data set menus
	 */
	public static final String PREF_DEFAULT_DATASETMENUS = "defaultdatasetmenus";
	
	/*
	 * ID for data set menu base location
	 */
	public static final String PREF_BASE_DATASETMENUS = "basedatasetmenus";

	/*
	 * XML menu configuration file path.
	 */
	public static final String PREF_MENU_FILE = "menufilepath";

	/*
	 * Prefix for property pages.
	 */
	public static final String PROP_PREFIX = "com.ibm.tpf.menumanager.propertypages.";

	/*
	 * ID for project properties page.
	 */
	public static final String PROP_PROJECTMENU = "projectmenu";

	/*
	 *  ID for properties page for a file.
	 */
	public static final String PROP_FILEMENU = "filemenu";

	/*
	 * ID for properties page for a data set.
	 */
	public static final String PROP_DIRECTORYMENU = "datasetmenu";
	
	/**
	 * Value of TYPE_ATTRIBUTE.  There may be duplicate IDs
	 * across entity types.
	 */
	public static final int PROJECT = 1;

	/**
	 * Value of TYPE_ATTRIBUTE.  There may be duplicate IDs
	 * across entity types.
	 */
	public static final int FILE = 2;

	/**
	 * Value of TYPE_ATTRIBUTE.  There may be duplicate IDs
	 * across entity types.
	 */
	public static final int DATA_SET = 4;

	/**
	 * Extension for XML files.
	 */
	public static final String XML_EXTENSION = ".xml";
	
	/**
	 * Project menu id indicating the menu contains all custom actions
	 */
	public static final String PROJECT_CUSTOM_MENU_ID = "custom.menus";
	
	/**
	 * Name for command to clear the console
	 */
	public static String GLOBAL_CLEAR_SCREEN = "global.clear_screen";
	
	/**
	 * Constant used for the line width when formatting the nice spacing of the xml export
	 *  Make sure this is larger than the longest line in the document
	 */
	public static final int XML_FORMATTER_LINE_WIDTH = 1024;
	
	/**
	 * Attribute to determine if the action should clear the console before running
	 * the compile.
	 */
	public static final String CLEARCONSOLE_ATTRIBUTE = "clearconsole";
	
	/**
	 * Attribute to determine if the action should output the results in a dialog
	 */
	public static final String OUTPUTINDIALOG_ATTRIBUTE = "outputindialog";
	
	/**
	 * Attribute to determine if the action should display a dialog with the results
	 * and option the allow or disallow action.
	 */
	public static final String ACKNOWLEDGMENT_DIALOG_ATTRIBUTE = "acknowledgmentdialog";
	
	/**
	 * clear value that should come from the "Clear output console" value on the preference page (run for foreground only)
	 */
	public static final int USE_PREFERENCE = 0;
	
	/**
	 * want the output to be cleared before running 
	 */
	public static final int USE_CUSTOM_CLEAR = 1;
	
	/**
	 * do not want the output to be cleared before running
	 */
	public static final int USE_CUSTOM_DONT_CLEAR = 2;

	/**
	 * used to describe the custom clear before run
	 */
	public static final String S_USE_PREFERNCE_CLEAR = "pref";
		
	/**
	 * Whether an action not associated with context menu
	 * only runs in the foreground.
	 */
	public static final String RUN_FORGROUND_ATTRIBUTE = "foregroundrun";

	/**
	 * Whether to log error messages only to the local log file.
	 */
	public static final String KEEP_LOCAL_LOG_FILE = "keep_local_log_file";
	
	/**
	 * For non-ac calls, this attribute clarifies which part of the 
	 * return code should be considered (e.g. "0-3","2","4+").
	 */
	public static final String RETURN_CODE_RANGE = "return_code_range";
	
	/**
	 * For non-ac calls, this attribute provides a flag to indicate whether
	 * or not a warning message should be displayed in the console.
	 * If warning messages should be displayed, their text is specified by
	 * the Message element (2nd level) of the xml.
	 */
	public static final String DISPLAY_WARNING_MESSAGE = "display_warning_message";

	/*
	 *  Values for Iaction group on model event.
	 */
	public static final String FILE_LIST = "fileList";
	public static final String FILE_SELECTION_INDEX = "fileSelectionIndex";

	/** 
	 * Possible action types are:
	 * Compile
	 * Compile and Go
	 * Compile and Go (extended test)
	 * Advanced Compile
	 * Export Loadlisting and Go
	 * Export Loadmodule and GO
	 * Binder Options... - Bind
	 * Binder Options... - Bind and Go
	 * Run
	 * Host Compile and Run Log
	 * Host Compile
	 * Local Compile (ghosts)
	 */
	public static final String ACTIONTYPE_ATTRIBUTE = "actionType";
	
	/**
	 * In Pre-processor manager options, this value indicates that options
	 * are specified for all contexts.
	 */
	public static final String ALL_CONTEXTS = "ALL";
	
	/**
	 * Index of selected items in combo box of contexts.   The value
	 * of this index is related to the contexts.   By storing it separately
	 * from the option string permits the context list to change.
	 */
	public static final String CONTEXT_SELECTION_INDEX = "contextSelectionIndex";
}
