/*
 * Defines string constants that identify messages by ID, each built by joining a shared prefix to
 * a four digit code. MSG_TPF_PREFIX and MSG_TPF_CORE_SUBCOMPONENT_PREFIX combine into MSG_PREFIX,
 * and every other constant appends its own code to MSG_PREFIX, so every value starts with "TPFC".
 * The constants are grouped by the leading digits of their codes, and those digits follow the
 * section headings. The interface has no methods and no mutable state; it only holds values, and
 * each value is built from literals alone, so each is a compile-time constant.
 */
package com.ibm.tpf.core.common;

/**
 * Message ID constants used by the TPF core component.
 * <P>
 * Each ID is the prefix "TPFC" followed by a four digit code.
 * It is <B>extremely important</B> that these codes NOT be duplicated.  Failure
 * to enforce this will result in lost or misrepresented error messages.
 *
 */
public interface TPFCoreMessages {

	// common info for all messages defined in this interface
	public static final String MSG_TPF_PREFIX = "TPF"; //$NON-NLS-1$
	/**
	 * Single-letter subcomponent tag. Joined after MSG_TPF_PREFIX, it completes the four-character
	 * prefix that starts each ID below, so changing it changes every ID in the interface at once.
	 */
	public static final String MSG_TPF_CORE_SUBCOMPONENT_PREFIX = "C"; //$NON-NLS-1$
	/**
	 * Evaluates to "TPFC" ("TPF" + "C"). Both operands are constant strings, so this is a
	 * compile-time constant, and so is every ID built from it. The Java compiler copies such
	 * values into the classes that reference them. After changing a code or a prefix here, every
	 * class that uses the constant must be recompiled, or it keeps the old string.
	 */
	public static final String MSG_PREFIX = MSG_TPF_PREFIX + MSG_TPF_CORE_SUBCOMPONENT_PREFIX;
	
	//------------------------------------------------------------------------------------------------------
	// "TPFC1" - File / save as wizard messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_FILE_NAME_EMPTY = MSG_PREFIX + "1001";
	/**
	 * Shows how each ID is formed: MSG_PREFIX "TPFC" plus "1002" gives "TPFC1002". Every code in
	 * this interface is four digits, so every resulting ID is eight characters long, for example
	 * "TPFC1001" for the constant above.
	 */
	public static final String MSG_FILE_NAME_UNIQUE = MSG_PREFIX + "1002";
	public static final String MSG_FILE_NAME_INVALID = MSG_PREFIX + "1003";
	/**
	 * The file group uses 1001 to 1008 and then 1010. No constant in this interface holds 1009. A
	 * new file message could take that number only after a search of the whole interface shows no
	 * constant uses it.
	 */
	public static final String MSG_FILE_NOT_REMOTE = MSG_PREFIX + "1004";
	public static final String MSG_FILE_NOT_TPFDLL = MSG_PREFIX + "1005";

	/**
	 * Codes 1006 to 1010 cover the outcomes of creating a file. The cancelled,
	 * overwrite-confirmation and failure IDs share one numeric block, so the number itself does
	 * not mark a message as an error or a prompt.
	 */
	public static final String MSG_FILE_CREATION_FAILED_PARENT_FOLDER_INVALID = MSG_PREFIX + "1006";
	public static final String MSG_FILE_CREATION_FAILED_OPERATION_CANCELLED = MSG_PREFIX + "1007";
	public static final String MSG_FILE_CREATION_CONFIRM_OVERWRITE = MSG_PREFIX + "1008";
	public static final String MSG_FILE_CREATION_FAILED = MSG_PREFIX + "1010";
	
	//------------------------------------------------------------------------------------------------------
	// "TPFC2" - Sequence number wizard messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_MUST_BE_NUMERIC = MSG_PREFIX + "2001";
	/**
	 * Sequence number messages run from 2001 to 2005 with no gaps. They share the 2xxx range with
	 * the search-result block below, which starts at 2100.
	 */
	public static final String MSG_LINECOUNT_INVALID = MSG_PREFIX + "2002";
	public static final String MSG_SEQ_N_INVALID = MSG_PREFIX + "2003";
	public static final String MSG_SEQ_M_LT_N = MSG_PREFIX + "2004";
	public static final String MSG_SEQ_VALUE_INVALID = MSG_PREFIX + "2005";
	
	/**
	 * Search-result messages start a separate block at 2100 inside the 2xxx range. No constant
	 * here uses 2006 to 2099, so the sequence number block can grow without meeting this one.
	 */
	public static final String MSG_SEARCH_RESULTS_NO_FIELDS_TO_SAVE = MSG_PREFIX + "2100";
	public static final String MSG_SEARCH_RESULTS_NO_LINE_SPECIFIC_FIELDS = MSG_PREFIX + "2101";
	public static final String MSG_ERROR_SAVING_SEARCH_RESULTS = MSG_PREFIX + "2102";
	/**
	 * The names in this block do not set severity. "ERROR_SUCCESS" in the name has no effect on
	 * the value, which is just "TPFC2103".
	 */
	public static final String MSG_ERROR_SUCCESS_SAVING_SEARCH_RESULTS = MSG_PREFIX + "2103";
	public static final String MSG_ERROR_NO_RESULTS_TO_SAVE_TO_FILE = MSG_PREFIX + "2104";
	
	//------------------------------------------------------------------------------------------------------
	// "TPFC3" - Filter / filter string messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_FILTER_NAME_EMPTY = MSG_PREFIX + "3000";
	/**
	 * Filter name checks use 3000 to 3002. Unlike the 1xxx and 2xxx groups, this range starts at a
	 * round x000 code rather than x001.
	 */
	public static final String MSG_FILTER_NAME_NOT_UNIQUE = MSG_PREFIX + "3001";
	public static final String MSG_FILTER_NAME_INVALID = MSG_PREFIX + "3002";
	
	public static final String MSG_FILTER_XML_INVALID = MSG_PREFIX + "3003";
	/**
	 * Code 3012 is declared here, out of numeric order, next to the related 3003. Only the string
	 * value identifies a message, so declaration order has no effect. A check for duplicate codes
	 * must scan the whole interface, not just neighbouring lines.
	 */
	public static final String MSG_FILTER_XML_INVALID2 = MSG_PREFIX + "3012";
	/**
	 * Codes 3004 to 3011 continue the XML and project-import checks in steady steps of one. With
	 * 3012 above, the run from 3003 to 3012 has no gaps.
	 */
	public static final String MSG_FILTER_XML_FILE_INVALID = MSG_PREFIX + "3004";
	public static final String MSG_FILTER_XML_FILES_INVALID = MSG_PREFIX + "3005";
	public static final String MSG_PROJECT_XML_FILES_INVALID = MSG_PREFIX + "3006";
	public static final String MSG_PROJECT_DOT_PROJECT_MISSING = MSG_PREFIX + "3007";
	public static final String MSG_PROJECT_NATURE_WRONG = MSG_PREFIX + "3008";
	public static final String MSG_PROJECT_DOT_PROJECT_UNACCESSABLE = MSG_PREFIX + "3009";
	public static final String MSG_DIFFERENT_XML_VERSIONS = MSG_PREFIX + "3010";
	public static final String MSG_IMPORT_TARGET_SYSTEM_NOT_SELECTED = MSG_PREFIX + "3011";

	/**
	 * Filter string messages begin a new block at 3050. No constant here uses 3013 to 3049, which
	 * leaves room for the name and XML block above to grow.
	 */
	public static final String MSG_FILTER_STRING_EMPTY = MSG_PREFIX + "3050";
	public static final String MSG_FILTER_STRING_NOT_UNIQUE = MSG_PREFIX + "3051";
	public static final String MSG_FILTER_STRING_INVALID = MSG_PREFIX + "3052";
	public static final String MSG_FILTER_STRING_BROADER_FILTER_EXISTS = MSG_PREFIX + "3053";
	public static final String MSG_FILTER_NO_PARENT_PROJECT = MSG_PREFIX + "3054";
	public static final String MSG_FILTER_STRING_INCLUDES_ONE_OR_MORE_EXISTING = MSG_PREFIX + "3055";
	/**
	 * 3056 ends the first filter string run. The next run starts at 3060, so 3057 to 3059 are held
	 * by no constant in this interface.
	 */
	public static final String MSG_FILTER_STRING_USER_ID_MISMATCH = MSG_PREFIX + "3056";

	/**
	 * Codes 3060 to 3066 cover field-level checks on a filter string. The creation and load
	 * results that follow use 3070 to 3072 and then 3075. No constant here holds 3067 to 3069 or
	 * 3073 to 3074.
	 */
	public static final String MSG_FILTER_STRING_CONNECTIONTYPE_INVALID = MSG_PREFIX + "3060";
	public static final String MSG_FILTER_STRING_SYSTEMNAME_EMPTY = MSG_PREFIX + "3061";
	public static final String MSG_FILTER_STRING_USERID_EMPTY = MSG_PREFIX + "3062";
	public static final String MSG_FILTER_STRING_PATH_EMPTY = MSG_PREFIX + "3063";
	public static final String MSG_FILTER_STRING_PATH_INVALID = MSG_PREFIX + "3064";
	public static final String MSG_FILTER_STRING_PATTERN_EMPTY = MSG_PREFIX + "3065";
	public static final String MSG_FILTER_STRING_PATTERN_INVALID = MSG_PREFIX + "3066";
	public static final String MSG_FILTER_CREATION_FAILURE = MSG_PREFIX + "3070";
	public static final String MSG_FILTER_CREATION_CANCELLED = MSG_PREFIX + "3071";
	public static final String MSG_FILTER_LOAD_FAILURE = MSG_PREFIX + "3072";
	public static final String MSG_FILTER_RESOLUTION_FAILED = MSG_PREFIX + "3075";
	
	/**
	 * Conflict and unresolved-filter-string messages form a run from 3080 to 3087 with no gaps. It
	 * spans two name families, GENERAL_FILTER_CONFLICT and FILTER_STRING_UNRESOLVED.
	 */
	public static final String MSG_GENERAL_FILTER_CONFLICT_USER_ID = MSG_PREFIX + "3080";
	public static final String MSG_GENERAL_FILTER_CONFLICT_MULTI_LEVEL = MSG_PREFIX + "3081";
	public static final String MSG_GENERAL_FILTER_CONFLICT_ALREADY_INCLUDED = MSG_PREFIX + "3082";
	public static final String MSG_GENERAL_FILTER_CONFLICT_INCLUDES_EXISTING = MSG_PREFIX + "3083";
	public static final String MSG_GENERAL_FILTER_CONFLICT_IDENTICAL = MSG_PREFIX + "3084";
	public static final String MSG_FILTER_STRING_UNRESOLVED_ONE_LOCATION = MSG_PREFIX + "3085";
	public static final String MSG_FILTER_STRING_UNRESOLVED_ONE_HOST = MSG_PREFIX + "3086";
	public static final String MSG_FILTER_STRING_UNRESOLVED_MULTI_LOCATION = MSG_PREFIX + "3087";
	
	/**
	 * Filter paste errors use 3100 to 3103. This is the last block of the 3xxx range in this
	 * interface, after a jump from 3087.
	 */
	public static final String MSG_FILTER_PASTE_ERROR_NON_EXISTING_PARENT = MSG_PREFIX + "3100";
	public static final String MSG_FILTER_PASTE_ERROR_NON_EXISTING_SOURCE = MSG_PREFIX + "3101";
	public static final String MSG_FILTER_PASTE_ERROR_UNKNOWN = MSG_PREFIX + "3102";
	public static final String MSG_FILTER_PASTE_ERROR_NO_TARGET = MSG_PREFIX + "3103";
	
	//------------------------------------------------------------------------------------------------------
	// "TPFC4" - Project wizard messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_PROJECT_REMOTE_WORKINGDIR_EMPTY = MSG_PREFIX + "4000";
	public static final String MSG_PROJECT_REMOTE_WORKINGDIR_INVALID = MSG_PREFIX + "4001";
	/**
	 * Codes 4050 to 4055 cover project creation and loading, plus three user-exit messages. These
	 * include filter and target-environment exits, which still share the 4xxx project range.
	 */
	public static final String MSG_PROJECT_CREATION_FAILURE = MSG_PREFIX + "4050";
	public static final String MSG_PROJECT_CREATION_CANCELLED = MSG_PREFIX + "4051";
	public static final String MSG_PROJECT_LOAD_FAILURE = MSG_PREFIX + "4052";
	public static final String MSG_PROJECT_CREATE_USER_EXIT = MSG_PREFIX + "4053";
	public static final String MSG_FILTER_CREATE_USER_EXIT = MSG_PREFIX + "4054";
	public static final String MSG_TARGET_ENV_USER_EXIT = MSG_PREFIX + "4055";
	
	/**
	 * Build list messages run from 4080 to 4096 with no gaps: seventeen constants declared in
	 * numeric order, one per code.
	 */
	public static final String MSG_PROJECT_BUILD_LIST_EMPTY = MSG_PREFIX + "4080";
	public static final String MSG_PROJECT_BUILDING_BUILD_LIST_ITEM = MSG_PREFIX + "4081";
	public static final String MSG_PROJECT_ITEM_ALREADY_EXISTS_IN_BUILD_LIST = MSG_PREFIX + "4082";
	public static final String MSG_PROJECT_FILE_IS_NOT_BUILDABLE = MSG_PREFIX + "4083";
	public static final String MSG_PROJECT_ITEM_ADDED_TO_BUILD_LIST = MSG_PREFIX + "4084";
	public static final String MSG_PROJECT_BUILD_LIST_DOES_NOT_EXIST = MSG_PREFIX + "4085";
	public static final String MSG_PROJECT_BUILD_FAILED = MSG_PREFIX + "4086";
	public static final String MSG_PROJECT_BUILD_CANCELLED = MSG_PREFIX + "4087";
	public static final String MSG_PROJECT_BUILD_LIST_ADD_ITEMS = MSG_PREFIX + "4088";
	/**
	 * 4089 and 4091 are separate codes with names that differ only by "ID". They are separate
	 * strings, so one cannot stand for the other.
	 */
	public static final String MSG_PROJECT_BUILD_ACTION_NOT_FOUND = MSG_PREFIX + "4089";
	public static final String MSG_PROJECT_BUILD_ITEM_NOT_FOUND = MSG_PREFIX + "4090";
	public static final String MSG_PROJECT_BUILD_ACTION_ID_NOT_FOUND = MSG_PREFIX + "4091";
	public static final String MSG_PROJECT_BUILD_USE_DEFAULT_BUILD_ACTION = MSG_PREFIX + "4092";
	public static final String MSG_PROJECT_BUILD_UNEXPECTED_EXCEPTION = MSG_PREFIX + "4093";
	public static final String MSG_PROJECT_BUILD_LIST_BUILD_STARTED = MSG_PREFIX + "4094";
	public static final String MSG_PROJECT_CHANGE_BUILD_LIST_EMPTY = MSG_PREFIX + "4095";
	public static final String MSG_PROJECT_BUILD_LIST_INVALID_BUILD_ACTIONS = MSG_PREFIX + "4096";
	
	/**
	 * Make project build messages use 4100 to 4104. The JCL block that follows starts at 4108, so
	 * no constant here holds 4105 to 4107.
	 */
	public static final String MSG_MAKE_PROJECT_BUILD_REMOTE_WORKING_DIR_NOT_SPECIFIED = MSG_PREFIX + "4100";
	public static final String MSG_MAKE_PROJECT_BUILD_CONTROL_FILE_NOT_FOUND = MSG_PREFIX + "4101";
	public static final String MSG_MAKE_PROJECT_BUILD_CONTROL_FILE_BUILD_ACTION_NOT_FOUND = MSG_PREFIX + "4102";
	public static final String MSG_MAKE_PROJECT_BUILD_CONTROL_FILE_BUILD_STARTED = MSG_PREFIX + "4103";
	public static final String MSG_MAKE_PROJECT_BUILD_EXT_CONTROL_FILE_NOT_FOUND = MSG_PREFIX + "4104";
	
	/**
	 * JCL project build messages use 4108 to 4112 in order. The related JCL build-mechanism
	 * message sits apart at 4120.
	 */
	public static final String MSG_JCL_PROJECT_BUILD_JCL_SUBMIT_ACTION_NOT_FOUND = MSG_PREFIX + "4108";
	public static final String MSG_JCL_PROJECT_BUILD_JCL_FILE_NOT_SPECIFIED = MSG_PREFIX + "4109";
	public static final String MSG_JCL_PROJECT_BUILD_JCL_FILE_NOT_FOUND = MSG_PREFIX + "4110";
	public static final String MSG_JCL_PROJECT_BUILD_JCL_FILE_NOT_ON_SAME_HOST_AS_REMOTE_WORKING_DIR = MSG_PREFIX + "4111";
	public static final String MSG_JCL_PROJECT_BUILD_JCL_FILE_BUILD_STARTED = MSG_PREFIX + "4112";
	
	/**
	 * A single code at 4120, followed directly by 4121 for the makefile build mechanism. The two
	 * are declared as separate groups but hold adjacent numbers.
	 */
	public static final String MSG_JCL_PROJECT_BUILD_BUILD_MECHANISM_JCL_FILE_NOT_SPECIFIED = MSG_PREFIX + "4120";
	
	public static final String MSG_MAKEFILE_BUILD_MECHANISM_NO_BUILD_ACTION_SELECTED = MSG_PREFIX + "4121";
	
	/**
	 * Register-for-debug messages use 4130 to 4132. This is the last block below 4200 in this
	 * interface.
	 */
	public static final String MSG_PROJECT_REGISTER_FOR_DEBUG_BUILD_LIST_EMPTY = MSG_PREFIX + "4130";
	public static final String MSG_PROJECT_REGISTER_FOR_DEBUG_INVALID_BUILD_MECH = MSG_PREFIX + "4131";
	public static final String MSG_PROJECT_REGISTER_FOR_DEBUG_PROGRAM_LIST = MSG_PREFIX + "4132";
	
	/**
	 * A single target-environment code at 4200. It stands alone between the 4130 block and the
	 * import block at 4300.
	 */
	public static final String MSG_PROJECT_INVALID_TARGET_ENV = MSG_PREFIX + "4200";
	
	/**
	 * Project import messages use 4300 to 4304 in order. A lone target-environment exit message
	 * follows at 4310.
	 */
	public static final String MSG_IMPORT_PROJECT_MISSING = MSG_PREFIX + "4300";
	public static final String MSG_IMPORT_PROJECT_EMPTY_NAME = MSG_PREFIX + "4301";
	public static final String MSG_IMPORT_PROJECT_INVLAID_NAME = MSG_PREFIX + "4302";
	public static final String MSG_IMPORT_PROJECT_CONFLICT_EXIST_NAME = MSG_PREFIX + "4303";
	public static final String MSG_IMPORT_PROJECT_CONFLICT_EACHOTHER_NAME = MSG_PREFIX + "4304";
	
	/**
	 * 4310 is the highest code in the 4xxx range here. The next section starts at 5000.
	 */
	public static final String MSG_PROJECT_TARGET_ENV_EXIT_FAILED = MSG_PREFIX + "4310";
	
	//------------------------------------------------------------------------------------------------------
	// "TPFC5" - Build script file wizard messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_BUILD_SCRIPT_NAME_EMPTY = MSG_PREFIX + "5000";
	/**
	 * Build script name and location checks run from 5000 to 5004. The section heading sits above
	 * 5000, and this block continues it without gaps.
	 */
	public static final String MSG_BUILD_SCRIPT_NAME_INVALID = MSG_PREFIX + "5001";
	public static final String MSG_BUILD_SCRIPT_LOC_AND_NAME_EMPTY = MSG_PREFIX + "5002";
	public static final String MSG_BUILD_SCRIPT_LOC_NOT_REMOTE = MSG_PREFIX + "5003";
	public static final String MSG_BUILD_SCRIPT_EXT_INVALID = MSG_PREFIX + "5004";
	
	/**
	 * Build script content checks use 5010 to 5018 and then 5020 to 5022. No constant in this
	 * interface holds 5019.
	 */
	public static final String MSG_BUILD_SCRIPT_PROJECT_FILE_NOT_FOUND = MSG_PREFIX + "5010";
	public static final String MSG_BUILD_SCRIPT_DATA_FILE_INVALID = MSG_PREFIX + "5011";
	public static final String MSG_BUILD_SCRIPT_JCLTEMPLATE_FILE_NOT_SPECIFIED = MSG_PREFIX + "5012";
	public static final String MSG_BUILD_SCRIPT_TARGET_SYSTEM_NOT_SPECIFIED = MSG_PREFIX + "5013";
	public static final String MSG_BUILD_SCRIPT_GDS_SYSTEM_NOT_SPECIFIED = MSG_PREFIX + "5014";
	public static final String MSG_BUILD_SCRIPT_GDS_VOLUME_NOT_SPECIFIED = MSG_PREFIX + "5015";
	public static final String MSG_BUILD_SCRIPT_VRDR_SYSTEM_NOT_SPECIFIED = MSG_PREFIX + "5016";
	public static final String MSG_BUILD_SCRIPT_VRDR_USERID_NOT_SPECIFIED = MSG_PREFIX + "5017";
	public static final String MSG_BUILD_SCRIPT_INVALID_MODULE_TYPE_IN_BSC_FILE = MSG_PREFIX + "5018";
	public static final String MSG_BUILD_SCRIPT_OUTPUT_LOCATION_NOT_SPECIFIED = MSG_PREFIX + "5020";
	public static final String MSG_BUILD_SCRIPT_INPUTS_NOT_SPECIFIED = MSG_PREFIX + "5021";
	public static final String MSG_BUILD_SCRIPT_INVALID_VERSION_NUMBER = MSG_PREFIX + "5022";
	
	/**
	 * Load-set messages use 5030 to 5039 with no gaps. The names change from BUILD_SCRIPT_LOADSET
	 * to LOADSET and LLM partway through, but the numbering stays continuous.
	 */
	public static final String MSG_BUILD_SCRIPT_LOADSET_SYSTEM_NAME_NOT_SPECIFIED = MSG_PREFIX + "5030";
	public static final String MSG_BUILD_SCRIPT_LOADSET_SYSID_NOT_SPECIFIED = MSG_PREFIX + "5031";
	public static final String MSG_BUILD_SCRIPT_LOADSET_SALVERS_NOT_SPECIFIED = MSG_PREFIX + "5032";
	public static final String MSG_BUILD_SCRIPT_LOADSET_PATVERS_NOT_SPECIFIED = MSG_PREFIX + "5033";
	public static final String MSG_BUILD_SCRIPT_LOADSET_SYSTEM_EXISTS = MSG_PREFIX + "5034";
	public static final String MSG_LOADSET_PDS_MEMBER_NAME_INVALID = MSG_PREFIX + "5035";
	public static final String MSG_LOADSET_DUPLICATE_PDS_MEMBER_NAME = MSG_PREFIX + "5036";
	public static final String MSG_LOADSET_DUPLICATE_FILE_NAME = MSG_PREFIX + "5037";

	public static final String MSG_LOADSET_PDS_MEMBER_SPECIFIED_TWICE = MSG_PREFIX + "5038";
	public static final String MSG_LLM_PDS_MEMBER_INVALID = MSG_PREFIX + "5039";
	
	/**
	 * A single code at 5040. Together with the block above, it closes the 503x–5040 run.
	 */
	public static final String MSG_LIBI_OUTPUT_PDS_NOT_SPECIFIED = MSG_PREFIX + "5040";

	/**
	 * Build script BSC messages use 5100 to 5103 and then 5110. The duplicate-configuration
	 * message takes 5112, and the script-generation error takes 5200.
	 */
	public static final String MSG_BUILD_SCRIPT_BSC_BSC_FILE_INVALID = MSG_PREFIX + "5100";
	public static final String MSG_BUILD_SCRIPT_BSC_LSC_FILE_INVALID = MSG_PREFIX + "5101";
	public static final String MSG_BUILD_SCRIPT_BSC_ERROR_PARSING_BSC_FILE = MSG_PREFIX + "5102";
	public static final String MSG_BUILD_SCRIPT_BSC_MODULE_TYPE_MISMATCH = MSG_PREFIX + "5103";
	public static final String MSG_BUILD_SCRIPT_BSC_OBJ_FILE_EXT_NOT_SPECIFIED = MSG_PREFIX + "5110";

	public static final String MSG_BUILD_SCRIPT_DUPLICATE_CONFIGURATION_FILE = MSG_PREFIX + "5112";
	
	/**
	 * 5200 stands alone. The make-related messages that follow start at 5500, so no constant here
	 * holds 5201 to 5499.
	 */
	public static final String MSG_BUILD_SCRIPT_ERROR_GENERATING_SCRIPT = MSG_PREFIX + "5200";
	
	/**
	 * Make source segment and program name messages use 5500 to 5506, then 5508. The code 5507 is
	 * declared further down, so a gap seen here is not a free number.
	 */
	public static final String MSG_MAKE_SOURCE_SEGMENT_EXISTS = MSG_PREFIX + "5500";
	public static final String MSG_MAKE_SOURCE_SEGMENT_INVALID_FILE_EXTENSION = MSG_PREFIX + "5501";
	public static final String MSG_MAKE_SOURCE_SEGMENT_DEP_EXISTS = MSG_PREFIX + "5502";
	public static final String MSG_MAKE_SOURCE_SEGMENT_DEP_INVALID_FILE_EXTENSION = MSG_PREFIX + "5503";
	public static final String MSG_MAKE_SOURCE_SEGMENT_DEP_DUPLICATE_FILE_NAME = MSG_PREFIX + "5504";
	public static final String MSG_MAKE_PROGRAM_NAME_EMPTY = MSG_PREFIX + "5505";
	public static final String MSG_MAKE_PROGRAM_NAME_INVALID = MSG_PREFIX + "5506";
	public static final String MSG_MAKE_EXPORT_FILE_CANNOT_BE_SPECIFIED = MSG_PREFIX + "5508";
	
	/**
	 * Code 5516 is declared before 5507 and 5510, out of numeric order. Anyone picking a new 55xx
	 * code must check values across the whole section, not the nearest lines.
	 */
	public static final String MSG_MAKE_BUILD_LIST_ENTRY_USER_AUTH_FIELD_NOT_SPECIFIED = MSG_PREFIX + "5516";
	
	/**
	 * Holds 5507, the number skipped above. With the constants around it, the codes 5500 to 5508
	 * are all in use even though they are split over two places.
	 */
	public static final String MSG_MAKE_APP_ENTRY_NOT_SPECIFIED = MSG_PREFIX + "5507";
	public static final String MSG_MAKE_SOURCE_SEGMENT_LIST_EMPTY = MSG_PREFIX + "5510";
	public static final String MSG_MAKE_BSO_NOT_LOWER_CASE = MSG_PREFIX + "5511"; 
	/**
	 * Build list control file messages run from 5517 to 5538 with no gaps: twenty-two constants in
	 * numeric order. Together with 5516 above, the run starts at 5516.
	 */
	public static final String MSG_MAKE_BUILD_LIST_CONTROL_FILE_INVALID = MSG_PREFIX + "5517";
	public static final String MSG_MAKE_BUILD_LIST_CONTROL_FILE_NOT_FOUND = MSG_PREFIX + "5518";
	public static final String MSG_MAKE_BUILD_LIST_ENTRY_TIMEOUT_NOT_VALID = MSG_PREFIX + "5519";
	public static final String MSG_MAKE_BUILD_LIST_ENTRY_PROGRAM_NAME_NOT_SPECIFIED = MSG_PREFIX + "5520";
	public static final String MSG_MAKE_BUILD_LIST_ENTRY_NUM_PASSES_NOT_SPECIFIED = MSG_PREFIX + "5521";
	public static final String MSG_MAKE_BUILD_LIST_ENTRY_MAKEFILE_NAME_NOT_SPECIFIED = MSG_PREFIX + "5522";
	public static final String MSG_MAKE_BUILD_LIST_ENTRY_TARGET_SYSTEM_NOT_SPECIFIED = MSG_PREFIX + "5523";
	public static final String MSG_MAKE_BUILD_LIST_ENTRY_LOAD_ATTRIBUTES_NOT_SPECIFIED = MSG_PREFIX + "5524";
	public static final String MSG_MAKE_BUILD_LIST_ENTRY_PROGRAM_TYPE_NOT_SPECIFIED = MSG_PREFIX + "5525";
	public static final String MSG_MAKE_BUILD_LIST_ENTRY_PROGRAM_NAME_NOT_VALID = MSG_PREFIX + "5526";
	public static final String MSG_MAKE_BUILD_LIST_ENTRY_PROGRAM_NAME_NOT_SAME_AS_FILENAME = MSG_PREFIX + "5527";
	public static final String MSG_MAKE_BUILD_LIST_REMOTE_WORKING_DIR_NOT_SPECIFIED = MSG_PREFIX + "5528";
	public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE = MSG_PREFIX + "5529";
	public static final String MSG_MAKE_MAKEFILE_EXTENSION_NOT_VALID = MSG_PREFIX + "5530";
	public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE_STUB = MSG_PREFIX + "5531";
	public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE_STUB_NO_CONTROL_FILE = MSG_PREFIX + "5532";
	public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE_STUB_NO_ENV_LIST = MSG_PREFIX + "5533";
	public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE_STUB_NO_STUB_MAKEFILE = MSG_PREFIX + "5534";
	public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE_STUB_INVALID_PROJECT = MSG_PREFIX + "5535";
	public static final String MSG_MAKE_BUILD_LIST_ERROR_STUB_MAKEFILE_NOT_FOUND = MSG_PREFIX + "5536";
	public static final String MSG_MAKE_BUILD_LIST_ERROR_NO_STUB_ENV_SPECIFIED = MSG_PREFIX + "5537";
	public static final String MSG_MAKE_BUILD_LIST_ERROR_NO_EXTERNAL_CNTL_FILE_SPECIFIED = MSG_PREFIX + "5538";
	
	/**
	 * Configuration file messages continue directly from 5538, using 5539 to 5550 with no gaps. So
	 * the codes from 5516 to 5550 are all held by constants in this interface.
	 */
	public static final String MSG_MAKE_CONFIG_FILE_INVALID = MSG_PREFIX + "5539";
	public static final String MSG_MAKE_CONFIG_BSS_NOT_VALID = MSG_PREFIX + "5540";
	public static final String MSG_MAKE_CONFIG_SS_NOT_VALID = MSG_PREFIX + "5541";
	public static final String MSG_MAKE_CONFIG_TPF_SOURCE_NOT_SPECIFIED = MSG_PREFIX + "5542";
	public static final String MSG_MAKE_CONFIG_APPLICATION_SOURCE_NOT_SPECIFIED = MSG_PREFIX + "5543";
	public static final String MSG_MAKE_CONFIG_FILE_NOT_FOUND = MSG_PREFIX + "5544";
	public static final String MSG_MAKE_PROJECT_CONFIG_FILE_NOT_FOUND = MSG_PREFIX + "5545";
	public static final String MSG_MAKE_PROJECT_CONFIG_FILE_GENERATION_ERROR = MSG_PREFIX + "5546";
	public static final String MSG_MAKE_CONFIG_FILE_GENERATION_ERROR = MSG_PREFIX + "5547";
	public static final String MSG_MAKE_PROJECT_BUILD_FAILED = MSG_PREFIX + "5548";
	public static final String MSG_MAKE_CONFIG_REMOTE_WORKING_DIR_NOT_SPECIFIED = MSG_PREFIX + "5549";
	public static final String MSG_MAKE_CONFIG_FILE_NOT_EXIST = MSG_PREFIX + "5550";

	/**
	 * Make file action messages use 5580 alone, then 5590 to 5594 for target actions. The load
	 * actions follow at 5600 to 5602.
	 */
	public static final String MSG_MAKE_FILE_ACTION_REMOTE_WORKING_DIR_NOT_SPECIFIED = MSG_PREFIX + "5580";
	public static final String MSG_MAKE_FILE_TARGET_ACTION_INVALID_SELECTION = MSG_PREFIX + "5590";
	public static final String MSG_MAKE_FILE_TARGET_ACTION_STARTED = MSG_PREFIX + "5591";
	public static final String MSG_MAKE_FILE_TARGET_ACTION_INVALID_ACTION_ID = MSG_PREFIX + "5592";
	public static final String MSG_MAKE_FILE_TARGET_ACTION_INVALID_BUILD_MECHANISM = MSG_PREFIX + "5593";
	public static final String MSG_MAKE_FILE_TARGET_ACTION_INVALID_ACTION_ITEM = MSG_PREFIX + "5594";
	
	/**
	 * Codes 5600 to 5602 are the highest in the 5xxx range here. The invalid-IP code in this block
	 * is separate from the general IP message at 9510 further down.
	 */
	public static final String MSG_MAKE_FILE_LOADTPF_ACTION_ACTION_NOT_FOUND = MSG_PREFIX + "5600";
	public static final String MSG_MAKE_FILE_LOADTPF_ACTION_CONTROL_FILE_NOT_FOUND = MSG_PREFIX + "5601";
	public static final String MSG_MAKE_FILE_LOADTPF_ACTION_INVALID_IP = MSG_PREFIX + "5602";
	

	//------------------------------------------------------------------------------------------------------
	// "TPFC6" messages - move / paste / drag / drop / other resource movers
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_MOVE_CANT_REMOVE_FILE = MSG_PREFIX + "6000";
	/**
	 * Move messages use 6000 to 6009 with no gaps. They cover both validation failures and a
	 * user-cancelled validation in the same run.
	 */
	public static final String MSG_MOVE_CANT_FOLDER = MSG_PREFIX + "6001";
	public static final String MSG_MOVE_CANT_REMOVE_GENERAL = MSG_PREFIX + "6002";
	public static final String MSG_MOVE_CANT_MOVE_NESTED_FOLDERS = MSG_PREFIX + "6003";
	public static final String MSG_MOVE_CANT_MOVE_EQUAL_FOLDERS = MSG_PREFIX + "6004";
	public static final String MSG_MOVE_VALIDATION_CANCELED = MSG_PREFIX + "6005";
	public static final String MSG_MOVE_FOLDER_CONFLICT_GENERAL = MSG_PREFIX + "6006";
	public static final String MSG_MOVE_USER_ID_CONFLICT = MSG_PREFIX + "6007";
	public static final String MSG_MOVE_NO_TARGET_FILTER = MSG_PREFIX + "6008";
	public static final String MSG_MOVE_SOURCE_EQUALS_DESTINATION = MSG_PREFIX + "6009";
	
	/**
	 * Download, upload and browse messages run from 6100 to 6111 in order. The paste messages
	 * after the blank lines continue the same sequence.
	 */
	public static final String MSG_DOWNLOAD_FAILED_NO_OVERWRITE = MSG_PREFIX + "6100";
	public static final String MSG_DOWNLOAD_FAILED_NO_REMOTE_FILE = MSG_PREFIX + "6101";
	public static final String MSG_DOWNLOAD_FAILED_NO_LOCAL_FOLDER = MSG_PREFIX + "6102";
	public static final String MSG_DOWNLOAD_FAILED_NOT_REMOTE_FILE = MSG_PREFIX + "6103";
	public static final String MSG_DOWNLOAD_FAILED_DISCONNECTED = MSG_PREFIX + "6104";
	public static final String MSG_UPLOAD_FAILED_DISCONNECTED = MSG_PREFIX + "6105";
	public static final String MSG_UPLOAD_FAILED_NOT_REMOTE = MSG_PREFIX + "6106";	
	public static final String MSG_UPLOAD_FAILED_NO_PROPERTIES = MSG_PREFIX + "6107";
	public static final String MSG_BROWSE_FAILED_NOT_CONNECTED = MSG_PREFIX + "6108";
	public static final String MSG_BROWSE_FAILED_SOURCE_NOT_FOUND = MSG_PREFIX + "6109";
	public static final String MSG_UPLOAD_CONFLICT_GENERAL_MESSAGE = MSG_PREFIX + "6110";
	public static final String MSG_DOWNLOAD_SUCCESS = MSG_PREFIX + "6111";

	
	/**
	 * Paste messages continue the 61xx sequence at 6112 to 6117. With the block above, the codes
	 * 6100 to 6117 form one gapless run.
	 */
	public static final String MSG_PASTE_UNAVAILABLE_CLIPBOARD_EMPTY = MSG_PREFIX + "6112";
	public static final String MSG_PASTE_UNAVAILABLE_CANT_PASTE_TO_FOLDER = MSG_PREFIX + "6113";
	public static final String MSG_PASTE_UNAVAILABLE_CANT_PASTE_TO_FILTER = MSG_PREFIX + "6114";
	public static final String MSG_PASTE_UNAVAILABLE_CANT_PASTE_TO_PROJECT = MSG_PREFIX + "6115";
	public static final String MSG_PASTE_FILE_TO_FOLDER_FAILED_UNKNOWN_ERROR = MSG_PREFIX + "6116";
	public static final String MSG_PASTE_FAILED_TARGET_FOLDER_READONLY = MSG_PREFIX + "6117";

	/**
	 * A single link action code at 6200. It is the last of the 6xxx codes below the tool block
	 * that starts at 6500.
	 */
	public static final String MSG_LINK_ACTION_ACTION_NOT_FOUND = MSG_PREFIX + "6200";
	
	//------------------------------------------------------------------------------------------------------
	// "TPFC65" messages - cool tool messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_TPFTOOL_DOWNLOAD_FAILED_ON_COPY = MSG_PREFIX + "6500";
	public static final String MSG_TPFTOOL_DOWNLOAD_FAILED_NOOVERWRITE = MSG_PREFIX + "6501";
	public static final String MSG_TPFTOOL_COPY_FILE_SUCCESS = MSG_PREFIX + "6502";
	public static final String MSG_TPFTOOL_COPY_FOLDER_SUCCESS = MSG_PREFIX + "6503";
	public static final String MSG_TPFTOOL_COPY_FAILED_UNKNOWN_ERROR = MSG_PREFIX + "6504";
	public static final String MSG_TPFTOOL_COPY_FAILED_BAD_SOURCE = MSG_PREFIX + "6505";
	public static final String MSG_TPFTOOL_COPY_FAILED_BAD_TARGET = MSG_PREFIX + "6506";
	
	public static final String MSG_TPFTOOL_UPLOAD_PROMPT_INSTRUCTION = MSG_PREFIX + "6507";
	public static final String MSG_TPFTOOL_DELETE_FILE_FAILED = MSG_PREFIX + "6508";
	public static final String MSG_TPFTOOL_DELETE_FOLDER_FAILED = MSG_PREFIX + "6509";
	public static final String MSG_TPFTOOL_DELETE_FILE_SUCCESS = MSG_PREFIX + "6510";
	public static final String MSG_TPFTOOL_DELETE_FOLDER_SUCCESS = MSG_PREFIX + "6511";
	public static final String MSG_TPFTOOL_DELETE_FAILED_UNKNOWN = MSG_PREFIX + "6512";
	public static final String MSG_TPFTOOL_UPLOAD_FAILED_BAD_LOCAL_FOLDER = MSG_PREFIX + "6513";
	public static final String MSG_TPFTOOL_UPLOAD_SUCCESS_OVERWRITE = MSG_PREFIX + "6514";
	public static final String MSG_TPFTOOL_UPLOAD_SUCCESS_RENAME = MSG_PREFIX + "6515";
	public static final String MSG_TPFTOOL_UPLOAD_FAILED_CONFLICT = MSG_PREFIX + "6516";
	public static final String MSG_TPFTOOL_UPLOAD_SUCCESS_NORMAL = MSG_PREFIX + "6517";
	public static final String MSG_TPFTOOL_UPLOAD_FAILED_UNKNOWN = MSG_PREFIX + "6518";
	public static final String MSG_TPFTOOL_CREATEFOLDER_FAILED_PROJECT = MSG_PREFIX + "6519";
	public static final String MSG_TPFTOOL_CREATEFOLDER_FAILED_FILTER = MSG_PREFIX + "6520";
	public static final String MSG_TPFTOOL_CREATEFOLDER_FAILED_NOFOLDER = MSG_PREFIX + "6521";
	public static final String MSG_TPFTOOL_CREATEFOLDER_SUCCESS_ONE = MSG_PREFIX + "6522";
	public static final String MSG_TPFTOOL_CREATEFOLDER_SUCCESS_MANY = MSG_PREFIX + "6523";
	public static final String MSG_TPFTOOL_CREATEFOLDER_FAILED_UKNOWN = MSG_PREFIX + "6524";
	public static final String MSG_TPFTOOL_CREATEFOLDER_ADD_FILTER_FAILED = MSG_PREFIX + "6525";
	public static final String MSG_TPFTOOL_CREATEFOLDER_FAILED_ALREADY_EXIST = MSG_PREFIX + "6526";
	public static final String MSG_TPFTOOL_SETPROPERTIES_CANT_FIND_FILTER = MSG_PREFIX + "6527";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_FAILED_PROJECT = MSG_PREFIX + "6528";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_FAILED_FILTER = MSG_PREFIX + "6529";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_FAILED_FILE = MSG_PREFIX + "6530";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_FAILED_NOSUCHVAR = MSG_PREFIX + "6531";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_FAILED_VARUNAVAIL = MSG_PREFIX + "6532";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_FAILED_CANTWRITEOUTPUT = MSG_PREFIX + "6533";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_SUCCESS = MSG_PREFIX + "6534";
	public static final String MSG_TPFTOOL_OPENFILE_FAILED_UNKNOWN = MSG_PREFIX + "6535";
	public static final String MSG_TPFTOOL_OPENFILE_SUCCESS = MSG_PREFIX + "6536";
	public static final String MSG_TPFTOOL_ADDFILTERSTRING_SUCCESSWARNING = MSG_PREFIX + "6537";
	public static final String MSG_TPFTOOL_SETPROPERTIES_INVALID_NAME = MSG_PREFIX + "6538";
	public static final String MSG_TPFTOOL_SETPROPERTIES_RESOURCE_NOT_APPLICABLE = MSG_PREFIX + "6539";
	public static final String MSG_TPFTOOL_SETPROPERTIES_BAD_REMOTE_WORKING_DIR = MSG_PREFIX + "6540";
	/**
	 * "public final static" means the same as "public static final". Interface fields are always
	 * public, static and final in Java, so every modifier on these declarations is redundant and
	 * the mixed orders have no effect.
	 */
	public final static String MSG_TPFTOOL_MIGRATION_SCAN_INVALID_PROJECT_NAME = MSG_PREFIX + "6541";
	public final static String MSG_TPFTOOL_MIGRATION_SCAN_FAILED_RESULTS_FILE_EXISTS = MSG_PREFIX + "6542";
	public final static String MSG_TPFTOOL_MIGRATION_SCAN_CANCELLED_BY_USER = MSG_PREFIX + "6543";
	public final static String MSG_TPFTOOL_MIGRATION_SCAN_FAILED_WRITING_OUTPUT = MSG_PREFIX + "6544";
	public final static String MSG_TPFTOOL_MIGRATION_SCAN_SUCCESSFULLY_COMPLETED = MSG_PREFIX + "6545";
	public static final String MSG_TPFTOOL_MIGRATION_ACTION_DATE_INVALID = MSG_PREFIX + "6546";
	public static final String MSG_TPFTOOL_MIGRATION_ACTION_DATE_MISSING = MSG_PREFIX + "6547";
	public static final String MSG_TPFTOOL_MIGRATION_ACTION_LIST_SUCCESS = MSG_PREFIX + "6548";
	public static final String MSG_TPFTOOL_MIGRATION_ACTION_ERROR_READING = MSG_PREFIX + "6549";
	public static final String MSG_TPFTOOL_MIGRATION_ACTION_SUCCESS_ALL = MSG_PREFIX + "6550";
	public static final String MSG_TPFTOOL_MIGRATION_ACTION_SUCCESS_SOME = MSG_PREFIX + "6551";
	public static final String MSG_TPFTOOL_MIGRATION_COMPARE_FAILED_SOME = MSG_PREFIX + "6552";	
	/**
	 * From 6553 on, query-variable messages sit apart from the earlier ones at 6528 to 6534. The
	 * block follows declaration-time numbering, not topic grouping.
	 */
	public static final String MSG_TPFTOOL_QUERYVARIABLES_FAILED_INVALID_OPTIONS = MSG_PREFIX + "6553";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_FAILED_NO_TENV = MSG_PREFIX + "6554";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_FAILED_INVALID_TENV = MSG_PREFIX + "6555";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_FAILED_TEVAR_NOT_FOUND = MSG_PREFIX + "6556";
	public static final String MSG_TPFTOOL_CREATE_RSE_FAILED_EXTRA_OPTIONS = MSG_PREFIX + "6557";
	public static final String MSG_TPFTOOL_CREATE_RSE_FAILED_NO_LAUNCH_SELECTED = MSG_PREFIX + "6558";
	public static final String MSG_TPFTOOL_CREATE_RSE_FAILED_INVALID_PORT_NUMBER = MSG_PREFIX + "6559";	
	public static final String MSG_TPFTOOL_CREATE_RSE_FAILED_GENERIC = MSG_PREFIX + "6560";
	public static final String MSG_TPFTOOL_CREATE_RSE_SUCCESS = MSG_PREFIX + "6561";
	public static final String MSG_TPFTOOL_QUERYFILTERSTRING_SUCCESS = MSG_PREFIX + "6562";
	public static final String MSG_TPFTOOL_QUERYFILTERSTRING_FAILED_PROJ_NOT_EXIST = MSG_PREFIX + "6563";
	public static final String MSG_TPFTOOL_QUERYFILTERSTRING_FAILED_FILTER_NOT_EXIST = MSG_PREFIX + "6564";
	/**
	 * Target-environment import and export messages use 6565 to 6578 in order. Later
	 * import-related codes reappear at 6597 and 6598.
	 */
	public static final String MSG_TPFTOOL_IMPORT_TE_SUCCESS = MSG_PREFIX + "6565";
	public static final String MSG_TPFTOOL_IMPORT_TE_FILE_NOT_FOUND = MSG_PREFIX + "6566";	
	public static final String MSG_TPFTOOL_IMPORT_TE_FILE_INVALID = MSG_PREFIX + "6567";
	public static final String MSG_TPFTOOL_IMPORT_TE_BUILDING_BLOCK_NOT_FOUND = MSG_PREFIX + "6568";
	public static final String MSG_TPFTOOL_IMPORT_TE_NOT_ENOUGH_PARAMS = MSG_PREFIX + "6569";
	public static final String MSG_TPFTOOL_IMPORT_TE_TOO_MANY_PARAMS = MSG_PREFIX + "6570";
	public static final String MSG_TPFTOOL_IMPORT_TE_NOT_A_TE_FILE = MSG_PREFIX + "6571";
	public static final String MSG_TPFTOOL_IMPORT_TE_CONFLICTING_TES = MSG_PREFIX + "6572";
	public static final String MSG_TPFTOOL_IMPORT_TE_CONFLICTING_BLOCKS = MSG_PREFIX + "6573";
	public static final String MSG_TPFTOOL_IMPORT_TE_MULTI_IMPORT_MSG = MSG_PREFIX + "6574";
	public static final String MSG_TPFTOOL_EXPORT_TE_FILE_INVALID = MSG_PREFIX + "6575";
	public static final String MSG_TPFTOOL_EXPORT_TE_NOT_ENOUGH_PARAMS = MSG_PREFIX + "6576";
	public static final String MSG_TPFTOOL_EXPORT_TE_BLOCK_NOT_FOUND_ERROR = MSG_PREFIX + "6577";
	public static final String MSG_TPFTOOL_EXPORT_TE_SUCCESS = MSG_PREFIX + "6578";
	/**
	 * Action file import messages run from 6579 to 6587 with no gaps. They cover success,
	 * warnings, substitutions and failures in one run.
	 */
	public static final String MSG_TPFTOOL_IMPORT_ACTION_FILE_SUCCESS = MSG_PREFIX + "6579";
	public static final String MSG_TPFTOOL_IMPORT_ACTION_FILE_SUCCESS_WITH_WARNING = MSG_PREFIX + "6580";
	public static final String MSG_TPFTOOL_IMPORT_ACTION_FILE_INVALID_PARAMETERS = MSG_PREFIX + "6581";
	public static final String MSG_TPFTOOL_IMPORT_ACTION_FILE_ALREADY_EXISTS = MSG_PREFIX + "6582";
	public static final String MSG_TPFTOOL_IMPORT_ACTION_FILE_INVALID_XML = MSG_PREFIX + "6583";
	public static final String MSG_TPFTOOL_IMPORT_ACTION_FILE_ALREADY_ENTERPRISE = MSG_PREFIX + "6584";
	public static final String MSG_TPFTOOL_IMPORT_ACTION_FILE_SHARE_SUBSTITUTED = MSG_PREFIX + "6585";
	public static final String MSG_TPFTOOL_IMPORT_ACTION_FILE_PROJ_SUBSTITUTED = MSG_PREFIX + "6586";
	public static final String MSG_TPFTOOL_IMPORT_ACTION_FILE_PROMOTED = MSG_PREFIX + "6587";
	/**
	 * Target-environment query messages use 6588 to 6594 in order. Each outcome, including success
	 * with and without results, gets its own code.
	 */
	public static final String MSG_TPFTOOL_QUERY_TARGET_ENV_NAME_BLANK = MSG_PREFIX + "6588";
	public static final String MSG_TPFTOOL_QUERY_TARGET_ENV_NAME_NON_EXIST = MSG_PREFIX + "6589";
	public static final String MSG_TPFTOOL_QUERY_TARGET_ENV_OPTION_SET_WRONG = MSG_PREFIX + "6590";
	public static final String MSG_TPFTOOL_QUERY_TARGET_ENV_OPTION_SET_MISSING = MSG_PREFIX + "6591";
	public static final String MSG_TPFTOOL_QUERY_TARGET_ENV_UNKNOWN_ERROR = MSG_PREFIX + "6592";
	public static final String MSG_TPFTOOL_QUERY_TARGET_ENV_SUCCESS_WITH_RESULTS = MSG_PREFIX + "6593";
	public static final String MSG_TPFTOOL_QUERY_TARGET_ENV_SUCCESS_NO_RESULTS = MSG_PREFIX + "6594";
	public static final String MSG_TPFTOOL_CREATE_RSE_FAILED_PASSWORD_WITHOUT_ID = MSG_PREFIX + "6595";
	public static final String MSG_TPFTOOL_QUERYVARIABLES_SUCCESS_WITHOUT_ID = MSG_PREFIX + "6596";
	/**
	 * Codes 6597 and 6598 extend the import messages begun at 6565. Codes near 6599 are all in
	 * use, and the block carries on into 6600.
	 */
	public static final String MSG_TPFTOOL_IMPORT_TE_MULTI_IMPORT_SUCESS_CONFLICTS_IGNORED_MSG = MSG_PREFIX + "6597";
	public static final String MSG_TPFTOOL_IMPORT_TE_SUCCESS_WITH_OVERWRITE = MSG_PREFIX + "6598";
	public static final String MSG_TPFTOOL_MIGRATION_SCAN_INVALID_GROUP_NAME = MSG_PREFIX + "6599";
	/**
	 * Remote C template import messages use 6600 to 6603. They continue the tool block beyond its
	 * "65" heading.
	 */
	public static final String MSG_TPFTOOL_IMPORT_REMOTE_C_TEMPLATES_SUCCESS = MSG_PREFIX + "6600";
	public static final String MSG_TPFTOOL_IMPORT_REMOTE_C_TEMPLATES_SUCCESS_WITH_CONFLICTS = MSG_PREFIX + "6601";
	public static final String MSG_TPFTOOL_IMPORT_REMOTE_C_TEMPLATES_TEMPLATE_FILE_NOT_FOUND = MSG_PREFIX + "6602";
	public static final String MSG_TPFTOOL_IMPORT_REMOTE_C_TEMPLATES_TEMPLATE_FILE_INVALID = MSG_PREFIX + "6603";
	/**
	 * Target-environment delete messages use 6604 to 6609, then 6615 and 6616. The codes 6610 to
	 * 6614 in between belong to the option set messages declared after them.
	 */
	public static final String MSG_TPFTOOL_DELETE_TARGET_ENV_SUCCESS = MSG_PREFIX + "6604";
	public static final String MSG_TPFTOOL_DELETE_TARGET_ENV_AND_REFERENCED_OPTION_SETS_SUCCESS = MSG_PREFIX + "6605";
	public static final String MSG_TPFTOOL_DELETE_TARGET_ENV_NO_OPTIONS = MSG_PREFIX + "6606";
	public static final String MSG_TPFTOOL_DELETE_TARGET_ENV_NO_TARGET_ENV = MSG_PREFIX + "6607";
	public static final String MSG_TPFTOOL_DELETE_TARGET_ENV_SINGLE_OPTION_ONLY = MSG_PREFIX + "6608";
	public static final String MSG_TPFTOOL_DELETE_TARGET_ENV_SUCCESS_EXCEPT_FOR_REFERENCED = MSG_PREFIX + "6609";
	/**
	 * Codes 6615 and 6616 are declared ahead of 6610 to 6614, out of numeric order. The values are
	 * still distinct strings, and declaration order plays no part in identity.
	 */
	public static final String MSG_TPFTOOL_DELETE_TARGET_ENV_SUCCESS_NO_TPFPROJ_TARGET_ENVS_FOUND = MSG_PREFIX + "6615";
	public static final String MSG_TPFTOOL_DELETE_TARGET_ENV_SUCCESS_SPECIFIED_TARGET_ENV_EXISTS_IN_TPFSHARE = MSG_PREFIX + "6616";
	/**
	 * Option set delete messages use 6610 to 6614, then 6617 and 6618. Together with the
	 * target-environment codes, they fill 6604 to 6618 completely.
	 */
	public static final String MSG_TPFTOOL_DELETE_OPTIONSET_SUCCESS = MSG_PREFIX + "6610";
	public static final String MSG_TPFTOOL_DELETE_OPTIONSET_OPTION_SET_DOES_NOT_EXIST = MSG_PREFIX + "6611";
	public static final String MSG_TPFTOOL_DELETE_OPTIONSET_NOT_ENOUGH_PARAMS = MSG_PREFIX + "6612";
	public static final String MSG_TPFTOOL_DELETE_OPTIONSET_SUCCESS_WITH_FORCE = MSG_PREFIX + "6613";
	public static final String MSG_TPFTOOL_DELETE_OPTIONSET_SUCCESS_WITH_REFERENCED_OPTION_SETS = MSG_PREFIX + "6614";
	/**
	 * Codes 6617 and 6618 are the highest in the 6xxx range here. The next section starts at 7000.
	 */
	public static final String MSG_TPFTOOL_DELETE_OPTIONSET_OPTION_SETS_NO_OPTION_SETS_IN_TPFPROJ = MSG_PREFIX + "6617";
	public static final String MSG_TPFTOOL_DELETE_OPTIONSET_OPTION_SETS_STORED_IN_TPFSHARE = MSG_PREFIX + "6618";
	
	
	//------------------------------------------------------------------------------------------------------
	// "TPFC7" messages - trace path messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_TRACE_UNABLE_TO_CREATE_FILE_CONNECTION_PATH = MSG_PREFIX + "7000";
	/**
	 * Trace path messages use 7000 to 7005 with no gaps. The browse section heading follows
	 * directly after 7005, with no blank line between them.
	 */
	public static final String MSG_TRACE_UNABLE_TO_CREATE_FOLDER_CONNECTION_PATH = MSG_PREFIX + "7001";
	public static final String MSG_TRACE_ERROR_REFRESHING_RESOURCE = MSG_PREFIX + "7002";
	public static final String MSG_TRACE_ERROR_DELETED_FILTER_STRING_WITH_USERID_CONFLICT = MSG_PREFIX + "7003";
	public static final String MSG_TRACE_MERGED_CONFLICTING_FILTER_STRINGS = MSG_PREFIX + "7004";
	public static final String MSG_TRACE_ENVIRONMENT_VARIABLE_PROBLEM = MSG_PREFIX + "7005";	
	//------------------------------------------------------------------------------------------------------
	// "TPFC8" file / folder browse wizard messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_BROWSE_NO_FILTER_SELECTED = MSG_PREFIX + "8000";
	/**
	 * Browse messages use 8000, then 8010 to 8012. Codes from 8001 to 8009 are held by no constant
	 * in this interface.
	 */
	public static final String MSG_BROWSE_SELECT_REMOTE_OBJECT = MSG_PREFIX + "8010";
	public static final String MSG_BROWSE_SELECT_REMOTE_FILE = MSG_PREFIX + "8011";
	public static final String MSG_BROWSE_SELECT_REMOTE_FOLDER = MSG_PREFIX + "8012";
	/**
	 * Codes 8015 to 8018 follow after a gap of two, then 8020 and 8021. The numbering in this
	 * section skips in small steps rather than running continuously.
	 */
	public static final String MSG_BROWSE_SELECT_ONLY_ONE_FOLDER = MSG_PREFIX + "8015";
	public static final String MSG_BROWSE_SELECT_ONLY_FOLDERS= MSG_PREFIX + "8016";
	public static final String MSG_BROWSE_SELECT_ONLY_FILES= MSG_PREFIX + "8017";
	public static final String MSG_BROWSE_PATH_ALREADY_EXISTS= MSG_PREFIX + "8018";
	public static final String MSG_BROWSE_SELECT_A_FILE = MSG_PREFIX + "8020";
	public static final String MSG_BROWSE_SELECT_A_FOLDER = MSG_PREFIX + "8021";
	/**
	 * Codes 8024 to 8032 run without gaps through the end of the browse section, including the
	 * five constants whose names start with MGS_.
	 */
	public static final String MSG_BROWSE_ORIGINAL_FILTER_SELECTED = MSG_PREFIX + "8024";
	public static final String MSG_BROWSE_ORIGINAL_PROJECT_SELECTED = MSG_PREFIX + "8025";
	public static final String MSG_BROWSE_MUST_SELECT_DESTINATION_PROJECT = MSG_PREFIX + "8026";
	public static final String MSG_BROWSE_NO_TARGET_FOR_PROJECT_MERGE = MSG_PREFIX + "8027";
	public static final String MGS_BROWSE_NO_FILE_SELECTED = MSG_PREFIX + "8028";
	public static final String MGS_BROWSE_NO_FOLDER_SELECTED = MSG_PREFIX + "8029";
	public static final String MGS_BROWSE_NO_PROJECT_SELECTED = MSG_PREFIX + "8030";
	public static final String MGS_BROWSE_NO_FILTER_SELECTED = MSG_PREFIX + "8031";
	public static final String MGS_BROWSE_FILE_MUST_BE_IN_TPFPROJ = MSG_PREFIX + "8032";

	//------------------------------------------------------------------------------------------------------
	// "TPFC85" - Debugger / trace messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_INVALID_TRACEFILE_SELECTION = MSG_PREFIX + "8501";
	/**
	 * Debugger and trace messages use only 8501 and 8502 under the "TPFC85" heading.
	 */
	public static final String MSG_CANT_FIND_LOCAL_FILE_FOR_TRACE = MSG_PREFIX + "8502";
	
	//------------------------------------------------------------------------------------------------------
	// "TPFC86" - TPFTool messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_PORT_NUMBER_OUT_OF_BOUND = MSG_PREFIX + "8601";
	/**
	 * Tool start, stop and port messages run from 8601 to 8605. The port-range message at 8601 and
	 * the bad-port message at 8604 are separate codes.
	 */
	public static final String MSG_TPFTOOL_STARTED = MSG_PREFIX + "8602";
	public static final String MSG_TPFTOOL_STOPPED = MSG_PREFIX + "8603";
	public static final String MSG_TPFTOOL_BADPORTNUM = MSG_PREFIX + "8604";
	public static final String MSG_TPFTOOL_PORTNUMCHANGED_RESTART = MSG_PREFIX + "8605";

	//------------------------------------------------------------------------------------------------------
	// "TPFC90" - Perspective / view handling messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_INTERNAL_ERROR_RESOURCE_ACCESS_FAILURE = MSG_PREFIX + "9050";
	/**
	 * Perspective and view handling messages use 9050 to 9053 in order. This is the only block
	 * below 9200 in the 9xxx range.
	 */
	public static final String MSG_INTERNAL_ERROR_VIEW_INIT_FAILURE = MSG_PREFIX + "9051";
	public static final String MSG_INTERNAL_NAV_ACTION_FAILURE = MSG_PREFIX + "9052";
	public static final String MSG_INTERNAL_ERROR_PERSPECTIVE_INIT_FAILURE = MSG_PREFIX + "9053";
	
	//------------------------------------------------------------------------------------------------------
	// "TPFC92" - Connect / disconnect / reconnect messages
	//------------------------------------------------------------------------------------------------------
	public static final String MSG_DISCONNECT_ERROR_NOTHING_SELECTED = MSG_PREFIX + "9200";
	/**
	 * Connect, disconnect and reconnect messages run from 9200 to 9208 with no gaps. The upload
	 * conflict at 9208 is a separate code from the upload conflict message at 6110.
	 */
	public static final String MSG_DISCONNECT_UNABLE_TO_DOWNLOAD = MSG_PREFIX + "9201";
	public static final String MSG_RECONNECT_UNABLE_TO_CONNECT_TO_HOST = MSG_PREFIX + "9202";
	public static final String MSG_RECONNECT_UNABLE_TO_CONNECT_TO_LOCATION = MSG_PREFIX + "9203";
	public static final String MSG_RECONNECT_NO_PERMISSION_FOR_UPLOAD = MSG_PREFIX + "9204";
	public static final String MSG_NO_DISCONNECT_DELTA_TREE_INFO = MSG_PREFIX + "9205";
	public static final String MSG_NO_HOST_SELECTED_TO_DISCONNECT = MSG_PREFIX + "9206";
	public static final String MSG_NO_DISCONNECTED_HOSTS_TO_CONNECT = MSG_PREFIX + "9207";	
	public static final String MSG_UPLOAD_REMOTE_FILE_CONFLICT = MSG_PREFIX + "9208";
	
	//Other message
	public static final String MSG_OTHER_BLANK = MSG_PREFIX + "9506"; //$NON-NLS-1$
	/**
	 * The //$NON-NLS-1$ marker tells string-externalization checkers that the first string literal
	 * on that line needs no translation. Only some constants carry it, and it has no effect on the
	 * value.
	 */
	public static final String MSG_OTHER_EXISTS = MSG_PREFIX + "9507"; //$NON-NLS-1$
	public static final String MSG_OTHER_SEMICOLON_BAR = MSG_PREFIX + "9508"; //$NON-NLS-1$
	public static final String MSG_OTHER_LAUNCH_EXIT_FAIL = MSG_PREFIX + "9509"; //$NON-NLS-1$
	/**
	 * The general invalid-IP message takes 9510. It is a different string from the load-action
	 * invalid-IP code, which is "TPFC5602".
	 */
	public static final String MSG_IP_INVALID = MSG_PREFIX + "9510";
	/**
	 * Code 9599 sits at the end of the 95xx range. No constant in this interface holds 9511 to
	 * 9598.
	 */
	public final static String MSG_LAUNCH_EXTERNAL_TOOL_SAVE_ERROR = MSG_PREFIX + "9599"; //$NON-NLS-1$
	
	//Target System
	public static final String TARGET_SYSTEMS_SPECIFY_IP = MSG_PREFIX + "9600"; //$NON-NLS-1$
	/**
	 * Target system selection messages run from 9600 to 9612 with no gaps. Their names drop the
	 * MSG_ prefix, but their values are still built from MSG_PREFIX, so they start with "TPFC"
	 * like the rest.
	 */
	public static final String TARGET_SYSTEMS_SELECT_BUILD_AND_LINK_OPTIONS = MSG_PREFIX + "9601"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_SELECT_BUILD_MECHANISM = MSG_PREFIX + "9602"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_SELECT_EDITOR_OPTIONS = MSG_PREFIX + "9603"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_SELECT_LOAD_OPTIONS = MSG_PREFIX + "9604"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_SELECT_MAKETPF_OPTIONS = MSG_PREFIX + "9605"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_SELECT_MENU_OPTIONS = MSG_PREFIX + "9606"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_SELECT_USER_EXITS = MSG_PREFIX + "9607"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_SELECT_USER_VARIABLES = MSG_PREFIX + "9608"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_SELECT_MAKE_OPTIONS = MSG_PREFIX + "9609"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_NON_UNIQUE_NAME = MSG_PREFIX + "9610"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_INVALID_NAME = MSG_PREFIX + "9611"; //$NON-NLS-1$
	public static final String TARGET_SYSTEMS_SELECT_LINK_OPTIONS = MSG_PREFIX + "9612"; //$NON-NLS-1$
	/**
	 * Project wizard target-system messages use 9620 and 9621. No constant holds 9613 to 9619
	 * between them and the block above.
	 */
	public static final String PROJECT_WIZARD_NO_SELECTED_TARGET_SYSTEMS = MSG_PREFIX + "9620"; //$NON-NLS-1$
	public static final String PROJECT_WIZARD_NO_CURRENT_TARGET_SYSTEM = MSG_PREFIX + "9621"; //$NON-NLS-1$
	/**
	 * 9630 is the highest code in this interface. A new ID above it, for example "TPFC9631", falls
	 * past all existing sections.
	 */
	public static final String TARGET_SYSTEMS_EDITOR_OPTIONS_AUTOCOMMENT_NO_BASE_COMMENT = MSG_PREFIX + "9630"; //$NON-NLS-1$

}
