package com.ibm.tpf.subsystem.monitors;

/**
 * Shared constants for the Dump Viewer and the ECB Monitor: monitor types, request types, XML
 * packet node names and server return codes. Values that travel in packets must match what the
 * server expects.
 */
public interface ITPFMonitorsConstants
{
	/**
	 * The plug-in id
	 */  
    public static final String PLUGIN_ID = 
        "com.ibm.tpf.subsystem.monitors";  //$NON-NLS-1$
    
    /**
     * Ends with a dot so that names appended to it form dotted keys, as in DUMP_VIEWER_PROPERTIES
     * below.
     */
    public static final String PREFIX = "com.ibm.tpf.subsystem.monitors.";

    /**
     * Define maximum retries to create custom socket connections
     */
    public static final int NUM_CUSTOM_POOL_RETRY = 5;

    /**
     * The monitor type of the TPF Dump Viewer.
     */
    public static final int DUMP = 0;
    /**
     * The monitor type of the TPF ECB Monitor
     */
    public static final int ECB = 1;

    // Filter String format "PROCESSOR_ID;COMPLEX_NAME;DATE;DUMP_TYPE;PROGRAM_NAME;
    //                            SYSTEM_ERROR;TERMINAL_ADDR;SUB_SYSTEM_NAME"
    // where:
    //		PROCESSOR_ID generic wildcard name of processor,
    //		COMPLEX_NAME generic wildcard name of complex,
    //		DATE is just that,
    //		DUMP_TYPE is the type of dump: 'TRANSACTION, DISK, USER',
    //		PROGRAM_NAME is the loadset or application name,
    //		SYSTEM_ERROR is an * or an integer SE value,
    //		TERMINAL_ADDR is the 4 or 8 character dump terminal or wildcard pattern name
    //		SUBSYSTEM_NAME is the name of the TPF Subsystem
    // The number of tokens stays fixed at 8 and must be filled.
    public static final String DEFAULT_ECB_FILTER_VALUE = "5"; // default ECB filter value

    // Request types
    public static final String DUMP_REQUEST_QUERY = "Query";
    public static final String DUMP_REQUEST_DEBUG = "Debug";
    public static final String DUMP_REQUEST_DELETE = "Delete";
    public static final String DUMP_REQUEST_DETAIL = "DetailView";
    /**
     * Same string as DUMP_REQUEST_QUERY, so the request type alone does not say which monitor a
     * request targets. The monitor type has to be checked as well.
     */
    public static final String ECB_REQUEST_QUERY = "Query";
    public static final String ECB_REQUEST_SNAPSHOT = "Snapshot";
    
    // XML packet node names for requests
    public static final String XML_PACKET_REQUEST_NODE = "Requests";
    public static final String XML_PACKET_DUMP_VIEW_NODE = "DumpView";
    public static final String XML_PACKET_ECB_MONITOR_NODE = "ECBMonitor";
    public static final String XML_PACKET_REQUEST_TYPE_ATTR = "RequestType";
    public static final String XML_PACKET_REQUEST_ID_NODE = "RequestID";
    public static final String XML_PACKET_SELECT_NODE = "Select";
    public static final String XML_PACKET_COMPLEX_NODE = "Complex";
    public static final String XML_PACKET_DATE_NODE = "Date";
    public static final String XML_PACKET_DUMP_TYPE_NODE = "Dump";
    public static final String XML_PACKET_PROGRAM_NODE = "DumpPgm";
    public static final String XML_PACKET_PROC_ID_NODE = "ProcID";
    public static final String XML_PACKET_SYS_ERRNUM_NODE = "SENum";
    public static final String XML_PACKET_SUBSYSTEM_NODE = "Subsystem";
    public static final String XML_PACKET_TERMINAL_NODE = "DumpTerm";
    public static final String XML_PACKET_FILE_ID_NODE = "FileID";
    public static final String XML_PACKET_WORKSTATION_NODE = "WorkStation";
    public static final String XML_PACKET_WORKSTATION_IP_NODE = "IP";
    public static final String XML_PACKET_WORKSTATION__PORT_NODE = "Port";
    public static final String XML_PACKET_ECB_ADDRESS_NODE = "ECBAddr";
    public static final String XML_PACKET_ECB_OLDERTHAN_NODE = "OlderThan";
    
    public static final String XML_PACKET_TOOLKIT_VERSION_ID_NODE = "TPFToolkitVersion";
    
    // Property set names
    public static final String ECBS_PROPERTY_SET = "ECBs";
    public static final String DUMPS_PROPERTY_SET = "Dumps";

    // Property attributes
    public static final String ATTRIBUTE_MAX_DUMPS = "MaxDumps";
    public static final String ATTRIBUTE_TIME_OUT = "TimeOut";
    public static final String ATTRIBUTE_INCLUDE_PROGRAM_LIST = "IncludeProgramList";
    public static final String ATTRIBUTE_EXCLUDE_PROGRAM_LIST = "ExcludeProgramList";
    public static final String ATTRIBUTE_INCLUDED_ECB_ATTRIBUTES = "IncludedECBAttributes";
    
    /**
     * Generic outcome values, kept separate from the per-monitor return codes below.
     */
    public static final int REQUEST_SUCCESSFUL = 0;
    public static final int REQUEST_FAILED = 100;

    // ECB Monitor return code numbering
    public static final int RC_ECB_MONITOR_INCOMPLETE_RESPONSE = -1;
    public static final int RC_ECB_MONITOR_UNKNOWN_STATUS = -2;		  // Used when server returns a return code that isn't defined below  
    public static final int RC_ECB_MONITOR_REQUEST_SUCCESS = 0;
    public static final int RC_ECB_MONITOR_ECB_ADDRESS_INVALID = 1;
    public static final int RC_ECB_MONITOR_ECB_NOT_OLDER = 2;
    public static final int RC_ECB_MONITOR_ECB_SNAPSHOT_ERROR_FOR_CURRENT_PSW = 3;
    public static final int RC_ECB_MONITOR_ECB_SNAPSHOT_DIR_CREATE_ERROR = 4;
    public static final int RC_ECB_MONITOR_ECB_SNAPSHOT_FILE_CREATE_ERROR = 5;
    public static final int RC_ECB_MONITOR_ECB_SNAPSHOT_MALLOC_FAILURE = 6;
    public static final int RC_ECB_MONITOR_ECB_SNAPSHOT_FILE_NOT_EXIST = 7;
    public static final int RC_ECB_MONITOR_ECB_SNAPSHOT_ECB_BEING_DEBUGGED = 8;
    public static final int RC_ECB_MONITOR_ECB_SNAPSHOT_SYSTEM_LOCKS_HELD = 9;
    /**
     * The access-denied codes are 10 and 11 in both monitors, so keep the two sets aligned.
     */
    public static final int RC_ECB_MONITOR_ACCESS_DENIED = 10;
    public static final int RC_ECB_MONITOR_ACCESS_DENIED_USER_EXIT = 11;

    // Dump Viewer return code numbering
    public static final int RC_DUMP_VIEWER_INCOMPLETE_RESPONSE = -1;
    public static final int RC_DUMP_VIEWER_UNKNOWN_STATUS = -2;		  // Used when server returns a return code that isn't defined below  
    public static final int RC_DUMP_VIEWER_REQUEST_SUCCESS = 0;
    public static final int RC_DUMP_VIEWER_DUMP_RECORD_NOT_FOUND = 1; // When the TPF database dump record can't be found
    public static final int RC_DUMP_VIEWER_DUMP_DEBUG_FILE_NOT_FOUND = 2;        // The dump data file (formatted file) doesn't exist
    /**
     * Shares the value 2 with RC_DUMP_VIEWER_DUMP_DEBUG_FILE_NOT_FOUND. A code of 2 can only be
     * read together with the request type (Debug or Delete).
     */
    public static final int RC_DUMP_VIEWER_DUMP_DELETE_UNKNOWN_RC = 2;
    public static final int RC_DUMP_VIEWER_ACCESS_DENIED = 10;
    public static final int RC_DUMP_VIEWER_ACCESS_DENIED_USER_EXIT = 11;

    // Constants for error information.
    public static final String KEY_MISFITS = "MISFITS";
    public static final String KEY_MAX_EXCEEDED = "MAX_EXCEEDED";
    public static final String UNSUPPORTED = "UNSUPPORTED";
    
	/**
	 * NLS Messages properties file names for the Dump Viewer and the ECB Monitor
	 */	    
    public static final String DUMP_VIEWER_PROPERTIES = PREFIX + "dump_viewer_properties";
    /**
     * Resolves to "com.ibm.tpf.subsystem.monitors.ECB_mon_properties". Changing PREFIX renames
     * both bundles.
     */
    public static final String ECB_MON_PROPERTIES = PREFIX + "ECB_mon_properties";

}
