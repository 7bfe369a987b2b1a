package com.ibm.tpf.system.codecoverage.core;

/**
 ** This constant interface is used to store ID strings needed by
 **   more than one class to retrieve messages from the TPF Code Coverage
 ** resources.
 */
public interface ITPFCodeCoverageMessages {

    final static String MSG_TPF_PREFIX     = "TPF";  //$NON-NLS-1$
    final static String MSG_TPF_SYSTEM_PREFIX = "T";  //$NON-NLS-1$
    /**
     * The display prefix is "TPF" + "T" = "TPFT", so the IDs below are "TPFT3000" and "TPFT3001".
     */
    final static String DISP_MSG_PREFIX    = MSG_TPF_PREFIX
                                               + MSG_TPF_SYSTEM_PREFIX;

    final static String ERROR = "E";  //$NON-NLS-1$



	/**
	 * Message ID for when the code coverage daemon starts successfully
	 */
	final static String MSG_CODE_COVERAGE_DAEMON_STARTED_SUCCESSFULLY =
		DISP_MSG_PREFIX + "3000"; //$NON-NLS-1$
		
    /** 
     * Message ID for failure to start Code Coverage analysis
     */
    final static String MSG_CODE_COVERAGE_DAEMON_NOT_STARTED =
        DISP_MSG_PREFIX + "3001"; //$NON-NLS-1$

}
