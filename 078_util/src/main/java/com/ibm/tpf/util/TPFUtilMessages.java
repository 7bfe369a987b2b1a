package com.ibm.tpf.util;

/**
 * <p>A class providing access to the tpf utility plugin messages</p>
 */
public class TPFUtilMessages
{
	public static final String copyright = "(c) Copyright Example Ltd 2002."; //$NON-NLS-1$

	/* Valid for all TPF Plugins */
	public static final String PLUGIN_ID = "com.ibm.tpf."; //$NON-NLS-1$

	/* Valid (and needed) in this package */
	public static final String PREFIX = "com.ibm.tpf..";
	public static final String RESID_PREFIX = PREFIX + "util.";
	
   /*
    * General constants
    */
   public static final String MSG_TPF_PREFIX  = "TPF";
   public static final String MSG_CONN_MGR_SUBCOMPONENT_PREFIX  = "U";
   public static final String MSG_VALIDATION_SUBCOMPONENT_PREFIX  = "VAL";
   /**
    * Gives "TPFU", the prefix of the TPFU9xxx IDs below.
    */
   public static final String DISP_MSG_PREFIX = MSG_TPF_PREFIX+MSG_CONN_MGR_SUBCOMPONENT_PREFIX;
   /**
    * Gives "TPFVAL", the prefix of the TPFVAL1xxx IDs below.
    */
   public static final String VAL_MSG_PREFIX = MSG_TPF_PREFIX+MSG_VALIDATION_SUBCOMPONENT_PREFIX;

   /*
    * Util specific message IDs
    */
   /* other launch exit failed */
   public static final String MSG_OTHER_LAUNCH_EXIT_FAIL = "TPFU9009";
   /* Environment variable has invalid characters */
   public static final String MSG_ENV_VAR_BAD_NAME = "TPFU9010";
   /* cannot resolve an environment variable */
   public static final String MSG_ENV_VAR_NOT_FOUND = "TPFU9011";
   /* Cannot set environment variable to a directory that does not exists. */
   public static final String MSG_ENV_VAR_NON_EXISTING_DIR = "TPFU9012";
   /* Cannot set environment variable to a directory to which you cannot write. */
   public static final String MSG_ENV_VAR_NON_WRITE_DIR = "TPFU9013";
   /* Cannot set environment variable to a directory outside of the Toolkit. */
   public static final String MSG_ENV_VAR_NOT_LOCAL = "TPFU9014";   
   /* Password duplication. */
   public static final String MSG_PW_DUPLICATION = "TPFU9020";
   /* Cached Password duplication. */
   public static final String MSG_CACHED_PW_DUPLICATION = "TPFU9021";
   /* local command failed */
   public static final String MSG_LOCAL_CMD_FAILED = "TPFU9025";
   /* Running action */
   public static final String MSG_RUNNING_ACTION = "TPFU9030";
   /* An invalid IP address was entered */
   public static final String MSG_INVALID_IP_ADDRESS = "TPFU9040";
   
   /*
    * Util specific validation message IDs
    */
   public static final String SAMPLE_VALIDATION_MESSAGE = "TPFVAL1000";
   /**
    * LRecValidator uses the literals TPFVAL1010 to TPFVAL1013 directly, so changing these values
    * does not change what it looks up. Each ID must exist in the message file loaded in
    * TPFUtilPlugin.start.
    */
   public static final String MSG_OTHER_EXISTS = "TPFVAL1010";
   /* Id value is out of range. */
   public static final String MSG_ID_RANGE = "TPFVAL1011";
   /* Name has invalid Characters */
   public static final String MSG_NAME_BAD_CHAR = "TPFVAL1012";
   /**
    * Raised when the unique flag is not Y or N.
    */
   public static final String MSG_UNIQUE_RANGE = "TPFVAL1013";
   /* Open API attribute error */
   public static final String MSG_OPEN_API_ERROR = "TPFVAL1015";
   /* Invalid class name */
   public static final String MSG_CLASS_NAME_ERROR = "TPFVAL1016";
   /* OpenAPI Project Exists */
   public static final String MSG_APPLICATION_EXISTS = "TPFVAL1017";

}
