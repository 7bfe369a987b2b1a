/*
 * Defines string identifiers for the source scan tool's messages, each built at compile time by
 * appending a four-digit number to one of two prefixes assembled from three base parts. General
 * identifiers start with TPFS and validation identifiers with TPFVAL, so the same number could
 * appear in both families without a clash. The numbers fall into blocks by hundreds, and every
 * identifier in this interface is distinct. Because all fields are constant expressions, the
 * compiler inlines their values into each class that reads them, so changing one means recompiling
 * those classes.
 */
package com.ibm.tpf.ztpf.sourcescan.core;

/**************************************************************************
 * Interface definition of messages used in IBM TPF Source Scan Tool
 **************************************************************************/

public interface SourceScanMessages
{
    /**
     * Shared first part of both prefixes, so changing it renames every identifier here at once; as
     * in any interface, the public static final modifiers are already implicit.
     */
    public static final String MSG_TPF_PREFIX              = "TPF"; //$NON-NLS-1$
    /**
     * Appended to the shared first part to form MSG_PREFIX, giving TPFS; it plays no part in the
     * validation family.
     */
    public static final String MSG_TPF_CORE_SUBCOMPONENT_PREFIX = "S"; //$NON-NLS-1$
	/**
	 * Appended to the shared first part to form VALIDATION_MSG_PREFIX, giving TPFVAL; it never
	 * appears in the general family.
	 */
	public static final String MSG_SOURCE_SCAN_VALIDATION_PREFIX   	= "VAL"; //$NON-NLS-1$
	
    /**
     * Concatenating two constants yields another compile-time constant, so every identifier built
     * on this prefix is also a constant and can serve as a switch case label.
     */
    public static final String MSG_PREFIX                  = MSG_TPF_PREFIX + MSG_TPF_CORE_SUBCOMPONENT_PREFIX;

    /**
     * Prefix for the validation family; for example, number 1200 becomes TPF + VAL + 1200 =
     * TPFVAL1200.
     */
    public static final String VALIDATION_MSG_PREFIX       = MSG_TPF_PREFIX + MSG_SOURCE_SCAN_VALIDATION_PREFIX; //$NON-NLS-1$
    
    /**
     * The 1000 block runs from 1000 to 1005 on TPFS, and this field resolves to TPF + S + 1000 =
     * TPFS1000. The trailing marker tells Eclipse's string externalization check not to flag the
     * literal for translation.
     */
    public static final String MSG_SCAN_NAME_EMPTY         = MSG_PREFIX + "1000"; //$NON-NLS-1$
    public static final String MSG_NO_FILES_SELECTED       = MSG_PREFIX + "1001"; //$NON-NLS-1$
    public static final String MSG_SCAN_COMPLETED_NO_ERRORS= MSG_PREFIX + "1002"; //$NON-NLS-1$
    /**
     * Resolves to TPFS1003; the number is appended as text, so identifiers compare as strings and
     * not by numeric value.
     */
    public static final String MSG_SCAN_FAILED_FOR_FILE_NO_REPLICA= MSG_PREFIX + "1003"; //$NON-NLS-1$
    public static final String MSG_NO_GROUP_SELECTED_FOR_SCAN = MSG_PREFIX + "1004"; //$NON-NLS-1$
    /**
     * Last of the 1000 block, TPFS1005; the block's next unused number is 1006.
     */
    public static final String MSG_NO_RULES_IN_SCAN          = MSG_PREFIX + "1005"; //$NON-NLS-1$
    
    /**
     * The 1100 block starts here on the same TPFS prefix, running without gaps up to 1121.
     */
    public static final String MSG_UPLOAD_CONFLICT         = MSG_PREFIX + "1100"; //$NON-NLS-1$
    public static final String MSG_SELECTION_CONTAINS_UNRESOLVABLE = MSG_PREFIX + "1101"; //$NON-NLS-1$
    public static final String MSG_SELECTION_CONTAINS_NON_DEFINITE = MSG_PREFIX + "1102"; //$NON-NLS-1$
    public static final String MSG_SELECTION_CONTAINS_NO_FIXABLE = MSG_PREFIX + "1103"; //$NON-NLS-1$
    public static final String MSG_AUTO_CORRECT_FAILED_ON_DIRTY_FILE = MSG_PREFIX + "1104"; //$NON-NLS-1$
    /**
     * The numbers 1105 through 1109 form one consecutive run, so a new entry cannot go between
     * them without taking a number already in use.
     */
    public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_SUCCESS = MSG_PREFIX + "1105"; //$NON-NLS-1$
    public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_FAILED = MSG_PREFIX + "1106"; //$NON-NLS-1$
    public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_REASON_NO_PARENT = MSG_PREFIX + "1107"; //$NON-NLS-1$
    public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_REASON_NO_BACKUP = MSG_PREFIX + "1108"; //$NON-NLS-1$
    public static final String MSG_RESTORE_BACKUP_AUTO_CORRECT_REASON_PASTE_FAILED = MSG_PREFIX + "1109"; //$NON-NLS-1$
    public static final String MSG_AUTO_CORRECT_SUMMARY    = MSG_PREFIX + "1110"; //$NON-NLS-1$
    public static final String MSG_SELECTION_CONTAINS_ONLY_POTENTIAL = MSG_PREFIX + "1111"; //$NON-NLS-1$
    public static final String MSG_SELECTION_CONTAINS_ONLY_POTENTIAL_AND_UNRESOLVABLE = MSG_PREFIX + "1112"; //$NON-NLS-1$
    public static final String MSG_COMPARE_FAILED_NO_REPAIRED_FILE = MSG_PREFIX + "1113"; //$NON-NLS-1$
    /**
     * Resolves to TPFS1114, and the next field is TPFS1115; the two are separate constants with
     * distinct values.
     */
    public static final String MSG_OVERLAP_ON_AUTO_CORRECT = MSG_PREFIX + "1114"; //$NON-NLS-1$
    public static final String MSG_OVERLAP_ON_COMPARE = MSG_PREFIX + "1115"; //$NON-NLS-1$
    public static final String MSG_AUTO_CORRECT_WARN_BEFORE_FIXING_POTENTIAL = MSG_PREFIX + "1116"; //$NON-NLS-1$
    public static final String MSG_AUTO_CORRECT_WARN_BEFORE_PROMPTING_POTENTIAL = MSG_PREFIX + "1117"; //$NON-NLS-1$
    public static final String MSG_AUTO_CORRECT_FAILED_ON_READ_ONLY_FILE = MSG_PREFIX + "1118"; //$NON-NLS-1$
    public static final String MSG_AUTO_CORRECT_WITH_BAD_LOCATION_SUMMARY = MSG_PREFIX + "1119"; //$NON-NLS-1$
    /**
     * Although SOURCE_SCAN appears in its name, it is built on MSG_PREFIX and resolves to
     * TPFS1120, not to a TPFVAL value.
     */
    public static final String MSG_SOURCE_SCAN_FIX_OUT_OF_BOUNDS_MSG = MSG_PREFIX + "1120"; //$NON-NLS-1$
    /**
     * Last of the 1100 block, TPFS1121; the block's next unused number is 1122.
     */
    public static final String MSG_SOURCE_SCAN_IGNORED_UPLOAD_CONFLICT = MSG_PREFIX + "1121"; //$NON-NLS-1$
    
    /**
     * Switches to VALIDATION_MSG_PREFIX; the numbers 1200 to 1269 run here without gaps, and this
     * field resolves to TPFVAL1200.
     */
    public static final String MSG_HLASM_GENERAL_TEMPLATE_GENERAL_INSTRUCTIONS = VALIDATION_MSG_PREFIX + "1200"; //$NON-NLS-1$
	public static final String MSG_HLASM_GENERAL_TEMPLATE_MISSING_INFORMATION = VALIDATION_MSG_PREFIX + "1201"; //$NON-NLS-1$
	public static final String MSG_HLASM_GENERAL_FIX_TEMPLATE_GENERAL_INSTRUCTIONS = VALIDATION_MSG_PREFIX + "1202"; //$NON-NLS-1$
	public static final String MSG_HLASM_GENERAL_FIX_TEMPLATE_MISSING_INFORMATION = VALIDATION_MSG_PREFIX + "1203"; //$NON-NLS-1$
	public static final String MSG_HLASM_GENERAL_FIX_TEMPLATE_MISSING_FIX_NAME = VALIDATION_MSG_PREFIX + "1204"; //$NON-NLS-1$
	public static final String MSG_HLASM_GENERAL_TEMPATE_POSITION_INVALID = VALIDATION_MSG_PREFIX + "1205"; //$NON-NLS-1$
	public static final String MSG_HLASM_GENERAL_TEMPATE_POSITION_VALUE_MISSING = VALIDATION_MSG_PREFIX + "1206"; //$NON-NLS-1$
	public static final String MSG_HLASM_GENERAL_TEMPATE_KEYWORD_INFO_MISSING = VALIDATION_MSG_PREFIX + "1207"; //$NON-NLS-1$
	/**
	 * Despite SOURCE_SCAN in its name, this value comes from VALIDATION_MSG_PREFIX and resolves to
	 * TPFVAL1208; the prefix used, not the name, decides the family.
	 */
	public static final String MSG_SOURCE_SCAN_RULE_ID_IS_NOT_UNIQUE = VALIDATION_MSG_PREFIX + "1208"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_RULE_ID_NOT_SPECIFIED = VALIDATION_MSG_PREFIX + "1209"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_RULE_DESCRIPTION_NOT_SPECIFIED = VALIDATION_MSG_PREFIX + "1210"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_RULE_ERROR_MSG_NOT_SPECIFIED = VALIDATION_MSG_PREFIX + "1211"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_PRECONDITION_NOT_SPECIFIED = VALIDATION_MSG_PREFIX + "1212"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_PRECONDITION_NAME_MISSING = VALIDATION_MSG_PREFIX + "1213"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_PRECONDITION_TEMPLATE_EMPTY = VALIDATION_MSG_PREFIX + "1214"; //$NON-NLS-1$
	public static final String MSG_HLASM_GENERAL_TEMPLATE_KEYWORD_VALUE_MISSING = VALIDATION_MSG_PREFIX + "1215"; //$NON-NLS-1$
	public static final String MSG_HLASM_GENERAL_FIX_REPLACEMENT_OPERAND_STRING_EMPTY = VALIDATION_MSG_PREFIX + "1216"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_CATEGORY_NAME_MISSING = VALIDATION_MSG_PREFIX + "1217"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_CATEGORY_EXISTS_AT_TOP_LEVEL = VALIDATION_MSG_PREFIX + "1218"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_CATEGORY_IS_ALREADY_A_SUBCATEGORY = VALIDATION_MSG_PREFIX + "1219"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_SUBCATEGORY_PARENT_MISSING = VALIDATION_MSG_PREFIX + "1220"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_SELECT_RULE_NOTHING_SELECTED = VALIDATION_MSG_PREFIX + "1221"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_SELECT_RULE_CATEGORY_SELECTED = VALIDATION_MSG_PREFIX + "1222"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_SELECT_CATEGORY_NOTHING_SELECTED = VALIDATION_MSG_PREFIX + "1223"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_SELECT_CATEGORY_RULE_SELECTED = VALIDATION_MSG_PREFIX + "1224"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_GROUP_NAME_MISSING = VALIDATION_MSG_PREFIX + "1225"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_GROUP_NAME_NOT_UNIQUE = VALIDATION_MSG_PREFIX + "1226"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_NO_PARENT_CATGORY_CHOSEN = VALIDATION_MSG_PREFIX + "1227"; //$NON-NLS-1$
	/**
	 * Its name lacks SOURCE_SCAN, yet it still uses the validation prefix and resolves to
	 * TPFVAL1228.
	 */
	public static final String MSG_USER_NAME_IS_NOT_UNIQUE = VALIDATION_MSG_PREFIX + "1228"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_NO_PLUGIN_RULE_DETECTOR_SPECIFIED = VALIDATION_MSG_PREFIX + "1229"; //$NON-NLS-1$
	public static final String MSG_SOURCE_SCAN_NO_RULES_OR_CATEGORIES_SELECTED = VALIDATION_MSG_PREFIX + "1230"; //$NON-NLS-1$
	public static final String MSG_USER_NAME_IS_USING_RESERVED_KEYWORD = VALIDATION_MSG_PREFIX + "1231"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_USER_NAME_IS_MISSING = VALIDATION_MSG_PREFIX + "1232"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_FILE_ALREADY_IMPORTED = VALIDATION_MSG_PREFIX + "1233"; //$NON-NLS-1$
    public static final String MSG_SOURCE_NO_ICON_SELECTED = VALIDATION_MSG_PREFIX + "1234"; //$NON-NLS-1$
    public static final String MSG_HLASM_NO_KEYWORD_NAME_ENTERED_FOR_INSERTION = VALIDATION_MSG_PREFIX + "1235"; //$NON-NLS-1$
    public static final String MSG_HLASM_POSITON_NUMBER_MISSING = VALIDATION_MSG_PREFIX + "1236"; //$NON-NLS-1$
    public static final String MSG_HLASM_NO_MATCHED_OPERAND_SELECTED = VALIDATION_MSG_PREFIX + "1237"; //$NON-NLS-1$
    /**
     * The CPP-named fields continue the same validation run, so this one resolves to TPFVAL1238.
     */
    public static final String MSG_CPP_INCLUDE_TEMPLATE_GENERAL_INFORMATION = VALIDATION_MSG_PREFIX + "1238"; //$NON-NLS-1$
    public static final String MSG_CPP_REPLACE_TEMPLATE_GENERAL_INFORMATION = VALIDATION_MSG_PREFIX + "1239"; //$NON-NLS-1$
    public static final String MSG_CPP_INSERT_TEMPLATE_GENERAL_INFORMATION = VALIDATION_MSG_PREFIX + "1240"; //$NON-NLS-1$
    public static final String MSG_CPP_INSERT_TEMPLATE_INSERTION_TEXT_MISSING = VALIDATION_MSG_PREFIX + "1241"; //$NON-NLS-1$
    public static final String MSG_CPP_INSERT_TEMPLATE_LINE_NUMBER_MISSING = VALIDATION_MSG_PREFIX + "1242"; //$NON-NLS-1$
    public static final String MSG_CPP_INSERT_TEMPLATE_LINE_NUMBER_INVALID = VALIDATION_MSG_PREFIX + "1243"; //$NON-NLS-1$
    public static final String MSG_CPP_PLAIN_TEXT_RULE_TEMPLATE_TEXT_MISSING = VALIDATION_MSG_PREFIX + "1244"; //$NON-NLS-1$
    public static final String MSG_CPP_TYPE_RULE_GENERAL_INFORMATION = VALIDATION_MSG_PREFIX + "1245"; //$NON-NLS-1$
    public static final String MSG_CPP_TYPE_RULE_TYPE_DESCRIPTION_INCOMPLETE = VALIDATION_MSG_PREFIX + "1246"; //$NON-NLS-1$
    public static final String MSG_CPP_TYPE_RULE_NO_TYPE_USAGE_SPECIFIED = VALIDATION_MSG_PREFIX + "1247"; //$NON-NLS-1$
    public static final String MSG_CPP_SCOPE_RULE_GENERAL_INFORMATION = VALIDATION_MSG_PREFIX + "1248"; //$NON-NLS-1$
    /**
     * Resolves to TPFVAL1249 and sits among the CPP-named fields in the same consecutive run.
     */
    public static final String MSG_SOURCE_SCAN_FILE_IS_NOT_A_MODEL_FILE = VALIDATION_MSG_PREFIX + "1249"; //$NON-NLS-1$
    public static final String MSG_CPP_DIRECTIVE_RULE_GENERAL_INFORMATION = VALIDATION_MSG_PREFIX + "1250"; //$NON-NLS-1$
    public static final String MSG_CPP_FUNCTION_CALL_RULE_GENERAL_INFORMATION = VALIDATION_MSG_PREFIX + "1251"; //$NON-NLS-1$
    public static final String MSG_CPP_CONSTANT_RULE_GENERAL_INFORMATION = VALIDATION_MSG_PREFIX + "1252"; //$NON-NLS-1$
    public static final String MSG_CPP_REPLACE_INCLUDE_NAMES_GENERAL_INFORMATION = VALIDATION_MSG_PREFIX + "1253"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_PRECONDITION_NAME_NOT_UNIQUE = VALIDATION_MSG_PREFIX + "1254"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_EDIT_RULE_DETECTION_TEMPLATE_INCOMPLETE = VALIDATION_MSG_PREFIX + "1255"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_EDIT_RULE_FIX_TEMPLATE_INCOMPLETE = VALIDATION_MSG_PREFIX + "1256"; //$NON-NLS-1$
    public static final String MSG_SOURCE_CPP_PLAIN_TEXT_DETECTION_TEMPLATE_GENERAL_INFORMATION = VALIDATION_MSG_PREFIX + "1257"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_STORAGE_FILE_IS_LOCKED = VALIDATION_MSG_PREFIX + "1258"; //$NON-NLS-1$
    public static final String MSG_SCAN_CONNOT_CONTAIN_SPECIAL_CATEGORIES = VALIDATION_MSG_PREFIX + "1259"; //$NON-NLS-1$
    /**
     * Resolves to TPFVAL1260; the next field takes 1261, keeping the run unbroken.
     */
    public static final String MSG_CPP_INSERT_FIX_LINE_NEGATIVE = VALIDATION_MSG_PREFIX + "1260"; //$NON-NLS-1$
    public static final String MSG_CPP_INSERT_FIX_LINE_EXCEEDS_MAX_VALUE = VALIDATION_MSG_PREFIX + "1261"; //$NON-NLS-1$
    public static final String MSG_REPLACEMENT_LABEL_SYNTAX = VALIDATION_MSG_PREFIX + "1262"; //$NON-NLS-1$
    public static final String MSG_CPP_SCOPE_RULE_NO_OPERATOR_FIRST_ITEM = VALIDATION_MSG_PREFIX + "1263"; //$NON-NLS-1$
    public static final String MSG_CPP_SCOPE_RULE_OPERATOR_REQUIRED = VALIDATION_MSG_PREFIX + "1264"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_PRECONDITION_INCOMPATIBLE_EXISTING_RULE = VALIDATION_MSG_PREFIX + "1265"; //$NON-NLS-1$
    public static final String MSG_CPP_TYPE_RULE_NO_POINTER_USAGE_SPECIFIED = VALIDATION_MSG_PREFIX + "1266"; //$NON-NLS-1$
    public static final String MSG_CPP_SPECIFY_DETECTION_TEMPLATE = VALIDATION_MSG_PREFIX + "1267"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_SELECT_VALID_PARENT_CATEGORY = VALIDATION_MSG_PREFIX + "1268"; //$NON-NLS-1$
    /**
     * Ends the gap-free run at TPFVAL1269; the next field jumps to 1272, so this interface defines
     * no identifier with 1270 or 1271.
     */
    public static final String MSG_SOURCE_SCAN_NO_SCOPE_FOR_HLASM_PRECONDITION = VALIDATION_MSG_PREFIX + "1269"; //$NON-NLS-1$
    /**
     * Numbering resumes at TPFVAL1272 and continues to 1275.
     */
    public static final String MSG_SOURCE_SCAN_INCOMPLETE_NAMED_PATTERN = VALIDATION_MSG_PREFIX + "1272"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_INVALID_NAMED_PATTERN = VALIDATION_MSG_PREFIX + "1273"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_ATTACH_HELP_NOT_SPECIFIED = VALIDATION_MSG_PREFIX + "1274"; //$NON-NLS-1$
    /**
     * Last of the resumed run, TPFVAL1275; the next validation identifier jumps to 1300.
     */
    public static final String MSG_SOURCE_SCAN_ATTACH_HELP_HTML_FILE = VALIDATION_MSG_PREFIX + "1275"; //$NON-NLS-1$
    /**
     * Stands alone at TPFVAL1300, the highest validation number here, with nothing defined between
     * 1276 and 1299.
     */
    public static final String MSG_SOURCE_SCAN_OPTIONSET_NO_GROUP_SELECTED = VALIDATION_MSG_PREFIX + "1300"; //$NON-NLS-1$
    
    /**
     * Back on MSG_PREFIX, the 2000 block holds only 2000 and 2001, and this field resolves to
     * TPFS2000.
     */
    public static final String MSG_PROBLEM_AUTO_CORRECTED  = MSG_PREFIX + "2000"; //$NON-NLS-1$
    public static final String MSG_PROBLEM_READING_EVENTS_FILE_LINE= MSG_PREFIX + "2001"; //$NON-NLS-1$
    /**
     * The 2100 block holds only 2100 and 2101 on TPFS, and this field is TPFS2100.
     */
    public static final String MSG_BACKUP_COUNT_VALUE_INVALID = MSG_PREFIX + "2100"; //$NON-NLS-1$
    public static final String MSG_LINE_LENGTH_VALUE_INVALID = MSG_PREFIX + "2101"; //$NON-NLS-1$
    /**
     * The 2200 block runs from 2200 to 2209 on TPFS without gaps, ten consecutive numbers.
     */
    public static final String MSG_ERROR_IN_EXTENSIBILITY_XML_FILE = MSG_PREFIX + "2200"; //$NON-NLS-1$
    public static final String MSG_ERROR_FINDING_CUSTOM_INCLUDE_FILE = MSG_PREFIX + "2201"; //$NON-NLS-1$
    public static final String MSG_ERROR_REPLICATING_CUSTOM_INCLUDE_FILE = MSG_PREFIX + "2202"; //$NON-NLS-1$
    public static final String MSG_ERROR_READING_CUSTOM_INCLUDE_FILE = MSG_PREFIX + "2203"; //$NON-NLS-1$
    public static final String MSG_TOO_MANY_RESULTS_FLAGGED_DURING_SCAN = MSG_PREFIX + "2204"; //$NON-NLS-1$
    public static final String MSG_PLAIN_TEXT_RULE_MATCHES_LENGTH_ZERO = MSG_PREFIX + "2205"; //$NON-NLS-1$
    public static final String MSG_ERROR_REPLICATING_VALUES_FILE = MSG_PREFIX + "2206"; //$NON-NLS-1$
    public static final String MSG_ERROR_FINDING_VALUES_FILE = MSG_PREFIX + "2207"; //$NON-NLS-1$
    public static final String MSG_ERROR_READING_VALUES_FILE = MSG_PREFIX + "2208"; //$NON-NLS-1$
    /**
     * Last of the 2200 block, TPFS2209; a further entry would reach 2210, which falls outside the
     * block's pattern of two-digit suffixes.
     */
    public static final String MSG_TOO_MANY_RESULTS_IEL = MSG_PREFIX + "2209"; //$NON-NLS-1$
    /**
     * The 2300 block holds 2300 to 2302 on TPFS, and this field is TPFS2300.
     */
    public static final String MSG_SOURCE_SCAN_FILE_FORMAT_INVALID = MSG_PREFIX + "2300"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_ENABLE_RULE_FAILED = MSG_PREFIX + "2301"; //$NON-NLS-1$
    public static final String MSG_SOURCE_SCAN_ENABLE_CATEGORY_FAILED = MSG_PREFIX + "2302"; //$NON-NLS-1$
    /**
     * The final block, 2400 to 2404 on TPFS, begins here with TPFS2400.
     */
    public static final String MSG_IGNORED_ERRORS_NOT_REMOVED_READ_ONLY_FILE = MSG_PREFIX + "2400"; //$NON-NLS-1$
    public static final String MSG_IGNORED_ERRORS_NOT_REMOVED_DIRTY_FILE = MSG_PREFIX + "2401"; //$NON-NLS-1$
    public static final String MSG_IGNORED_ERRORS_NOT_REMOVED_ANNOTATION_NOT_FOUND = MSG_PREFIX + "2402"; //$NON-NLS-1$
    public static final String MSG_IGNORED_ERRORS_NOT_REMOVED_GENERAL = MSG_PREFIX + "2403"; //$NON-NLS-1$
    /**
     * Highest general identifier, TPFS2404; because the general and validation families use
     * different prefixes, a value can be checked for its family with startsWith on either prefix
     * constant.
     */
    public static final String MSG_AUTOCOMMENT_ERROR = MSG_PREFIX + "2404"; //$NON-NLS-1$
}
