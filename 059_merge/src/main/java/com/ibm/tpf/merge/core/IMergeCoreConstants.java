package com.ibm.tpf.merge.core;

/**
 *   This interface contains useful constants.
 */
public interface IMergeCoreConstants
 {
  int MAXCOLUMNS = 256;
  /**
   * 65536 is 64 x 1024.
   */
  int MAXLINES =  65536;               /* Max Lines is 64K.               */
  int MAXCHARS =   4096;               /* Characters/Line is  4K.         */
  String DIGITS = "0123456789";

  /**
   * Each blank option sits in its own hex digit so the options can be OR-ed together. Leading plus
   * trailing is 0x00000011.
   */
  int IGNORE_BLANK_LEADING   = 0x00000001; /* Ignore leading blanks.          */
  int IGNORE_BLANK_TRAILING  = 0x00000010; /* Ignore trailing blanks.         */
  int IGNORE_BLANK_ALL       = 0x00000100; /* Skip blanks                     */
  int IGNORE_MULTIPLE_BLANKS = 0x00001000; //treat multiple blanks as one

  /**
   * This shares the value 1 with IGNORE_BLANK_LEADING, so it belongs in a separate case-mode
   * field.
   */
  int IGNORE_CASE     = 0x00000001;  //compare without regard to case
  char CONTROL_Z = '\u001A';             // Control Z file ending

  /**
   * These are used as zero-based indexes for the three files.
   */
  int FILE_A = 0;
  int FILE_B = 1;
  int FILE_C = 2;

  String CHAR_CHANGE = "c";
  String CHAR_ADD = "a";
  String CHAR_E = "e";

  int DIFF_ALLFILES     = 0;
  int DIFF_FILEA_IS_DIFF  = 1;
  int DIFF_FILEB_IS_DIFF = 2;
  int DIFF_FILEC_IS_DIFF  = 3;

  int MOVE_NONE          = 0;

  int TYPE_NONE        = 0;
  int TYPE_DELETE      = 1;
  int TYPE_ADD         = 2;
  int TYPE_CHANGE      = 3;

  /**
   * Not interchangeable with the TYPE_ values: 1 means add here but delete there.
   */
  int editType_NONE = 0;
  int editType_ADD = 1;
  int editType_DELETE =2;
  int editType_CHANGE = 3;
  int editType_MOVE = 4;

  String  S_MANUAL = "manual";//uninterpreted string //$NON-NLS-1$
  String S_MAINT = "maint";//$NON-NLS-1$
  String S_TARGET = "target";//$NON-NLS-1$
  String S_IGNORE = "ignore";//$NON-NLS-1$
  String  S_BOTH = "both";//$NON-NLS-1$
  String S_NONE = "none";//$NON-NLS-1$
  String  S_MERGE = "merge";//$NON-NLS-1$
  String  S_CONFLICT = "conflict";//$NON-NLS-1$
 }
