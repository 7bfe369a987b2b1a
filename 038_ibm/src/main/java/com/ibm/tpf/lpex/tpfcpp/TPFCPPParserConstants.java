/*
 * Constants shared by the TPF C/C++ parser. They cover the allowed PUT level range, the parser
 * property keys for initial commands and the user macro help file, the profile name, and the
 * message ids shown when reporting the PUT level.
 */
package com.ibm.tpf.lpex.tpfcpp;

public interface TPFCPPParserConstants
{
  /**
   * -1 lies outside MIN_PUT_LEVEL..MAX_PUT_LEVEL, so setPUTLevel can accept it as "no level" in
   * addition to 15 through 1000.
   */
  static final int NO_PUT_LEVEL_IN_USE=-1;
  static final int MIN_PUT_LEVEL=15;
  static final int MAX_PUT_LEVEL=1000;
  static final String DOCUMENT_PUT_LEVEL = "default.tpf_put_level";
  static final String PARSER_USER_MACRO_FILE = "global.tpf_user_macro_file";
  static final String PARSER_TPF_MACRO_FILE  = "global.tpf_macro_file";
  static final String PARSER_OPEN_NEW_COMMANDS  = "global.c_cpp_initial_commands";
  static final String PARSER_USER_MACRO_F1_HELP_FILE = "global.c_cpp_user_macro_f1_help_file";
  static final String PROFILE_NAME = "com.ibm.tpf.lpex.tpfhlasm.TPFProfile";
  static final String MESSAGE_ID_BAD_PUT_LEVEL = "HLASM.badPUTLevel";
  static final String MESSAGE_ID_DISPLAY_MAC_FILE = "HLASM.displayUserMacFile";
  /**
   * The message for no PUT level in use; the message after it takes the level number as a
   * substitution.
   */
  static final String MESSAGE_ID_DISPLAY_NO_PUT_LEVEL = "HLASM.displayNoPUTlevel";
  static final String MESSAGE_ID_DISPLAY_PUT_LEVEL = "HLASM.displayPUTLevel";
}
