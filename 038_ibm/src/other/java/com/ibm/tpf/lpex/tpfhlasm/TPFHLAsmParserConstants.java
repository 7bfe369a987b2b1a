package com.ibm.tpf.lpex.tpfhlasm;

/**
 * Constant values used in the context of the hlasm parser.
 *
 */
public interface TPFHLAsmParserConstants
{
	//put level used when a current put level is not desired
	public static final int NO_PUT_LEVEL_IN_USE = -1;

	//min put level which users can set
	public static final int MIN_PUT_LEVEL = 11;
	
	//max put level which a user can set
	public static final int MAX_PUT_LEVEL = 1000;
	
	
	/**
	 * document put level property and parser file properties
	 */
	public static final String DOCUMENT_PUT_LEVEL = "default.tpf_put_level";
    public static final String PARSER_USER_MACRO_FILE = "global.tpf_user_macro_file";
    public static final String PARSER_TPF_MACRO_FILE = "global.tpf_macro_file";
    public static final String PARSER_USER_MACRO_F1_HELP_FILE = "global.tpf_user_macro_f1_help_file";
    
	//The name of the preference profile to use
	public static final String PROFILE_NAME = "com.ibm.tpf.lpex.tpfhlasm.TPFProfile";    
	
	//DEFINED MESSAGES

    public static final String MESSAGE_ID_BAD_PUT_LEVEL = "HLASM.badPUTLevel";
    /**
     * The parser passes these same keys as literal strings, so renaming one here does not change
     * what it looks up.
     */
    public static final String MESSAGE_ID_DISPLAY_MAC_FILE = "HLASM.displayUserMacFile";
    public static final String MESSAGE_ID_DISPLAY_NO_PUT_LEVEL = "HLASM.displayNoPUTlevel";
    public static final String MESSAGE_ID_DISPLAY_PUT_LEVEL = "HLASM.displayPUTLevel";
    
}
