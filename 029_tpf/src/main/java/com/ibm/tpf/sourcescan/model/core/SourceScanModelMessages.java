package com.ibm.tpf.sourcescan.model.core;

/**
 * Message IDs are the concatenation of a prefix and a number. MSG_PREFIX is "TPF" + "Q" = "TPFQ",
 * so MSG_SOURCE_SCAN_FILE_NOT_FOUND is "TPFQ1111". VALIDATION_MSG_PREFIX is "TPF" + "VAL" =
 * "TPFVAL" and leaves out the "Q" subcomponent, so MSG_SOURCE_SCAN_VARIABLE_NAME_MISSING is
 * "TPFVAL2001". The 1000 range covers items that cannot be shown or hidden, the 1100 range covers
 * load-time conflicts and unresolved references, and the 2000 range covers validation. Changing
 * any prefix constant changes every ID built from it. Each new ID should be unique across both
 * prefixes.
 */
public interface SourceScanModelMessages{
	
	/**
	 * Prefix for all messages in this interface
	 */
	public static final String MSG_TPF_PREFIX = "TPF";
	
	/**
	 * The subcomponent id for messages related to the source scan model
	 */
	public static final String MSG_TPF_SOURCE_SCAN_MODEL_SUBCOMPONENT_PREFIX = "Q";
	
	
	/**
	 * Subcomponent for Source Scan model validation messages
	 */
	public static final String MSG_TPF_SINGLE_SOURCE_MODEL_VALIDATION  = "VAL";
	
	/**
	 * Prefix for messages in this file
	 */
	public static final String MSG_PREFIX = MSG_TPF_PREFIX+MSG_TPF_SOURCE_SCAN_MODEL_SUBCOMPONENT_PREFIX;	/* TPFQ */
	
	/**
	 * The prefix for validation messages
	 */
	public static final String VALIDATION_MSG_PREFIX = MSG_TPF_PREFIX+MSG_TPF_SINGLE_SOURCE_MODEL_VALIDATION;	/* TPFVAL */
	
	/**
	 * Error message informing user that we cannot show their number group item because it does not have a parent category
	 */
	public static final String MSG_SOURCE_SCAN_CATEGORY_CANNOT_BE_SHOWN = MSG_PREFIX+"1000";
	
	/**
	 * Error message informing user that we cannot show their number group item because it does not have a parent group
	 */
	public static final String MSG_SOURCE_SCAN_GROUP_CANNOT_BE_SHOWN = MSG_PREFIX+"1001";
	
	/**
	 * Error message informing user that we cannot show their number group item because it does not have a parent group
	 */
	public static final String MSG_SOURCE_SCAN_RULE_CANNOT_BE_SHOWN = MSG_PREFIX+"1002";
	
	/**
	 * Error message informing user that we cannot hide a category because no categories are shown
	 */
	public static final String MSG_SOURCE_ORPHAN_CATEGORY_CANNOT_BE_HIDDEN = MSG_PREFIX+"1003";
	
	/**
	 * Error message informing user that the migration group load process has resulted in group ID conflicts
	 */
	public static final String MSG_SOURCE_SCAN_GROUP_ID_CONFLICT = MSG_PREFIX+"1100";
	
	/**
	 * Error message informing user that the migration category load process has resulted in category ID conflicts
	 */
	public static final String MSG_SOURCE_SCAN_CATEGORY_ID_CONFLICT = MSG_PREFIX+"1101";
	
	/**
	 * Error message informing user that the TPFMigrationRuleModel load process has resulted in ID conflicts.
	 */
	public static final String MSG_SOURCE_SCAN_RULE_MODEL_ID_CONFLICT = MSG_PREFIX+"1102";
	
	/**
	 * Error message informing user that the TPFMigrationRule load process has resulted in rule ID conflicts.
	 */
	public static final String MSG_SOURCE_SCAN_RULE_ID_CONFLICT = MSG_PREFIX+"1103";
	
	/**
	 * Error message informing user that the precondition load process has resulted in rule ID conflicts.
	 */
	public static final String MSG_SOURCE_SCAN_PRECONDITION_ID_CONFLICT = MSG_PREFIX+"1104";
	
	/**
	 * Error message informing user that a category's parent could not be located and it will be attached with the Uncategorized category
	 */
	public static final String MSG_SOURCE_SCAN_SUBCATEGORY_PARENT_NOT_RESOLVED = MSG_PREFIX+"1105";
	
	/**
	 * Error message informing user that a detector for a given rule could not be found, so the plugin will be stored as a non-plugin rule
	 */
	public static final String MSG_SOURCE_SCAN_PLUGIN_DETECTOR_NOT_FOUND = MSG_PREFIX+"1106";
	
	/**
	 * Error message informing user that a required precondition ID for a plugin rule could not be found,
	 * so the plugin will be stored as a non-plugin rule
	 */
	public static final String MSG_SOURCE_SCAN_PLUGIN_PRECONDITION_NOT_RESOLVED = MSG_PREFIX+"1107";
	
	/**
	 * Error message informing user that a source scan link has a bad target precondition
	 */
	public static final String MSG_SOURCE_SCAN_LINK_TARGET_NOT_RESOLVED = MSG_PREFIX+"1108";
	
	/**
	 * Error message informing user that a source scan link has a bad source precondition
	 */
	public static final String MSG_SOURCE_SCAN_LINK_SOURCE_NOT_RESOLVED = MSG_PREFIX+"1109";
	
	/**
	 * Error message informing user that a source scan file was not loaded because it 
	 * caused conflicts with existing data that were not resolved.
	 */
	public static final String MSG_SOURCE_SCAN_CONFLICTS_FOUND_LOADING_FILE = MSG_PREFIX+"1110";
	
	/**
	 * Error message informing user that a source scan file was not found
	 */
	public static final String MSG_SOURCE_SCAN_FILE_NOT_FOUND = MSG_PREFIX+"1111";
	
	/**
	 * Error message informing user that a plugin rule was removed since it could not
	 * be found.
	 */
	public static final String MSG_SOURCE_SCAN_PLUGIN_RULE_REMOVED = MSG_PREFIX+"1112";
	
	/**
	 * Error message informing user that their search contains deprecated rules 
	 */
	public static final String MSG_SOURCE_SCAN_DEPRECATED_RULES = MSG_PREFIX+"1113";
	
	/**
	 * Informational message to skip loading of source scan model file since it is uneditable by the current user
	 */
	public static final String MSG_SOURCE_SCAN_LOADING_UNEDITABLE_FILE = MSG_PREFIX+"1114";
	
	/**
	 * Error message informing user that the source scan precondition load process has resulted in precondition name conflicts
	 */
	public static final String MSG_SOURCE_SCAN_PRECONDITION_NAME_CONFLICT = MSG_PREFIX+"1115";
	
	/**
	 * Error message informing user that the expression variable name is not unique
	 * VALIDATION
	 */
	public static final String MSG_SOURCE_SCAN_VARIABLE_NAME_NOT_UNIQUE = VALIDATION_MSG_PREFIX+"2000";
	
	/**
	 * Error message informing user that the expression variable name is missing
	 * VALIDATION
	 */
	public static final String MSG_SOURCE_SCAN_VARIABLE_NAME_MISSING = VALIDATION_MSG_PREFIX+"2001";
	
	/**
	 * Error message informing user that the expression variable expression is missing
	 * VALIDATION
	 */
	public static final String MSG_SOURCE_SCAN_VARIABLE_EXPRESSION_MISSING = VALIDATION_MSG_PREFIX+"2002";
	
	/**
	 * Error message informing user that a variable name conflict exists with an existing variable
	 */
	public static final String MSG_SOURCE_SCAN_VARIABLE_IMPORT_NAME_CONFLICT = VALIDATION_MSG_PREFIX+"2003";
	
	/**
	 * Error message informing user that nothing has been selected for import
	 */
	public static final String MSG_SOURCE_SCAN_VARIABLE_IMPORT_NOTHING_SELECTED = VALIDATION_MSG_PREFIX+"2004";
	
	/**
	 * Error message informing user that the given expression is not valid
	 */
	public static final String MSG_SOURCE_SCAN_VARIABLE_EXPRESSION_INVALID = VALIDATION_MSG_PREFIX+"2005";
	
	/**
	 * Error message informing user that they have duplicates selected for import
	 */
	public static final String MSG_SOURCE_SCAN_IMPORT_VARIABLE_DUPLICATES_SELECTED = VALIDATION_MSG_PREFIX+"2006";
	
	/**
	 * Error message informing user that an invalid escape character is in their pattern name
	 */
	public static final String MSG_SOURCE_SCAN_VARIABLE_NAME_CANNOT_USE_ESCAPE_CHARACTER = VALIDATION_MSG_PREFIX+"2007";
}
