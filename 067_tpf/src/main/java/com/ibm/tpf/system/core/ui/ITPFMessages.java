/*
 * Defines message ID constants that are joined at compile time. Each sample ID is the other prefix
 * plus a four-digit number, so MSG_SAMPLE_NUMBER_EMPTY is "TPFO1001" and the last one is
 * "TPFO1005".
 */
package com.ibm.tpf.system.core.ui;

public interface ITPFMessages {
	
    static final String Copyright = 
        "© Copyright Example Corp. 2003, 2010  All Rights Reserved."; //$NON-NLS-1$
	
	static final String MSG_PREFIX = "TPF"; //$NON-NLS-1$
	static final String MSG_OTHER_PREFIX = "TPFO"; //$NON-NLS-1$
	
	static final String MSG_SAMPLE_NUMBER_EMPTY = MSG_OTHER_PREFIX + "1001"; //$NON-NLS-1$
	static final String MSG_SAMPLE_NUMBER_INVALID = MSG_OTHER_PREFIX + "1002"; //$NON-NLS-1$
	static final String MSG_SAMPLE_NUMBER_OUTOFRANGE = MSG_OTHER_PREFIX + "1003"; //$NON-NLS-1$
	static final String MSG_SAMPLE_TEXT_EMPTY = MSG_OTHER_PREFIX + "1004"; //$NON-NLS-1$
	static final String MSG_SAMPLE_TEXT_INVALID = MSG_OTHER_PREFIX + "1005"; //$NON-NLS-1$

}
