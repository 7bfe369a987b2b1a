package com.ibm.tpf.dfdl.core.common;

/**
 * Message IDs of the TDDT core component.
 */

public interface TDDTCoreMessages
{
	/**
	 * Prefix used for all TPF MessageIDs.
	 */
	public static final String MSG_TPF_PREFIX = "TPF"; //$NON-NLS-1$

	/**
	 * Prefix used for MessageIDs of the TDDT subcomponent.
	 */
	public static final String MSG_TDDT_SUBCOMPONENT_PREFIX = "TDDT"; //$NON-NLS-1$

	/**
	 * Prefix used for MessageIDs for messages that are created in components belonging to the CORE subcomponent.
	 */
	public static final String CORE_MSG_PREFIX = MSG_TPF_PREFIX + MSG_TDDT_SUBCOMPONENT_PREFIX;

	/**
	 * {0} is the file name that triggered the error.
	 */
	public static final String TPF_PROJECT_IS_NULL = CORE_MSG_PREFIX + "1100"; //$NON-NLS-1$

	/**
	 * Missing Loadfile 
	 */
	public static final String ERROR_MISSING_LOADFILE_MINER = CORE_MSG_PREFIX + "1104"; //$NON-NLS-1$

	/**
	 * LinuxTPF system not connected.  Please connect to a LinuxTPF system and re-run this wizard
	 */
	public static final String LINUX_SYSTEM_NOT_CONNECTED_WIZ = CORE_MSG_PREFIX + "1105"; //$NON-NLS-1$

	/**
	 * The LinuxTPF system you are connected to does not support TDDT.  Please select a different system with prerequisite level 11 and re-run this wizard.
	 */
	public static final String LINUX_SYSTEM_DOESNT_SUPPORT_TDDT = CORE_MSG_PREFIX + "1106"; //$NON-NLS-1$

	/**
	 * LinuxTPF system not connected.  Please connect to a LinuxTPF system and re-run this wizard.
	 */
	public static final String LINUX_SYSTEM_NOT_CONNECTED = CORE_MSG_PREFIX + "1107"; //$NON-NLS-1$

	/**
	 * Problem (returned by remote command: maketpf): {0}
	 */
	public static final String MAKETPF_ERROR = CORE_MSG_PREFIX + "1109"; //$NON-NLS-1$

	/**
	 * Unable to retrieve make configurations since no TPF make configuration exists for TPF project part of compile command group
	 */
	public static final String CANT_GET_MAKE_CFG = CORE_MSG_PREFIX + "1110"; //$NON-NLS-1$

	/**
	 * Unable to edit TPF make configuration content as a make configuration which is specified as an external configuration for build.tpf appears to have been selected for edit
	 */
	public static final String WONT_EDIT_EXTERNAL_MAKE_CFG = CORE_MSG_PREFIX + "1111"; //$NON-NLS-1$

	/**
	 * Unable to open {0} in a text editor due to a syntax error
	 */
	public static final String CANT_OPEN_SYNTAX_ERROR = CORE_MSG_PREFIX + "1112"; //$NON-NLS-1$

	/**
	 * A root entry must be specified in root directory
	 */
	public static final String MUST_SPECIFY_ROOT = CORE_MSG_PREFIX + "1113"; //$NON-NLS-1$

	/**
	 * TPF Project {0} does not exist, unable to update
	 */
	public static final String TPF_PROJECT_DOES_NOT_EXIST = CORE_MSG_PREFIX + "1114"; //$NON-NLS-1$

	/**
	 * Unable to locate {0} file with modification information
	 */
	public static final String MAKETPF_FILE_NOT_FOUND = CORE_MSG_PREFIX + "1115"; //$NON-NLS-1$

	/**
	 * No entries in LoadFile
	 */
	public static final String NO_ENTRIES_IN_LOADFILE = CORE_MSG_PREFIX + "1116"; //$NON-NLS-1$

	/**
	 * {0} generated a null relative path from a valid root directory.
	 */
	public static final String REL_PATH_IS_NULL = CORE_MSG_PREFIX + "1117"; //$NON-NLS-1$

	/*
	 * No selection for import
	 */
	public static final String NO_SELECTION_FOR_IMPORT = CORE_MSG_PREFIX + "1118"; //$NON-NLS-1$

	/*
	 * Overwrite question. 
	 */
	public static final String OVERWRITE_QUESTION = CORE_MSG_PREFIX + "1119"; //$NON-NLS-1$

	/**
	 * Can't import {0}, it does not exist
	 */
	public static final String FILE_DOES_NOT_EXIST = CORE_MSG_PREFIX + "1120"; //$NON-NLS-1$

	/**
	 * Can't overwrite {0} it does not exist in the loadfile
	 */
	public static final String FILE_EXISTS_IN_LOADFILE = CORE_MSG_PREFIX + "1121"; //$NON-NLS-1$

	//MessageTypes

	/*
	 * Adapter Name
	 */
	public static final String TDDT_BE_INVALID_ADAPTER_NAME = CORE_MSG_PREFIX + "1130"; //$NON-NLS-1$

	/** 
	 * Adapter Description
	 */
	public static final String TDDT_BE_INVALID_ADAPTER_DESC = CORE_MSG_PREFIX + "1131"; //$NON-NLS-1$

	/**
	 * Queue Name
	 */
	public static final String TDDT_BE_INVALID_QUEUE_NAME = CORE_MSG_PREFIX + "1132"; //$NON-NLS-1$

	/**
	 * Custom Program Name
	 */
	public static final String TDDT_BE_INVALID_CUSTOM_PROGRAM_NAME = CORE_MSG_PREFIX + "1133"; //$NON-NLS-1$

	/**
	 * Custom Program Parameter
	 */
	public static final String TDDT_BE_INVALID_CUSTOM_PROGRAM_PARAM = CORE_MSG_PREFIX + "1134"; //$NON-NLS-1$

	/**
	 * Custom Program Parameter Format
	 */
	public static final String TDDT_BE_INVALID_FORMAT_CUSTOM_PROGRAM_PARAM = CORE_MSG_PREFIX + "1135"; //$NON-NLS-1$

	/**
	 * Character Set Name
	 * Field Length >= 3 Less than or equal to 3: EBCDIC
	 */
	public static final String TDDT_BE_INVALID_CHAR_SET_NAME = CORE_MSG_PREFIX + "1136"; //$NON-NLS-1$

	/*
	 * Event Specification Name  
	 */
	public static final String TDDT_BE_EVSPEC_INVALID_NAME = CORE_MSG_PREFIX + "1140"; //$NON-NLS-1$

	/*
	 * Event Specification Description
	 */
	public static final String TDDT_BE_EVSPEC_INVALID_DESC = CORE_MSG_PREFIX + "1141"; //$NON-NLS-1$

	/*
	 * Event Specification Enrichment Program
	 */
	public static final String TDDT_BE_EVSPEC_INVALID_ENRICHMENT_PROG = CORE_MSG_PREFIX + "1142"; //$NON-NLS-1$

	/*
	 * Event Specification Dispatch Queue Name
	 */
	public static final String TDDT_BE_EVSPEC_INVALID_DISPATCH_QUEUE_NAME = CORE_MSG_PREFIX + "1143"; //$NON-NLS-1$

	/*
	 * Event Specification Dispatch Adapter
	 */
	public static final String TDDT_BE_EVSPEC_INVALID_DISPATCH_ADAPTER = CORE_MSG_PREFIX + "1144"; //$NON-NLS-1$

	/*
	 * Event Specification Error Program Name
	 */
	public static final String TDDT_BE_EVSPEC_INVALID_ERROR_PROG = CORE_MSG_PREFIX + "1145"; //$NON-NLS-1$

	/*
	 * Event Specification Error Queue Name
	 */
	public static final String TDDT_BE_EVSPEC_INVALID_ERROR_QUEUE_NAME = CORE_MSG_PREFIX + "1146"; //$NON-NLS-1$

	/*
	 * Event Specification Event Message 
	 */
	public static final String TDDT_BE_EVSPEC_INVALID_EVENT_MSG = CORE_MSG_PREFIX + "1147"; //$NON-NLS-1$

	/*
	 * Event Specification Dispatch Queue Duplicate Adapter
	 */
	public static final String TDDT_BE_EVSPEC_DUPLICATE_DISP_ADAPTER = CORE_MSG_PREFIX + "1148"; //$NON-NLS-1$

	/*
	 * Event Specification Dispatch Queue Empty Adapter List
	 */
	public static final String TDDT_BE_EVSPEC_EMPTY_DISP_ADAPTER_LIST = CORE_MSG_PREFIX + "1149"; //$NON-NLS-1$

	/**
	 * Every ID here is CORE_MSG_PREFIX ("TPFTDDT") plus a four-digit number, so this one is
	 * "TPFTDDT1202". Two constants given the same number would yield the same string and name the
	 * same message, so a new number must not be used anywhere else in this interface.
	 */
	public static final String SE_MSG_MUST_SPECIFY_EVENT_DATA_CT = CORE_MSG_PREFIX + "1202"; //$NON-NLS-1$

	/**
	 * This resolves to "TPFTDDT1203", next to the event data message at 1202.
	 */
	public static final String SE_MSG_MUST_SPECIFY_USER_CNTX_CT = CORE_MSG_PREFIX + "1203"; //$NON-NLS-1$

	/**
	 * These 12XX IDs continue from the SE_ pair at 1202 and 1203. The next free number in this
	 * group is 1206.
	 */
	public static final String DE_MSG_NO_PREFIXED_RECORD = CORE_MSG_PREFIX + "1204"; //$NON-NLS-1$

	/**
	 * This resolves to "TPFTDDT1205". It differs from DE_MSG_NO_PREFIXED_RECORD only by number.
	 */
	public static final String DE_MSG_NO_PREFIXED_LREC = CORE_MSG_PREFIX + "1205"; //$NON-NLS-1$

	/**
	 * Filename
	 */
	public static final String TDDT_BE_INVALID_FILENAME = CORE_MSG_PREFIX + "1301"; //$NON-NLS-1$

	/**
	 * Full Filename
	 */
	public static final String TDDT_INVALID_FULL_FILENAME = CORE_MSG_PREFIX + "1302"; //$NON-NLS-1$

	/**
	 * {0}  name  - {1} message id - {2} filename - {3} 
	 */
	public static final String TDDT_DEFINE_MSG_SIGNAL_EVENT = CORE_MSG_PREFIX + "1310"; //$NON-NLS-1$

	/**
	 * {0}  name  - {1} message id - {2} filename - {3}
	 */
	public static final String TDDT_DEFINE_MSG_TPFDF_DATA_EVENT = CORE_MSG_PREFIX + "1311"; //$NON-NLS-1$

	/**
	 * {0}  name  - {1} messageid-{2}
	 */
	public static final String TDDT_DEFINE_EVSPEC_SIGNAL_EVENT = CORE_MSG_PREFIX + "1313"; //$NON-NLS-1$

	/**
	 * {0} name -{1} messageid-{2} collectionid - {3} message filename - {4} location data - {5}
	 */
	public static final String TDDT_DEFINE_EVSPEC_DATA_EVENT = CORE_MSG_PREFIX + "1314"; //$NON-NLS-1$

	/**
	 * {0} filename or rectypeid  name  - {1}, SOURCE BASE EVENT DATA  collectionid - {2} fsdmsg - {3}
	 */
	public static final String TDDT_DATA_DEFINITION_DESCRIPTION = CORE_MSG_PREFIX + "1315"; //$NON-NLS-1$

	/**
	 * {0} name -{1} messageid-{2} collectionid - {3} message filename - {4} location data - {5} event data - {6} 
	 */
	public static final String TDDT_DEFINE_EVSPEC_DATA_EVENT_EVENT_DATA = CORE_MSG_PREFIX + "1316"; //$NON-NLS-1$

	/**
	 * {0} filename or rectypeid  name  - {1}, collectionid - {2} fsdmsg - {3} index {4}
	 */
	public static final String TDDT_DEFINE_DATA_EVENT_TDBI_LOC_DESC = CORE_MSG_PREFIX + "1317"; //$NON-NLS-1$

	/**
	 * {0} filename or rectypeid  name  - {1}, collectionid - {2} fsdmsg - {3} index {4}
	 */
	public static final String TDDT_DEFINE_DATA_EVENT_TDBI_DATA_DESC = CORE_MSG_PREFIX + "1318"; //$NON-NLS-1$

	/**
	 * {0} name -{1} messageid-{2} collectionid - {3} message filename - {4} location data - {5} event data - {6} Invalid TPF file extension -{7}
	 */
	public static final String TDDT_DEFINE_DATA_EVENT_TPF_FILE_LOC_DESC = CORE_MSG_PREFIX + "1320"; //$NON-NLS-1$

	/*
	 * {0} message :{1} collection name:{2}
	 */
	public static final String TDDT_EVSPEC_INVALID_COLL_NAME = CORE_MSG_PREFIX + "1321"; //$NON-NLS-1$

	/*
	 * {0} message :{1} record id:{2}
	 */
	public static final String TDDT_EVSPEC_INVALID_RECORD_ID = CORE_MSG_PREFIX + "1322"; //$NON-NLS-1$

	/*
	 * {0} message :{1} tpf record type:{2}
	 */
	public static final String TDDT_EVSPEC_INVALID_DE_TPF_RECORD_TYPE = CORE_MSG_PREFIX + "1323"; //$NON-NLS-1$

	/*
	 * {0} message :{1} df filename:{2}
	 */
	public static final String TDDT_EVSPEC_INVALID_DE_DF_FILENAME = CORE_MSG_PREFIX + "1324"; //$NON-NLS-1$

	/*
	 * {0} message :{1} df fileID:{2}
	 */
	public static final String TDDT_EVSPEC_INVALID_DE_DF_FILEID = CORE_MSG_PREFIX + "1325"; //$NON-NLS-1$

	/*
	 * {0} message :{1} TDBI name:{2}
	 */
	public static final String TDDT_TDBI_INVALID_NAME = CORE_MSG_PREFIX + "1326"; //$NON-NLS-1$

	/*
	 * {0} message :{1} collID name:{2}
	 */
	public static final String TDDT_TDBI_INVALID_COLLECTION_ID = CORE_MSG_PREFIX + "1327"; //$NON-NLS-1$

	/*
	 * {0} message :{1} Description:{2}
	 */
	public static final String TDDT_TDBI_INVALID_DESCRIPTION = CORE_MSG_PREFIX + "1328"; //$NON-NLS-1$

	/*
	 * {0} message :{1} event name:{2}
	 */
	public static final String TDDT_TDBI_INVALID_EVENT_NAME = CORE_MSG_PREFIX + "1329"; //$NON-NLS-1$

	/*
	 * {0} message :{1} DFDL filename:{2}
	 */
	public static final String TDDT_TDBI_INVALID_DFDL_FILE_NAME = CORE_MSG_PREFIX + "1330"; //$NON-NLS-1$

	/*
	 * {0} message :{1} empty LREC list
	 */
	public static final String TDDT_TDBI_EMPTY_LREC_LIST = CORE_MSG_PREFIX + "1331"; //$NON-NLS-1$

	// messages for actions 14XX

	public static final String ERROR_OPENING_FILE_DOES_N0T_EXIST = CORE_MSG_PREFIX + "1400"; //$NON-NLS-1$

	/**
	 * The 14XX range holds messages for actions. It starts at 1400 with
	 * ERROR_OPENING_FILE_DOES_N0T_EXIST and is used without gaps up to 1418.
	 */
	public static final String ERROR_REFRESHING_PROJECT_FILES_NOT_FOUND = CORE_MSG_PREFIX + "1401"; //$NON-NLS-1$

	public static final String ERROR_OPENING_DFDL_INC_FILE_NOT_FOUND = CORE_MSG_PREFIX + "1402"; //$NON-NLS-1$

	public static final String OPEN_LOAD_FAILED_INVALID_SELECTION = CORE_MSG_PREFIX + "1403"; //$NON-NLS-1$

	/**
	 * The creating message (1404) and the opening message (1402) are separate IDs, even though
	 * their names differ only in the verb.
	 */
	public static final String ERROR_CREATING_DFDL_INC_FILE_NOT_FOUND = CORE_MSG_PREFIX + "1404"; //$NON-NLS-1$

	public static final String GENERATE_FILE_ERROR = CORE_MSG_PREFIX + "1405"; //$NON-NLS-1$

	/**
	 * This resolves to "TPFTDDT1406". Only the number distinguishes it from the other action
	 * messages.
	 */
	public static final String FILE_ALREADY_EXISTS = CORE_MSG_PREFIX + "1406"; //$NON-NLS-1$

	public static final String THIS_ROOT_DIR_DOES_NOT_EXIST = CORE_MSG_PREFIX + "1407"; //$NON-NLS-1$

	public static final String NOT_UNDER_ROOT = CORE_MSG_PREFIX + "1408";

	public static final String WARNING_ADDING_DFDL_WITH_IMPORTS = CORE_MSG_PREFIX + "1409";

	public static final String ERROR_FILE_ALREADY_IN_LOADFILE = CORE_MSG_PREFIX + "1410";

	public static final String ERROR_PARSING_DFDL_FILE = CORE_MSG_PREFIX + "1411";

	public static final String SELECTION_NOT_VALID_FOR_WIZARD = CORE_MSG_PREFIX + "1412";

	public static final String ERROR_COPYING_INC_FILES = CORE_MSG_PREFIX + "1413";

	/**
	 * The importing message (1414) is separate from the opening (1402) and creating (1404)
	 * messages for the same kind of file.
	 */
	public static final String ERROR_IMPORTING_DFDL_INC_FILE_NOT_FOUND = CORE_MSG_PREFIX + "1414";

	public static final String ERROR_TEMPLATE_FILE_NOT_FOUND = CORE_MSG_PREFIX + "1415";

	/**
	 * This one (1416) and NOT_UNDER_ROOT (1408) are distinct IDs.
	 */
	public static final String FILE_NOT_UNDER_ROOT = CORE_MSG_PREFIX + "1416";

	/**
	 * This is 1417. ERROR_FILE_ALREADY_IN_LOADFILE at 1410 is a separate ID.
	 */
	public static final String FILE_NOT_IN_LOADFILE = CORE_MSG_PREFIX + "1417";

	/**
	 * This is the last action message, 1418. A new action message would take 1419.
	 */
	public static final String ERROR_PARSING_FILE_CAN_NOT_EDIT = CORE_MSG_PREFIX + "1418";

	// messages for ServiceDescriptionWizard
	public static final String SRVC_DESC_WIZARD_DESCRIPTION = CORE_MSG_PREFIX + "1500";
	/**
	 * Service description wizard messages run from 1500 to 1517 without gaps. The JAM wizard block
	 * starts at 1520, so 1518 and 1519 are not used by any constant here.
	 */
	public static final String SRVC_DESC_WIZARD_DETAILS_DESCRIPTION = CORE_MSG_PREFIX + "1501";
	public static final String SRVC_DESC_VERSION_MUST_BE_ONE = CORE_MSG_PREFIX + "1502";
	public static final String SRVC_DESC_OP_ID_BAD_LENGTH = CORE_MSG_PREFIX + "1503";
	public static final String SRVC_DESC_PRV_TYPE_MUST_BE_SELECTED = CORE_MSG_PREFIX + "1504";
	public static final String SRVC_DESC_PRV_PRGM_NAME_MUST_BE_SPECIFIED = CORE_MSG_PREFIX + "1505";
	public static final String SRVC_DESC_JAM_HAS_NO_PROVIDER = CORE_MSG_PREFIX + "1506";
	public static final String SRVC_DESC_FILE_NAME_TOO_LONG = CORE_MSG_PREFIX + "1507";
	public static final String SRVC_DESC_ELEMENT_NAME_TOO_LONG = CORE_MSG_PREFIX + "1508";
	public static final String SRVC_DESC_TIMEOUT_INVALID = CORE_MSG_PREFIX + "1509";
	public static final String SRVC_DESC_REQUEST_MISSING_FIELDS = CORE_MSG_PREFIX + "1510";
	public static final String SRVC_DESC_RESPONSE_MISSING_FIELDS = CORE_MSG_PREFIX + "1511";
	public static final String SRVC_DESC_REQUEST_NOT_FULL_PATH = CORE_MSG_PREFIX + "1512";
	public static final String SRVC_DESC_RESPONSE_NOT_FULL_PATH = CORE_MSG_PREFIX + "1513";
	public static final String SRVC_DESC_DFDL_ERROR = CORE_MSG_PREFIX + "1514";
	public static final String SRVC_DESC_DFDL_TO_JSON_ERROR = CORE_MSG_PREFIX + "1515";
	public static final String SRVC_DESC_SAVING_ERROR = CORE_MSG_PREFIX + "1516";
	/**
	 * This is the last service description number, 1517. Going past 1519 would run into the JAM
	 * wizard IDs.
	 */
	public static final String SRVC_DESC_FIND_ERROR = CORE_MSG_PREFIX + "1517";

	// messages for JAMDescriptionWizard
	public static final String JAM_DESC_WIZARD_DESCRIPTION = CORE_MSG_PREFIX + "1520";
	/**
	 * The JAM description wizard uses 1520 and 1521. Its page messages continue directly from
	 * 1522.
	 */
	public static final String JAM_DESC_WIZARD_DETAILS_DESCRIPTION = CORE_MSG_PREFIX + "1521";

	// messages for JAM page 2
	public static final String JAM_JAM_NAME_ERROR = CORE_MSG_PREFIX + "1522";
	/**
	 * The JAM page 2 errors take 1522 to 1530, one number per constant in declaration order.
	 */
	public static final String JAM_JAM_DESCRIPTION_ERROR = CORE_MSG_PREFIX + "1523";
	public static final String JAM_CLASS_PATH_ERROR = CORE_MSG_PREFIX + "1524";
	public static final String JAM_OTHER_CMD_LINE_OPTIONS_ERROR = CORE_MSG_PREFIX + "1525";
	public static final String JAM_CACHE_SIZE_ERROR = CORE_MSG_PREFIX + "1526";
	public static final String JAM_CACHE_SUBOPTIONS_ERROR = CORE_MSG_PREFIX + "1527";
	public static final String JAM_NUMBER_OF_JVMS_ERROR = CORE_MSG_PREFIX + "1528";
	public static final String JAM_NUMBER_OF_THREADS_PER_JVM_ERROR = CORE_MSG_PREFIX + "1529";
	/**
	 * This is the last page 2 ID, 1530. Page 3 continues at 1531, so adding a page 2 message here
	 * would clash with page 3.
	 */
	public static final String JAM_APPLICATION_LIST_ERROR = CORE_MSG_PREFIX + "1530";

	// messages for JAM page 3
	public static final String JAM_CLASS_PATH_EMPTY_ERROR = CORE_MSG_PREFIX + "1531";
	/**
	 * The page 3 IDs are 1531 and 1532. This is the highest number in the interface.
	 */
	public static final String JAM_CLASS_PATH_DUPL_ERROR = CORE_MSG_PREFIX + "1532";

}
