package com.ibm.lpex.tpfhlasm;

/**
 * Centralized location of any global constants relevant to the toolkit
 */
public class TPFHLAsmParserConstants {
    /**
     * NO_PUT_LEVEL_IN_USE (-1) matches the -1 that TPFMacroInstructions treats as "no current PUT
     * level", which skips the PUT check. MAX_PUT_LEVEL (1000) equals TPFMacroInstructions.MAX_PUT,
     * and a range reaching that maximum with no lower bound prints as PUT=ALL. Changing one value
     * without the other changes which levels validate and how ranges print.
     */
    private static final String COPYRIGHT = " Licensed Materials - Property of Example Vendor. LPEX Editor. " + //$NON-NLS-1$
        "\ufffd Copyright Example Vendor Corp. 2002, 2012" + //$NON-NLS-1$
        "  All rights reserved." + //$NON-NLS-1$
        " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

    /** Value indicating that no PUT level is in use */
    public static final int NO_PUT_LEVEL_IN_USE = -1;

    /** Minimum value for PUT level individual choice validation */
    public static final int MIN_PUT_LEVEL = 0;
    /** Maximum value for PUT level individual choice validation */
    public static final int MAX_PUT_LEVEL = 1000;

    /** Key used to identify the custom TPF HLASM PUT Level value */
    public static final String DOCUMENT_PUT_LEVEL = "default.tpf_put_level"; //$NON-NLS-1$

    /** Key used to set and get the TPF preference containing a string (ie. no bar) of path names to (space delimited) user macro files */
    public static final String PARSER_USER_MACRO_FILE = "global.tpf_user_macro_file"; //$NON-NLS-1$

    /** Key used to set and get the TPF preference containing a string (ie. no bar) of path names to (space delimited) macro files */
    public static final String PARSER_TPF_MACRO_FILE = "global.tpf_macro_file"; //$NON-NLS-1$

    /** Default profile name */
    public static final String PROFILE_NAME = "com.ibm.lpex.tpfhlasm.Profile"; //$NON-NLS-1$

    /** Default RDz profile name */
    public static final String PROFILE_RDz_NAME = "com.ibm.lpex.tpfhlasm.ProfileRDz"; //$NON-NLS-1$

    // Message constants

    /** Bad PUT Level message id */
    final static String MESSAGE_ID_BAD_PUT_LEVEL = "HLASM.badPUTLevel"; //$NON-NLS-1$

    /** Get User Macro File message id */
    final static String MESSAGE_ID_DISPLAY_MAC_FILE = "HLASM.displayUserMacFile"; //$NON-NLS-1$

    /** Get No PUT Message Dialog message */
    final static String MESSAGE_ID_DISPLAY_NO_PUT_LEVEL = "HLASM.displayNoPUTlevel"; //$NON-NLS-1$

    /** Get PUT Message Dialog message */
    final static String MESSAGE_ID_DISPLAY_PUT_LEVEL = "HLASM.displayPUTLevel"; //$NON-NLS-1$
}
