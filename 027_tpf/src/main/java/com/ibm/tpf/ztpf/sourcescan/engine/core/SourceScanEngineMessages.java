package com.ibm.tpf.ztpf.sourcescan.engine.core;

public interface SourceScanEngineMessages
{
   // new message prefix should be
   //   "TPF" + "<subcomponent_id>" + <3-letter-prefix>

   public static final String MSG_TPF_PREFIX = "TPF"; //$NON-NLS-1$
   public static final String MSG_TPF_CORE_SUBCOMPONENT_PREFIX = "E";
   public static final String MSG_SOURCE_SCAN_VALIDATION_PREFIX = "VAL";
   
   /**
    * Core message IDs start "TPFE". For example, MSG_ERROR_PARSING_FILE is "TPF" + "E" + "1001" =
    * "TPFE1001".
    */
   public static final String MSG_PREFIX = MSG_TPF_PREFIX + MSG_TPF_CORE_SUBCOMPONENT_PREFIX;
   /**
    * Validation message IDs start "TPFVAL".
    */
   public static final String VALIDATION_MSG_PREFIX = MSG_TPF_PREFIX + MSG_SOURCE_SCAN_VALIDATION_PREFIX;

   String MSG_ERROR_GETTING_LOCAL_REPLICA = MSG_PREFIX + "1000"; //$NON-NLS-1$

   String MSG_ERROR_PARSING_FILE = MSG_PREFIX + "1001"; //$NON-NLS-1$
   
   String MSG_SCAN_RULE_FAILURES_CANDCPP = MSG_PREFIX + "1002"; //$NON-NLS-1$
   String MSG_SCAN_RULE_FAILURES_HLASM = MSG_PREFIX + "1003"; //$NON-NLS-1$
   
   String MSG_SCAN_ALLOCATOR_FILE_MISSING = MSG_PREFIX + "1004"; //$NON-NLS-1$

   
   /**
    * Message for the rules displaying OTRPACKx keywords.
    */
   String MSG_OTRPACKx_RULES_MESSAGE = MSG_PREFIX + "1005"; //$NON-NLS-1$
   
}
