/*
 * Holds the short help-context keys for the migration dialogs, preference pages, property page and
 * resource selection page. Each value is an unqualified word that
 * ZTPFMigrationHelpResources.getHelpResourceString can turn into a full help ID by putting the
 * plugin namespace in front of it.
 */
package com.ibm.tpf.ztpf.migration.core;

public interface IZTPFHelpConstants 
{
    public static final String S_F1_ConfirmAutoCorrectActionDialog = "confirmcorrect"; //$NON-NLS-1$
    public static final String S_F1_PerformCompleteScanPromptDialog = "completescan"; //$NON-NLS-1$
    
    public static final String S_F1_MigrateToZTPFPreferencePage = "migrateztpfpref"; //$NON-NLS-1$
    public static final String S_F1_RulesActivationPreferencePage = "rulespref"; //$NON-NLS-1$
    public static final String S_F1_ZTPFMigrationAutoCommentPreferencePage = "autocorrectcomments"; //$NON-NLS-1$
    public static final String S_F1_MigrateToZTPFIgnorePreferencePage = "ignoreresults"; //$NON-NLS-1$
    
    public static final String S_F1_MigrationValidationPropertyPagee = "migrateztpfprop"; //$NON-NLS-1$
    
    public static final String S_F1_MigrationSelectionPage = "selectresources";  //$NON-NLS-1$
    /**
     * The allocator-file prompt key has the same bare-word value form as the other keys, even
     * though its constant name is upper case.
     */
    public static final String S_F1_MISSING_ALLOCATOR_FILE_PROMPT_DIALOG = "allocatorfile"; //$NON-NLS-1$
    
    public static final String S_F1_RulesAdditionalInformationPreferencePage = "ruleinformation"; //$NON-NLS-1$

}
