/*
 * Holds relative paths of the GIF images the source scan plugin uses, from problem-marker icons
 * and wizard banners to toolbar action icons, plus string ids derived from some of those paths.
 * The first block is bare paths only. In the later block, each path comes paired with an _ID
 * constant that wraps the path between the prefix "com.ibm.tpf.ztpf.sourcescan." and a suffix
 * word. Every member is a static final String built only from literals and other such constants,
 * so each is a compile-time constant that the compiler inlines into any class reading it. Changing
 * a value therefore means recompiling those readers too.
 */
package com.ibm.tpf.ztpf.sourcescan.core;

/**
 * Image paths used by the source scan plugin, together with the registry ids
 * built from them.
 */
public class SourceScanPluginImageConstants {
	/**
	 * The eight marker paths form four pairs: problem, potential problem, warning and potential
	 * warning. In each pair, the plain constant and the _QUICK_FIX constant name different files,
	 * so the two entries are separate images rather than one image used twice.
	 */
	public static final String IMAGE_MIGRATION_PROBLEM_MARKER = "icons/obj16/migrtn_err_obj.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_PROBLEM_MARKER_QUICK_FIX = "icons/obj16/quickfxmgrt_err_obj.gif"; //$NON-NLS-1$
	/**
	 * The $NON-NLS-1$ tag marks the literal on this line as not for translation in Eclipse string
	 * externalization checks. The _ID lines further down carry two such tags because each has two
	 * literals.
	 */
	public static final String IMAGE_MIGRATION_POTENTIAL_PROB_MARKER = "icons/obj16/pot_error_w_no_fix.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_POTENTIAL_PROB_MARKER_QUICK_FIX = "icons/obj16/pot_error_w_fix.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_WARNING_MARKER = "icons/obj16/warn_w_no_fix.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_WARNING_MARKER_QUICK_FIX = "icons/obj16/warn_w_fix.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_POTENTIAL_WARNING_MARKER = "icons/obj16/pot_warn_w_no_fix.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_POTENTIAL_WARNING_MARKER_QUICK_FIX = "icons/obj16/pot_warn_w_fix.gif"; //$NON-NLS-1$
	/**
	 * Paths carry no leading slash, so they are resolved against whatever base location the image
	 * loader is given. The first folder after icons (obj16, wizban, elcl16, dlcl16, temp) is part
	 * of the path, and moving a file between folders changes the constant.
	 */
	public static final String IMAGE_MIGRATION_WIZARD_BANNER = "icons/wizban/migratn_wiz.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_PROBLEM_FIXABLE = "icons/obj16/fix_mig_rule.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_PROBLEM_NOTFIXABLE = "icons/obj16/nonfix_mig_rule.gif"; //$NON-NLS-1$
	/**
	 * This path and several others below sit under icons/temp, and they are read exactly like the
	 * other folders; nothing in this class treats that folder specially.
	 */
	public static final String IMAGE_INVALID_RULE_ICON = "icons/temp/unmscs_obj.gif"; //$NON-NLS-1$
	public static final String IMAGE_HLASM_TEMPLATE_POSITIONAL_PARAMETER_DIALOG_BANNER = "icons/temp/parameterdialog.gif"; //$NON-NLS-1$
	public static final String IMAGE_HLASM_PARAMETER_WIZARD_BANNER = "icons/temp/addcontextparameter_wiz_ban.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_RULE_CHOOSE_RULE_DIALOG_IMAGE = "icons/temp/add_load_rul_wiz.gif"; //$NON-NLS-1$
	/**
	 * The one bare path in this block that points into elcl16. Unlike the later elcl16 entries, it
	 * has no _ID partner and no dlcl16 counterpart.
	 */
	public static final String IMAGE_SOURCE_SCAN_INVOKE_SCAN_ACTION = "icons/elcl16/sourcescan.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_CATEGORY_CREATION_DIALOG_IMAGE = "icons/wizban/category_wizban.gif"; //$NON-NLS-1$
	/**
	 * This group-creation banner names the same file as
	 * IMAGE_SOURCE_SCAN_IGNORED_ERRORS_DIALOG_IMAGE further down. The two are independent
	 * constants, so editing one leaves the other unchanged.
	 */
	public static final String IMAGE_SOURCE_SCAN_GROUP_CREATION_DIALOG_IMAGE = "icons/wizban/scan_dialog_wizban.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_TEMPLATE_RULE_CREATION_DIALOG_IMAGE = "icons/wizban/templat_rule_wizban.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_PLUGIN_RULE_CREATION_DIALOG_IMAGE = "icons/wizban/plugin_contrib_wizban.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_RULE_PRECONDITION_EDITOR_WIZARD_BANNER = "icons/wizban/precondition_wizban.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_STORAGE_LOCATION_EDIT_DIALOG_IMAGE = "icons/wizban/change_store_wizban.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_GROUP_CONTENT_EDIT_WIZARD_BANNER = "icons/wizban/scanmember_wizban.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_IMPORT_FILE = "icons/wizban/imp_modelfile_wiz.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_MOVE_RULES_DIALOG_IMAGE = "icons/wizban/move_rules_wiz.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_CUSTOM_IMAGE_CHOICE_DIALOG = "icons/wizban/choose_image_wiz.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_ERRORS_DIALOG = "icons/wizban/source_scan_error_wiz.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_COPY_RULE_DIALOG_IMAGE = "icons/wizban/copy_rule_wiz.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_SCOPE_CLAUSE_DIALOG = "icons/wizban/scope_creation_dialog.gif";  //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_PLUGIN_TREE = "icons/obj16/methodplugin_obj.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_PLUGIN_ROOT = "icons/obj16/plugin_obj.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_HTML_FILE = "icons/obj16/html_document.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_DIALOG_IMAGE = "icons/obj16/browse_wiz.gif"; //$NON-NLS-1$
	/**
	 * Resolves to the same scan_dialog_wizban.gif as
	 * IMAGE_SOURCE_SCAN_GROUP_CREATION_DIALOG_IMAGE, so both dialogs show one picture unless one
	 * of the two constants is changed.
	 */
	public static final String IMAGE_SOURCE_SCAN_IGNORED_ERRORS_DIALOG_IMAGE = "icons/wizban/scan_dialog_wizban.gif"; //$NON-NLS-1$
	public static final String IMAGE_SOURCE_SCAN_ROOT = "icons/temp/root.gif"; //$NON-NLS-1$
	
	
	/**
	 * The only pair here whose id ends in "Icon" rather than "Image". A lookup that assumes the
	 * "Image" suffix would therefore build a different key for this path.
	 */
	public static final String ICON_IGNOREDERRORSSCAN_E = "icons/elcl16/ignored_errorscan.gif"; //$NON-NLS-1$
	/**
	 * The path is inserted verbatim, slashes and file extension included, with no separator before
	 * the suffix. The result is
	 * "com.ibm.tpf.ztpf.sourcescan.icons/elcl16/ignored_errorscan.gifIcon".
	 */
	public static final String ICON_IGNOREDERRORSSCAN_E_ID = "com.ibm.tpf.ztpf.sourcescan." + ICON_IGNOREDERRORSSCAN_E + "Icon"; //$NON-NLS-1$ //$NON-NLS-2$
	
	public static final String IMAGE_NOT_OPERATOR = "icons/temp/error_co.gif"; //$NON-NLS-1$
	/**
	 * Built the same way with the "Image" suffix, giving
	 * "com.ibm.tpf.ztpf.sourcescan.icons/temp/error_co.gifImage".
	 */
	public static final String IMAGE_NOT_OPERATOR_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_NOT_OPERATOR + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
	
    /**
     * From here to the end, each action has four constants: an elcl16 path and its id, then a _D
     * path under dlcl16 with the same file name, and its id. Because the id embeds the whole path,
     * the two ids differ only in the folder name. For example, IMAGE_NEW_RULE_ID is
     * "com.ibm.tpf.ztpf.sourcescan.icons/elcl16/new_rule.gifImage", while IMAGE_NEW_RULE_D_ID has
     * dlcl16 in its place.
     */
    public static final String IMAGE_NEW_RULE = "icons/elcl16/new_rule.gif"; //$NON-NLS-1$
    public static final String IMAGE_NEW_RULE_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_NEW_RULE + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * Only the folder differs from IMAGE_NEW_RULE, so renaming the file requires changing both
     * paths to keep the two members of the pair matched.
     */
    public static final String IMAGE_NEW_RULE_D = "icons/dlcl16/new_rule.gif"; //$NON-NLS-1$
    public static final String IMAGE_NEW_RULE_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_NEW_RULE_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_NEW_CATEGORY = "icons/elcl16/new_category.gif"; //$NON-NLS-1$
    public static final String IMAGE_NEW_CATEGORY_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_NEW_CATEGORY + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_NEW_CATEGORY_D = "icons/dlcl16/new_category.gif"; //$NON-NLS-1$
    public static final String IMAGE_NEW_CATEGORY_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_NEW_CATEGORY_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * The file name edit_rule_category.gif does not follow the constant name. The id is derived
     * from the path, not from the constant name, so renaming the file also changes
     * IMAGE_EDIT_RULE_ID.
     */
    public static final String IMAGE_EDIT_RULE = "icons/elcl16/edit_rule_category.gif"; //$NON-NLS-1$
    public static final String IMAGE_EDIT_RULE_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_EDIT_RULE + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_EDIT_RULE_D = "icons/dlcl16/edit_rule_category.gif"; //$NON-NLS-1$
    public static final String IMAGE_EDIT_RULE_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_EDIT_RULE_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_COPY_RULE = "icons/elcl16/copy_rule.gif"; //$NON-NLS-1$
    public static final String IMAGE_COPY_RULE_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_COPY_RULE + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_COPY_RULE_D = "icons/dlcl16/copy_rule.gif"; //$NON-NLS-1$
    public static final String IMAGE_COPY_RULE_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_COPY_RULE_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * Shares the rule_category naming with the edit and show/hide entries. Its id, like every _ID
     * here, follows automatically from the path.
     */
    public static final String IMAGE_DELETE_RULE = "icons/elcl16/delete_rule_category.gif"; //$NON-NLS-1$
    public static final String IMAGE_DELETE_RULE_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_DELETE_RULE + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_DELETE_RULE_D = "icons/dlcl16/delete_rule_category.gif"; //$NON-NLS-1$
    public static final String IMAGE_DELETE_RULE_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_DELETE_RULE_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_MOVE_RULE = "icons/elcl16/move_rule.gif"; //$NON-NLS-1$
    public static final String IMAGE_MOVE_RULE_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_MOVE_RULE + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_MOVE_RULE_D = "icons/dlcl16/move_rule.gif"; //$NON-NLS-1$
    public static final String IMAGE_MOVE_RULE_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_MOVE_RULE_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * One image pair serves both showing and hiding. Nothing in this class supplies a second image
     * for the opposite state.
     */
    public static final String IMAGE_SHOW_HIDE_RULE = "icons/elcl16/show_rule_category.gif"; //$NON-NLS-1$
    public static final String IMAGE_SHOW_HIDE_RULE_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_SHOW_HIDE_RULE + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_SHOW_HIDE_RULE_D = "icons/dlcl16/show_rule_category.gif"; //$NON-NLS-1$
    public static final String IMAGE_SHOW_HIDE_RULE_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_SHOW_HIDE_RULE_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_DETAILS = "icons/elcl16/details.gif"; //$NON-NLS-1$
    public static final String IMAGE_DETAILS_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_DETAILS + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_DETAILS_D = "icons/dlcl16/details.gif"; //$NON-NLS-1$
    public static final String IMAGE_DETAILS_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_DETAILS_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_PROPERTIES = "icons/elcl16/properties.gif"; //$NON-NLS-1$
    public static final String IMAGE_PROPERTIES_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_PROPERTIES + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_PROPERTIES_D = "icons/dlcl16/properties.gif"; //$NON-NLS-1$
    public static final String IMAGE_PROPERTIES_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_PROPERTIES_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_ADD_RULES_TO_SCAN = "icons/elcl16/add_rules_to_scan.gif"; //$NON-NLS-1$
    public static final String IMAGE_ADD_RULES_TO_SCAN_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_ADD_RULES_TO_SCAN + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_ADD_RULES_TO_SCAN_D = "icons/dlcl16/add_rules_to_scan.gif"; //$NON-NLS-1$
    public static final String IMAGE_ADD_RULES_TO_SCAN_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_ADD_RULES_TO_SCAN_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * The file is remove_from_scan.gif, which is shorter than the constant name, so searching the
     * icons folder by constant name will not find it.
     */
    public static final String IMAGE_REMOVE_RULES_FROM_SCAN = "icons/elcl16/remove_from_scan.gif"; //$NON-NLS-1$
    public static final String IMAGE_REMOVE_RULES_FROM_SCAN_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_REMOVE_RULES_FROM_SCAN + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_REMOVE_RULES_FROM_SCAN_D = "icons/dlcl16/remove_from_scan.gif"; //$NON-NLS-1$
    public static final String IMAGE_REMOVE_RULES_FROM_SCAN_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_REMOVE_RULES_FROM_SCAN_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_DELETE_MODEL_OBJECT = "icons/elcl16/delete_model_object.gif"; //$NON-NLS-1$
    public static final String IMAGE_DELETE_MODEL_OBJECT_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_DELETE_MODEL_OBJECT + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_DELETE_MODEL_OBJECT_D = "icons/dlcl16/delete_model_object.gif"; //$NON-NLS-1$
    public static final String IMAGE_DELETE_MODEL_OBJECT_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_DELETE_MODEL_OBJECT_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * Since no two _ID constants in this class share a path, all derived ids are distinct. A new
     * pair must keep that property, or two ids would collide.
     */
    public static final String IMAGE_MOVE_TO_STORAGE_FILE = "icons/elcl16/move_to_storage_file.gif"; //$NON-NLS-1$
    public static final String IMAGE_MOVE_TO_STORAGE_FILE_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_MOVE_TO_STORAGE_FILE + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_MOVE_TO_STORAGE_FILE_D = "icons/dlcl16/move_to_storage_file.gif"; //$NON-NLS-1$
    public static final String IMAGE_MOVE_TO_STORAGE_FILE_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_MOVE_TO_STORAGE_FILE_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * The _GENERAL group repeats the same four-constant pattern for add, edit, delete and find,
     * using general-purpose file names rather than rule-specific ones.
     */
    public static final String IMAGE_ADD_GENERAL = "icons/elcl16/add_general.gif"; //$NON-NLS-1$
    public static final String IMAGE_ADD_GENERAL_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_ADD_GENERAL + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_ADD_GENERAL_D = "icons/dlcl16/add_general.gif"; //$NON-NLS-1$
    public static final String IMAGE_ADD_GENERAL_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_ADD_GENERAL_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_EDIT_GENERAL = "icons/elcl16/edit_general.gif"; //$NON-NLS-1$
    public static final String IMAGE_EDIT_GENERAL_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_EDIT_GENERAL + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_EDIT_GENERAL_D = "icons/dlcl16/edit_general.gif"; //$NON-NLS-1$
    public static final String IMAGE_EDIT_GENERAL_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_EDIT_GENERAL_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_DELETE_GENERAL = "icons/elcl16/delete_general.gif"; //$NON-NLS-1$
    public static final String IMAGE_DELETE_GENERAL_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_DELETE_GENERAL + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_DELETE_GENERAL_D = "icons/dlcl16/delete_general.gif"; //$NON-NLS-1$
    public static final String IMAGE_DELETE_GENERAL_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_DELETE_GENERAL_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * The file is named find.gif, not find_general.gif, so the ids become
     * "com.ibm.tpf.ztpf.sourcescan.icons/elcl16/find.gifImage" and its dlcl16 counterpart.
     */
    public static final String IMAGE_FIND_GENERAL = "icons/elcl16/find.gif"; //$NON-NLS-1$
    public static final String IMAGE_FIND_GENERAL_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_FIND_GENERAL + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final String IMAGE_FIND_GENERAL_D = "icons/dlcl16/find.gif"; //$NON-NLS-1$
    /**
     * The last pair closes the pattern. Adding another action icon means adding all four
     * constants, with both files present under elcl16 and dlcl16.
     */
    public static final String IMAGE_FIND_GENERAL_D_ID = "com.ibm.tpf.ztpf.sourcescan." + IMAGE_FIND_GENERAL_D + "Image"; //$NON-NLS-1$ //$NON-NLS-2$
}
