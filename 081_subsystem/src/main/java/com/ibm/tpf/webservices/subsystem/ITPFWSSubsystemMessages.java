package com.ibm.tpf.webservices.subsystem;

/**
 * Message IDs are a prefix plus a number. Display messages start with "TPFW" and validation
 * messages with "TPFVAL".
 */
public interface ITPFWSSubsystemMessages {
	
	// Prefix of general Web Services subsystem messages
	static final String MSG_TPF_PREFIX = "TPF"; //$NON-NLS-1$
	
	// Prefix typically added to subcomponent (i.e., Web Services) messages
	static final String MSG_WEB_SERVICES_SUBCOMPONENT_PREFIX = "W"; //$NON-NLS-1$
	
	// Prefix typically added to validation component messages
	static final String MSG_VALIDATION_SUBCOMPONENT_PREFIX = "VAL"; //$NON-NLS-1$
	
	/**
	 * "TPF" + "W" gives "TPFW", so MSG_NO_RESPONSE is "TPFW2001".
	 */
	public static final String DISP_MSG_PREFIX = MSG_TPF_PREFIX + MSG_WEB_SERVICES_SUBCOMPONENT_PREFIX;
	
	/**
	 * "TPF" + "VAL" gives "TPFVAL".
	 */
	public static final String VAL_MSG_PREFIX = MSG_TPF_PREFIX + MSG_VALIDATION_SUBCOMPONENT_PREFIX;
	
	//SubSystem properties, base range = 2000 
	static final String MSG_EXPAND_EMPTY = DISP_MSG_PREFIX + "2000"; //$NON-NLS-1$

	static final String MSG_NO_RESPONSE = DISP_MSG_PREFIX + "2001"; //$NON-NLS-1$
	
	static final String MSG_ERROR_DEBUG_DAEMON = DISP_MSG_PREFIX + "2002"; //$NON-NLS-1$
	
	static final String MSG_ERROR_DATA_LOSS = DISP_MSG_PREFIX + "2003"; //$NON-NLS-1$
	
	static final String MSG_ERROR_EXCEPTION = DISP_MSG_PREFIX + "2004"; //$NON-NLS-1$
	
	static final String MSG_ERROR_LOST_RESPONSES = DISP_MSG_PREFIX + "2005"; //$NON-NLS-1$

	static final String MSG_WARN_NO_IP = DISP_MSG_PREFIX + "2006"; //$NON-NLS-1$
	
	static final String MSG_WARN_CANCEL = DISP_MSG_PREFIX + "2007"; //$NON-NLS-1$

	static final String MSG_ERROR_POSITIVE_NUMERIC_VALUE_INVALID = DISP_MSG_PREFIX + "2011"; //$NON-NLS-1$
	
	// Misc. Web Services messages, range = 2100
	static final String MSG_ERROR_UNRECOGNIZED_STATUS_CODE = DISP_MSG_PREFIX + "2100"; //$NON-NLS-1$
	
	static final String MSG_ERROR_UNEXPECTED_ERROR_OCCURRED = DISP_MSG_PREFIX + "2101"; //$NON-NLS-1$
	
	static final String MSG_ERROR_SUBSYSTEM_NOT_AVAILABLE = DISP_MSG_PREFIX + "2102"; //$NON-NLS-1$
												  
	// Web Services subSystem filter validation messages, range = 2200
	static final String MSG_WEB_SERVICES_FILTER_EMPTY_ERROR = VAL_MSG_PREFIX + "2200"; //$NON-NLS-1$
	
	static final String MSG_WEB_SERVICES_FILTER_FOUR_CHARS = VAL_MSG_PREFIX + "2201"; //$NON-NLS-1$
	
	static final String MSG_WEB_SERVICES_FILTER_INVALID = VAL_MSG_PREFIX + "2202"; //$NON-NLS-1$
}
