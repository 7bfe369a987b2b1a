package com.ibm.tpf.ztpf.sourcescan.core;

/**
 * Holds the F1 help keys of the source scan dialogs, preference pages and wizard pages. Each
 * constant holds only the key; getHelpResourceString turns it into a full help id.
 */
public class SourceScanF1HelpConstants
{
  /**
   * Ends with a dot so that a key can be appended to it directly.
   */
  private static final String HELP_PREFIX = "com.ibm.tpf.ztpf.sourcescan."; //$NON-NLS-1$
    
    /**
     * Builds a full help id by prefixing the key. For example, S_F1_MOVE_RULES_DIALOG gives
     * "com.ibm.tpf.ztpf.sourcescan.moveRules". The key is not checked, so a null key yields
     * "com.ibm.tpf.ztpf.sourcescan.null".
     */
    public static String getHelpResourceString(String key)
    {
        return HELP_PREFIX + key;
    }
       
    // Add Scan Members Dialog
    public static final String S_F1_ADD_SCAN_MEMBERS_DIALOG          = "addScanMembers"; //$NON-NLS-1$
    // Add Replacement Operand Dialog
    public static final String S_F1_ADD_REPLACEMENT_OPERAND_DIALOG   = "addReplaceOp";  //$NON-NLS-1$
    // Create Category Dialog
    public static final String S_F1_CREATE_CATEGORY_DIALOG           = "createCategory"; //$NON-NLS-1$
    // Edit Category Dialog
    public static final String S_F1_EDIT_CATEGORY_DIALOG             = "editCategory"; //$NON-NLS-1$
    // Change File Dialog
    public static final String S_F1_CHANGE_FILE_DIALOG              = "changeFile"; //$NON-NLS-1$
    // Change Rule Icon Dialog
    public static final String S_F1_CHANGE_RULE_ICON_DIALOG			 = "changeRuleIcon";	    //$NON-NLS-1$
    // Create Keyword Operand Match Dialog
    public static final String S_F1_CREATE_KEYWORD_OPERAND_DIALOG	 = "createKeywordOperandMatch"; //$NON-NLS-1$
    // Create Positional Operand Match Dialog
    public static final String S_F1_CREATE_POSITIONAL_OPERAND_DIALOG = "createPositionalOperandMatch"; //$NON-NLS-1$
    // Edit Template Rule Dialog
    public static final String S_F1_EDIT_TEMPLATE_RULE_DIALOG		 = "editTemplateRule"; //$NON-NLS-1$
    // Create Scan Dialog
    public static final String S_F1_CREATE_SCAN_DIALOG               = "createScan"; //$NON-NLS-1$
    // Edit Scan Dialog
    public static final String S_F1_EDIT_SCAN_DIALOG                 = "editScan"; //$NON-NLS-1$
    // Import Definition File Dialog
    public static final String S_F1_IMPORT_MODEL_FILE_DIALOG		 = "importDefinitionFile"; //$NON-NLS-1$
    // Move Rules Dialog
    public static final String S_F1_MOVE_RULES_DIALOG				 = "moveRules"; //$NON-NLS-1$
    // Edit Plugin Rule Dialog
    public static final String S_F1_EDIT_PLUGIN_RULE_DIALOG			 = "editPluginRule"; //$NON-NLS-1$
    // Attach Precondition Dialog
    public static final String S_F1_ATTACH_PRECONDITION_DIALOG		 = "attachPreconditions"; //$NON-NLS-1$
    // Create Precondition dialog
    public static final String S_F1_CREATE_PRECONDITION_DIALOG		 = "createPrecondition"; //$NON-NLS-1$
    //Edit Precondition Dialog
    public static final String S_F1_EDIT_PRECONDITION_DIALOG         = "editPrecondition"; //$NON-NLS-1$
    // Customize Template Dialog
    public static final String S_F1_CUSTOMIZE_TEMPLATE_DIALOG		 = "customizeTemplate"; //$NON-NLS-1$
    
    //preference pages
    public static final String S_F1_SCAN_TAB                = "scanTab"; //$NON-NLS-1$
    /**
     * Preference page and tab keys are mixed in this group. Every value in the class must differ
     * from the others, or two parts of the UI resolve to one help topic.
     */
    public static final String S_F1_IGNORE_PREF_PAGE  		= "ignorePage"; //$NON-NLS-1$
    public static final String S_F1_RESTORE_FILES_PREF_PAGE = "restorePage"; //$NON-NLS-1$
    public static final String S_F1_RULES_TAB               = "rulesTab"; //$NON-NLS-1$
    public static final String S_F1_STORAGE_TAB             = "storageTab"; //$NON-NLS-1$
    public static final String S_F1_ACTIONS_PREF_PAGE 		= "actionsPage"; //$NON-NLS-1$
    
    // Wizard Pages
    public static final String S_F1_FIX_TEMPLATE_WIZARD_PAGE               = "fixDetailsPage"; //$NON-NLS-1$
    public static final String S_F1_RULE_DETAIL_WIZARD_PAGE                = "generalDetailsPage";	//$NON-NLS-1$
    public static final String S_F1_RULE_ADDITIONAL_INFO_WIZARD_PAGE       = "ruleExtraInfoPage"; //$NON-NLS-1$
    public static final String S_F1_PARENT_CATEGORY_SELECTION_WIZARD_PAGE  = "parentCategoryPage"; //$NON-NLS-1$
    public static final String S_F1_TEMPLATE_SELECTION_WIZARD_PAGE         = "templateSelectionPage"; //$NON-NLS-1$
    public static final String S_F1_DETECTION_TEMPLATE_WIZARD_PAGE         = "detectionTemplatePage"; //$NON-NLS-1$
    
    // Other
    public static final String S_F1_IGNORED_ERROR_LIST                      = "ignorederrorlist";      //$NON-NLS-1$
    public static final String S_F1_OTRPACKC_ERROR_DIALOG                   = "otrpackcErrorsDialog";  //$NON-NLS-1$
    public static final String S_F1_COPY_TEMPLATE_RULE_DIALOG               = "copyTemplateRule";      //$NON-NLS-1$
    public static final String S_F1_PRECONDITIONS_TAB                       = "preconditionsTab";      //$NON-NLS-1$
    /**
     * The id comes from the string value, not the constant name, so this page resolves to the
     * "scansTab" key.
     */
    public static final String S_F1_SCAN_SELECTION_WIZARD_PAGE              = "scansTab";              //$NON-NLS-1$
    public static final String S_F1_ATTACHED_HELP_WIZARD_PAGE               = "attachedHelpPage";      //$NON-NLS-1$
    public static final String S_F1_ATTACHED_HELP_PLUGIN_TREE_DIALOG        = "pluginTreeDialog";      //$NON-NLS-1$
}
