package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.IUtilConstants;

import org.eclipse.rse.core.IRSESystemType;

/**
 * Common constants used in the ConnectionManager code.
 */
public interface ConnectionManagerConstants {

	String Copyright = "\ufffd Copyright IBM Corp. 2002, 2010.  All Rights Reserved.";

	/**
	 * The ~plugin id for this plugin.
	 */
	public static final String PLUGIN_ID = "com.ibm.tpf.connectionmgr"; //$NON-NLS-1$

	/**
	 * The plugin ID prefix for preference page constants, etc...
	 */
	public static final String PREFIX = PLUGIN_ID + "."; //$NON-NLS-1$

	/**
	 * Constant ID for connection type that uses TCP/IP datastream connection.
	 */
	public static final int CONNECTION_TYPE_DATASTORE = 0;

	/**
	 * Constant ID for connection type that uses NFS mount connection.
	 * 
	 */
	public static final int CONNECTION_TYPE_MOUNTED = 1;

	/**
	 * Constant ID for the second mounted connection type.
	 */
	public static final int CONNECTION_TYPE_MOUNTED_B = 3;
	
	/**
	 * Constant ID for connection type that uses Local connection.
	 */
	public static final int CONNECTION_TYPE_LOCAL = 4;
	
	/**
	 * Constant ID for the FFS connection type.
	 */
	public static final int CONNECTION_TYPE_FFS = 5;
	
	 
	/** 
	* Separator between the host and the path of an NFS mount.
	*/
	public static final String NFS_MOUNT_PATH_FROM_HOST_SEPARATOR = "\\/";
	
	/**
	 * Constant ID for the task to resolve a file filter asynchronously.
	 * 
	 */
	public static final int TASK_ID_RESOLVE_FILE_FILTER = 0;

	/**
	 * Constant ID for the task to save a string to a file asynchronously.
	 * 
	 */
	public static final int TASK_ID_SAVE_STRING_TO_FILE = 1;

	/**
	 * Constant ID for the task to convert a local object to a remote one
	 * asynchronously.
	 * 
	 */
	public static final int TASK_ID_CONVERT_TO_REMOTE = 2;

	/**
	 * Constant ID for the task to convert a remote object to a local one
	 * asynchronously.
	 * 
	 */
	public static final int TASK_ID_CONVERT_TO_LOCAL = 3;

	/**
	 * Constant ID for the task to read a file asynchronously.
	 * 
	 */
	public static final int TASK_ID_READ_FILE = 4;

	/**
	 * Constant ID for the task to resolve only a file asynchronously.
	 * 
	 */
	public static final int TASK_ID_RESOLVE_FILE_ONLY = 5;
  
	/**
	 * ZOS System type.
	 */
	public static final IRSESystemType ZOS_SYSTEM = IUtilConstants.ZOS_SYSTEM;
	
	/**
	 * ZLinux System type.
	 */
	public static final IRSESystemType ZLINUX_SYSTEM = IUtilConstants.ZLINUX_SYSTEM;

	
	/**
	 * TPF System type.
	 */
	public static final IRSESystemType TPF_SYSTEM = IUtilConstants.TPF_SYSTEM;
	
	/**
	 * For now just hard code the list of system types.
	 * 
	 */
	public static final IRSESystemType[] systemTypes = new IRSESystemType[] {
		ZOS_SYSTEM,
		ZLINUX_SYSTEM
	};
	
	/**
	 * Local system naming.
	 */
	public static final String LOCAL_SYSTEM_TYPE_NAME = "Local";
	
	/**
	 * The number of connection types.
	 * <p>
	 * Correct this if new types are defined.
	 * 
	 */
	public static final int NUM_CONNECTION_TYPE = 6;

	/**
	 * NUM_CONNECTION_TYPE above is 6 although five type ids are defined: ids run 0, 1, 3, 4, 5,
	 * none is 2, and 6 is the highest id plus one, enough slots for arrays indexed by id.
	 * systemTypes above lists only ZOS_SYSTEM and ZLINUX_SYSTEM, not TPF_SYSTEM.
	 */
	public static final String ASTRIX_ALL_FILES_FILTER = "*";

	/**
	 * Same value as ASTRIX_ALL_FILES_FILTER but named for the wildcard role.
	 */
	public static final String ASTRIX_WILD_CARD_CHARACTER = "*";

	public static final String OBJECT_FILE_FILTER_CHARACTER = "*.o";

	public static final String OBJ_FILE_FILTER_CHARACTER = "*.obj";

	public static final String DSD_FILE_FILTER_CHARACTER = "*.x";

	public static final String FORWARD_SLASH = "/";

	/**
	 * One backslash character; NFS_MOUNT_PATH_FROM_HOST_SEPARATOR, by contrast, is two characters,
	 * a backslash followed by a slash.
	 */
	public static final String BACKWARD_SLASH = "\\";

}
