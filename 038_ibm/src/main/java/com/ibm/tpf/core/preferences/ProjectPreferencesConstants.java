package com.ibm.tpf.core.preferences;

/**
 * Key names for project preferences. Each key is PREFIX plus its own name; for example TFTP
 * becomes "com.ibm.tpf.core.preferences.projectpreferences.TFTP". Changing PREFIX or a key's name
 * changes the stored key string, so values saved under the old key are no longer found by it.
 * PLUGIN_ID is a separate constant and is not part of any key.
 */
public interface ProjectPreferencesConstants
{
	// plugin ID
	public static final String PLUGIN_ID = "com.ibm.tpf.core.preferences";
	
	/**
	 * PREFIX for all properties
	 */
	public static final String PREFIX = "com.ibm.tpf.core.preferences.projectpreferences.";
	
	/**
	 * Project preference tftp
	 */
	public static final String TFTP = PREFIX + "TFTP";

	/**
	 * Project preference vrdr
	 */
	public static final String VRDR = PREFIX + "VRDR";
	
	/**
	 * Project preference gds
	 */
	public static final String GDS = PREFIX + "GDS";

	/**
	 * Project preference TEMPDIR
	 */
	public static final String TEMPDIR = PREFIX + "TEMPDIR";

	/**
	 * Project preference Default HFS User ID
	 */
	public static final String DefaultHFSUserID = PREFIX + "DefaultHFSUserID";

	/**
	 * Project preference defaultFileMenu
	 */
	public static final String defaultFileMenu = PREFIX + "defaultFileMenu";

	/**
	 * Project preference defaultContainerMenu
	 */
	public static final String defaultContainerMenu = PREFIX + "defaultContainerMenu";

	/**
	 * Project preference baseFileMenu
	 */
	public static final String baseFileMenu = PREFIX + "baseFileMenu";
	
	/**
	 * Project preference baseContainerMenu
	 */
	public static final String baseContainerMenu = PREFIX + "baseContainerMenu";
	
	/**
	 * Project preference jclSubmitExit
	 */
	public static final String jclSubmitExit = PREFIX + "jclSubmitExit";
	
	/**
	 * Project preference containerCreateExit
	 */
	public static final String containerCreateExit = PREFIX + "containerCreateExit";
	
	/**
	 * Project preference userVariables
	 */
	public static final String userVariables = PREFIX + "userVariables";

	/**
	 * Project preference hostRexecPort
	 */
	public static final String hostRexecPort = PREFIX + "hostRexecPort";
	
	/**
	 * Project preference deleteAdata
	 */
	public static final String deleteAdata = PREFIX + "deleteAdata";
	
	/**
	 * Project preference allowOtherExtensions
	 */
	public static final String allowOtherExtensions = PREFIX + "allowOtherExtensions";

	/**
	 * Project preference remoteCommandTimeout
	 */
	public static final String remoteCommandTimeout = PREFIX + "remoteCommandTimeout";

	/**
	 * Project preference bbstmacAllocSize
	 */
	public static final String bbstmacAllocSize = PREFIX + "bbstmacAllocSize";
	
	/**
	 * Project preference dlmProject
	 */
	public static final String dlmProject = PREFIX + "dlmProject";

	/**
	 * Project preference dllProject
	 */
	public static final String dllProject = PREFIX + "dllProject";


	/**
	 * Project preference llmProject
	 */
	public static final String llmProject = PREFIX + "llmProject";


}
