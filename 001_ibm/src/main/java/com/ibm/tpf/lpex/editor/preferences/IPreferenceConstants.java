/*
 * Holds preference store keys for the TPF LPEX editor, each made of the package prefix plus a
 * dotted suffix.
 */
package com.ibm.tpf.lpex.editor.preferences;

public interface IPreferenceConstants {
	/**
	 * Lpex preferences.
	 */
	public static final String PREF_EDITOR_COMMANDS = "com.ibm.tpf.lpex.editor"
			+ ".preferences.editorCommands";
	public static final String PREF_MACRO_HELP_FILES = "com.ibm.tpf.lpex.editor"
			+ ".preferences.macroHelpFiles";
	public static final String PREF_AUTO_COMMENT = "com.ibm.tpf.lpex.editor"
			+ ".preferences.autoComment";
	public static final String PREF_AUTO_COMMENT_VALUE = "com.ibm.tpf.lpex.editor"
			+ ".preferences.autoCommentValue";
	public static final String PREF_COLOUR_FILE = "com.ibm.tpf.lpex.editor"
			+ ".preferences.colourFile";
	public static final String PREF_MACRO_FILE = "com.ibm.tpf.lpex.editor"
			+ ".preferences.macroFile";
	public static final String PREF_USER_MACRO_FILE = "com.ibm.tpf.lpex.editor"
			+ ".preferences.userMacroFile";

	/**
	 * C preferences.
	 */

	public static final String PREF_CPP_EDITOR_COMMANDS = "com.ibm.tpf.lpex.editor"
			+ ".preferences.cpp.editorCommands";
	/**
	 * The C keys differ from the general ones only by the extra cpp segment, so both sets share
	 * one store without clashing.
	 */
	public static final String PREF_CPP_AUTO_COMMENT = "com.ibm.tpf.lpex.editor"
			+ ".preferences.cpp.autoComment";
	public static final String PREF_CPP_AUTO_COMMENT_VALUE = "com.ibm.tpf.lpex.editor"
			+ ".preferences.cpp.autoCommentValue";
	/**
	 * The colour file, macro file and user macro file keys have no C counterpart among these
	 * constants.
	 */
	public static final String PREF_CPP_HELP_FILES = "com.ibm.tpf.lpex.editor"
			+ ".preferences.cpp.helpFiles";
}
