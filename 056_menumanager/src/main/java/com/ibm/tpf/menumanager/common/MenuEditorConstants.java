/*
 * Holds the string keys, tag and attribute names, preference keys and integer codes shared by the
 * menu editor code, such as the PROJECT and FILE codes that StorageOptionsComposite passes on to
 * pick which configuration files to list; it has no behaviour of its own.
 */
package com.ibm.tpf.menumanager.common;

/**
 * Constants used by the menu editor 
 */
public class MenuEditorConstants {
	
	/**
	 * Each value here is a plain lower-case literal, so changing one changes the text that every
	 * user of the constant compares against or writes out.
	 */
	public static final String IACTION_ID_ATTRIBUTE = "iaction_id";	//$NON-NLS-1$
	public static final String TYPE_ATTRIBUTE = "type";				//$NON-NLS-1$
	public static final String MENU = "menu"; //$NON-NLS-1$
	public static final String ID = "id"; //$NON-NLS-1$
	public static final String INCLUDEDAS_ATTRIBUTE = "includedas";	//$NON-NLS-1$
	public static final String SUBMENU = "submenu";					//$NON-NLS-1$
	public static final String NAME_ATTRIBUTE = "name";				//$NON-NLS-1$
	public static final String LOCATION_ATTRIBUTE = "location";		//$NON-NLS-1$
	public static final String ACTION_TAG = "action";				//$NON-NLS-1$
	public static final String SEPARATOR_ATTRIBUTE = "separator";	//$NON-NLS-1$
	public static final String COMPLEX_ACTION_TAG = "complex-action";	//$NON-NLS-1$
	public static final String ENTITY_TAG = "entity";					//$NON-NLS-1$
	public static final String PROJECT_TAG = "project";					//$NON-NLS-1$
	public static final String FILE_TAG = "file";						//$NON-NLS-1$
	public static final String COMMENT_ATTRIBUTE = "comment";			//$NON-NLS-1$
	public static final String FILENAME_ATTRIBUTE = "filename";			//$NON-NLS-1$
	public static final String USEREXIT_ATTRIBUTE = "userexit";			//$NON-NLS-1$
	public static final String SHOWGENERIC_ATTRIBUTE = "showgeneric";		//$NON-NLS-1$
	public static final String COLLECTNAMES_ATTRIBUTE = "collectnames";	//$NON-NLS-1$
	public static final String LENGTHLIMIT_ATTRIBUTE = "lengthlimit";			//$NON-NLS-1$
	public static final String EVENTSFILE_ATTRIBUTE = "eventsfile";		//$NON-NLS-1$
	public static final String REMOTECOMMAND_ATTRIBUTE = "remotecommand";	//$NON-NLS-1$
	public static final String COMMAND_TAG = "command";					//$NON-NLS-1$
	private static final String PREF_PREFIX = "com.ibm.tpf.menumanager.prefpage.";	//$NON-NLS-1$
	/**
	 * PREF_FILE is a full key that begins with the same text as PREF_PREFIX followed by
	 * "menuconfig file", including the space; the other PREF_ keys below carry no prefix.
	 */
	public static final String PREF_FILE = "com.ibm.tpf.menumanager.prefpage.menuconfig file";	//$NON-NLS-1$
	public static final String PREF_DEFAULT_PROJECTMENUS = "defaultprojectmenus"; //$NON-NLS-1$
	public static final String PREF_BASE_PROJECTMENUS = "baseprojectmenus";	//$NON-NLS-1$
	public static final String PREF_DEFAULT_FILEMENUS = "defaultfilemenus"; //$NON-NLS-1$
	public static final String PREF_BASE_FILEMENUS = "basefilemenus";	//$NON-NLS-1$
	/**
	 * PROP_PREFIX is public, unlike PREF_PREFIX, while PROP_PROJECTMENU and PROP_FILEMENU are
	 * short keys that do not contain it.
	 */
	public static final String PROP_PREFIX = "com.ibm.tpf.menumanager.propertypages."; //$NON-NLS-1$
	public static final String PROP_PROJECTMENU = "projectmenu"; //$NON-NLS-1$
	public static final String PROP_FILEMENU = "filemenu"; //$NON-NLS-1$
	/**
	 * StorageOptionsComposite.setInput compares its selection with PROJECT and treats any other
	 * value, not only FILE, as a request for file-level objects.
	 */
	public static final int PROJECT = 1;
	public static final int FILE = 2;
	public static final String XML_EXTENSION = ".xml"; //$NON-NLS-1$
	public static final String PROJECT_CUSTOM_MENU_ID = "custom.menus"; //$NON-NLS-1$
	/**
	 * Not final, so it can be reassigned at run time and every reader of the field sees the new
	 * value.
	 */
	public static String GLOBAL_CLEAR_SCREEN = "global.clear_screen"; //$NON-NLS-1$
	public static final int XML_FORMATTER_LINE_WIDTH = 1024;
	public static final String CLEARCONSOLE_ATTRIBUTE = "clearconsole"; //$NON-NLS-1$
	/**
	 * USE_PREFERENCE, USE_CUSTOM_CLEAR and USE_CUSTOM_DONT_CLEAR are the distinct codes 0, 1 and
	 * 2; code that tests for them should use the names, not the numbers.
	 */
	public static final int USE_PREFERENCE = 0;
	public static final int USE_CUSTOM_CLEAR = 1;
	public static final int USE_CUSTOM_DONT_CLEAR = 2;

	public static final String S_USE_PREFERNCE_CLEAR = "pref"; //$NON-NLS-1$
	public static final String RUN_FORGROUND_ATTRIBUTE = "foregroundrun"; //$NON-NLS-1$

}
