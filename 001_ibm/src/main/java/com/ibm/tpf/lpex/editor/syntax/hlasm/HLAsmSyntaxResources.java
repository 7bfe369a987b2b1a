/*
 * Holds the localized strings for the HLASM quick-fix labels. Eclipse NLS fills the public static
 * String fields from a properties bundle when the class is initialized.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import org.eclipse.osgi.util.NLS;

public class HLAsmSyntaxResources extends NLS {
    /**
     * Bundle base name, equal to this class's fully qualified name; NLS resolves the properties
     * file from it.
     */
    private static String BUNDLE_NAME = "com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxResources"; //$NON-NLS-1$

    static {
        // initializeMessages assigns each public static String field below from the bundle entry
        // whose key equals the field name. Renaming a field therefore requires renaming its key in
        // the properties file.
        NLS.initializeMessages(BUNDLE_NAME, HLAsmSyntaxResources.class);
    }

    
    /**
     * The fields are filled reflectively, so they must stay public, static and non-final. Some
     * serve as NLS.bind patterns with two arguments, such as HLASM_ADD and HLASM_REPLACE in
     * InvalidDependantOperandResolution.
     */
    public static String HLASM_REMOVE_BEYOND80;
    public static String HLASM_CONVERT_BEYOND80;
    public static String HLASM_REMOVE_TEXT;
    public static String HLASM_SHIFT_TEXT;
    public static String HLASM_ADD_CONTINUATION;
    public static String HLASM_ADD_QUOTE;
    public static String HLASM_ADD_MEND;
    public static String HLASM_ADD_MACRO_ID;
    public static String HLASM_CHANGE_RESERVED_WORD;
    public static String HLASM_REMOVE_KWD;
    public static String HLASM_REMOVE_KWDS;
    public static String HLASM_CHANGE_OPERAND;
    public static String HLASM_REMOVE_POSITIONAL;
    public static String HLASM_REPLACE_POSITIONAL;
    public static String HLASM_REMOVE_MEND;
    public static String HLASM_REMOVE_OPERAND;
    public static String HLASM_REMOVE_OPERANDS;
    public static String HLASM_INSERT_BRACKET;
    public static String HLASM_REPLACE;
    public static String HLASM_ADD_OP;
    public static String HLASM_ADD_OPS;
    public static String HLASM_ADD;
    public static String HLASM_INSERT_COMMA;
    public static String HLASM_REMOVE_REMARK;
    public static String HLASM_REPLACE_LABEL;
    public static String HLASM_DISABLE_BRANCH;
    public static String HLASM_DISABLE_JUMP;
    public static String TAB_RESOLUTION;
    public static String MUTLIPLE_TAB_RESOLUTION;
    public static String CHANGE_TE;
    public static String CHANGE_PARSER;
    
}
