/*
 * Defines the message IDs that the debug subsystem passes to the plugin's message calls, each
 * built by joining prefix constants with a four-digit number. Console messages use "TPF" + "T" =
 * "TPFT", so MSG_CONNECT_TO_DEBUG_SERVER is "TPFT2001". Validation messages use "TPF" + "VAL" =
 * "TPFVAL", so MSG_INCOMPLETE_FORM is "TPFVAL1006". Classes such as DebugRegistrar implement the
 * interface so they can use the IDs without qualification. Every field is implicitly public,
 * static and final, and each concatenation is a compile-time constant.
 */
package com.ibm.tpf.subsystem.debug.core;

/**
 * Each value is a key for writeMsg or getPluginMessage. Renaming a constant keeps the same
 * message, but changing its string changes which message is looked up. Within the shown set no two
 * IDs repeat, and a TPFT ID and a TPFVAL ID with the same number still differ by prefix.
 */
public interface IDebugMessages
{
	public static final String copyright = 
			" \u00a9 Copyright IBM Corporation 2002."; //$NON-NLS-1$
			
	/**
	 * Leading part of both composite prefixes, so changing it changes every ID declared here.
	 */
	public static final String MSG_TPF_PREFIX = "TPF"; //$NON-NLS-1$
	
	/**
	 * Joined to the product prefix, this makes DISP_MSG_PREFIX evaluate to "TPFT", not to a string
	 * containing DISP.
	 */
	public static final String MSG_TPF_SYSTEM_PREFIX = "T"; //$NON-NLS-1$

	public static final String MSG_VALIDATION_SUBCOMPONENT_PREFIX = "VAL"; //$NON-NLS-1$

	/* "DISP" prefix and "VAL" prefix messages */
	public static final String DISP_MSG_PREFIX = MSG_TPF_PREFIX
			+ MSG_TPF_SYSTEM_PREFIX;
		
	/**
	 * Evaluates to "TPFVAL"; every constant after the "VAL" suffix comment below is built on it.
	 */
	public static final String VAL_MSG_PREFIX = MSG_TPF_PREFIX
			+ MSG_VALIDATION_SUBCOMPONENT_PREFIX;
	
	/**
	 * 2000 through 2005 are the IDs DebugRegistrar writes on the registration path: 2000 when the
	 * debug daemon does not start, 2001 to 2003 around connecting, 2004 when sending fails and
	 * 2005 when receiving fails.
	 */
	public static final String MSG_DEBUG_DAEMOM_NOT_STARTED = DISP_MSG_PREFIX + "2000";  //$NON-NLS-1$
	public static final String MSG_CONNECT_TO_DEBUG_SERVER = DISP_MSG_PREFIX + "2001"; //$NON-NLS-1$
	public static final String MSG_UNSUCCESSFUL_CONNECT_TO_DEBUG_SERVER = DISP_MSG_PREFIX + "2002"; //$NON-NLS-1$
	public static final String MSG_SUCCESSFUL_CONNECT_TO_DEBUG_SERVER = DISP_MSG_PREFIX + "2003"; //$NON-NLS-1$
	public static final String MSG_UNSUCCESSFUL_SEND_INFO_TO_DEBUG_SERVER = DISP_MSG_PREFIX + "2004"; //$NON-NLS-1$
	public static final String MSG_UNSUCCESSFUL_RECEIVE_INFO_FROM_DEBUG_SERVER = DISP_MSG_PREFIX + "2005"; //$NON-NLS-1$
	public static final String MSG_DEBUG_DAEMON_PORT_INVALID = DISP_MSG_PREFIX + "2006"; //$NON-NLS-1$
	public static final String MSG_REGISTRATION_UNSUCCESSFUL = DISP_MSG_PREFIX + "2007"; //$NON-NLS-1$
	public static final String MSG_REGISTERING = DISP_MSG_PREFIX + "2008"; //$NON-NLS-1$
	public static final String MSG_INVALID_REGISTRATION_INFORMATION = DISP_MSG_PREFIX + "2010"; //$NON-NLS-1$
	/**
	 * Written with "0x" plus the reply's eight hex digits when displayServerFeedback meets a code
	 * it does not handle and the request is not Code Coverage.
	 */
	public static final String MSG_DEBUG_SERVER_RESPONSE_UNKNOWN = DISP_MSG_PREFIX + "2099"; //$NON-NLS-1$
	/**
	 * For server codes 0x100 through 0x115 the ID ends in the same digits as the code, so 0x103
	 * maps to TPFT2103. No 2104 is declared, and displayServerFeedback has no branch for 0x104.
	 */
	public static final String MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_UPDATED = DISP_MSG_PREFIX + "2100"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_INTERNAL_ERROR = DISP_MSG_PREFIX + "2101"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_CREATED = DISP_MSG_PREFIX + "2102"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_ALREADY_EXISTS = DISP_MSG_PREFIX + "2103"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_REMOVED = DISP_MSG_PREFIX + "2105"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_IN_DEBUG = DISP_MSG_PREFIX + "2106"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_NOT_FOUND = DISP_MSG_PREFIX + "2107"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_NOT_ALL_REMOVED = DISP_MSG_PREFIX + "2108"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_REMOVED_ALL = DISP_MSG_PREFIX + "2109"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_IP_PORT_NOT_FOUND = DISP_MSG_PREFIX + "2110"; //$NON-NLS-1$
	/**
	 * 2111 through 2115 are written with the program name, taken from reply characters four to
	 * eight, as a substitution.
	 */
	public static final String MSG_DEBUG_SERVER_RESPONSE_PROG_NAME_NOT_IN_PAT = DISP_MSG_PREFIX + "2111"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_PROG_NOT_DLM_OR_BAL = DISP_MSG_PREFIX + "2112"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_PROG_MARKED_NODEBUG = DISP_MSG_PREFIX + "2113"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_PROG_SPECIAL_LIB_LINKAGE = DISP_MSG_PREFIX + "2114"; //$NON-NLS-1$
	public static final String MSG_DEBUG_SERVER_RESPONSE_PROG_DATA_RECORD = DISP_MSG_PREFIX + "2115"; //$NON-NLS-1$
	/**
	 * displayServerFeedback writes this ID for server code 0x117, while code 0x116 prints the
	 * reply's own text instead of a looked-up message.
	 */
	public static final String MSG_ECB_LAUNCH_REQUEST_PROCESSED = DISP_MSG_PREFIX + "2116"; //$NON-NLS-1$
	public static final String MSG_ECB_LAUNCH_DL_IGNORED = DISP_MSG_PREFIX + "2117"; //$NON-NLS-1$
	/**
	 * Declared out of numeric order; the same family continues at 2151 to 2153 further down, so
	 * check the whole interface before choosing a free number.
	 */
	public static final String MSG_ECB_LAUNCH_INVALID_PROGRAM_NAME = DISP_MSG_PREFIX + "2150"; //$NON-NLS-1$

	/**
	 * 2120 through 2128 form an unbroken run.
	 */
	public static final String MSG_MISSING_WORKSTATION_INFORMATION = DISP_MSG_PREFIX + "2120"; //$NON-NLS-1$
	public static final String MSG_MISSING_TERMINAL_INFORMATION = DISP_MSG_PREFIX + "2121"; //$NON-NLS-1$
	public static final String MSG_MISSING_TERMINAL_TYPE_INFORMATION = DISP_MSG_PREFIX + "2122"; //$NON-NLS-1$
	public static final String MSG_MISSING_PROGRAM_MASK_INFORMATION = DISP_MSG_PREFIX + "2123"; //$NON-NLS-1$
	public static final String MSG_MISSING_TRACE_ENTRIES_INFORMATION = DISP_MSG_PREFIX + "2124"; //$NON-NLS-1$
	public static final String MSG_HOSTNAME_NOT_RESOLVED = DISP_MSG_PREFIX + "2125"; //$NON-NLS-1$
	public static final String MSG_SESSION_INVALID_REGISTRATION_INFORMATION = DISP_MSG_PREFIX + "2126"; //$NON-NLS-1$
	public static final String MSG_TERMINAL_HOSTNAME_NOT_RESOLVED = DISP_MSG_PREFIX + "2127"; //$NON-NLS-1$
	public static final String MSG_WORKSTATION_NAME_MISSING = DISP_MSG_PREFIX + "2128"; //$NON-NLS-1$
	
	/**
	 * 2130 to 2132 form another run; 2133 through 2139 are not assigned in the shown set.
	 */
	public static final String MSG_DEBUG_INFO_LOCATOR_MISSING_PASSWORD = DISP_MSG_PREFIX + "2130"; //$NON-NLS-1$
	public static final String MSG_DEBUG_INFO_LOCATOR_INVALID_USERID = DISP_MSG_PREFIX + "2131"; //$NON-NLS-1$
	public static final String MSG_DEBUG_INFO_LOCATOR_INVALID_PASSWORD = DISP_MSG_PREFIX + "2132"; //$NON-NLS-1$
	
	/**
	 * 2140 and 2141 stand alone here; 2508 in the 2500 range below shares the custom-definition
	 * wording of its name.
	 */
	public static final String MSG_REG_ACTION_CUSTOM_DEBUG_REG_DEFN_NOT_FOUND = DISP_MSG_PREFIX + "2140"; //$NON-NLS-1$
	public static final String MSG_REG_ACTION_CUSTOM_DEBUG_REG_DEFN_NOT_LOADED = DISP_MSG_PREFIX + "2141"; //$NON-NLS-1$
	public static final String MSG_ECB_LAUNCH_INVALID_DL_NAME = DISP_MSG_PREFIX + "2151"; //$NON-NLS-1$
	public static final String MSG_ECB_LAUNCH_INVALID_DL_SIZE = DISP_MSG_PREFIX + "2152"; //$NON-NLS-1$
	public static final String MSG_ECB_LAUNCH_INVALID_DL_FILE = DISP_MSG_PREFIX + "2153"; //$NON-NLS-1$
	
	/**
	 * The 2500 range runs without gaps from 2501 to 2508, built the same way, so
	 * MSG_INVALID_CONFIG_FILE_ID is "TPFT2501".
	 */
	public static final String MSG_INVALID_CONFIG_FILE_ID = DISP_MSG_PREFIX + "2501"; //$NON-NLS-1$
	public static final String MSG_NO_ITEM_FOUND_IN_CONFIG = DISP_MSG_PREFIX + "2502"; //$NON-NLS-1$
	public static final String MSG_FIRST_MEM_VIEW_CONFIG = DISP_MSG_PREFIX + "2503"; //$NON-NLS-1$
	public static final String MSG_FAILED_TO_OPEN_CONFIG_FILE = DISP_MSG_PREFIX + "2504"; //$NON-NLS-1$
	public static final String MSG_NO_DEFAULT_CONFIG = DISP_MSG_PREFIX + "2505"; //$NON-NLS-1$
	public static final String MSG_NO_MEM_VIEW_CONFIG = DISP_MSG_PREFIX + "2506"; //$NON-NLS-1$

	public static final String MSG_UNABLE_TO_LOAD_DEBUG_FILE = DISP_MSG_PREFIX + "2507"; //$NON-NLS-1$

	public static final String MSG_VALIDATE_CUSTOM_DEBUG_REG_DEFN_NOT_FOUND = DISP_MSG_PREFIX + "2508"; //$NON-NLS-1$

	// Code Coverage Messages
	public static final String MSG_EMPTY_SESSION_LIST = DISP_MSG_PREFIX + "4000"; //$NON-NLS-1$
	/**
	 * The 4000 range under the Code Coverage comment runs from 4000 to 4009 without gaps.
	 */
	public static final String MSG_DOWNLOAD_RESULS_CCVS_SUCCESS = DISP_MSG_PREFIX + "4001"; //$NON-NLS-1$
	public static final String MSG_DOWNLOAD_RESULS_CCVS_FAIL = DISP_MSG_PREFIX + "4002"; //$NON-NLS-1$
	public static final String MSG_SAVE_ANNOTATIONS_FILE_SUCCESS = DISP_MSG_PREFIX + "4003"; //$NON-NLS-1$
	public static final String MSG_SAVE_ANNOTATIONS_FILE_FAIL = DISP_MSG_PREFIX + "4004"; //$NON-NLS-1$

	/**
	 * DebugRegistrar writes this ID when a Code Coverage request gets a return code it does not
	 * recognise, and only if the message is found.
	 */
	public static final String MSG_UNSUPPORTED_SYSTEM_FOR_CCV = DISP_MSG_PREFIX + "4005"; //$NON-NLS-1$
	public static final String MSG_CODE_COVERAGE_RESULTS_FILE_ALREADY_IMPORTED = DISP_MSG_PREFIX + "4006"; //$NON-NLS-1$

	/**
	 * 4007 to 4009 continue the 4000 range after 4006.
	 */
	public static final String MSG_DOWNLOAD_RESULS_LTE_SUCCESS = DISP_MSG_PREFIX + "4007"; //$NON-NLS-1$
	public static final String MSG_DOWNLOAD_RESULS_LTE_FAIL = DISP_MSG_PREFIX + "4008"; //$NON-NLS-1$
	public static final String MSG_DOWNLOAD_RESULS_LTE_FAIL_CONSOLE = DISP_MSG_PREFIX + "4009"; //$NON-NLS-1$

	/* "VAL" suffix messages */
	public static final String MSG_INCOMPLETE_FORM = VAL_MSG_PREFIX + "1006"; //$NON-NLS-1$
	/**
	 * From here the IDs use VAL_MSG_PREFIX, so the numbers read as "TPFVAL1010" and so on; 1013 is
	 * not assigned in the shown set.
	 */
	public static final String MSG_VALIDATE_SESSION_NAME_EMPTY = VAL_MSG_PREFIX + "1010"; //$NON-NLS-1$
	public static final String MSG_VALIDATE_SESSION_NAME_NOTUNIQUE = VAL_MSG_PREFIX + "1011"; //$NON-NLS-1$
	public static final String MSG_VALIDATE_SESSION_NAME_NOTVALID = VAL_MSG_PREFIX + "1012"; //$NON-NLS-1$
	public static final String MSG_VALIDATE_LENGTH_FIELD_NOT_IN_RANGE = VAL_MSG_PREFIX + "1014"; //$NON-NLS-1$
	public static final String MSG_VALIDATE_OPERAND2_IS_EMPTY = VAL_MSG_PREFIX + "1015"; //$NON-NLS-1$
	public static final String MSG_VALIDATE_OPERAND1_IS_EMPTY = VAL_MSG_PREFIX + "1016"; //$NON-NLS-1$
	
	public static final String MSG_EMPTY_TERMINAL = VAL_MSG_PREFIX + "1100";
	
	/**
	 * 1200 through 1213 run without gaps, 1201 to 1213 each one above the previous.
	 */
	public static final String MSG_EMPTY_PROGRAMLIST = VAL_MSG_PREFIX + "1200"; //$NON-NLS-1$
	public static final String MSG_EMPTY_FUNCTION_NAME = VAL_MSG_PREFIX + "1201"; //$NON-NLS-1$
	public static final String MSG_EMPTY_ERROR_NUMBER = VAL_MSG_PREFIX + "1202"; //$NON-NLS-1$
	public static final String MSG_INVALID_ERROR_NUMBER = VAL_MSG_PREFIX + "1203"; //$NON-NLS-1$
	public static final String MSG_INVALID_MODULE_NAME = VAL_MSG_PREFIX + "1204"; //$NON-NLS-1$
	public static final String MSG_INVALID_OBJECT_NAME = VAL_MSG_PREFIX + "1205"; //$NON-NLS-1$
	public static final String MSG_INVALID_CLASS_NAME = VAL_MSG_PREFIX + "1206"; //$NON-NLS-1$
	public static final String MSG_INVALID_FUNCTION_NAME = VAL_MSG_PREFIX + "1207"; //$NON-NLS-1$
	public static final String MSG_PARAMETER_IS_NOT_ALLOWED = VAL_MSG_PREFIX + "1208"; //$NON-NLS-1$
	public static final String MSG_INVALID_WILDCARD = VAL_MSG_PREFIX + "1209"; //$NON-NLS-1$
	public static final String MSG_INVALID_PARAM_VALUE_LENGTH = VAL_MSG_PREFIX + "1210"; //$NON-NLS-1$
	public static final String MSG_INVALID_SVC_MACRONAME = VAL_MSG_PREFIX + "1211"; //$NON-NLS-1$
	public static final String MSG_INVALID_SVC_PROGRAMNAME = VAL_MSG_PREFIX + "1212"; //$NON-NLS-1$
	public static final String MSG_WILDCARD_ONLY_PROGRAMNAME = VAL_MSG_PREFIX + "1213"; //$NON-NLS-1$

	/**
	 * This range is declared as 1300, 1303, 1301, 1302; each message is identified by its number,
	 * not by where it is declared.
	 */
	public static final String MSG_INVALID_WORKSTATION_IP = VAL_MSG_PREFIX + "1300"; //$NON-NLS-1$
	public static final String MSG_IPv6_INVALID = VAL_MSG_PREFIX + "1303"; //$NON-NLS-1$
	public static final String MSG_ERROR_SAVING_TO_FILE = VAL_MSG_PREFIX + "1301"; //$NON-NLS-1$
	public static final String MSG_SPACE_IS_NOT_ALLOWED = VAL_MSG_PREFIX + "1302"; //$NON-NLS-1$
	
	// TPF terminals addresses validation
	public static final String MSG_LNIATA_INVALID = VAL_MSG_PREFIX + "1007";
	/**
	 * 1007 to 1009 sit between 1006 and 1010 from the block above, so no number from 1006 to 1012
	 * is free.
	 */
	public static final String MSG_IP_INVALID = VAL_MSG_PREFIX + "1008";
	public static final String MSG_LU_INVALID = VAL_MSG_PREFIX + "1009";

	// TPF PA messages
	public static final String MSG_INVALID_TRACEFILE_LIFESPAN = VAL_MSG_PREFIX + "3001"; //$NON-NLS-1$
	/**
	 * The 3000 range holds only 3001 and 3002.
	 */
	public static final String MSG_INVALID_TRACEFILE_LOCATION = VAL_MSG_PREFIX + "3002"; //$NON-NLS-1$

	// TPF Code Coverage messages
	public static final String MSG_INVALID_CODE_COVERAGE_DAEMON_PORT = VAL_MSG_PREFIX + "5000"; //$NON-NLS-1$
	/**
	 * 5000 to 5006 run without gaps and, like every VAL ID, begin with "TPFVAL", so the
	 * daemon-port constant is "TPFVAL5000".
	 */
	public static final String MSG_INVALID_CODE_COVERAGE_ROOT_SAVE_DIR = VAL_MSG_PREFIX + "5001"; //$NON-NLS-1$
	public static final String MSG_INVALID_CODE_COVERAGE_SUBSYSTEM = VAL_MSG_PREFIX + "5002"; //$NON-NLS-1$
	public static final String MSG_CODE_COVERAGE_PROG_MASK_CANNOT_BE_ASTERISK_ONLY = VAL_MSG_PREFIX + "5003"; //$NON-NLS-1$
	public static final String MSG_SESSION_NAME_INVALID = VAL_MSG_PREFIX + "5004"; //$NON-NLS-1$
	public static final String MSG_CODE_COVERAGE_SESSION_WORKSTATION_NAME_INVALID = VAL_MSG_PREFIX + "5005"; //$NON-NLS-1$
	public static final String MSG_CODE_COVERAGE_SESSION_WORKSTATION_NAME_TOO_LONG = VAL_MSG_PREFIX + "5006"; //$NON-NLS-1$
}
