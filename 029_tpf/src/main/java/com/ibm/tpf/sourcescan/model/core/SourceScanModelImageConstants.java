package com.ibm.tpf.sourcescan.model.core;

/*************************************************/
/**
 *  This lists the image constants used for source scan
 */
public class SourceScanModelImageConstants 
{

	/**
	 * Banner for the Insert Expression Variables dialog
	 */
	public static final String IMAGE_INSERT_EXPRESSION_VARIABLES_DIALOG_BANNER = "icons/wizban/insert _variable_wizban.gif"; //$NON-NLS-1$
	
	/**
	 * The Banner for the Create Expression Variable dialog
	 */
	public static final String IMAGE_CREATE_EXPRESSION_VARIABLE_DIALOG_BANNER = "icons/wizban/expres_variab_wizban.gif"; //$NON-NLS-1$
	
	/**
	 * The banner for the import expression variable dialog
	 */
	public static final String IMAGE_IMPORT_EXPRESSION_VARIABLE_DIALOG_BANNER = "icons/temp/insert _variable_wizban.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the fix available column
	 */
	public static final String IMAGE_CREATE_EXPRESSION_VARIABLE_DIALOG_MATCH = "icons/temp/fix_mig_rule.gif"; //$NON-NLS-1$
	
	/**
	 * The image for no fix available
	 */
	public static final String IMAGE_CREATE_EXPRESSION_VARIABLE_DIALOG_NOMATCH = "icons/temp/nonfix_mig_rule.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model object permissions
	 */
	public static final String IMAGE_SOURCE_SCAN_MODEL_OBJECT_EDIT_PERMISSION_OVERLAY = "icons/ovr16/owner_ovr.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model object permissions
	 */
	public static final String IMAGE_SOURCE_SCAN_MODEL_OBJECT_LOCKED_PERMISSION_OVERLAY = "icons/ovr16/locked_ovr.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model Source Scan rule templated decorator
	 */
	public static final String IMAGE_SOURCE_SCAN_RULE_TEMPLATED_OVERLAY = "icons/ovr16/templ_crtd_ovr.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model Source Scan rule plugin overlay
	 */
	public static final String IMAGE_SOURCE_SCAN_RULE_PLUGIN_OVERLAY = "icons/ovr16/plugin_crtd_ovr.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model Source Scan HLASM rule decorator
	 */
	public static final String IMAGE_SOURCE_SCAN_HLASM_LANGUAGE_RULE_DECORATOR = "icons/ovr16/hlal_ovr.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model Source Scan C/C++ rule decorator
	 */
	public static final String IMAGE_SOURCE_SCAN_C_LANGUAGE_RULE_DECORATOR = "icons/ovr16/ccpp_ovr.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model Source Scan Error rule decorator
	 */
	public static final String IMAGE_SOURCE_SCAN_ERROR_RULE_DECORATOR = "icons/ovr16/error_ovr.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model Source Scan Warning rule decorator
	 */
	public static final String IMAGE_SOURCE_SCAN_WARNING_RULE_DECORATOR = "icons/ovr16/warn_ovr.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model Source Scan Potential rule decorator
	 */
	public static final String IMAGE_SOURCE_SCAN_POTENTIAL_RULE_DECORATOR = "icons/ovr16/potential_error_ovr.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model Source Scan rule fix type decorator 
	 */
	public static final String IMAGE_SOURCE_SCAN_FIXABLE_RULE_DECORATOR = "icons/ovr16/quickfix_ovr.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model objects in conflict
	 */
	public static final String IMAGE_SOURCE_SCAN_OBJECT_CONFLICT_DECORATOR = "icons/temp/conflicting.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model generic rule icon
	 */
	public static final String IMAGE_SOURCE_SCAN_GENERIC_RULE_MODEL_OBJECT = "icons/obj16/rule_obj.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model migration rule category type object
	 */
	public static final String IMAGE_MIGRATION_RULE_CATEGORY_ICON = "icons/obj16/category_obj.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the source scan model Source Scan group type object
	 */
	public static final String IMAGE_SOURCE_SCAN_GROUP_ICON = "icons/obj16/search_obj.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the precondition template type object
	 */
	public static final String IMAGE_SOURCE_SCAN_TEMPLATE_MODEL_OBJECT = "icons/obj16/detec_template_obj.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the link object
	 */
	public static final String IMAGE_SOURCE_SCAN_LINK_MODEL_OBJECT = "icons/obj16/link_obj.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the root rules folder  type object
	 */
	public static final String IMAGE_SOURCE_SCAN_ROOT_RULES_MODEL_OBJECT = "icons/obj16/root_rule_obj.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the root precondition folder type object
	 */
	public static final String IMAGE_SOURCE_SCAN_ROOT_PRECONDITION_MODEL_OBJECT = "icons/obj16/root_obj.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the root scans folder type object
	 */
	public static final String IMAGE_SOURCE_SCAN_ROOT_SCANS_MODEL_OBJECT = "icons/obj16/scan_obj.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the precondition type object
	 */
	public static final String IMAGE_SOURCE_SCAN_PRECONDITION_MODEL_OBJECT = "icons/obj16/precon_obj.gif"; //$NON-NLS-1$
	
	/**
	 * The image for the file type object
	 */
	public static final String IMAGE_SOURCE_SCAN_FILE_MODEL_OBJECT = "icons/obj16/stor_file_obj.gif"; //$NON-NLS-1$
}
