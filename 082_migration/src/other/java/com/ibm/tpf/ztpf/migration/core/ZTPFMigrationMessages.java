/*
 * Declares message ID strings as compile-time constants, each built by appending a four-digit
 * number to one shared prefix. The interface has no methods, so code uses the constants either by
 * name or by implementing the interface. The numbers fall into four blocks: 1000s, 1100s, 2000s
 * and 2100s.
 */
package com.ibm.tpf.ztpf.migration.core;

/**
 * Message IDs for the migration plugin.
 */
public interface ZTPFMigrationMessages
{
  /**
   * Changing this string changes every message ID below, because each one is built on MSG_PREFIX.
   */
  public static final String MSG_TPF_PREFIX               = "TPF"; //$NON-NLS-1$

  public static final String MSG_TPF_CORE_SUBCOMPONENT_PREFIX = "I"; //$NON-NLS-1$

 
  /**
   * The two parts above join to make "TPFI", so MSG_NO_FILES_SELECTED, for example, comes out as
   * "TPFI1001".
   */
  public static final String MSG_PREFIX = MSG_TPF_PREFIX + MSG_TPF_CORE_SUBCOMPONENT_PREFIX;
  

  /* Messages for the migration core */

  public static final String MSG_SCAN_NAME_EMPTY              = MSG_PREFIX + "1000"; //$NON-NLS-1$
  /**
   * The core block runs without gaps from 1000 to 1002.
   */
  public static final String MSG_NO_FILES_SELECTED            = MSG_PREFIX + "1001"; //$NON-NLS-1$
  public static final String MSG_SCAN_COMPLETED_NO_ERRORS     = MSG_PREFIX + "1002"; //$NON-NLS-1$
  
  /**
   * This block runs without gaps from 1100 to 1113.
   */
  public static final String MSG_UPLOAD_CONFLICT                             = MSG_PREFIX + "1100"; //$NON-NLS-1$
  public static final String MSG_SELECTION_CONTAINS_UNRESOLVABLE            = MSG_PREFIX + "1101"; //$NON-NLS-1$
  public static final String MSG_SELECTION_CONTAINS_NON_DEFINITE            = MSG_PREFIX + "1102"; //$NON-NLS-1$
  public static final String MSG_SELECTION_CONTAINS_NO_FIXABLE              = MSG_PREFIX + "1103"; //$NON-NLS-1$
  public static final String MSG_AUTO_CORRECT_FAILED_ON_DIRTY_FILE          = MSG_PREFIX + "1104"; //$NON-NLS-1$
  public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_SUCCESS        = MSG_PREFIX + "1105"; //$NON-NLS-1$
  public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_FAILED         = MSG_PREFIX + "1106"; //$NON-NLS-1$
  /**
   * The three REASON IDs, 1107 to 1109, come straight after the success and failure IDs for
   * restoring a backup.
   */
  public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_REASON_NO_PARENT          = MSG_PREFIX + "1107"; //$NON-NLS-1$
  public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_REASON_NO_BACKUP          = MSG_PREFIX + "1108"; //$NON-NLS-1$
  public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_REASON_PASTE_FAILED       = MSG_PREFIX + "1109"; //$NON-NLS-1$
  public static final String MSG_AUTO_CORRECT_SUMMARY                       = MSG_PREFIX + "1110"; //$NON-NLS-1$
  public static final String MSG_SELECTION_CONTAINS_ONLY_POTENTIAL             = MSG_PREFIX + "1111"; //$NON-NLS-1$
  public static final String MSG_SELECTION_CONTAINS_ONLY_POTENTIAL_AND_UNRESOLVABLE             = MSG_PREFIX + "1112"; //$NON-NLS-1$
  public static final String MSG_COMPARE_FAILED_NO_REPAIRED_FILE             = MSG_PREFIX + "1113"; //$NON-NLS-1$

  /* Messages for the migration quickfix */

  public static final String MSG_PROBLEM_AUTO_CORRECTED = MSG_PREFIX + "2000"; //$NON-NLS-1$
  /**
   * The quickfix block holds only 2000 and 2001, and the scanning block starts at 2100, so the
   * numbers in between are unused.
   */
  public static final String MSG_PROBLEM_READING_EVENTS_FILE_LINE = MSG_PREFIX + "2001"; //$NON-NLS-1$
  
  /* Messages for scanning actions */
  public static final String MSG_BACKUP_COUNT_VALUE_INVALID = MSG_PREFIX + "2100"; //$NON-NLS-1$

}
