/*
 * Holds the message ID strings that the plug-in looks up through getPluginMessage, each built once
 * at class load by joining a product prefix, a subcomponent prefix and a four-digit number.
 * TPFUtilPlugin.start looks up MSG_OTHER_LAUNCH_EXIT_FAIL when the TPFCHECK script returns a
 * nonzero code and substitutes that code into the message.
 */
package com.ibm.tpf.util;

public class TPFUtilMessages
 {
   public static final String copyright = "(c) Copyright IBM Corporation 2002.";
   
   public static final String PLUGIN_ID          = "com.ibm.tpf.";  
   public static final String PREFIX             = PLUGIN_ID + ".";  // LEAVE THIS - USEFUL FOR OTHER TPFMessages CLASSES
   public static final String RESID_PREFIX       = PREFIX + "util.";  // LEAVE THIS - USEFUL FOR OTHER TPFMessages CLASSES
 
   // MESSAGE PREFIXES - KEEP CONSTANT AND BEWARE OF THE TPFU MESSAGE NUMBER ALLOCATIONS.
   public static final String MSG_TPF_PREFIX                  = "TPF";
   public static final String MSG_CONN_MGR_SUBCOMPONENT_PREFIX     = "U";   
   public static final String MSG_VALIDATION_SUBCOMPONENT_PREFIX      = "VAL";      
   
   /**
    * Joins "TPF" and "U" into "TPFU", so each display message ID below reads like "TPFU9009";
    * changing either part changes every ID built on it.
    */
   public static final String DISP_MSG_PREFIX                 = MSG_TPF_PREFIX + MSG_CONN_MGR_SUBCOMPONENT_PREFIX;
   
   /**
    * Joins "TPF" and "VAL" into "TPFVAL", so the sample validation ID becomes "TPFVAL1000".
    */
   public static final String VAL_MSG_PREFIX     = 
       MSG_TPF_PREFIX + MSG_VALIDATION_SUBCOMPONENT_PREFIX;
 
   /**
    * shown when the TPFCHECK launch check returns a non zero value.
    */
   public static final String MSG_OTHER_LAUNCH_EXIT_FAIL = DISP_MSG_PREFIX + "9009";
      
   /**
    * These IDs share DISP_MSG_PREFIX, so only the number part keeps them apart.
    */
   public static final String MSG_ENV_VAR_BAD_NAME                  = DISP_MSG_PREFIX + "9010";
   public static final String MSG_ENV_VAR_NOT_FOUND                 = DISP_MSG_PREFIX + "9011"; 
   public static final String MSG_ENV_VAR_NON_EXISTING_DIR          = DISP_MSG_PREFIX + "9012";
   public static final String MSG_ENV_VAR_NON_WRITE_DIR             = DISP_MSG_PREFIX + "9013"; 
   public static final String MSG_ENV_VAR_NOT_LOCAL                 = DISP_MSG_PREFIX + "9014";
   public static final String MSG_PW_DUPLICATION                    = DISP_MSG_PREFIX + "9020";         
   public static final String MSG_CACHED_PW_DUPLICATION             = DISP_MSG_PREFIX + "9021";
   public static final String MSG_LOCAL_CMD_FAILED                  = DISP_MSG_PREFIX + "9025";
   public static final String MSG_RUNNING_ACTION                    = DISP_MSG_PREFIX + "9030";
   public static final String MSG_INVALID_IP_ADDRESS                = DISP_MSG_PREFIX + "9040";
   
   public static final String SAMPLE_VALIDATION_MESSAGE             = VAL_MSG_PREFIX + "1000";
 }
