package com.ibm.tpf.ztpf.migration.core;

/**
 * Every ID is a prefix followed by a four-digit number. Display messages use DISP_MSG_PREFIX and
 * validation messages use VAL_MSG_PREFIX, so the same number can appear once under each prefix, as
 * 1000 does. Within one prefix a number must not repeat. If a SystemMessageFile does not hold an
 * ID, ZTPFMigrationPlugin.getMessage returns null and traces "Unable to find message ID".
 */
public interface ZTPFMigrationMessages 
{
  public static final String MSG_TPF_PREFIX = "TPF"; //$NON-NLS-1$
  
  public static final String MSG_TPF_CORE_SUBCOMPONENT_PREFIX = "I"; //$NON-NLS-1$

  public static final String MSG_VALIDATION_SUBCOMPONENT_PREFIX = "VAL"; //$NON-NLS-1$
  
  /**
   * "TPF" + "I" gives "TPFI", so MSG_SCAN_NAME_EMPTY is "TPFI1000".
   */
  public static final String DISP_MSG_PREFIX = MSG_TPF_PREFIX + MSG_TPF_CORE_SUBCOMPONENT_PREFIX;
  
  /**
   * "TPF" + "VAL" gives "TPFVAL", so MSG_SAMPLE_VALIDATION_MESSAGE is "TPFVAL1000" and does not
   * clash with "TPFI1000".
   */
  public static final String VAL_MSG_PREFIX = MSG_TPF_PREFIX + MSG_VALIDATION_SUBCOMPONENT_PREFIX;

  /**
   * The name field for a Scan was left blank.
   */
  public static final String MSG_SCAN_NAME_EMPTY = DISP_MSG_PREFIX + "1000"; //$NON-NLS-1$

  /**
   * The user attempted to start a scan or fix on no files.
   */
  public static final String MSG_NO_FILES_SELECTED = DISP_MSG_PREFIX + "1001"; //$NON-NLS-1$

  /**
   * Used to inform the status bar that the scan completed successfully.
   */
  public static final String MSG_SCAN_COMPLETED_NO_ERRORS = DISP_MSG_PREFIX + "1002"; //$NON-NLS-1$
  
  /**
   * Informs the user the scan failed on a file with no replica.
   */
  public static final String MSG_SCAN_FAILED_FOR_FILE_NO_REPLICA = DISP_MSG_PREFIX + "1003"; //$NON-NLS-1$

  /**
   * During an upload, reported that uploading this file would
   * overwrite a change that was placed on the main system after
   * the last download.
   */
  public static final String MSG_UPLOAD_CONFLICT = DISP_MSG_PREFIX + "1100"; //$NON-NLS-1$

  /**
   * Informs the user that an auto-correct had been selected but one of the
   * markers/problems was unable to be auto-corrected (there is no quick fix).
   */
  public static final String MSG_SELECTION_CONTAINS_UNRESOLVABLE = DISP_MSG_PREFIX + "1101"; //$NON-NLS-1$

  /**
   * Notifies the user that an auto-correct had been selected but one of the markers/problems was a
   * false positive.
   */
  public static final String MSG_SELECTION_CONTAINS_NON_DEFINITE = DISP_MSG_PREFIX + "1102"; //$NON-NLS-1$

  /**
   * Notifies the user that an auto-correct had been selected but the marker/problem selected (0) was 
   * unable to be auto-corrected (there is no quick fix).
   */
  public static final String MSG_SELECTION_CONTAINS_NO_FIXABLE = DISP_MSG_PREFIX + "1103"; //$NON-NLS-1$

  /**
   * Notifies the user that there is changes in the file not saved in the editor. The 
   * auto-correct cannot proceed until the changes are dealt with (saved, reverted, etc).
   */
  public static final String MSG_AUTO_CORRECT_FAILED_ON_DIRTY_FILE = DISP_MSG_PREFIX + "1104"; //$NON-NLS-1$
  
  /**
   * Notifies the user that the auto-correct completed successfully.
   */
  public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_SUCCESS = DISP_MSG_PREFIX + "1105"; //$NON-NLS-1$
  
  /**
   * Notifies the user that the auto-correct cannot following through on the fix.
   */
  public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_FAILED = DISP_MSG_PREFIX + "1106"; //$NON-NLS-1$
  
  /**
   * Numbers 1100 to 1118 run without gaps. The next free number in this run is 1119.
   */
  public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_REASON_NO_PARENT = DISP_MSG_PREFIX + "1107"; //$NON-NLS-1$
  
  /**
   * Reason an auto correct on the selected file may have failed.  The file had no backup.
   */
  public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_REASON_NO_BACKUP = DISP_MSG_PREFIX + "1108"; //$NON-NLS-1$
  
  public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_REASON_PASTE_FAILED = DISP_MSG_PREFIX + "1109"; //$NON-NLS-1$
  
  /**
   * Prologue to the message explaining the result of the auto-correct.  Tells how many where fixed,
   * how many were non-fixable, and how many could potentially be fixed but the user was never prompted.
   */
  public static final String MSG_AUTO_CORRECT_SUMMARY = DISP_MSG_PREFIX + "1110"; //$NON-NLS-1$

  public static final String MSG_SELECTION_CONTAINS_ONLY_POTENTIAL = DISP_MSG_PREFIX + "1111"; //$NON-NLS-1$
  
  public static final String MSG_SELECTION_CONTAINS_ONLY_POTENTIAL_AND_UNRESOLVABLE = DISP_MSG_PREFIX + "1112"; //$NON-NLS-1$

  public static final String MSG_COMPARE_FAILED_NO_REPAIRED_FILE = DISP_MSG_PREFIX + "1113"; //$NON-NLS-1$

  public static final String MSG_OVERLAP_ON_AUTO_CORRECT = DISP_MSG_PREFIX + "1114"; //$NON-NLS-1$

  public static final String MSG_OVERLAP_ON_COMPARE = DISP_MSG_PREFIX + "1115"; //$NON-NLS-1$

  public static final String MSG_AUTO_CORRECT_WARN_BEFORE_FIXING_POTENTIAL = DISP_MSG_PREFIX + "1116"; //$NON-NLS-1$

  public static final String MSG_AUTO_CORRECT_WARN_BEFORE_PROMPTING_POTENTIAL = DISP_MSG_PREFIX + "1117"; //$NON-NLS-1$

  public static final String MSG_AUTO_CORRECT_FAILED_ON_READ_ONLY_FILE = DISP_MSG_PREFIX + "1118"; //$NON-NLS-1$

  /**
   * Notifies the user a potential problem was auto-corrected.
   */
  public static final String MSG_PROBLEM_AUTO_CORRECTED = DISP_MSG_PREFIX + "2000"; //$NON-NLS-1$

  /**
   * Used inform the user that the scanning algorithm was unable to read the events.xml file and therefore
   * used default values to scan.
   */
  public static final String MSG_PROBLEM_READING_EVENTS_FILE_LINE = DISP_MSG_PREFIX + "2001"; //$NON-NLS-1$

  /**
   * Used inform the user that the backup value is invalid, so a default value is being used.
   */
  public static final String MSG_BACKUP_COUNT_VALUE_INVALID = DISP_MSG_PREFIX + "2100"; //$NON-NLS-1$

  /**
   * Used inform the user that the line length value is invalid, so a default value is being used.
   */
  public static final String MSG_LINE_LENGTH_VALUE_INVALID = DISP_MSG_PREFIX + "2101"; //$NON-NLS-1$
  
  /**
   * Used to inform the user of where the error is in the Extensibility xml file.
   */
  public static final String MSG_ERROR_IN_EXTENSIBILITY_XML_FILE = DISP_MSG_PREFIX + "2200"; //$NON-NLS-1$
  
  /**
   * Used inform the user that they need to seqeeze the local path more in order to create a remote index for it.
   */
  public static final String MSG_CREATE_REMOTE_INDEX_ACTION_DISABLED = DISP_MSG_PREFIX + "2201"; //$NON-NLS-1$
  /**
   * Used inform the user that they can't create a remote index for a file in  local path.
   */
  public static final String MSG_CANNOT_CREATE_REMOTE_INDEX_FOR_LOCAL_PATH = DISP_MSG_PREFIX + "2202"; //$NON-NLS-1$
  /**
   * Used inform the user that the remote index could not be created
   */
  public static final String MSG_CREATE_REMOTE_INDEX_FAILED = DISP_MSG_PREFIX + "2203"; //$NON-NLS-1$
  /**
   * Used inform the user that we could not use the target remote index to search
   */
  public static final String MSG_SEARCH_REMOTE_INDEX_FAILED = DISP_MSG_PREFIX + "2204"; //$NON-NLS-1$
  /**
   * Used inform the user that no suitable subsystem could be found
   */
  public static final String MSG_SEARCH_SUBSYSTEM_NOT_FOUND = DISP_MSG_PREFIX + "2205"; //$NON-NLS-1$

  //VALIDATION
  
  /**
   * A sample validation message.
   */
  public static final String MSG_SAMPLE_VALIDATION_MESSAGE = VAL_MSG_PREFIX + "1000"; //$NON-NLS-1$
}
