/*
 * Holds the string keys for context help on dialogs, preference and property pages, a selection
 * page and a prompt dialog, as constants any class can read through the interface or by
 * implementing it.
 */
package com.ibm.tpf.ztpf.sourcescan.core;

public interface IZTPFHelpConstants
{
    //dialogs
    public static final String S_F1_ConfirmAutoCorrectActionDialog          = "confirmcorrect"; //$NON-NLS-1$
    public static final String S_F1_PerformCompleteScanPromptDialog          = "completescan";   //$NON-NLS-1$
    //preference pages
    public static final String S_F1_MigrateToZTPFPreferencePage             = "migrateztpfpref";  //$NON-NLS-1$
    public static final String S_F1_RulesActivationPreferencePage           = "rulespref";        //$NON-NLS-1$
    /**
     * Shares its stem with the preference page key above and differs only in its ending, so the
     * two keys stay distinct.
     */
    public static final String S_F1_MigrationValidationPropertyPagee        = "migrateztpfprop";  //$NON-NLS-1$
    public static final String S_F1_MigrationSelectionPage                  = "selectresources";  //$NON-NLS-1$
    public static final String S_F1_RulesAdditionalInformationPreferencePage= "ruleinformation"; //$NON-NLS-1$
    // prompt dialogs
    public static final String S_F1_MISSING_ALLOCATOR_FILE_PROMPT_DIALOG= "allocatorfile"; //$NON-NLS-1$
}
