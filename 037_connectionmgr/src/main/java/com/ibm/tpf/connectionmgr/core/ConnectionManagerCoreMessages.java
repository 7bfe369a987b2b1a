/*
 * Declares string ids for messages, each one joining a product prefix, a subcomponent prefix and a
 * four-digit number, so MSG_CPC_ERROR_INVALID_LOCAL_DEVICE becomes "TPF" + "R" + "1000" =
 * "TPFR1000". The two composite prefixes, DISP_MSG_PREFIX and VAL_MSG_PREFIX, are built from the
 * three base prefixes, and every id below is one of them plus a number. Numbers are grouped by
 * area: CPC names in the 1000s, CPK names in the 2000s, error-list names in the 3000s, remote
 * names in the 6000s and browse names in the 8000s. The interface holds no methods or state. Its
 * fields are implicitly public, static and final, and because each value is a constant expression,
 * the compiler inlines it into every class that reads it, so a changed id only takes effect once
 * those classes are recompiled.
 */
package com.ibm.tpf.connectionmgr.core;

/**
 * Implementing this interface brings every id into scope by its simple name. Classes that do not
 * implement it can still qualify an id as ConnectionManagerCoreMessages.NAME.
 */
public interface ConnectionManagerCoreMessages {
    /* Message Prefixes */
    public final static String MSG_TPF_PREFIX = "TPF"; //$NON-NLS-1$
    /**
     * After TPF, this letter forms the TPFR prefix shared by every id numbered 1000 through 8062
     * below, including the export id near the end. Editing it renames all of them at once.
     */
    public final static String MSG_CONN_MGR_SUBCOMPONENT_PREFIX = "R"; //$NON-NLS-1$
    /**
     * Within this interface VAL feeds only VAL_MSG_PREFIX, so validation ids read TPFVAL plus a
     * number. The validation id at the end, numbered 1000, differs from
     * MSG_CPC_ERROR_INVALID_LOCAL_DEVICE only through this prefix.
     */
    public final static String MSG_VALIDATION_SUBCOMPONENT_PREFIX = "VAL"; //$NON-NLS-1$
    /**
     * Concatenating two constants is itself a constant expression, so this is "TPFR" at compile
     * time. It carries no NON-NLS marker because it contains no literal of its own.
     */
    public final static String DISP_MSG_PREFIX = MSG_TPF_PREFIX + MSG_CONN_MGR_SUBCOMPONENT_PREFIX; 
    /**
     * By the same rule this yields "TPFVAL".
     */
    public final static String VAL_MSG_PREFIX = MSG_TPF_PREFIX + MSG_VALIDATION_SUBCOMPONENT_PREFIX; 
     
    /**
     * The trailing marker tells the Eclipse string-externalization check that the literal is not
     * meant for translation. The CPC series covers local devices, paths, file and folder input,
     * UNC host, path, file and syntax problems, and mount locations.
     */
    public final static String MSG_CPC_ERROR_INVALID_LOCAL_DEVICE = DISP_MSG_PREFIX + "1000"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_INVALID_PATH = DISP_MSG_PREFIX + "1001"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_INVALID_FILE_INPUT = DISP_MSG_PREFIX + "1002"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_INVALID_FILE_NAME = DISP_MSG_PREFIX + "1003"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_INVALID_UNC_HOST = DISP_MSG_PREFIX + "1004"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_INVALID_UNC_PATH = DISP_MSG_PREFIX + "1005"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_INVALID_UNC_FILE = DISP_MSG_PREFIX + "1006"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_NONEXISTANT_UNC_HOST = DISP_MSG_PREFIX + "1007"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_INVALID_UNC_SYNTAX = DISP_MSG_PREFIX + "1008"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_INVALID_FOLDER_INPUT = DISP_MSG_PREFIX + "1009"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_INVALID_UNKNOWN_INPUT = DISP_MSG_PREFIX + "1010"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_NO_FILE_NAME_GIVEN = DISP_MSG_PREFIX + "1011"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_NO_FILE_NAME_GIVEN_FOR_PATH = DISP_MSG_PREFIX + "1012"; //$NON-NLS-1$
    /**
     * The two mount ids end the CPC series at 1014, so 1015 is the next unused number in it.
     */
    public final static String MSG_CPC_ERROR_MOUNT_PATH_INVALID = DISP_MSG_PREFIX + "1013"; //$NON-NLS-1$
    public final static String MSG_CPC_ERROR_MOUNT_HOST_INVALID = DISP_MSG_PREFIX + "1014"; //$NON-NLS-1$

    /**
     * The CPK series covers host connections, drive letters, mounted locations, folders and
     * replicas. It jumps from 2004 to 2010, leaving 2005 to 2009 unused. MSG_EXPORT_SUCCEEDED near
     * the end takes 2100 under the same TPFR prefix.
     */
    public final static String MSG_CPK_ERROR_HOST_CONNECTION_NOT_FOUND = DISP_MSG_PREFIX + "2000"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_INVALID_DRIVE_LETTER = DISP_MSG_PREFIX + "2001"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_MOUNTED_LOCATION_UNAVAILABLE = DISP_MSG_PREFIX + "2002"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_FOLDER_NOT_FOUND_ON_HOST = DISP_MSG_PREFIX + "2003"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_HOST_ALREADY_DISCONNECTED = DISP_MSG_PREFIX + "2004"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_HOST_NONEXISTANT = DISP_MSG_PREFIX + "2010"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_HOST_WITH_USER_ID_NONEXISTANT = DISP_MSG_PREFIX + "2011"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_HOST_UNAVAILABLE = DISP_MSG_PREFIX + "2012"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_LOCATION_NONEXISTANT = DISP_MSG_PREFIX + "2013"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_LOCATION_NONEXISTANT_ON_GOOD_HOST = DISP_MSG_PREFIX + "2014"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_LOCATION_IN_DISCONNECTED_MODE = DISP_MSG_PREFIX + "2015"; //$NON-NLS-1$
    public final static String MSG_CPK_ERROR_CANT_FIND_IN_REPLICAS = DISP_MSG_PREFIX + "2016"; //$NON-NLS-1$
    /**
     * 2017 is the one id in this series named as a warning rather than an error. Only the name
     * carries that difference, since every id here has the same form.
     */
    public final static String MSG_CPK_WARNING_NO_MATCHES_IN_FOLDER = DISP_MSG_PREFIX + "2017"; //$NON-NLS-1$
    
    /**
     * The 3000 series concerns an error list: opening it, saving it to a file, and reporting
     * success, failure or an empty list.
     */
    public final static String MSG_ERROR_LIST_UNABLE_TO_OPEN = DISP_MSG_PREFIX + "3000"; //$NON-NLS-1$
    public final static String MSG_ERROR_LIST_IS_EMPTY_CANT_SAVE_TO_FILE = DISP_MSG_PREFIX + "3001"; //$NON-NLS-1$
    public final static String MSG_ERROR_LIST_NO_FIELDS_TO_SAVE = DISP_MSG_PREFIX + "3002"; //$NON-NLS-1$
    public final static String MSG_ERROR_SAVING_ERROR_LIST = DISP_MSG_PREFIX + "3003"; //$NON-NLS-1$
    public final static String MSG_ERROR_SUCCESS_SAVING_ERROR_LIST = DISP_MSG_PREFIX + "3004"; //$NON-NLS-1$
    /**
     * 3005 parallels 3001 for the ignored list, giving the two empty-list cases separate ids.
     */
    public final static String MSG_IGNORED_ERROR_LIST_IS_EMPTY_CANT_SAVE_TO_FILE = DISP_MSG_PREFIX + "3005"; //$NON-NLS-1$

    /**
     * In the 6000 series the number, not the position, sets the id: 6003 is declared with the 6200
     * group and 6043 after 6045. Check the whole series before picking a new number.
     */
    public final static String MSG_REMOTE_LOGIN_FAILED = DISP_MSG_PREFIX + "6001"; //$NON-NLS-1$
    public final static String MSG_BUFFER_OVERFLOWED = DISP_MSG_PREFIX + "6002"; //$NON-NLS-1$

    /**
     * 6011 to 6013 name the command to run, its output and the user exit output. 6014 to 6040 are
     * unused.
     */
    public final static String MSG_REMOTE_COMMAND_TO_RUN = DISP_MSG_PREFIX + "6011"; //$NON-NLS-1$
    public final static String MSG_REMOTE_COMMAND_OUTPUT = DISP_MSG_PREFIX + "6012"; //$NON-NLS-1$
    public final static String MSG_REMOTE_USER_EXIT_OUTPUT = DISP_MSG_PREFIX + "6013"; //$NON-NLS-1$
    public final static String MSG_REMOTE_INVALID_RESOURCE = DISP_MSG_PREFIX + "6041"; //$NON-NLS-1$
    public final static String MSG_REMOTE_NO_PROJECT_DIR = DISP_MSG_PREFIX + "6042"; //$NON-NLS-1$
    public final static String MSG_REMOTE_NO_EXISTING_CONNECTION = DISP_MSG_PREFIX + "6044"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAILED_REMOVING_CMD_SCRIPT = DISP_MSG_PREFIX + "6045"; //$NON-NLS-1$
    public final static String MSG_REMOTE_INVALID_COMMAND = DISP_MSG_PREFIX + "6043"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAIL_READ_FILE = DISP_MSG_PREFIX + "6046"; //$NON-NLS-1$
    public final static String MSG_REMOTE_INVALID_CONNECTION_TYPE = DISP_MSG_PREFIX + "6047"; //$NON-NLS-1$
    public final static String MSG_REMOTE_MISSING_HOST_NAME = DISP_MSG_PREFIX + "6048"; //$NON-NLS-1$
    public final static String MSG_REMOTE_NO_JCL_CONFIG_FILE = DISP_MSG_PREFIX + "6049"; //$NON-NLS-1$
    public final static String MSG_REMOTE_INVALID_BBSOUT_CARD = DISP_MSG_PREFIX + "6050"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAILED_ADD_TO_TASKLIST = DISP_MSG_PREFIX + "6051"; //$NON-NLS-1$
    public final static String MSG_REMOTE_JCL_TEMPLATE_NOT_FOUND = DISP_MSG_PREFIX + "6052"; //$NON-NLS-1$
    public final static String MSG_REMOTE_DUPLICATED_OUTPUT_DSN = DISP_MSG_PREFIX + "6053"; //$NON-NLS-1$
    public final static String MSG_REMOTE_NO_TARGET_SYSTEM = DISP_MSG_PREFIX + "6054"; //$NON-NLS-1$
    public final static String MSG_REMOTE_MULTI_SYSTEM_SCRIPT_SETTING_IGNORED = DISP_MSG_PREFIX + "6055"; //$NON-NLS-1$

    /**
     * 6060 to 6063 cover remote execution failures for an unknown host name or an I/O exception,
     * and login failures for a missing password or user id.
     */
    public final static String MSG_REMOTE_REXEC_UNKNOWN_HOSTNAME = DISP_MSG_PREFIX + "6060"; //$NON-NLS-1$
    public final static String MSG_REMOTE_REXEC_IO_EXCEPTIOM = DISP_MSG_PREFIX + "6061"; //$NON-NLS-1$
    public final static String MSG_REMOTE_LOGIN_FAILED_NO_PASSWORD = DISP_MSG_PREFIX + "6062"; //$NON-NLS-1$
    public final static String MSG_REMOTE_LOGIN_FAILED_NO_USERID = DISP_MSG_PREFIX + "6063"; //$NON-NLS-1$

    /**
     * 6141 to 6159 run without gaps. They cover project directory files, command headers and
     * length, offsets, file moves and deletes, root lookup, JCL templates, temp directories and
     * message filtering.
     */
    public final static String MSG_REMOTE_NO_FILE_IN_PROJECT_DIR = DISP_MSG_PREFIX + "6141"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAILED_CMD_HEADER = DISP_MSG_PREFIX + "6142"; //$NON-NLS-1$
    public final static String MSG_REMOTE_CMD_TOO_LONG = DISP_MSG_PREFIX + "6143"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FILE_PROCESSING_FAILED = DISP_MSG_PREFIX + "6144"; //$NON-NLS-1$
    public final static String MSG_REMOTE_USER_EXIT_FAIL = DISP_MSG_PREFIX + "6145"; //$NON-NLS-1$
    public final static String MSG_REMOTE_NO_ACTIVE_CONNECTION = DISP_MSG_PREFIX + "6146"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAILED_PROCESS_OFFSET = DISP_MSG_PREFIX + "6147"; //$NON-NLS-1$
    public final static String MSG_REMOTE_NO_FILE_FOUND = DISP_MSG_PREFIX + "6148"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FOUND_WRONG_FILE = DISP_MSG_PREFIX + "6149"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAIL_MOVE_FILE = DISP_MSG_PREFIX + "6150"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAIL_DELETE_FILE = DISP_MSG_PREFIX + "6151"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAIL_CONNECT_TO = DISP_MSG_PREFIX + "6152"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAIL_FIND_ROOT_ON = DISP_MSG_PREFIX + "6153"; //$NON-NLS-1$
    public final static String MSG_REMOTE_NO_JCL_CONFIG_FOR_HOST = DISP_MSG_PREFIX + "6154"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FILE_FILTER_NOT_RESOLVED = DISP_MSG_PREFIX + "6155"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAILED_PROCESS_JCL_TEMPLATE = DISP_MSG_PREFIX + "6156"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAILED_TO_GET_VALID_FILE_OBJECT = DISP_MSG_PREFIX + "6157"; //$NON-NLS-1$
    public final static String MSG_REMOTE_TEMP_DIR_NOT_FOUND = DISP_MSG_PREFIX + "6158"; //$NON-NLS-1$
    public final static String MSG_REMOTE_MESSAGES_FILTER_RESULT = DISP_MSG_PREFIX + "6159"; //$NON-NLS-1$

    public final static String MSG_REMOTE_DUPLICATED_PASSWORD_FOUND = DISP_MSG_PREFIX + "6003"; //$NON-NLS-1$
    /**
     * 6200 to 6205 split file and folder creation failures by cause: already exists, permission or
     * unknown. 6211 and 6212 form a further file and folder pair for unknown creation errors, so a
     * caller choosing an id must match both the object kind and the cause.
     */
    public final static String MSG_REMOTE_ERROR_CREATE_FILE_EXIST = DISP_MSG_PREFIX + "6200"; //$NON-NLS-1$
    public final static String MSG_REMOTE_ERROR_CREATE_FILE_PERMISSION = DISP_MSG_PREFIX + "6201"; //$NON-NLS-1$
    public final static String MSG_REMOTE_ERROR_CREATE_FILE_UNKNOWN = DISP_MSG_PREFIX + "6202"; //$NON-NLS-1$
    public final static String MSG_REMOTE_ERROR_CREATE_FOLDER_EXIST = DISP_MSG_PREFIX + "6203"; //$NON-NLS-1$
    public final static String MSG_REMOTE_ERROR_CREATE_FOLDER_PERMISSION = DISP_MSG_PREFIX + "6204"; //$NON-NLS-1$
    public final static String MSG_REMOTE_ERROR_CREATE_FOLDER_UNKNOWN = DISP_MSG_PREFIX + "6205"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAILED_FILE_TRANSFER = DISP_MSG_PREFIX + "6206"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAILED_PROCESS_JCL_FILE = DISP_MSG_PREFIX + "6207"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAILED_OPEN_JCL_FILE = DISP_MSG_PREFIX + "6208"; //$NON-NLS-1$
    public final static String MSG_REMOTE_UNKNOWN_HOST_NAME = DISP_MSG_PREFIX + "6209"; //$NON-NLS-1$
    public final static String MSG_REMOTE_FAILED_READ_JCL_CONFIG_FILE = DISP_MSG_PREFIX + "6210"; //$NON-NLS-1$
    public final static String MSG_REMOTE_ERROR_UNKNOWN_FILE_CREATION = DISP_MSG_PREFIX + "6211"; //$NON-NLS-1$
    public final static String MSG_REMOTE_ERROR_UNKNOWN_FOLDER_CREATION = DISP_MSG_PREFIX + "6212"; //$NON-NLS-1$
    /**
     * 6213 is the highest remote id, and 6214 onward is unused.
     */
    public final static String MSG_REMOTE_ERROR_CANT_CONNECT_GUI_LOCKED = DISP_MSG_PREFIX + "6213"; //$NON-NLS-1$

    /**
     * The 8000 series checks browse input. 8025 and 8026 are unused between 8024 and 8027.
     */
    public final static String MSG_BROWSE_ERROR_NO_FOLDER_SELECTED = DISP_MSG_PREFIX + "8020"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_NO_FILE_SPECIFIED = DISP_MSG_PREFIX + "8021"; //$NON-NLS-1$
    
    public final static String MSG_BROWSE_ERROR_NO_FILE_SELECTED = DISP_MSG_PREFIX + "8022"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_NO_FILE_OR_FOLDER = DISP_MSG_PREFIX + "8023"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_NO_FILE_TYPED_IN = DISP_MSG_PREFIX + "8024"; //$NON-NLS-1$
    
    public final static String MSG_BROWSE_ERROR_NO_FOLDER_TYPED_IN = DISP_MSG_PREFIX + "8027"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_MUST_SELECT_PARENT = DISP_MSG_PREFIX + "8028"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_NO_FILTER_SPECIFIED = DISP_MSG_PREFIX + "8029"; //$NON-NLS-1$
    /**
     * From here to 8037, file and folder variants come in adjacent pairs, file first: uniqueness,
     * parent permission, empty name and syntax. Each pair differs only in its last digit.
     */
    public final static String MSG_BROWSE_ERROR_FILE_NAME_NOT_UNIQUE = DISP_MSG_PREFIX + "8030"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_FOLDER_NAME_NOT_UNIQUE = DISP_MSG_PREFIX + "8031"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_NO_PARENT_PERMISSION_FOR_FILE = DISP_MSG_PREFIX + "8032"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_NO_PARENT_PERMISSION_FOR_FOLDER = DISP_MSG_PREFIX + "8033"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_EMPTY_FILE_NAME = DISP_MSG_PREFIX + "8034"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_EMPTY_FOLDER_NAME = DISP_MSG_PREFIX + "8035"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_FILE_NAME_SYNTAX_INVALID = DISP_MSG_PREFIX + "8036"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_FOLDER_NAME_SYNTAX_INVALID = DISP_MSG_PREFIX + "8037"; //$NON-NLS-1$
    /**
     * 8038 to 8047 cover missing or too broad names, nonexistent files and paths, wrong connection
     * type or host, non-remote files and folders, multiple paths, file extensions and name
     * patterns.
     */
    public final static String MSG_BROWSE_ERROR_MISSING_OR_BROAD_FILE_NAME = DISP_MSG_PREFIX + "8038"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_FILE_DOES_NOT_EXIST = DISP_MSG_PREFIX + "8039"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_WRONG_CONNECTION_TYPE = DISP_MSG_PREFIX + "8040"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_WRONG_HOST_NAME = DISP_MSG_PREFIX + "8041"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_NON_EXISTING_PATH = DISP_MSG_PREFIX + "8042"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_NON_REMOTE_FILE = DISP_MSG_PREFIX + "8043"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_NON_REMOTE_FOLDER = DISP_MSG_PREFIX + "8044"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_MULTIPLE_PATHS_ENTERED = DISP_MSG_PREFIX + "8045"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_WRONG_FILE_EXTENSION = DISP_MSG_PREFIX + "8046"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_INVALID_FILE_NAME_PATTERN = DISP_MSG_PREFIX + "8047"; //$NON-NLS-1$
    /**
     * 8048 and 8049 are named without the BROWSE part, yet they sit inside the browse numbering
     * and use the same TPFR prefix.
     */
    public final static String MSG_FILE_CREATION_ERROR_PARENT_OR_EXIST = DISP_MSG_PREFIX + "8048"; //$NON-NLS-1$
    public final static String MSG_FOLDER_CREATION_ERROR_PARENT_OR_EXIST = DISP_MSG_PREFIX + "8049"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_FILE_NOT_LOCAL = DISP_MSG_PREFIX + "8050"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_FOLDER_NOT_LOCAL = DISP_MSG_PREFIX + "8051"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_AMBIGUOUS_FILTER = DISP_MSG_PREFIX + "8052"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_MIXED_SELECTION = DISP_MSG_PREFIX + "8053"; //$NON-NLS-1$
    /**
     * 8054 to 8058 reject duplicate typed names, new files or folders with more than one parent,
     * and duplicate selections of files or folders.
     */
    public final static String MSG_BROWSE_ERROR_DUPLICATE_TYPED_NAME = DISP_MSG_PREFIX + "8054"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_MULTIPLE_PARENT_FOR_NEW_FOLDERS = DISP_MSG_PREFIX + "8055"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_MULTIPLE_PARENT_FOR_NEW_FILES = DISP_MSG_PREFIX + "8056"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_DUPLICATE_FILES_SELECTED = DISP_MSG_PREFIX + "8057"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_DUPLICATE_FOLDERS_SELECTED = DISP_MSG_PREFIX + "8058"; //$NON-NLS-1$
    /**
     * 8059 to 8062 cover missing read and write permission, folders first and then files. 8062 is
     * the highest TPFR number here. Every TPFR number in this interface is distinct, so two ids
     * compare equal only when they are the same constant.
     */
    public final static String MSG_BROWSE_ERROR_FOLDER_MISSING_READ_PERMISSION = DISP_MSG_PREFIX + "8059"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_FOLDER_MISSING_WRITE_PERMISSION = DISP_MSG_PREFIX + "8060"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_FILE_MISSING_READ_PERMISSION = DISP_MSG_PREFIX + "8061"; //$NON-NLS-1$
    public final static String MSG_BROWSE_ERROR_FILE_MISSING_WRITE_PERMISSION = DISP_MSG_PREFIX + "8062"; //$NON-NLS-1$

	/* common strings */	
    public final static String MSG_EXPORT_SUCCEEDED = DISP_MSG_PREFIX + "2100"; //$NON-NLS-1$


    // Validation messages
    public final static String MSG_SAMPLE_VALIDATION_MESSAGE = VAL_MSG_PREFIX + "1000"; //$NON-NLS-1$


}
