package com.ibm.tpf.connectionmgr.core;

/**
 * The purpose of this class is to be a repository for constants needed by
 * internal classes and external APIs dealing with TPF files.
 */
public
interface ConnectionManagerConstants 
{

  public static final String Copyright =
    "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$
  public static final String PLUGIN_ID = "com.ibm.tpf.connectionmgr"; //$NON-NLS-1$
  /**
   * The plug-in id followed by a dot, for example "com.ibm.tpf.connectionmgr.".
   */
  public static final String PREFIX = PLUGIN_ID + "."; //$NON-NLS-1$

  // various types of connection categories.
  public static final int CONNECTION_TYPE_DATASTORE = 0;
  /**
   * The values are not contiguous: 2 is not assigned here, and the highest value is 5.
   */
  public static final int CONNECTION_TYPE_MOUNTED = 1;  
  public static final int CONNECTION_TYPE_MOUNTED_B = 3;
  public static final int CONNECTION_TYPE_LOCAL = 4;
  public static final int CONNECTION_TYPE_FFS = 5;
  
  /**
   * Java escapes make this two characters: a backslash followed by a forward slash.
   */
  public static final String NFS_MOUNT_PATH_FROM_HOST_SEPARATOR = "\\/";  //$NON-NLS-1$
   
  /**
   * Task ids run from 0 to 5 without gaps.
   */
  public final static int TASK_ID_RESOLVE_FILE_FILTER   = 0;
  public final static int TASK_ID_SAVE_STRING_TO_FILE   = 1;
  public final static int TASK_ID_CONVERT_TO_REMOTE = 2;
  public final static int TASK_ID_CONVERT_TO_LOCAL = 3;
  public final static int TASK_ID_READ_FILE = 4;
  public final static int TASK_ID_RESOLVE_FILE_ONLY = 5;
  

  public static final String[] systemTypes =
  {"z/OS", "Linux for zSeries"}; //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Matches the first entry of systemTypes.
   */
  public static final String ZOS_SYSTEM_TYPE_NAME = "z/OS"; //$NON-NLS-1$
  public static final String MOUNTED_SYSTEM_TYPE_NAME = "DEFAULT"; //$NON-NLS-1$
  public static final String LOCAL_SYSTEM_TYPE_NAME = "Local"; //$NON-NLS-1$
  public static final int NUM_CONNECTION_TYPE = 6;

  // special UNIX characters
  public final static String ASTRIX_ALL_FILES_FILTER = "*"; //$NON-NLS-1$
  public final static String ASTRIX_WILD_CARD_CHARACTER = "*"; //$NON-NLS-1$
  public final static String FORWARD_SLASH = "/"; //$NON-NLS-1$
  /**
   * The escape makes this a single backslash character.
   */
  public final static String BACKWARD_SLASH = "\\"; //$NON-NLS-1$
}
