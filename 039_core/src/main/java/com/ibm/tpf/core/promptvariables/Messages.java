/*
 * Holds the localized strings for the prompt-variable classes; each public static String is filled
 * from the key of the same name in the messages bundle when the class loads.
 */
package com.ibm.tpf.core.promptvariables;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.core.promptvariables.messages"; //$NON-NLS-1$

    public static String BrowsePromptField_0;
    public static String InputDialog_0;
    public static String InputDialog_1;
    public static String InputDialog_2;
    public static String InputPage_1;
    public static String InputPage_2;
    public static String InputWizard_0;
    public static String ProjectNavigatorPromptField_0;
    public static String ProjectNavigatorPromptField_1;
    public static String TextPromptField_1;
    public static String ListPromptField_1;
    public static String ListPromptField_2;
    public static String CheckboxListPromptField_1;
    public static String SloshBucketPromptField_1;
    public static String SloshBucketPromptField_2;
    public static String SloshBucketPromptField_3;
    public static String SloshBucketPromptField_5;
    public static String SloshBucketPromptField_6;
    public static String SubstitutionDebugExceptionMessage;
    
    /**
     * NLS matches each field name against the bundle's keys, so renaming a field requires renaming
     * its key as well.
     */
    static 
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    
    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * used.
     */
    private Messages(){}
}
