package com.ibm.tpf.system.remote.debug.info;

/**
 * <p>Series of constants to be used by the Debug Information Retrieval API
 * for identifying the available Debug Information Locators.</p>
 */
public interface IDebugInfoLocatorConstants 
{
	/**
	 * Persistence manager identifier for persisting the list of Debug Information
	 * Locators.
	 */
	static final String DEBUG_INFO_LOCATOR_PERSISTENCE_ID = "DEBUG_INFO_LOCATOR_ID"; //$NON-NLS-1$
	
	/**
	 * Persistence manager tag for persisting the Debug Information Locator
	 * table.
	 */
	static final String DEBUG_INFO_LOCATORS_PERSISTENCE_TAG = "DEBUG_INFO_LOCATORS"; //$NON-NLS-1$
	
	/**
	 * Persistence manager identifier for indicating whether or not to
	 * activate the Debug Information Locator active/inactive button. 
	 */
	static final String DEBUG_INFO_LOCATORS_ACTIVATE_TAG = "USE_DEBUG_INFO_LOCATORS"; //$NON-NLS-1$
	
	/**
	 * Debug Information Locator component column label for
	 * the name column of the locator table.
	 */
	static final String DEBUG_INFO_LOCATORS_NAME_TAG = "NAME";//$NON-NLS-1$
	
	/**
	 * Debug Information Locator component column label for
	 * the hostname column of the locator table.
	 */
	static final String DEBUG_INFO_LOCATORS_HOSTNAME_TAG = "HOSTNAME";//$NON-NLS-1$
	
	/**
	 * Debug Information Locator component column label for
	 * the User ID column of the locator table.
	 */
	static final String DEBUG_INFO_LOCATORS_USERID_TAG = "USERID";//$NON-NLS-1$
	
	/**
	 * Debug Information Locator component column label for
	 * the system type column of the locator table.
	 */
	static final String DEBUG_INFO_LOCATORS_SYSTYPE_TAG = "SYSTYPE";//$NON-NLS-1$
	
	/**
	 * Debug Information Locator component column label for
	 * the remote directories column of the locator table.
	 */
	static final String DEBUG_INFO_LOCATORS_REMOTEDIRS_TAG = "REMOTEDIRS";//$NON-NLS-1$
	
	/**
	 * Debug Information Locator component column label for
	 * the timeout column of the locator table.
	 */
	static final String DEBUG_INFO_LOCATORS_TIMEOUT_TAG = "TIMEOUT";//$NON-NLS-1$
	
	/**
	 * Persistence manager identifier for persisting the
	 * Debug Information Locator match timestamp state.
	 */
	static final String DEBUG_INFO_LOCATOR_MATCHTIMESTAMP_PERSISTENCE_ID =
		"DEBUG_INFO_LOCATOR_MATCHTIMESTAMP_ID"; //$NON-NLS-1$

	/**
	 * Persistence manager tag for persisting the Debug Information Locator match
	 * timestamp state.
	 */
	static final String DEBUG_INFO_LOCATORS_MATCHTIMESTAMP_TAG = "DEBUG_INFO_LOCATOR_MATCHTIMESTAMP"; //$NON-NLS-1$

	/**
	 * Zero-based table column index for the locator name.
	 */
	public static final int NAME_COLUMN_INDEX = 0;
	
	/**
	 * Zero-based table column index for the locator hostname.
	 */
	public static final int HOSTNAME_COLUMN_INDEX = 1;
	
	/**
	 * Zero-based table column index for the locator system type.
	 */
	public static final int REMOTE_SYSTEM_TYPE_COLUMN_INDEX = 2;
	
	/**
	 * Zero-based table column index for the locator user ID.
	 */
	public static final int USERID_COLUMN_INDEX = 3;
	
	/**
	 * Zero-based table column index for the locator remote directories.
	 */
	public static final int REMOTE_DIRS_COLUMN_INDEX = 4;
	
	/**
	 * Zero-based table column index for the locator timeout.
	 */
	public static final int TIMEOUT_COLUMN_INDEX = 5;
	
	/**
	 * The delimiting string between different remote directories.
	 */
	public static final String DEBUG_INFO_LOCATOR_REMOTE_DIR_DELIMITER = ":"; //$NON-NLS-1$
	
	/**
	 * The default timeout for accessing the remote host.
	 */
	public static final int DEBUG_INFO_LOCATOR_DEFAULT_TIMEOUT = 10;
}
