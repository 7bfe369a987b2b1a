package com.ibm.tpf.system.core;

import java.io.File;

/**
 * Plugin-wide constants for the TPF and ECLIPSE system external use plugin.  These constants 
 * include resource bundle prefixes, specific resource strings, and specific java strings 
 * that are shared between several plugins (such as preference page ids).
 */
public interface ITPFConstants
{

	String copyright = "(c) Copyright Acme Ltd. 2003."; //$NON-NLS-1$
	
	/**
	 * The plugin ID for this specific plugin.
	 */
	public static final String PLUGIN_ID = "com.ibm.tpf.system.core"; //$NON-NLS-1$
	
	/**
	 * The "root" prefix (including the trailing dot) used by all resources from this specific plugin.
	 * <p><i>Note:</i> Clients should not be adding resources which use this prefix.  By convention, this prefix is used for all
	 * resource keys <b>contained within this plugin</b>.
	 * 
	 * @see #PLUGIN_ID
	 */
	public static final String PREFIX = PLUGIN_ID + "."; //$NON-NLS-1$

	
	/**
	 * The "root" prefix (including the trailing dot) used by all RESOURCE_BUNDLE resources from this specific plugin.
	 * By convention, it is this PREFIX, followed by a <b>resource category</b>, followed by a 
	 * dot-separated resource name.  For example, all images have a category of "icon.".  
	 * <p><i>Note:</i> Clients should not be adding resources which use this prefix.  By convention, this prefix is used for all
	 * resource keys <b>contained within this plugin</b>.
	 * 
	 * @see #PLUGIN_ID
	 * @see #PREFIX
	 */
	public static final String RESID_PREFIX = PREFIX + "ui."; //$NON-NLS-1$

	/** Common icon resources **/
	public static final String ICON_DIR = "icons";                                             //$NON-NLS-1$
	/**
	 * Uses the platform separator, so this is "/icons/" on Unix and "\icons\" on Windows, while
	 * the ICON_*_DIR paths below always use "/".
	 */
	public static final String ICON_PATH = File.separator + ICON_DIR + File.separator;
	/**
	 * Suffixes appended to an icon root to form its registry ID, with the banner form used for the
	 * wizard banner ID.
	 */
	public static final String ICON_SUFFIX = "Icon";                                           //$NON-NLS-1$
	public static final String ICON_BANNER_SUFFIX = "BannerIcon";                              //$NON-NLS-1$
	public static final String ICON_EXT = ".gif";                                              //$NON-NLS-1$

	/**
	 * <i>Console</i> Icon name for a "Clear" icon.
	 */
	public static final String ICON_DBG_REG_CONSOLE_CLEAR = "Clear" + ICON_EXT;                            //$NON-NLS-1$
	/**
	 * This is a resource key, not an icon file name; it expands to
	 * "com.ibm.tpf.system.core.ui.icon.debug.reg.console.clear.tooltip".
	 */
	public static final String ICON_DBG_REG_CONSOLE_CLEAR_TOOLTIP = RESID_PREFIX + "icon.debug.reg.console.clear.tooltip";  //$NON-NLS-1$



	/** Wizard Icons **/
	public static final String ICON_WIZARD_DIR = "/full/wizban/";                               //$NON-NLS-1$
	
	/**
	 * Only for use in this example.  In application, create a const for your resource.
	 */
	public static final String ICON_TPF_NEWXXXWIZARD_ROOT = "newxxx_wiz";                       //$NON-NLS-1$
	/**
	 * Gives "/full/wizban/newxxx_wiz.gif".
	 */
	public static final String ICON_TPF_NEWXXXWIZARD = ICON_WIZARD_DIR + ICON_TPF_NEWXXXWIZARD_ROOT + ICON_EXT;
	/**
	 * Gives "com.ibm.tpf.system.core.newxxx_wizBannerIcon"; built on PREFIX, not RESID_PREFIX, so
	 * there is no "ui." segment.
	 */
	public static final String ICON_TPF_NEWXXXWIZARD_ID = PREFIX + ICON_TPF_NEWXXXWIZARD_ROOT + ICON_BANNER_SUFFIX;
	
	
	/** Model Object Icons **/
	public static final String ICON_MODEL_DIR = "/full/obj16/";                                 //$NON-NLS-1$
	
	/**
	 * Only for use in this example.  In a real application, create a const for your resource.
	 */
	public static final String ICON_TPF_XXX_ROOT = "tpfxxx";                            //$NON-NLS-1$
	/**
	 * Gives "/full/obj16/tpfxxx.gif". The same root is also part of
	 * ICON_TPF_ECB_LAUNCHER_SESSION_ID, so renaming it changes that registry key too.
	 */
	public static final String ICON_TPF_XXX = ICON_MODEL_DIR + ICON_TPF_XXX_ROOT + ICON_EXT;
	/**
	 * Gives "com.ibm.tpf.system.core.tpfxxxIcon".
	 */
	public static final String ICON_TPF_XXX_ID = PREFIX + ICON_TPF_XXX_ROOT + ICON_SUFFIX;
	
	
	/** New Action Icons **/
	public static final String ICON_NEWACTIONS_DIR = "/full/ctool16/";                          //$NON-NLS-1$
	
	/**
	 * Only for use in this example.  In a real application, create a const for your resource.
	 */
	public static final String ICON_TPF_NEWXXX_ACTION_ROOT = "xxxaction_wiz";                 //$NON-NLS-1$
	/**
	 * Gives "/full/ctool16/xxxaction_wiz.gif".
	 */
	public static final String ICON_TPF_NEWXXX_ACTION = ICON_NEWACTIONS_DIR + ICON_TPF_NEWXXX_ACTION_ROOT + ICON_EXT;
	/**
	 * Gives "com.ibm.tpf.system.core.xxxaction_wizIcon".
	 */
	public static final String ICON_TPF_NEWXXX_ACTION_ID = PREFIX + ICON_TPF_NEWXXX_ACTION_ROOT + ICON_SUFFIX;

	
	/** Action Icons **/
	public static final String ICON_ACTIONS_DIR = "/full/clcl16/";                              //$NON-NLS-1$
	
	/**
	 * Only for use in this example.  In a real application, create a const for your resource.
	 */
	public static final String ICON_TPF_XXX_ACTION_ROOT = "xxxaction";                           //$NON-NLS-1$
	/**
	 * Gives "/full/clcl16/xxxaction.gif".
	 */
	public static final String ICON_TPF_XXX_ACTION = ICON_ACTIONS_DIR + ICON_TPF_XXX_ACTION_ROOT + ICON_EXT;
	/**
	 * Gives "com.ibm.tpf.system.core.xxxactionIcon".
	 */
	public static final String ICON_TPF_XXX_ACTION_ID = PREFIX + ICON_TPF_XXX_ACTION_ROOT + ICON_SUFFIX;

	
	/** TPF **/
	/******************************/
	/* PROPERTIES ROOT COMPONENTS */
	/******************************/
	public static final String RESID_ACTION = RESID_PREFIX + "action.";  			//$NON-NLS-1$
	/**
	 * Category roots end with a dot so a leaf name can be appended; the label key below is
	 * "com.ibm.tpf.system.core.ui.action.action1.label".
	 */
	public static final String ACTION_SAMPLE1_ROOT = RESID_ACTION + "action1.";   //$NON-NLS-1$
	public static final String ACTION_SAMPLE1_LABEL = ACTION_SAMPLE1_ROOT + "label"; 	//$NON-NLS-1$
	public static final String ACTION_SAMPLE1_TIP   = ACTION_SAMPLE1_ROOT + "tooltip"; 	//$NON-NLS-1$
	
	/**
	 * Prefix for dialog messages displayed to the user.
	 */
	public static final String RESID_DIALOG = RESID_PREFIX + "dialog.";                 //$NON-NLS-1$
	/** Sample dialog shown to the user. */
	public static final String DIALOG_SAMPLE1_TITLE = RESID_DIALOG + "dialog1.title";   //$NON-NLS-1$
	/** Second sample dialog title. */
	public static final String DIALOG_SAMPLE2_TITLE = RESID_DIALOG + "dialog2.title";      //$NON-NLS-1$
	
	
	/**
	 * Root for preference keys, "com.ibm.tpf.system.core.ui.prefs.", which every PREFS_ constant
	 * below builds on.
	 */
	public static final String RESID_PREFS = RESID_PREFIX + "prefs.";  			//$NON-NLS-1$
	
	public static final String PREFS_DBG_PREFIX = RESID_PREFS + "debug.";                                       //$NON-NLS-1$
	public static final String PREFS_DBG_TITLE = PREFS_DBG_PREFIX + "title";                                    //$NON-NLS-1$
	public static final String PREFS_DBG_SERVER = PREFS_DBG_PREFIX + "server.";                                 //$NON-NLS-1$
	public static final String PREFS_DBG_SERVER_TITLE = PREFS_DBG_SERVER + "title";                             //$NON-NLS-1$
	/**
	 * Read by TPFPlugin.getServerPortPreference(). A blank value there means port 8000, and a
	 * value that does not parse as an int gives 0.
	 */
	public static final String PREFS_DBG_SERVER_PORT = PREFS_DBG_SERVER + "port";                               //$NON-NLS-1$
	public static final String PREFS_DBG_SERVER_PORT_MUST_BE_INT_ERROR = PREFS_DBG_SERVER + "portMustBeIntError"; //$NON-NLS-1$	
	
	public static final String PREFS_DBG_SERVER_REG = PREFS_DBG_SERVER + "reg.";                                             //$NON-NLS-1$
	public static final String PREFS_DBG_SERVER_REG_GROUP = PREFS_DBG_SERVER_REG + "group";                                  //$NON-NLS-1$
	public static final String PREFS_DBG_SERVER_REG_COMMENT = PREFS_DBG_SERVER_REG + "label";                                //$NON-NLS-1$
	public static final String PREFS_DBG_SERVER_REG_INCLUDE_TPF_IP = PREFS_DBG_SERVER_REG + "includeTPFIP";                             //$NON-NLS-1$
	public static final String PREFS_DBG_SERVER_REG_INCLUDE_SESSION_NAME = PREFS_DBG_SERVER_REG + "includeSessionName";                             //$NON-NLS-1$
	
	// Debug session attach connection timeout preference and its default value.
	public static final String PREFS_DBG_SERVER_CONNECTION_TIMEOUT = PREFS_DBG_SERVER + "connectionTimeout";                          //$NON-NLS-1$
	/**
	 * A value, not a key: the default for PREFS_DBG_SERVER_CONNECTION_TIMEOUT.
	 */
	public static final int PREFS_DBG_SERVER_CONNECTION_TIMEOUT_DEFAULT = 3;
	
	// The following preferences options control the "Heartbeat" or "Session Highlight" feature.
	public static final String PREFS_DBG_SERVER_ENABLE_HEARTBEAT = PREFS_DBG_SERVER + "enableHeartbeat";              //$NON-NLS-1$
	/**
	 * Heartbeat keys share the debug server root, for example
	 * "com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatFreq".
	 */
	public static final String PREFS_DBG_SERVER_HEARTBEAT_FREQ = PREFS_DBG_SERVER + "heartbeatFreq";                  //$NON-NLS-1$
	public static final String PREFS_DBG_SERVER_HEARTBEAT_USER_TOKEN = PREFS_DBG_SERVER + "heartbeatUserToken";      //$NON-NLS-1$
	public static final String PREFS_DBG_SERVER_HEARTBEAT_ALLOW_IP = PREFS_DBG_SERVER + "heartbeatAllowIP";           //$NON-NLS-1$
	public static final String PREFS_DBG_SERVER_HEARTBEAT_PREF_WS_NAME = PREFS_DBG_SERVER + "heartbeatPrefWSName";    //$NON-NLS-1$
	
	/**
	 * Root for property page keys, "com.ibm.tpf.system.core.ui.props.".
	 */
	public static final String RESID_PROPS = RESID_PREFIX + "props.";  			//$NON-NLS-1$
    
	public static final String PROPS_DBG_PREFIX = RESID_PROPS + "debug."; 										//$NON-NLS-1$
	public static final String PROPS_DBG_TITLE = PROPS_DBG_PREFIX + "title"; 									//$NON-NLS-1$
	public static final String PROPS_DBG_VERBAGE = PROPS_DBG_PREFIX + "verbage"; 								//$NON-NLS-1$
    
	/**
	 * Sample roots end with a dot, ready for a leaf key name to be appended.
	 */
	public static final String PROPS_DBG_BOOLEANSAMPLE1_ROOT = PROPS_DBG_PREFIX + "booleanSample1.";            //$NON-NLS-1$
	public static final String PROPS_DBG_TEXTSAMPLE1_ROOT = PROPS_DBG_PREFIX + "textSample1.";                  //$NON-NLS-1$
	public static final String PROPS_DBG_NBRSAMPLE1_ROOT = PROPS_DBG_PREFIX + "nbrSample1.";                    //$NON-NLS-1$
	public static final String PROPS_DBG_HISTORICALSAMPLE1_ROOT = PROPS_DBG_PREFIX + "historicalSample1.";      //$NON-NLS-1$
    
	                                         
	/**
	 * The resource id for the icon that is used for the ECB Launcher Session.
	 */
	public static final String ICON_TPF_ECB_LAUNCHER_SESSION_ID = PREFIX + ICON_TPF_XXX_ROOT + "Icon" + "ecb_launcher_session";  //$NON-NLS-1$  //$NON-NLS-2$
	
	/**
	 * A prefix used to construct the launcher session registration ID for Debug sessions based
	 * on the value of the session ID returned after successfully launching the debug session.
	 */
	public static final String DEBUGGER_SESSION_LAUNCH_PREFIX = "Debugger.Session."; //$NON-NLS-1$
	
	/**
	 * A prefix used to construct the launcher session registration ID for Dump Viewer sessions based
	 * on the value of the session ID returned after successfully launching the session.
	 */
	public static final String DUMP_VIEWER_SESSION_LAUNCH_PREFIX = "Dump.Viewer.Session."; //$NON-NLS-1$
	
	/**
	 * A prefix used to construct the launcher session registration ID for ECB Monitor sessions based
	 * on the value of the session ID returned after successfully launching the session.
	 */
	public static final String ECB_MONITOR_SESSION_LAUNCH_PREFIX = "ECB.Monitor.Session."; //$NON-NLS-1$
	
}
