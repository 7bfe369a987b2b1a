package com.ibm.tpf.core.common;

/**
 * Fields are implicitly public static final, so the explicit modifiers on some lines change
 * nothing.
 */
public interface ITPFPersistenceID {

    /**
     * Every key built from PREFIX below changes along with this value.
     */
    final String PLUGIN_ID = "com.ibm.tpf.core"; //$NON-NLS-1$
    /**
     * This adds the dot separator, e.g. PROJECT_FILTER becomes "com.ibm.tpf.core.project.filters".
     */
    final String PREFIX = PLUGIN_ID + "."; //$NON-NLS-1$

    // The following constant defines an identifier used to group the filters
    // in the persistent data utility.
    final String PROJECT_FILTER = PREFIX + "project.filters"; //$NON-NLS-1$

    // The following constant defines a tag used to retrieve and persist a list of
    // filters for projects/resources that have a filter name as an attribute.
    final String PROJECT_FILTERLIST_NAME_TAG = "filter_list"; //$NON-NLS-1$

    // This is the project property name for the remote working directory for
    // the
    // project
    public static final String PROJECT_REMOTE_WORKING_DIR_NAME_TAG = PREFIX + "Remote Working Dir"; //$NON-NLS-1$

    // id for the remote working dir project property
    public static final String PROJECT_REMOTE_WORKING_DIR_ID = PREFIX + "project.remote.working.dir"; //$NON-NLS-1$

    // This is the project property name for the remote home dir
    public static final String PROJECT_REMOTE_HOME_DIRECTORY_NAME_TAG = PREFIX + "Remote Home Dir"; //$NON-NLS-1$

    // id for the remote home dir project property
    public static final String PROJECT_REMOTE_HOME_DIRECTORY_ID = PREFIX + "project.remote.home.dir"; //$NON-NLS-1$

    // This is the property ID for the build order within the project
    public static final String PROJECT_BUILD_ORDER = PREFIX + "Build Order"; //$NON-NLS-1$

    // id for the build ordering project property
    public static final String PROJECT_BUILD_ORDER_ID = PREFIX
            + "project.build.order"; //$NON-NLS-1$

    // This is the ID used for the project property for the Applicable Target Systems
    public static final String PROJECT_APPLICABLE_TARGET_SYSTEMS_NAMES_TAG = PREFIX + "Applicable Target Systems"; //$NON-NLS-1$

    // id for the Applicable Target Systems for the project property
    public static final String PROJECT_APPLICABLE_TARGET_SYSTEMS_NAMES_ID = PREFIX + "project.applicable.target.systems"; //$NON-NLS-1$

    // This is the project property name for the assembler commands
    public static final String PROJECT_HLASM_INITIAL_COMMANDS_ID = PREFIX + "HLAsm.Initial.Commands"; //$NON-NLS-1$

    // This is the property name for HLAsm initial commands
    public static final String PROJECT_HLASM_INITIAL_COMMANDS_TAG = PREFIX + "HLASM Initial Commands"; //$NON-NLS-1$

    // This is the project property name for the TPFCPP commands
    public static final String PROJECT_TPFCPP_INITIAL_COMMANDS_ID = PREFIX + "TPFCppC.Initial.Commands"; //$NON-NLS-1$

    // This is the property name for TPF CPP initial commands
    public static final String PROJECT_TPFCPP_INITIAL_COMMANDS_TAG = PREFIX + "TPF C_CPP Initial Commands"; //$NON-NLS-1$

    // This is the ID used for the project property list itself
    public static final String PROJECT_FILTER_STRING_ID = PREFIX + "project.filter.strings"; //$NON-NLS-1$

    // This is the property name for the specific project property
    public static final String PROJECT_FILTERSTRINGLIST_NAME_TAG = "Filter String"; //$NON-NLS-1$

    // This is the ID for the Build List persistence
    public static final String PROJECT_LIST_BUILD_ID = PREFIX + "project.list.build"; //$NON-NLS-1$

    // This is the ID for user file property
    public final static String FILE_CUSTOM_MENU_ID = PREFIX + "file.custom.menu";
    // This is the ID for the build list persistence
    public static final String BUILD_LIST_ID = PREFIX + "build.list"; //$NON-NLS-1$

    // This is the property name for the build list
    public static final String BUILD_LIST_NAME_TAG = PREFIX + "Build List"; //$NON-NLS-1$

     // delimiter to divide each component in the tpf file persistence data for
    // properties
    public static final String FILE_PROPERTIES_PERSISTENCE_ID_DELIMITER = "|"; //$NON-NLS-1$

    // connection types
    public static final String CONNECTION_TYPE = "type"; //$NON-NLS-1$
    /**
     * Connection attribute names are bare words with no PREFIX.
     */
    public static final String CONNECTION_HOST_NAME = "host"; //$NON-NLS-1$
    public static final String CONNECTION_USERID = "userid"; //$NON-NLS-1$

    public static final String CONNECTION_PATH = "path"; //$NON-NLS-1$

    public static final String CONNECTION_FILTER = "filter"; //$NON-NLS-1$

    // additional attributes:
    public static final int FILE_PERSISTENCE_ID_SYSTEM_TYPE_POS = 0;
    /**
     * These are indexes 0 to 6 into the fields of a file persistence ID joined by
     * FILE_PROPERTIES_PERSISTENCE_ID_DELIMITER. Splitting with String.split needs the "|" quoted,
     * since split takes a regex and a bare "|" would split between every character.
     */
    public static final int FILE_PERSISTENCE_ID_USERID_POS = 1;
    public static final int FILE_PERSISTENCE_ID_PATH_POS = 2;
    public static final int FILE_PERSISTENCE_ID_NAME_POS = 3;
    public static final int FILE_PERSISTENCE_ID_PARENT_PROJECT_POS = 4;
    public static final int FILE_PERSISTENCE_ID_SYSTEM_NAME_POS = 5;
    /**
     * This is the highest index, so an ID that splits into fewer than seven fields has no property
     * ID field.
     */
    public static final int FILE_PERSISTENCE_ID_PROP_ID_POS = 6;

    // ztf performance tooling
    // persistance id
    public final static String TRACE_DOWNLOAD_PERSISTENCE_ID = "com.ibm.tpf.performance"; //$NON-NLS-1$
    /**
     * Trace download keys carry no PREFIX, and TRACE_DOWNLOAD_PERSISTENCE_ID is
     * "com.ibm.tpf.performance", which is not under PLUGIN_ID.
     */
    public final static String TRACE_DOWNLOAD_BUTTONS = "buttons"; //$NON-NLS-1$
    public final static String TRACE_DOWNLOAD_LOCATION_ID = "download.location"; //$NON-NLS-1$
    /**
     * TFTP and FTP share the suffixes mode, path and port, and only the leading protocol name
     * tells them apart.
     */
    public final static String TRACE_DOWNLOAD_TFTP_MODE_ID = "tftp.mode"; //$NON-NLS-1$
    public final static String TRACE_DOWNLOAD_TFTP_PATH_ID = "tftp.path"; //$NON-NLS-1$
    public final static String TRACE_DOWNLOAD_TFTP_PORT_ID = "tftp.port"; //$NON-NLS-1$
    public final static String TRACE_DOWNLOAD_FTP_MODE_ID = "ftp.mode"; //$NON-NLS-1$
    public final static String TRACE_DOWNLOAD_FTP_PATH_ID = "ftp.path"; //$NON-NLS-1$
    public final static String TRACE_DOWNLOAD_FTP_PORT_ID = "ftp.port"; //$NON-NLS-1$
    /**
     * This ID sits under yet another root, "com.ibm.tpf.lpex.editor.report", separate from both
     * PLUGIN_ID and the download ID.
     */
    public final static String TRACE_LOG_PERSISTENCE_ID = "com.ibm.tpf.lpex.editor.report"; //$NON-NLS-1$
    public final static String TRACE_LOG_DIRECTORY = "trace.log.dir"; //$NON-NLS-1$

    // current option sets
    public final static String CURRENT_OPTION_SETS_ID = PREFIX + //$NON-NLS-1$
            "currentOptionSets";  //$NON-NLS-1$
    /**
     * These tags are bare names. Only the group ID CURRENT_OPTION_SETS_ID carries PREFIX, giving
     * "com.ibm.tpf.core.currentOptionSets".
     */
    public final static String CURRENT_BUILD_AND_LINK_TAG = "BuildAndLink";  //$NON-NLS-1$
    public final static String CURRENT_LOAD_TAG = "Load";  //$NON-NLS-1$
    public final static String CURRENT_MAKETPF_TAG = "MakeTPF";  //$NON-NLS-1$
    
    /**
     * This key starts with "PA." and mixes case unlike the other trace keys, so it must be matched
     * exactly.
     */
    public final static String TRACE_DOWNLOAD_CONNECTION_TIMEOUT = "PA.connection.timeout";
    public final static String TRACE_DOWNLOAD_ALLOW_REMOTE_ID = "allow.remote";
    
}
