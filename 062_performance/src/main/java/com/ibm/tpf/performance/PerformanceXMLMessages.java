package com.ibm.tpf.performance;

/**
 * A logical grouping of message ID's that are specific
 * to the tpf performance subcomponent
 *
 */
public interface PerformanceXMLMessages
{
	// message prefixes
	public static final String MSG_TPF_PREFIX = "TPF"; //$NON-NLS-1$
	/**
	 * The prefixes concatenate into IDs. For example, "TPF" + "P" + "1000" gives "TPFP1000", and
	 * "TPF" + "PVAL" + "1000" gives "TPFPVAL1000".
	 */
	public static final String MSG_TPF_PERF_SUBCOMPONENT_PREFIX = "P"; //$NON-NLS-1$
	public static final String MSG_VALIDATION_SUBCOMPONENT_PREFIX = "PVAL"; //$NON-NLS-1$
	
	/**
	 * Prefix for all messages for this workspace subcomponent.  Should match "TPFP"
	 */
	public static final String PERF_MSG_PREFIX = MSG_TPF_PREFIX + MSG_TPF_PERF_SUBCOMPONENT_PREFIX;
	
	/**
	 * Prefix for all messages for this validation subcomponent.  Should match "TPFPVAL"
	 */
	public static final String VAL_MSG_PREFIX = MSG_TPF_PREFIX + MSG_VALIDATION_SUBCOMPONENT_PREFIX;
	
	// PATrace
	public static final String PATRACE_INVALID_TRACE_FILE = PERF_MSG_PREFIX + "1000"; //$NON-NLS-1$
	/**
	 * Each ID is looked up as a key in the message file loaded at plugin start; a new constant
	 * needs a matching entry there.
	 */
	public static final String PATRACE_PAAPPEND_PROBLEM = PERF_MSG_PREFIX + "1001"; //$NON-NLS-1$
	public static final String PATRACE_PERMISSION_PROBLEM = PERF_MSG_PREFIX + "1002"; //$NON-NLS-1$
	public static final String PATRACE_ACTION_SUCCESSFUL = PERF_MSG_PREFIX + "1003"; //$NON-NLS-1$
	public static final String PATRACE_DOWNLOAD_FAILED = PERF_MSG_PREFIX + "1004"; //$NON-NLS-1$
	public static final String PATRACE_DOWNLOAD_SUCCESSFUL = PERF_MSG_PREFIX + "1005"; //$NON-NLS-1$
	public static final String PATRACE_DOWNLOAD_FTP_CONNECTION_REFUSED = PERF_MSG_PREFIX + "1006"; //$NON-NLS-1$
	public static final String PATRACE_DOWNLOAD_FTP_INCORRECT_USERPASS = PERF_MSG_PREFIX + "1007"; //$NON-NLS-1$
	public static final String PATRACE_DOWNLOAD_TFTP_UNKNOWN_HOST = PERF_MSG_PREFIX + "1008"; //$NON-NLS-1$
	public static final String PATRACE_DOWNLOAD_TFTP_DOWNLOAD_FAILED = PERF_MSG_PREFIX + "1009"; //$NON-NLS-1$
	public static final String PATRACE_DOWNLOAD_UNEXPECTED_ERROR = PERF_MSG_PREFIX + "1010"; //$NON-NLS-1$
	public static final String PATRACE_CONVERT_ACTION_FAILED = PERF_MSG_PREFIX + "1011"; //$NON-NLS-1$
	public static final String PATRACE_START_ANALYSIS = PERF_MSG_PREFIX + "1012"; //$NON-NLS-1$	
	public static final String PATRACE_DOWNLOAD_SOCKET_PROBLEM = PERF_MSG_PREFIX + "1013"; //$NON-NLS-1$
	
	// validation codes
	public static final String PATRACE_MERGE_CANNOT_SELECT_SOURCE_AS_DESTINATION = VAL_MSG_PREFIX + "1000"; //$NON-NLS-1$
}
