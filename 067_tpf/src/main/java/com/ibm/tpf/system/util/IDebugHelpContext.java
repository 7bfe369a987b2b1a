package com.ibm.tpf.system.util;

/**
 * All Debug HelpContext IDs supported by the plug-in are stored here as
 * static final Strings.
 */
public interface IDebugHelpContext
{

	/**
	 * Every id below starts with this value and a dot. For example, NEW_SESSION_TERMINAL is
	 * "com.ibm.tpf.system.core.terminal". Changing PLUGIN_ID changes all of them, and the ids must
	 * match the help contexts they name.
	 */
	public static final String PLUGIN_ID = "com.ibm.tpf.system.core"; //$NON-NLS-1$
    public static final String PREFIX = PLUGIN_ID + "."; //$NON-NLS-1$
    
    // ================================
    // TPF SYSTEM TRACE IDs
    // ================================
    // -----------------------------
    // TPF System New Session Wizard
    
	// Wizard Page
	public static final String NEW_SESSION_WIZARD = PREFIX + "entirepage"; //$NON-NLS-1$
	public static final String NEW_SESSION_WORKSTATION_IP = PREFIX + "workstation"; //$NON-NLS-1$
	public static final String NEW_SESSION_TERMINAL = PREFIX + "terminal"; //$NON-NLS-1$
	public static final String NEW_SESSION_TERMINAL_LNIATA = PREFIX + "lniata"; //$NON-NLS-1$
	public static final String NEW_SESSION_TERMINAL_IP = PREFIX + "ip"; //$NON-NLS-1$
	public static final String NEW_SESSION_TERMINAL_LU = PREFIX + "lu"; //$NON-NLS-1$
	public static final String NEW_SESSION_PROGRAM_MASK = PREFIX + "programmask"; //$NON-NLS-1$
	
	// Add/Remove buttons on session portion of Wizard
	public static final String NEW_SESSION_PROGRAM_MASK_ADD = PREFIX + "programmask.add"; //$NON-NLS-1$
	/**
	 * The Remove id uses the suffix "programlist.remove", while Add uses "programmask.add".
	 */
	public static final String NEW_SESSION_PROGRAM_MASK_REMOVE = PREFIX + "programlist.remove"; //$NON-NLS-1$
	public static final String NEW_SESSION_PROGRAM_LIST = PREFIX + "programlist"; //$NON-NLS-1$
	public static final String NEW_SESSION_TRACE_CREATED_ENTRIES = PREFIX + "traceentries"; //$NON-NLS-1$
	public static final String NEW_SESSION_USER_TOKEN = PREFIX + "usertoken"; //$NON-NLS-1$
	public static final String NEW_SESSION_NAME = PREFIX + "name"; //$NON-NLS-1$	
	
	// PA Session portion of Wizard
	public static final String NEW_PA_SESSION = PREFIX + "paregistration"; //$NON-NLS-1$
	public static final String NEW_PA_SESSION_LABEL = PREFIX + "sessionlabel"; //$NON-NLS-1$
	
	// Code Coverage Session portion of Wizard
	public static final String NEW_CODECOVERAGE_SESSION = PREFIX + "codecoverageregistration"; //$NON-NLS-1$
	/**
	 * Ids are case sensitive and keep the mixed case written here.
	 */
	public static final String NEW_CODECOVERAGE_SESSION_LABEL = PREFIX + "codecoverageSessionLabel"; //$NON-NLS-1$
	
	// -----------------------------
	// TPF Debug Page
	public static final String TPF_DBG_PREF = PREFIX + "TPFdebugpref"; //$NON-NLS-1$
	
	// -----------------------------
	// Memory Map Locators...
	
	public static final String CSHELP_ID_MemoryMapLocator	= PLUGIN_ID	+ ".cshelp_id_memoryMapLocator"; //$NON-NLS-1$
	
}
