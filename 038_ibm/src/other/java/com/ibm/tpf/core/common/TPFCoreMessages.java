/*
 * Defines the string identifiers for the TPF core messages as constants, for use by any class that
 * references or implements this interface. Each identifier is MSG_PREFIX joined to a four-digit
 * number, so every value has the form TPFC followed by digits, for example "TPFC1001". All fields
 * are implicitly public static final compile-time constants, so the compiler copies their values
 * into every class that uses them, and a renumbered field reaches a caller only after that caller
 * is recompiled. Nothing in the code checks that numbers stay unique, which is the reason for the
 * header's warning.
 */
package com.ibm.tpf.core.common;

/********************************************
 * Please maintain these numbers carefully!
 * 
 *********************************************/

 public interface TPFCoreMessages 
 {
    
     /**
      * First half of the prefix. Every identifier below starts with these letters because each is
      * built through MSG_PREFIX rather than spelling them out.
      */
     public static final String MSG_TPF_PREFIX                       = "TPF";
     /**
      * Second half of the prefix, appended after MSG_TPF_PREFIX. No constant repeats these letters
      * literally, so changing this value changes every identifier in the interface at once.
      */
     public static final String MSG_TPF_CORE_SUBCOMPONENT_PREFIX     = "C";    
     /**
      * Evaluates to "TPFC" as a constant expression, so each field below is also a compile-time
      * constant: MSG_PREFIX + "1001" becomes "TPFC1001". Keep this a plain concatenation of
      * constants. A method call here would make the fields below non-constant, and they could then
      * no longer be used as switch case labels or annotation values.
      */
     public static final String MSG_PREFIX                           = MSG_TPF_PREFIX + MSG_TPF_CORE_SUBCOMPONENT_PREFIX;
     
     // New file messages
	 public static final String MSG_FILE_NAME_EMPTY                              = MSG_PREFIX + "1001"; 
	 /**
	  * Because the values are compile-time constants, they are interned, and two references to the
	  * same field compare equal with ==. A string assembled at run time, such as "TPFC" + "1002"
	  * built from variables, must be compared with equals to match this value.
	  */
	 public static final String MSG_FILE_NAME_UNIQUE                             = MSG_PREFIX + "1002";
	 public static final String MSG_FILE_NAME_INVALID                            = MSG_PREFIX + "1003";
	 public static final String MSG_FILE_NOT_REMOTE                              = MSG_PREFIX + "1004";
	 public static final String MSG_FILE_NOT_TPFDLL                              = MSG_PREFIX + "1005";
	 public static final String MSG_FILE_CREATION_FAILED_PARENT_FOLDER_INVALID   = MSG_PREFIX + "1006";
	 /**
	  * Sits at 1010, apart from the 1001 to 1006 run before it. Numbers 1007 to 1009 are not
	  * assigned in this interface, but any new use must still be checked against the whole file.
	  */
	 public static final String MSG_FILE_CREATION_FAILED                         = MSG_PREFIX + "1010";

	 // Numeric and sequence validation messages
	 public static final String MSG_MUST_BE_NUMERIC                              = MSG_PREFIX + "2001";
	 /**
	  * This group runs 2001 to 2005 with no gaps. Each value is MSG_PREFIX plus the number, so
	  * MSG_LINECOUNT_INVALID is "TPFC2002" and MSG_SEQ_M_LT_N is "TPFC2004".
	  */
	 public static final String MSG_LINECOUNT_INVALID                            = MSG_PREFIX + "2002";
	 public static final String MSG_SEQ_N_INVALID                                = MSG_PREFIX + "2003";
	 public static final String MSG_SEQ_M_LT_N                                   = MSG_PREFIX + "2004";
	 public static final String MSG_SEQ_VALUE_INVALID                            = MSG_PREFIX + "2005";

	 //--------------------------------------------------------------------------------------------------------------------------
	 
	 //             unique name of Filter String
	 public static final String MSG_FILTER_STRING_EMPTY          = MSG_PREFIX + "3050";
	 /**
	  * The 3000 series is split across several blocks that are not in numeric order. This block
	  * begins at 3050, while the 3000 to 3009 block is declared further down. Check a new
	  * 3000-series number against every block, not just the neighbouring lines.
	  */
	 public static final String MSG_FILTER_STRING_NOT_UNIQUE     = MSG_PREFIX + "3051";
	 public static final String MSG_FILTER_STRING_INVALID        = MSG_PREFIX + "3052";
	 public static final String MSG_FILTER_STRING_BROADER_FILTER_EXISTS         = MSG_PREFIX + "3053";
	 public static final String MSG_FILTER_NO_PARENT_PROJECT                    = MSG_PREFIX + "3054";
	 public static final String MSG_FILTER_STRING_INCLUDES_ONE_OR_MORE_EXISTING = MSG_PREFIX + "3055";
	 /**
	  * Ends this block at 3056. The next block resumes at 3060, so 3057 to 3059 are unassigned.
	  */
	 public static final String MSG_FILTER_STRING_USER_ID_MISMATCH              = MSG_PREFIX + "3056";
	 
	 //             filter string parts
	 public static final String MSG_FILTER_STRING_CONNECTIONTYPE_INVALID = MSG_PREFIX + "3060";
	 /**
	  * The filter string part identifiers run 3060 to 3066 with no gaps. For example,
	  * MSG_FILTER_STRING_SYSTEMNAME_EMPTY evaluates to "TPFC3061".
	  */
	 public static final String MSG_FILTER_STRING_SYSTEMNAME_EMPTY       = MSG_PREFIX + "3061";
	 public static final String MSG_FILTER_STRING_USERID_EMPTY           = MSG_PREFIX + "3062";
	 public static final String MSG_FILTER_STRING_PATH_EMPTY             = MSG_PREFIX + "3063";
	 public static final String MSG_FILTER_STRING_PATH_INVALID           = MSG_PREFIX + "3064";
	 public static final String MSG_FILTER_STRING_PATTERN_EMPTY          = MSG_PREFIX + "3065";
	 public static final String MSG_FILTER_STRING_PATTERN_INVALID        = MSG_PREFIX + "3066";
	 
	 //             unique name of Filter
	 public static final String MSG_FILTER_NAME_EMPTY            = MSG_PREFIX + "3000";
	 /**
	  * Declared after the 3050s and 3060s but numbered lower, 3000 to 3002. Declaration order has
	  * no effect on any value, so moving or sorting these lines is harmless. Renumbering, by
	  * contrast, changes the string every caller compiles in.
	  */
	 public static final String MSG_FILTER_NAME_NOT_UNIQUE       = MSG_PREFIX + "3001";
	 public static final String MSG_FILTER_NAME_INVALID          = MSG_PREFIX + "3002"; 

	 //             filter and project XML files
	 public static final String MSG_FILTER_XML_INVALID                  = MSG_PREFIX + "3003";
	 /**
	  * Continues straight on from the previous block at 3003 and runs to 3009. Together the two
	  * blocks take every number from 3000 through 3009.
	  */
	 public static final String MSG_FILTER_XML_FILE_INVALID             = MSG_PREFIX + "3004";
	 public static final String MSG_FILTER_XML_FILES_INVALID            = MSG_PREFIX + "3005";
	 public static final String MSG_PROJECT_XML_FILES_INVALID           = MSG_PREFIX + "3006";
	 public static final String MSG_PROJECT_DOT_PROJECT_MISSING         = MSG_PREFIX + "3007";
	 public static final String MSG_PROJECT_NATURE_WRONG                = MSG_PREFIX + "3008";
	 /**
	  * Closes the 3000 to 3009 range. Numbers 3010 to 3049 are not assigned anywhere in this
	  * interface, while 3050 onward is already taken by the blocks above.
	  */
	 public static final String MSG_PROJECT_DOT_PROJECT_UNACCESSABLE    = MSG_PREFIX + "3009";

	 //             filter creation and loading
	 public static final String MSG_FILTER_CREATION_FAILURE     = MSG_PREFIX + "3070";
	 public static final String MSG_FILTER_CREATION_CANCELLED   = MSG_PREFIX + "3071";
	 public static final String MSG_FILTER_LOAD_FAILURE         = MSG_PREFIX + "3072";
	 /**
	  * Skips from 3072 to 3075, so 3073 and 3074 are free. This constant is "TPFC3075".
	  */
	 public static final String MSG_FILTER_RESOLUTION_FAILED    = MSG_PREFIX + "3075";

	 //             broader include/include hierarchy conflicts
	 public static final String MSG_GENERAL_FILTER_CONFLICT_USER_ID           = MSG_PREFIX + "3080";
	 /**
	  * The conflict identifiers form one run from 3080 to 3084. The next block begins immediately
	  * at 3085, so this run cannot grow without colliding.
	  */
	 public static final String MSG_GENERAL_FILTER_CONFLICT_MULTI_LEVEL       = MSG_PREFIX + "3081";
	 public static final String MSG_GENERAL_FILTER_CONFLICT_ALREADY_INCLUDED  = MSG_PREFIX + "3082";
	 public static final String MSG_GENERAL_FILTER_CONFLICT_INCLUDES_EXISTING = MSG_PREFIX + "3083";
	 public static final String MSG_GENERAL_FILTER_CONFLICT_IDENTICAL         = MSG_PREFIX + "3084";
	 
	 //             resolve errors
	 public static final String MSG_FILTER_STRING_UNRESOLVED_ONE_LOCATION    = MSG_PREFIX + "3085";
	 /**
	  * Numbers 3085 to 3087 follow directly on the conflict block. A new number placed right after
	  * 3087 would still be free, because the next block starts at 3100.
	  */
	 public static final String MSG_FILTER_STRING_UNRESOLVED_ONE_HOST        = MSG_PREFIX + "3086";
	 public static final String MSG_FILTER_STRING_UNRESOLVED_MULTI_LOCATION  = MSG_PREFIX + "3087";
	 
	 //             when pasting failed, not related to broader/include filter conflicts
	 public static final String MSG_FILTER_PASTE_ERROR_NON_EXISTING_PARENT    = MSG_PREFIX + "3100";
	 /**
	  * The paste block jumps to 3100 and runs to 3103. Numbers 3088 to 3099 are not assigned in
	  * this interface.
	  */
	 public static final String MSG_FILTER_PASTE_ERROR_NON_EXISTING_SOURCE    = MSG_PREFIX + "3101";
	 public static final String MSG_FILTER_PASTE_ERROR_UNKNOWN                = MSG_PREFIX + "3102"; 
	 public static final String MSG_FILTER_PASTE_ERROR_NO_TARGET              = MSG_PREFIX + "3103";
	 
	 //--------------------------------------------------------------------------------------------------------------------------
    
 	 public static final String MSG_PROJECT_REMOTE_WORKINGDIR_EMPTY        = MSG_PREFIX + "4000";
 	 /**
 	  * This pair takes 4000 and 4001. The generic project block below resumes at 4050, leaving
 	  * 4002 to 4049 unassigned.
 	  */
 	 public static final String MSG_PROJECT_REMOTE_WORKINGDIR_INVALID      = MSG_PREFIX + "4001";
    
 	 // Generic project messages
	 public static final String MSG_PROJECT_CREATION_FAILURE = MSG_PREFIX + "4050";
	 /**
	  * Generic project identifiers run 4050 to 4054 with no gaps. MSG_FILTER_CREATE_USER_EXIT sits
	  * in this 4000-series block, although the other filter identifiers use 3000-series numbers,
	  * so its value is "TPFC4054".
	  */
	 public static final String MSG_PROJECT_CREATION_CANCELLED = MSG_PREFIX + "4051";
	 public static final String MSG_PROJECT_LOAD_FAILURE = MSG_PREFIX + "4052";
	 public static final String MSG_PROJECT_CREATE_USER_EXIT = MSG_PREFIX + "4053";
	 public static final String MSG_FILTER_CREATE_USER_EXIT = MSG_PREFIX + "4054";

    
	 // Generic build messages
	 public static final String MSG_PROJECT_BUILD_LIST_EMPTY = MSG_PREFIX + "4080";
	 /**
	  * The build block spans 4080 to 4094 with no gaps, fifteen constants in all, counting the
	  * first one declared above this line.
	  */
	 public static final String MSG_PROJECT_BUILDING_BUILD_LIST_ITEM        = MSG_PREFIX + "4081";
	 public static final String MSG_PROJECT_ITEM_ALREADY_EXISTS_IN_BUILD_LIST = MSG_PREFIX + "4082";
	 public static final String MSG_PROJECT_FILE_IS_NOT_BUILDABLE           = MSG_PREFIX + "4083";
	 public static final String MSG_PROJECT_ITEM_ADDED_TO_BUILD_LIST        = MSG_PREFIX + "4084";
	 public static final String MSG_PROJECT_BUILD_LIST_DOES_NOT_EXIST       = MSG_PREFIX + "4085";
	 public static final String MSG_PROJECT_BUILD_FAILED                    = MSG_PREFIX + "4086";
	 public static final String MSG_PROJECT_BUILD_CANCELLED                 = MSG_PREFIX + "4087";
	 public static final String MSG_PROJECT_BUILD_LIST_ADD_ITEMS            = MSG_PREFIX + "4088";
	 public static final String MSG_PROJECT_BUILD_ACTION_NOT_FOUND = MSG_PREFIX + "4089";
	 public static final String MSG_PROJECT_BUILD_ITEM_NOT_FOUND = MSG_PREFIX + "4090";
	 public static final String MSG_PROJECT_BUILD_ACTION_ID_NOT_FOUND = MSG_PREFIX + "4091";
	 public static final String MSG_PROJECT_BUILD_USE_DEFAULT_BUILD_ACTION = MSG_PREFIX + "4092";
	 public static final String MSG_PROJECT_BUILD_UNEXPECTED_EXCEPTION = MSG_PREFIX + "4093";
	 /**
	  * This is the last build number, "TPFC4094". The control file block starts at 4100, so 4095
	  * to 4099 are free.
	  */
	 public static final String MSG_PROJECT_BUILD_LIST_BUILD_STARTED = MSG_PREFIX + "4094";

    
	 // Static control file make project messages.
	 public static final String MSG_MAKE_PROJECT_BUILD_REMOTE_WORKING_DIR_NOT_SPECIFIED = MSG_PREFIX + "4100";
     /**
      * Control file identifiers run 4100 to 4104 with no gaps. The JCL block that follows starts
      * at 4108, so 4105 to 4107 are unassigned.
      */
     public static final String MSG_MAKE_PROJECT_BUILD_CONTROL_FILE_NOT_FOUND = MSG_PREFIX + "4101";
     public static final String MSG_MAKE_PROJECT_BUILD_CONTROL_FILE_BUILD_ACTION_NOT_FOUND = MSG_PREFIX + "4102";
     public static final String MSG_MAKE_PROJECT_BUILD_CONTROL_FILE_BUILD_STARTED = MSG_PREFIX + "4103";
     public static final String MSG_MAKE_PROJECT_BUILD_EXT_CONTROL_FILE_NOT_FOUND = MSG_PREFIX + "4104";
    
	 // JCL project build messages.
	 public static final String MSG_JCL_PROJECT_BUILD_JCL_SUBMIT_ACTION_NOT_FOUND = MSG_PREFIX + "4108";
	 /**
	  * JCL identifiers run 4108 to 4112 with no gaps. The block's last constant then jumps to
	  * 4120, leaving 4113 to 4119 unassigned.
	  */
	 public static final String MSG_JCL_PROJECT_BUILD_JCL_FILE_NOT_SPECIFIED = MSG_PREFIX + "4109";
	 public static final String MSG_JCL_PROJECT_BUILD_JCL_FILE_NOT_FOUND = MSG_PREFIX + "4110";
	 public static final String MSG_JCL_PROJECT_BUILD_JCL_FILE_NOT_ON_SAME_HOST_AS_REMOTE_WORKING_DIR = MSG_PREFIX + "4111";
	 public static final String MSG_JCL_PROJECT_BUILD_JCL_FILE_BUILD_STARTED = MSG_PREFIX + "4112";
	 public static final String MSG_JCL_PROJECT_BUILD_BUILD_MECHANISM_JCL_FILE_NOT_SPECIFIED = MSG_PREFIX + "4120";

	 
	 // Generic project import messages
	 public static final String MSG_IMPORT_PROJECT_MISSING = MSG_PREFIX + "4300";
	 /**
	  * Import identifiers take 4300 to 4304. MSG_IMPORT_PROJECT_INVLAID_NAME is referenced under
	  * that exact spelling and evaluates to "TPFC4302".
	  */
	 public static final String MSG_IMPORT_PROJECT_EMPTY_NAME = MSG_PREFIX + "4301";
	 public static final String MSG_IMPORT_PROJECT_INVLAID_NAME = MSG_PREFIX + "4302";
	 public static final String MSG_IMPORT_PROJECT_CONFLICT_EXIST_NAME = MSG_PREFIX + "4303";
	 public static final String MSG_IMPORT_PROJECT_CONFLICT_EACHOTHER_NAME = MSG_PREFIX + "4304";
	 
     
     // Build script messages.
	 public static final String MSG_BUILD_SCRIPT_NAME_EMPTY = MSG_PREFIX + "5000";
	 /**
	  * Build script numbers are grouped by tens: 5000 to 5004, 5010 to 5017, 5020 to 5022, 5030 to
	  * 5034, and then the 5100s. A new constant can fill a gap inside a group only after every
	  * group has been checked.
	  */
	 public static final String MSG_BUILD_SCRIPT_NAME_INVALID = MSG_PREFIX + "5001";
	 public static final String MSG_BUILD_SCRIPT_LOC_AND_NAME_EMPTY = MSG_PREFIX + "5002";
	 public static final String MSG_BUILD_SCRIPT_LOC_NOT_REMOTE = MSG_PREFIX + "5003";
	 public static final String MSG_BUILD_SCRIPT_EXT_INVALID = MSG_PREFIX + "5004";
	 public static final String MSG_BUILD_SCRIPT_PROJECT_FILE_NOT_FOUND = MSG_PREFIX + "5010";
	 public static final String MSG_BUILD_SCRIPT_DATA_FILE_INVALID = MSG_PREFIX + "5011";
	 public static final String MSG_BUILD_SCRIPT_JCLTEMPLATE_FILE_NOT_SPECIFIED = MSG_PREFIX + "5012";
	 public static final String MSG_BUILD_SCRIPT_TARGET_SYSTEM_NOT_SPECIFIED = MSG_PREFIX + "5013";
	 public static final String MSG_BUILD_SCRIPT_GDS_SYSTEM_NOT_SPECIFIED = MSG_PREFIX + "5014";
	 public static final String MSG_BUILD_SCRIPT_GDS_VOLUME_NOT_SPECIFIED = MSG_PREFIX + "5015";
	 public static final String MSG_BUILD_SCRIPT_VRDR_SYSTEM_NOT_SPECIFIED = MSG_PREFIX + "5016";
	 public static final String MSG_BUILD_SCRIPT_VRDR_USERID_NOT_SPECIFIED = MSG_PREFIX + "5017";
	 public static final String MSG_BUILD_SCRIPT_OUTPUT_LOCATION_NOT_SPECIFIED = MSG_PREFIX + "5020";
	 public static final String MSG_BUILD_SCRIPT_INPUTS_NOT_SPECIFIED = MSG_PREFIX + "5021";
	 /**
	  * "TPFC5022" closes the 502x group, leaving 5023 to 5029 free before the load set identifiers
	  * begin at 5030.
	  */
	 public static final String MSG_BUILD_SCRIPT_INVALID_VERSION_NUMBER = MSG_PREFIX + "5022";
	 public static final String MSG_BUILD_SCRIPT_LOADSET_SYSTEM_NAME_NOT_SPECIFIED = MSG_PREFIX + "5030";
	 public static final String MSG_BUILD_SCRIPT_LOADSET_SYSID_NOT_SPECIFIED = MSG_PREFIX + "5031";
	 public static final String MSG_BUILD_SCRIPT_LOADSET_SALVERS_NOT_SPECIFIED = MSG_PREFIX + "5032";
	 public static final String MSG_BUILD_SCRIPT_LOADSET_PATVERS_NOT_SPECIFIED = MSG_PREFIX + "5033";
	 public static final String MSG_BUILD_SCRIPT_LOADSET_SYSTEM_EXISTS = MSG_PREFIX + "5034";
	 public static final String MSG_BUILD_SCRIPT_BSC_BSC_FILE_INVALID = MSG_PREFIX + "5100";
     /**
      * The 51xx group runs 5100 to 5103, then 5110 and 5112. Number 5111 is skipped, so
      * MSG_BUILD_SCRIPT_DUPLICATE_CONFIGURATION_FILE is "TPFC5112", not 5111.
      */
     public static final String MSG_BUILD_SCRIPT_BSC_LSC_FILE_INVALID = MSG_PREFIX + "5101";
	 public static final String MSG_BUILD_SCRIPT_BSC_ERROR_PARSING_BSC_FILE = MSG_PREFIX + "5102"; 
	 public static final String MSG_BUILD_SCRIPT_BSC_MODULE_TYPE_MISMATCH = MSG_PREFIX + "5103"; 
	 public static final String MSG_BUILD_SCRIPT_BSC_OBJ_FILE_EXT_NOT_SPECIFIED = MSG_PREFIX + "5110"; 
	 public static final String MSG_BUILD_SCRIPT_DUPLICATE_CONFIGURATION_FILE = MSG_PREFIX + "5112";
	 /**
	  * The only 52xx value, "TPFC5200". The makefile block after it starts at 5500.
	  */
	 public static final String MSG_BUILD_SCRIPT_ERROR_GENERATING_SCRIPT = MSG_PREFIX + "5200";
	 
	 
	 // Makefile project messages.
	 public static final String MSG_MAKE_SOURCE_SEGMENT_EXISTS = MSG_PREFIX + "5500";
	 /**
	  * Makefile project identifiers run 5500 to 5508 and then 5510 to 5511. Number 5509 is not
	  * assigned.
	  */
	 public static final String MSG_MAKE_SOURCE_SEGMENT_INVALID_FILE_EXTENSION = MSG_PREFIX + "5501";
	 public static final String MSG_MAKE_SOURCE_SEGMENT_DEP_EXISTS = MSG_PREFIX + "5502";
	 public static final String MSG_MAKE_SOURCE_SEGMENT_DEP_INVALID_FILE_EXTENSION = MSG_PREFIX + "5503";
	 public static final String MSG_MAKE_SOURCE_SEGMENT_DEP_DUPLICATE_FILE_NAME = MSG_PREFIX + "5504";
	 public static final String MSG_MAKE_PROGRAM_NAME_EMPTY = MSG_PREFIX + "5505";
	 public static final String MSG_MAKE_PROGRAM_NAME_INVALID = MSG_PREFIX + "5506";
	 public static final String MSG_MAKE_APP_ENTRY_NOT_SPECIFIED = MSG_PREFIX + "5507";	 
	 public static final String MSG_MAKE_EXPORT_FILE_CANNOT_BE_SPECIFIED = MSG_PREFIX + "5508";
	 public static final String MSG_MAKE_SOURCE_SEGMENT_LIST_EMPTY = MSG_PREFIX + "5510";
     /**
      * "TPFC5511" is the last of this block. Build list identifiers resume at 5516, so 5512 to
      * 5515 are free.
      */
     public static final String MSG_MAKE_BSO_NOT_LOWER_CASE = MSG_PREFIX + "5511";
     
	 /* Build list messages */
     public static final String MSG_MAKE_BUILD_LIST_ENTRY_USER_AUTH_FIELD_NOT_SPECIFIED = MSG_PREFIX + "5516";
     /**
      * The build list block runs without gaps from 5516 to 5537, twenty-two constants counting the
      * one declared above this line. A number inserted into this range would duplicate an existing
      * value.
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
     /**
      * MSG_MAKE_MAKEFILE_EXTENSION_NOT_VALID takes 5530 in the middle of the build list run. Its
      * value depends only on that number, so moving the line elsewhere in the file would not
      * change it.
      */
     public static final String MSG_MAKE_MAKEFILE_EXTENSION_NOT_VALID = MSG_PREFIX + "5530";
     public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE_STUB = MSG_PREFIX + "5531";
     public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE_STUB_NO_CONTROL_FILE = MSG_PREFIX + "5532";
     public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE_STUB_NO_ENV_LIST = MSG_PREFIX + "5533";
     public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE_STUB_NO_STUB_MAKEFILE = MSG_PREFIX + "5534";
     public static final String MSG_MAKE_BUILD_LIST_ERROR_WRITING_TO_CONTROL_FILE_STUB_INVALID_PROJECT = MSG_PREFIX + "5535";
     public static final String MSG_MAKE_BUILD_LIST_ERROR_STUB_MAKEFILE_NOT_FOUND = MSG_PREFIX + "5536";
     public static final String MSG_MAKE_BUILD_LIST_ERROR_NO_STUB_ENV_SPECIFIED = MSG_PREFIX + "5537";
       
     // Makefile config file messages.
     public static final String MSG_MAKE_CONFIG_FILE_INVALID = MSG_PREFIX + "5539"; 
     /**
      * Config file identifiers continue from 5539 to 5549 with no gaps. Number 5538, between this
      * block and the build list block, is unused.
      */
     public static final String MSG_MAKE_CONFIG_BSS_NOT_VALID = MSG_PREFIX + "5540"; 
     public static final String MSG_MAKE_CONFIG_SS_NOT_VALID = MSG_PREFIX + "5541"; 
     public static final String MSG_MAKE_CONFIG_TPF_SOURCE_NOT_SPECIFIED = MSG_PREFIX + "5542"; 
     public static final String MSG_MAKE_CONFIG_APPLICATION_SOURCE_NOT_SPECIFIED = MSG_PREFIX + "5543";
	 public static final String MSG_MAKE_CONFIG_FILE_NOT_FOUND = MSG_PREFIX + "5544"; 
	 public static final String MSG_MAKE_PROJECT_CONFIG_FILE_NOT_FOUND = MSG_PREFIX + "5545"; 
	 public static final String MSG_MAKE_PROJECT_CONFIG_FILE_GENERATION_ERROR = MSG_PREFIX + "5546";
	 public static final String MSG_MAKE_CONFIG_FILE_GENERATION_ERROR = MSG_PREFIX + "5547";
	 public static final String MSG_MAKE_PROJECT_BUILD_FAILED = MSG_PREFIX + "5548";
	 /**
	  * "TPFC5549" is the last config number. The next block jumps to 5580, leaving 5550 to 5579
	  * free.
	  */
	 public static final String MSG_MAKE_CONFIG_REMOTE_WORKING_DIR_NOT_SPECIFIED = MSG_PREFIX + "5549";

	 // Makefile build IDs. 
	 public static final String MSG_MAKE_FILE_ACTION_REMOTE_WORKING_DIR_NOT_SPECIFIED = MSG_PREFIX + "5580";
   
	 // Makefile target action messages.
     public static final String MSG_MAKE_FILE_TARGET_ACTION_INVALID_SELECTION = MSG_PREFIX + "5590";
     /**
      * The target action pair takes 5590 and 5591. The makefile range ends here, and the move
      * block starts at 6000.
      */
     public static final String MSG_MAKE_FILE_TARGET_ACTION_STARTED = MSG_PREFIX + "5591";
  	 
	 // Move and delete messages
	 public static final String MSG_MOVE_CANT_REMOVE_FILE = MSG_PREFIX + "6000";
	 /**
	  * Move and delete identifiers take 6000 to 6009 in one run, so a new move number belongs at
	  * 6010 or later.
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

	 // download, upload, paste, paste from history
	 public static final String MSG_DOWNLOAD_FAILED_NO_OVERWRITE = MSG_PREFIX + "6100";
	 /**
	  * Numbers 6100 to 6115 run with no gaps. MSG_BROWSE_FAILED_NOT_CONNECTED, at 6108, belongs to
	  * this block rather than the 8000-series browse block, so its value is "TPFC6108".
	  */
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
	 public static final String MSG_PASTE_UNAVAILABLE_CLIPBOARD_EMPTY = MSG_PREFIX + "6112";
	 public static final String MSG_PASTE_UNAVAILABLE_CANT_PASTE_TO_FOLDER = MSG_PREFIX + "6113";
	 public static final String MSG_PASTE_UNAVAILABLE_CANT_PASTE_TO_FILTER = MSG_PREFIX + "6114";
	 public static final String MSG_PASTE_UNAVAILABLE_CANT_PASTE_TO_PROJECT = MSG_PREFIX + "6115";

	 
	 // TPFTool messages
	 public static final String MSG_TPFTOOL_DOWNLOAD_FAILED_ON_COPY = MSG_PREFIX + "6500";
	 /**
	  * The TPFTool block is the longest run in the file: 6500 to 6551, fifty-two constants
	  * counting the one declared above this line, with no gaps.
	  */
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
	 /**
	  * MSG_TPFTOOL_CREATEFOLDER_FAILED_UKNOWN is referenced under that exact spelling. It
	  * evaluates to "TPFC6524", between 6523 and 6525.
	  */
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
     public static final String MSG_TPFTOOL_MIGRATION_SCAN_INVALID_PROJECT_NAME = MSG_PREFIX + "6541";
     public static final String MSG_TPFTOOL_MIGRATION_SCAN_FAILED_RESULTS_FILE_EXISTS = MSG_PREFIX + "6542";
     public static final String MSG_TPFTOOL_MIGRATION_SCAN_CANCELLED_BY_USER = MSG_PREFIX + "6543";
     public static final String MSG_TPFTOOL_MIGRATION_SCAN_FAILED_WRITING_OUTPUT = MSG_PREFIX + "6544";
     public static final String MSG_TPFTOOL_MIGRATION_SCAN_SUCCESSFULLY_COMPLETED = MSG_PREFIX + "6545";
     public static final String MSG_TPFTOOL_MIGRATION_ACTION_DATE_INVALID = MSG_PREFIX + "6546";
     public static final String MSG_TPFTOOL_MIGRATION_ACTION_DATE_MISSING = MSG_PREFIX + "6547";
     public static final String MSG_TPFTOOL_MIGRATION_ACTION_LIST_SUCCESS = MSG_PREFIX + "6548";
     public static final String MSG_TPFTOOL_MIGRATION_ACTION_ERROR_READING = MSG_PREFIX + "6549";
     public static final String MSG_TPFTOOL_MIGRATION_ACTION_SUCCESS_ALL = MSG_PREFIX + "6550";
     /**
      * This is the last TPFTool number. Numbers 6552 to 6999 are free before the trace block at
      * 7000.
      */
     public static final String MSG_TPFTOOL_MIGRATION_ACTION_SUCCESS_SOME = MSG_PREFIX + "6551";
     
     /**** traces ****/
     public static final String MSG_TRACE_UNABLE_TO_CREATE_FILE_CONNECTION_PATH = MSG_PREFIX + "7000";
     /**
      * Trace identifiers take 7000 to 7005 and use the same MSG_PREFIX as every other group. Only
      * the number range sets them apart from the other values.
      */
     public static final String MSG_TRACE_UNABLE_TO_CREATE_FOLDER_CONNECTION_PATH = MSG_PREFIX + "7001";
     public static final String MSG_TRACE_ERROR_REFRESHING_RESOURCE =  MSG_PREFIX + "7002";
     public static final String MSG_TRACE_ERROR_DELETED_FILTER_STRING_WITH_USERID_CONFLICT = MSG_PREFIX + "7003";  
     public static final String MSG_TRACE_MERGED_CONFLICTING_FILTER_STRINGS = MSG_PREFIX + "7004";  
     public static final String MSG_TRACE_ENVIRONMENT_VARIABLE_PROBLEM = MSG_PREFIX + "7005";  

    // Browse
	 public static final String MSG_BROWSE_NO_FILTER_SELECTED = MSG_PREFIX + "8000";	
	 /**
	  * Browse numbers are not consecutive: 8000, 8010 to 8012, 8015 to 8018, 8020 to 8021, then
	  * 8023 to 8032. Numbers 8013, 8014, 8019 and 8022 lie unassigned inside the range.
	  */
	 public static final String MSG_BROWSE_SELECT_REMOTE_OBJECT = MSG_PREFIX + "8010";	
	 public static final String MSG_BROWSE_SELECT_REMOTE_FILE = MSG_PREFIX + "8011";	
	 public static final String MSG_BROWSE_SELECT_REMOTE_FOLDER = MSG_PREFIX + "8012";
	 public static final String MSG_BROWSE_SELECT_ONLY_ONE_FOLDER = MSG_PREFIX + "8015";
	 public static final String MSG_BROWSE_SELECT_ONLY_FOLDERS = MSG_PREFIX + "8016";
	 public static final String MSG_BROWSE_SELECT_ONLY_FILES = MSG_PREFIX + "8017";
	 public static final String MSG_BROWSE_PATH_ALREADY_EXISTS = MSG_PREFIX + "8018";	
	 public static final String MSG_BROWSE_SELECT_A_FILE = MSG_PREFIX + "8020";	
	 public static final String MSG_BROWSE_SELECT_A_FOLDER = MSG_PREFIX + "8021";	
     public static final String MSG_BROWSE_WRONG_TYPE_SELECTED = MSG_PREFIX + "8023";
	 public static final String MSG_BROWSE_ORIGINAL_FILTER_SELECTED = MSG_PREFIX + "8024";
	 public static final String MSG_BROWSE_ORIGINAL_PROJECT_SELECTED = MSG_PREFIX + "8025";
	 public static final String MSG_BROWSE_MUST_SELECT_DESTINATION_PROJECT = MSG_PREFIX + "8026";
	 public static final String MSG_BROWSE_NO_TARGET_FOR_PROJECT_MERGE = MSG_PREFIX + "8027";
     /**
      * This field and the four below it are referenced by their MGS_ names. Each value is still
      * built from MSG_PREFIX, so this one is "TPFC8028".
      */
     public static final String MGS_BROWSE_NO_FILE_SELECTED = MSG_PREFIX + "8028";
     public static final String MGS_BROWSE_NO_FOLDER_SELECTED = MSG_PREFIX + "8029";
     public static final String MGS_BROWSE_NO_PROJECT_SELECTED = MSG_PREFIX + "8030";
     /**
      * MGS_BROWSE_NO_FILTER_SELECTED ("TPFC8031") and MSG_BROWSE_NO_FILTER_SELECTED ("TPFC8000")
      * are separate fields with different values. Code comparing against one will not match the
      * other.
      */
     public static final String MGS_BROWSE_NO_FILTER_SELECTED = MSG_PREFIX + "8031";
     public static final String MGS_BROWSE_FILE_MUST_BE_IN_TPFPROJ = MSG_PREFIX + "8032";

    
    // Tracing
     public static final String MSG_INVALID_TRACEFILE_SELECTION = MSG_PREFIX + "8501";
     /**
      * The tracing pair takes 8501 and 8502. The TCP server block follows at 8601.
      */
     public static final String MSG_CANT_FIND_LOCAL_FILE_FOR_TRACE = MSG_PREFIX + "8502";
    
    // TCP server
     public static final String MSG_PORT_NUMBER_OUT_OF_BOUND = MSG_PREFIX + "8601";
     /**
      * Numbers 8601 to 8605 run with no gaps. MSG_TPFTOOL_STARTED sits here at 8602, outside the
      * 6500-series TPFTool block, so its value is "TPFC8602".
      */
     public static final String MSG_TPFTOOL_STARTED = MSG_PREFIX + "8602";
     public static final String MSG_TPFTOOL_STOPPED = MSG_PREFIX + "8603";
     public static final String MSG_TPFTOOL_BADPORTNUM = MSG_PREFIX + "8604";
     public static final String MSG_TPFTOOL_PORTNUMCHANGED_RESTART = MSG_PREFIX + "8605";


		//--------------------------------------------------------------------------------------------------------------------------
	 
		 public static final String MSG_INTERNAL_ERROR_RESOURCE_ACCESS_FAILURE = MSG_PREFIX + "9050";
		 /**
		  * Internal error identifiers take 9050 to 9053 in one run. The disconnect block resumes
		  * at 9200.
		  */
		 public static final String MSG_INTERNAL_ERROR_VIEW_INIT_FAILURE = MSG_PREFIX + "9051";
		 public static final String MSG_INTERNAL_NAV_ACTION_FAILURE = MSG_PREFIX + "9052";
		 public static final String MSG_INTERNAL_ERROR_PERSPECTIVE_INIT_FAILURE = MSG_PREFIX + "9053";
     
	
		 
		// disconnect/reconnection related messages
		public static final String MSG_DISCONNECT_ERROR_NOTHING_SELECTED = MSG_PREFIX + "9200";
		public static final String MSG_DISCONNECT_UNABLE_TO_DOWNLOAD = MSG_PREFIX + "9201";
		public static final String MSG_RECONNECT_UNABLE_TO_CONNECT_TO_HOST = MSG_PREFIX + "9202";
		public static final String MSG_RECONNECT_UNABLE_TO_CONNECT_TO_LOCATION = MSG_PREFIX + "9203";
		public static final String MSG_RECONNECT_NO_PERMISSION_FOR_UPLOAD = MSG_PREFIX + "9204";
		public static final String MSG_NO_DISCONNECT_DELTA_TREE_INFO = MSG_PREFIX + "9205";
		public static final String MSG_NO_HOST_SELECTED_TO_DISCONNECT = MSG_PREFIX + "9206";
		public static final String MSG_NO_DISCONNECTED_HOSTS_TO_CONNECT = MSG_PREFIX + "9207";
		/**
		 * Disconnect and reconnect identifiers run 9200 to 9208. MSG_UPLOAD_REMOTE_FILE_CONFLICT
		 * ("TPFC9208") is distinct from MSG_UPLOAD_CONFLICT_GENERAL_MESSAGE ("TPFC6110").
		 */
		public static final String MSG_UPLOAD_REMOTE_FILE_CONFLICT = MSG_PREFIX + "9208";

		// -------------------------------- other messages --
		
		public static final String MSG_OTHER_BLANK                        = MSG_PREFIX + "9506";
		/**
		 * The other messages run 9506 to 9510 with no gaps. Numbers 9500 to 9505 are not assigned
		 * in this interface.
		 */
		public static final String MSG_OTHER_EXISTS                       = MSG_PREFIX + "9507";		  
		public static final String MSG_OTHER_SEMICOLON_BAR                = MSG_PREFIX + "9508";        
		public static final String MSG_OTHER_LAUNCH_EXIT_FAIL             = MSG_PREFIX + "9509";
		/**
		 * MSG_IP_INVALID ends the run at 9510. The launch identifier below takes 9600, the highest
		 * number in the interface, so the next free number above every existing one is 9601.
		 */
		public static final String MSG_IP_INVALID                         = MSG_PREFIX + "9510";
        		
		 
      // Launch error messages.
      public static final String MSG_LAUNCH_EXTERNAL_TOOL_SAVE_ERROR = MSG_PREFIX + "9600";
     	 
 }
