package com.ibm.tpf.memoryviews.internal.listc;

/**
 * This class provides constants used in dealing with the LISTC entries
 */
public class TPFLISTCConstants
{
	/**
	 * Key prefixes are matched with startsWith against the space-separated tokens of host reply
	 * lines. The value is the rest of the token, so a value cannot contain spaces.
	 */
	public static final String TPF_LISTC_VERSION = "VERSION="; //$NON-NLS-1$
	public static final String TPF_LISTC_NAME_COUNT = "NAME_COUNT="; //$NON-NLS-1$
	/**
	 * Despite its name, this matches the MSG_SIZE= key of the metadata line.
	 */
	public static final String TPF_LISTC_MSG_COUNT = "MSG_SIZE="; //$NON-NLS-1$
	public static final String TPF_LISTC_NAME = "NAME="; //$NON-NLS-1$
	public static final String TPF_LISTC_ADDRESS = "ADDR="; //$NON-NLS-1$
	public static final String TPF_LISTC_LEN = "LEN="; //$NON-NLS-1$
	public static final String TPF_LISTC_TYPE = "TYPE-"; //$NON-NLS-1$
	public static final String TPF_LISTC_MESSAGE = "Message="; //$NON-NLS-1$
	
	/**
	 * The first and second lines of a host reply must start with these prefixes, or the reply is
	 * rejected.
	 */
	public static final String TPF_LISTC_START = "DBUG8285I"; //$NON-NLS-1$
	public static final String TPF_LISTC_META = "DBUG8286I"; //$NON-NLS-1$
	public static final String TPF_LISTC_COMMAND = "TPFLISTCdump"; //$NON-NLS-1$
	
	public static final String TPF_LISTC_TYPE_LISTC= "LISTC"; //$NON-NLS-1$
	public static final String TPF_LISTC_TYPE_USER= "USER_EXIT"; //$NON-NLS-1$
	
	/**
	 * Compared by exact string equality with the version the host reports.
	 */
	public static final String TPF_LISTC_VERSION_NUMBER = "1"; //$NON-NLS-1$
	public static final String TPF_LISTC_VERSION_COMMAND = "TPFLISTCdump Version"; //$NON-NLS-1$
	public static final String TPF_LISTC_END = "DBUG8287I"; //$NON-NLS-1$
	
	public static final String TPF_LISTC_SUMMARY_ID = "com.ibm.tpf.memoryviews.listc.summary"; //$NON-NLS-1$
	public static final String TPF_LISTC_DETAILS_ID = "com.ibm.tpf.memoryviews.listc.details"; //$NON-NLS-1$
	public static final String TPF_LISTC_CSHELP_ID = "com.ibm.tpf.memoryviews.listc.cshelp"; //$NON-NLS-1$
	
	// rendering ids for the detail view
	public static final String TPF_LISTC_HEXCHAR_ID = "com.ibm.tpf.memoryviews.listc.hexcharrendering"; //$NON-NLS-1$
	public static final String TPF_LISTC_LISTC_ID = "com.ibm.tpf.memoryviews.listc.listcrendering"; //$NON-NLS-1$
	
}
