/*
 * Names the image paths the migration plugin uses for problem and warning markers, the wizard
 * banner, rule fixability, the scan action and rule types.
 * ZTPFMigrationPlugin.initializeImageRegistry registers each icon with one of these constants as
 * its registry key, so code fetches an image by the constant, and the key string also equals the
 * icon's path below the plugin root.
 */
package com.ibm.tpf.ztpf.migration.core;

public class ZTPFMigrationPluginImageConstants 
{
	//C++ task markers
	public static final String IMAGE_MIGRATION_PROBLEM_MARKER = "icons/obj16/migrtn_err_obj.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_PROBLEM_MARKER_QUICK_FIX = "icons/obj16/quickfxmgrt_err_obj.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_POTENTIAL_PROB_MARKER = "icons/obj16/pot_error_w_no_fix.gif"; //$NON-NLS-1$
	/**
	 * Each marker kind comes in a pair: the plain constant points to a *_no_fix file and its
	 * QUICK_FIX twin to the matching *_w_fix file.
	 */
	public static final String IMAGE_MIGRATION_POTENTIAL_PROB_MARKER_QUICK_FIX ="icons/obj16/pot_error_w_fix.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_WARNING_MARKER = "icons/obj16/warn_w_no_fix.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_WARNING_MARKER_QUICK_FIX = "icons/obj16/warn_w_fix.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_POTENTIAL_WARNING_MARKER = "icons/obj16/pot_warn_w_no_fix.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_POTENTIAL_WARNING_MARKER_QUICK_FIX = "icons/obj16/pot_warn_w_fix.gif"; //$NON-NLS-1$
	
	//banner
	public static final String IMAGE_MIGRATION_WIZARD_BANNER = "icons/wizban/migratn_wiz.gif"; //$NON-NLS-1$
	
	//errors in C++ task properties page
	public static final String IMAGE_MIGRATION_PROBLEM_FIXABLE = "icons/obj16/fix_mig_rule.gif"; //$NON-NLS-1$
	public static final String IMAGE_MIGRATION_PROBLEM_NOTFIXABLE = "icons/obj16/nonfix_mig_rule.gif"; //$NON-NLS-1$
	
	//icon for scan action
	public static final String IMAGE_MIGRATION_SCAN_ACTION_ICON = "icons/elcl16/scan_action.gif";    //$NON-NLS-1$
	
	//rule icons
	public static final String IMAGE_MIGRATION_RULE_PLAIN_ICON = "icons/obj16/mig_rule_obj.gif"; //$NON-NLS-1$
	public static final String IMAGE_PERFORMANCE_RULE_PLAIN_ICON = "icons/obj16/perf_rule_obj.gif"; //$NON-NLS-1$
}
