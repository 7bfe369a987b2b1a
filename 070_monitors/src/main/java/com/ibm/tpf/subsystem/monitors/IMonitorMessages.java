/*
 * Builds the monitor message ids by joining a component prefix, a subcomponent prefix and a
 * four-digit number. Plain monitor ids come out as "RSEV" plus the number, so "RSEV" + "1000"
 * gives "RSEV1000", while validation ids start with "RSEVAL".
 */
package com.ibm.tpf.subsystem.monitors;

/**
 * Message ids for the monitor-related messages.
 */
  
public interface IMonitorMessages {

    /**
     * The major message prefix string
     */
    public static String MSG_RSE_PREFIX = "RSE"; //$NON-NLS-1$
    
    /**
     * V is for "monitor" anything other than a validation message (treated as V*** as in RSEV)
     */
    public static String MSG_RSE_MONITOR_SUBCOMPONENT_PREFIX = "V"; //$NON-NLS-1$

    /**
     * VAL is for "validation"
     */
    public static String MSG_VALIDATION_SUBCOMPONENT_PREFIX = "VAL"; //$NON-NLS-1$

    /**
     * RSEV is for generic monitor messages
     */
    public static String MONITOR_DISP_MSG_PREFIX = MSG_RSE_PREFIX + MSG_RSE_MONITOR_SUBCOMPONENT_PREFIX;

    /**
     * RSEVAL is for "validation" messages
     */
    public static String VAL_MSG_PREFIX = MSG_RSE_PREFIX + MSG_VALIDATION_SUBCOMPONENT_PREFIX;

    /**
     * ECBMonitorSubSystem names this id by the literal "RSEV1000" rather than this constant, both
     * for the empty-result message and for spotting it among resolved children, so the two must
     * stay equal.
     */
    public static String MSG_EXPAND_EMPTY = MONITOR_DISP_MSG_PREFIX + "1000";  //$NON-NLS-1$

    /**
     * Shown by ECBMonitorSubSystem, through the literal "RSEV1001", when no reply packet and
     * neither the MISFITS nor the UNSUPPORTED key came back.
     */
    public static String MSG_NO_RESPONSE = MONITOR_DISP_MSG_PREFIX + "1001"; //$NON-NLS-1$

    /**
     * Takes a substitution in ECBMonitorSubSystem: the see-log text after an exception, or the
     * unrecognized-status text for an unknown host status code.
     */
    public static String MSG_ERROR_RESPONSE = MONITOR_DISP_MSG_PREFIX + "1002";  //$NON-NLS-1$

    /**
     * Used by ECBMonitorSubSystem for host status -1 and whenever the reply map holds the MISFITS
     * key.
     */
    public static String MSG_ERROR_DATA_LOSS = MONITOR_DISP_MSG_PREFIX + "1003";  //$NON-NLS-1$

    public static String MSG_ERROR_EXCEPTION = MONITOR_DISP_MSG_PREFIX + "1004";  //$NON-NLS-1$

    public static String MSG_ERROR_LOST_RESPONSES = MONITOR_DISP_MSG_PREFIX + "1005";  //$NON-NLS-1$

    public static String MSG_WARN_NO_IP = MONITOR_DISP_MSG_PREFIX + "1006";  //$NON-NLS-1$

    public static String MSG_WARN_CANCEL = MONITOR_DISP_MSG_PREFIX + "1007";  //$NON-NLS-1$

    /**
     * Takes a substitution naming the items; ECBMonitorSubSystem fills it with its ECBs text when
     * the MAX_EXCEEDED key is present.
     */
    public static String MSG_WARN_MAX_EXCEEDED = MONITOR_DISP_MSG_PREFIX + "1008";  //$NON-NLS-1$

    public static String MSG_WARN_UNDETERMINED = MONITOR_DISP_MSG_PREFIX + "1009";  //$NON-NLS-1$

    /**
     * These two input-error ids use the RSEV prefix, not the RSEVAL validation prefix.
     */
    public static String MSG_ERROR_ECB_OLDER_THAN_VALUE_INVALID = MONITOR_DISP_MSG_PREFIX + "1010";  //$NON-NLS-1$

    public static String MSG_ERROR_POSITIVE_NUMERIC_VALUE_INVALID = MONITOR_DISP_MSG_PREFIX + "1011";  //$NON-NLS-1$

    /**
     * Used by ECBMonitorSubSystem when no reply packet came back but the UNSUPPORTED key is in the
     * reply map.
     */
    public static String MSG_ERROR_UNSUPPORTED_FUNCTION = MONITOR_DISP_MSG_PREFIX + "1012";  //$NON-NLS-1$

    /**
     * Ids 1020 to 1033 hold the ECB monitor results, with 1024 to 1031 covering the snapshot
     * operation.
     */
    public static String MSG_ECB_MONITOR_INCOMPLETE_RESPONSE = MONITOR_DISP_MSG_PREFIX + "1020";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_UNKNOWN_STATUS = MONITOR_DISP_MSG_PREFIX + "1021";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_ADDRESS_INVALID = MONITOR_DISP_MSG_PREFIX + "1022";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_NOT_OLDER = MONITOR_DISP_MSG_PREFIX + "1023";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_SNAPSHOT_ERROR_FOR_CURRENT_PSW = MONITOR_DISP_MSG_PREFIX + "1024";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_SNAPSHOT_DIR_CREATE_ERROR = MONITOR_DISP_MSG_PREFIX + "1025";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_SNAPSHOT_FILE_CREATE_ERROR = MONITOR_DISP_MSG_PREFIX + "1026";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_SNAPSHOT_MALLOC_FAILURE = MONITOR_DISP_MSG_PREFIX + "1027";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_SNAPSHOT_FILE_NOT_EXIST = MONITOR_DISP_MSG_PREFIX + "1028";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_SNAPSHOT_ECB_BEING_DEBUGGED = MONITOR_DISP_MSG_PREFIX + "1029";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_SNAPSHOT_UNKNOWN_STATUS = MONITOR_DISP_MSG_PREFIX + "1030";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_SNAPSHOT_SYSTEM_LOCKS_HELD = MONITOR_DISP_MSG_PREFIX + "1031";  //$NON-NLS-1$

    /**
     * Chosen by ECBMonitorSubSystem for host status 10; status 11 picks the next id, 1033.
     */
    public static String MSG_ECB_MONITOR_ECB_ACCESS_DENIED = MONITOR_DISP_MSG_PREFIX + "1032";  //$NON-NLS-1$

    public static String MSG_ECB_MONITOR_ECB_ACCESS_DENIED_USER_EXIT = MONITOR_DISP_MSG_PREFIX + "1033";  //$NON-NLS-1$

    /**
     * Ids 1050 to 1057 hold the dump viewer messages; numbering jumps from 1033 to 1050 between
     * the two groups.
     */
    public static String MSG_DUMP_VIEWER_INCOMPLETE_RESPONSE = MONITOR_DISP_MSG_PREFIX + "1050";  //$NON-NLS-1$

    public static String MSG_DUMP_VIEWER_UNKNOWN_STATUS = MONITOR_DISP_MSG_PREFIX + "1051";  //$NON-NLS-1$

    public static String MSG_DUMP_VIEWER_DUMP_RECORD_NOT_FOUND = MONITOR_DISP_MSG_PREFIX + "1052";  //$NON-NLS-1$

    public static String MSG_DUMP_VIEWER_DUMP_DELETE_UNKNOWN_RC = MONITOR_DISP_MSG_PREFIX + "1053";  //$NON-NLS-1$

    public static String MSG_DUMP_VIEWER_DUMP_DEBUG_FILE_NOT_FOUND = MONITOR_DISP_MSG_PREFIX + "1054";  //$NON-NLS-1$

    public static String MSG_DUMP_VIEWER_DUMP_DEBUG_UNKNOWN_STATUS = MONITOR_DISP_MSG_PREFIX + "1055";  //$NON-NLS-1$

    public static String MSG_DUMP_VIEWER_DUMP_ACCESS_DENIED = MONITOR_DISP_MSG_PREFIX + "1056";  //$NON-NLS-1$

    public static String MSG_DUMP_VIEWER_DUMP_ACCESS_DENIED_EXIT = MONITOR_DISP_MSG_PREFIX + "1057";  //$NON-NLS-1$

}
