package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;

/**
 * Constants shared by the TPFtool command services. QUEUE_TAG_Q, SYNC_TAG_T and DETAIL_TAG_DET are
 * inherited from ITPFtoolActionTagConstants, so the aliases below always equal whatever that
 * interface defines.
 */
public interface TPFtoolCmdConstants extends ITPFtoolActionTagConstants
{   
    /**
     * Bundle-backed constants are resolved once, when this interface is initialized. A missing key
     * yields the key wrapped in '!', e.g. "!cmd.delimiter!", rather than an exception.
     */
    final static String CMD_DELIMITER            = TPFtoolCmdResources.getString("cmd.delimiter"); //$NON-NLS-1$
    /**
     * A literal rather than a bundle lookup, so the separator between options does not change with
     * locale.
     */
    final static String OPTION_SEPARATOR         = " "; //$NON-NLS-1$
    final static String UNDERLINE                = TPFtoolCmdResources.getString("underline"); //$NON-NLS-1$
    
    final static String SERVICE_TAG              = TPFtoolCmdResources.getString("service.tag"); //$NON-NLS-1$
    final static String SERVICE_TAG_NAME         = TPFtoolCmdResources.getString("service.tag.name");         //$NON-NLS-1$
    final static String SERVICE_TAG_DES          = TPFtoolCmdResources.getString("service.tag.des");          //$NON-NLS-1$
    
    /**
     * Not a bundle lookup; this takes the inherited tag value unchanged.
     */
    final static String QUEUE_TAG                = QUEUE_TAG_Q;
    final static String QUEUE_TAG_NAME           = TPFtoolCmdResources.getString("queue.name"); //$NON-NLS-1$
    final static String QUEUE_TAG_DES            = TPFtoolCmdResources.getString("queue.des"); //$NON-NLS-1$
    
    final static String SYNC_TAG                 = SYNC_TAG_T;
    final static String SYNC_TAG_NAME            = TPFtoolCmdResources.getString("sync.name"); //$NON-NLS-1$
    final static String SYNC_TAG_DES             = TPFtoolCmdResources.getString("sync.des"); //$NON-NLS-1$
    
    final static String SESSION_TAG              = TPFtoolCmdResources.getString("session.tag"); //$NON-NLS-1$
    final static String SESSION_TAG_NAME         = TPFtoolCmdResources.getString("session.name"); //$NON-NLS-1$
    final static String SESSION_TAG_DES          = TPFtoolCmdResources.getString("session.des"); //$NON-NLS-1$
    /** description of the session option of the ClearSessionVariables service */
    final static String SESSION_TAG_DES_CLEAR_SERVICE = TPFtoolCmdResources.getString("session.desClearService"); //$NON-NLS-1$
    
    final static String DETAIL_TAG               = DETAIL_TAG_DET;
    final static String DETAIL_VERBOSE           = TPFtoolCmdResources.getString("sync.name"); //$NON-NLS-1$
    final static String DETAIL_QUIET             = TPFtoolCmdResources.getString("sync.name"); //$NON-NLS-1$

    final static String ACTION_TAG               = TPFtoolCmdResources.getString("menuAction.tag");       //$NON-NLS-1$
    final static String ACTION_SER_NAME          = TPFtoolCmdResources.getString("menuAction.ser.name");  //$NON-NLS-1$
    
    
    /**
     * Valid explicit timeouts run from 1 to 0xffff, that is 65535.
     */
    final static int    TIMEOUT_MIN              = 1;
    final static int    TIMEOUT_MAX              = 0xffff;
    final static int WAIT_FOREVER       = -1; //-1 means wait forever 
    /**
     * The default, -1, lies below TIMEOUT_MIN, so a plain 1..65535 range check would reject the
     * default unless WAIT_FOREVER is let through separately.
     */
    final static int    TIMEOUT_DEFAULT          = WAIT_FOREVER;
    final static int    FILLCONSTANT             = 30;
    final static int    SCREENWIDTH              = 75;
    
    // Constant that define how the executed service is to to 
    // return information to the host TPFtool instance.
    final static int REPLY_VIA_NONE = 0;  // no info will be returned from host TPFtool
    final static int REPLY_VIA_CLIENT = 1; //client (front end port) will use the info
    final static int REPLY_VIA_TPFCONSOLE = 2; // console at the host (back end port) will show the info
    final static int REPLY_VIA_STREAM = 3; // output stream at the host (back end port) will show the info
    final static int REPLY_VIA_XML = 4; // return the reply as XML
    
    /**
     * Resource type codes share one int space with SHARED_OPTIONSHELP (5). Every value from 0 to 7
     * is taken and TYPE_COMMON_ALL uses 100, so a new code must avoid all of these.
     */
    final static int TYPE_DEFAULT = 0;
    final static int TYPE_PROJ    = 1;
    final static int TYPE_FILTER  = 2;
    final static int TYPE_FILE    = 3;
    final static int TYPE_FOLDER  = 4;
    final static int TYPE_RSE     = 7;
    final static int SHARED_OPTIONSHELP = 5;
    final static int TYPE_SUBPROJ = 6;
    /** type to indicate that the service's extra unnamed argument must have a TPFtool resource, regardless of what type of resource it is */
    final static int TYPE_COMMON_ALL = 100;

    /* Delimiter used for a variable inserted into a request element. */
    final static String VARIABLE_DELIMITER = "^%"; //$NON-NLS-1$
    
    // host side XML string constants
    final static String XML_COMMON_MAPPING = "Common"; //$NON-NLS-1$
    /**
     * Only the five-character opening of an XML declaration as the XML standard defines it,
     * without version or encoding.
     */
    final static String XML_DECLARATION_CHECK = "<?xml"; //$NON-NLS-1$
    final static String XML_ELEM_REPLY = "Reply"; //$NON-NLS-1$
    final static String XML_ELEM_REQUEST = "Request"; //$NON-NLS-1$
    final static String XML_ELEM_SERVICE = "Service"; //$NON-NLS-1$
    
    /**
     * Attribute names are literals, not bundle lookups, so they stay the same whatever locale is
     * in use.
     */
    final static String XML_ATT_FINISH_TIME             = "finishTime"; //$NON-NLS-1$
    final static String XML_ATT_REPLY_DESTINATION       = "replyDestination"; //$NON-NLS-1$
    final static String XML_ATT_GET_FULL_HELP           = "getFullHelp"; //$NON-NLS-1$
    final static String XML_ATT_GET_SERVICE_HELP        = "getServiceHelp"; //$NON-NLS-1$
    final static String XML_ATT_SERVICE_NAME            = "name"; //$NON-NLS-1$
    final static String XML_ATT_RC                      = "RC"; //$NON-NLS-1$
    final static String XML_ATT_MSG                     = "message"; //$NON-NLS-1$
    final static String XML_ATT_SYNC                    = "synchronous"; //$NON-NLS-1$
    
   
    
    // Service names of the supported TPFtool services.
    final static String SERVICE_NAME_DELETE            = "Delete"; //$NON-NLS-1$
    /**
     * The XML forms split the generic Delete into separate project and filter service names.
     * Import and Export follow the same pattern below.
     */
    final static String SERVICE_NAME_XML_DELETE_PROJECT = "DeleteProject"; //$NON-NLS-1$
    final static String SERVICE_NAME_XML_DELETE_FILTER = "DeleteFilter"; //$NON-NLS-1$
    
    final static String SERVICE_NAME_CREATEPROJECT     = "CreateProject"; //$NON-NLS-1$
    final static String SERVICE_NAME_CREATESUBPROJECT  = "CreateSubproject"; //$NON-NLS-1$
    final static String SERVICE_NAME_MODIFYBUILDORDER  = "ModifyBuildOrder"; //$NON-NLS-1$
    
    final static String SERVICE_NAME_IMPORT            = "Import"; //$NON-NLS-1$
    final static String SERVICE_NAME_XML_IMPORT_PROJECT = "ImportProject"; //$NON-NLS-1$
    final static String SERVICE_NAME_XML_IMPORT_FILTER = "ImportFilter"; //$NON-NLS-1$
    
    final static String SERVICE_NAME_EXPORT            = "Export"; //$NON-NLS-1$
    final static String SERVICE_NAME_XML_EXPORT_PROJECT = "ExportProject"; //$NON-NLS-1$
    final static String SERVICE_NAME_XML_EXPORT_FILTER = "ExportFilter"; //$NON-NLS-1$
    
    final static String SERVICE_NAME_MESSAGEPANE       = "MessagePane"; //$NON-NLS-1$
    final static String SERVICE_NAME_REMOTECOMMAND     = "RemoteCommand"; //$NON-NLS-1$
    final static String SERVICE_NAME_SETPASSWORD       = "SetPassword"; //$NON-NLS-1$
    final static String SERVICE_NAME_SETPROPERTIES     = "SetProperties"; //$NON-NLS-1$
    final static String SERVICE_NAME_SETPREFERENCES    = "SetPreferences"; //$NON-NLS-1$
    final static String SERVICE_NAME_CREATEFILTER      = "CreateFilter"; //$NON-NLS-1$
    final static String SERVICE_NAME_ADDFILTERSTRING   = "AddFilterString"; //$NON-NLS-1$
    final static String SERVICE_NAME_CREATEFILE        = "CreateFile"; //$NON-NLS-1$
    final static String SERVICE_NAME_CREATEFOLDER      = "CreateFolder"; //$NON-NLS-1$
    final static String SERVICE_NAME_REFRESH           = "Refresh"; //$NON-NLS-1$
    final static String SERVICE_NAME_XMLREQUEST        = "XMLRequest"; //$NON-NLS-1$
    final static String SERVICE_NAME_DOWNLOAD          = "Download"; //$NON-NLS-1$
    final static String SERVICE_NAME_UPLOAD            = "Upload"; //$NON-NLS-1$
    final static String SERVICE_NAME_COPY              = "Copy"; //$NON-NLS-1$
    final static String SERVICE_NAME_MENUACTION        = "MenuAction"; //$NON-NLS-1$
    final static String SERVICE_NAME_QUERYSUBVAR       = "QueryVariable";  //$NON-NLS-1$
    final static String SERVICE_NAME_OPEN              = "Open"; //$NON-NLS-1$
    final static String SERVICE_NAME_SOURCE_SCAN       = "SourceScan";  //$NON-NLS-1$
    final static String SERVICE_NAME_SCAN_ACTION       = "SourceScanAction"; //$NON-NLS-1$
    final static String SERVICE_NAME_ADD_TARGET_ENV    = "AddTargetEnv"; //$NON-NLS-1$
    final static String SERVICE_NAME_CREATE_RSE        = "CreateRSE"; //$NON-NLS-1$
    final static String SERVICE_NAME_MODIFY_RSE        = "ModifyRSE"; //$NON-NLS-1$
    final static String SERVICE_NAME_CREATE_RSE_FILTER = "CreateRSEFilter"; //$NON-NLS-1$
    final static String SERVICE_NAME_DELETE_RSE_FILTER = "DeleteRSEFilter"; //$NON-NLS-1$
    final static String SERVICE_NAME_ADD_RSE_FILTER_STRING = "AddRSEFilterString"; //$NON-NLS-1$
    final static String SERVICE_NAME_QUERY_RSE_FILTER_STRING = "QueryRSEFilterString"; //$NON-NLS-1$
    final static String SERVICE_NAME_MODIFY_BUILDLIST  = "ModifyBuildList"; //$NON-NLS-1$
    final static String SERVICE_NAME_QUERY_FILTERSTRING = "QueryFilterString"; //$NON-NLS-1$
    final static String SERVICE_NAME_IMPORT_TARGETENV  = "ImportTargetEnv"; //$NON-NLS-1$
    final static String SERVICE_NAME_EXPORT_TARGETENV  = "ExportTargetEnv"; //$NON-NLS-1$
    final static String SERVICE_NAME_IMPORT_ACTION_FILE = "ImportActionFile"; //$NON-NLS-1$
    /**
     * The constant name says LIST, but the service string it carries is QueryTargetEnv.
     */
    final static String SERVICE_NAME_LIST_TARGETENVS   = "QueryTargetEnv"; //$NON-NLS-1$
    final static String SERVICE_NAME_IMPORT_REMOTE_C_TEMPLATES = "ImportRemoteCTemplate"; //$NON-NLS-1$
    final static String SERVICE_NAME_IMPORT_HLASM_TEMPLATES = "ImportHLAsmTemplate"; //$NON-NLS-1$
    /**
     * Unlike the other service names, these two begin in lower case; keep the exact spelling
     * wherever they are referred to.
     */
    final static String SERVICE_NAME_DELETE_PROJ_TARGET_ENV = "deleteTPFPROJTargetEnv"; //$NON-NLS-1$
    final static String SERVICE_NAME_DELETE_PROJ_OPTION_SETS = "deleteTPFPROJOptionSet"; //$NON-NLS-1$
    
    final static String RESOURCE_CONFLICT_RESOLUTION_NO_ACTION = TPFtoolCmdResources.getString("TPFImport.resolution.name4"); //$NON-NLS-1$
    final static String RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_COPY = TPFtoolCmdResources.getString("TPFImport.resolution.name5"); //$NON-NLS-1$
    /**
     * The conflict-resolution labels come from the bundle, so their text follows the locale rather
     * than being fixed.
     */
    final static String RESOURCE_CONFLICT_RESOLUTION_OVERWRITE = TPFtoolCmdResources.getString("TPFImport.resolution.name1"); //$NON-NLS-1$
    final static String RESOURCE_CONFLICT_RESOLUTION_MERGE = TPFtoolCmdResources.getString("TPFImport.resolution.name2"); //$NON-NLS-1$
    final static String RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_IMPORT = TPFtoolCmdResources.getString("TPFImport.resolution.name3"); //$NON-NLS-1$
    final static String RESOURCE_CONFLICT_RESOLUTION_PROMPT = TPFtoolCmdResources.getString("upload.resolution.prompt.name"); //$NON-NLS-1$
    
    /** the delimiter used to separate the filter strings in a filter string list */
    final static String FILTER_STRING_LIST_DELIMITER = ";"; //$NON-NLS-1$
    /** TPFtool Command Line Interface (CLI) service name to parse the CCVS results file */
    final static String SERVICE_NAME_PARSE_CCVS_RESULTS_FILE  = "ParseCCVSResultsFile"; //$NON-NLS-1$
    /** TPFtool Command Line Interface (CLI) service name to clear the TPFtool session variables used for interactive substitution */
    final static String SERVICE_NAME_CLEAR_TPFTOOL_SESSION_VARIABLES  = "ClearSessionVariables"; //$NON-NLS-1$
    /** TPFtool Command Line Interface (CLI) service name to compare files */
    final static String SERVICE_NAME_COMPARE = "Compare"; //$NON-NLS-1$
    /** TPFtool Command Line Interface (CLI) service name to perform TPF file merge */
    final static String SERVICE_NAME_TPF_FILE_MERGE = "TPFFileMerge"; //$NON-NLS-1$
    /** TPFtool Command Line Interface (CLI) service name to perform TPF directory merge */
    final static String SERVICE_NAME_TPF_DIRECTORY_MERGE = "TPFDirectoryMerge"; //$NON-NLS-1$
    
    /** service name to generate an error report */
    final static String SERVICE_NAME_GENERATE_ERROR_REPORT = "GenerateErrorReport"; //$NON-NLS-1$
    
    /** service name to shut down */
    final static String SERVICE_NAME_SHUTDOWN = "Shutdown"; //$NON-NLS-1$
    /** service name to get the TPF Toolkit version */
    final static String SERVICE_NAME_GET_VERSION = "GetTPFToolkitVersion"; //$NON-NLS-1$
}
