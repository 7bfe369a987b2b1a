/*
 * Holds relative paths to GIF icons as string constants. initializeImageRegistry in the plugin
 * class passes each one to putImageInRegistry as both the key and the path. The paths sit under
 * three folders: obj16 for markers and rule icons, wizban for the wizard banner and elcl16 for the
 * scan action.
 */
package com.ibm.tpf.ztpf.migration.core;

public class ZTPFMigrationPluginImageConstants
{
  /**
   * initializeImageRegistry registers every constant here, so a new icon also needs its own
   * putImageInRegistry call there.
   */
  public static final String IMAGE_MIGRATION_PROBLEM_MARKER     				 = "icons\\obj16\\migrtn_err_obj.gif"; //$NON-NLS-1$   
  public static final String IMAGE_MIGRATION_PROBLEM_MARKER_QUICK_FIX     		 = "icons\\obj16\\quickfxmgrt_err_obj.gif"; //$NON-NLS-1$     
  
  
  public static final String IMAGE_MIGRATION_POTENTIAL_PROB_MARKER     				 = "icons\\obj16\\migrtnsuggstn_obj.gif"; //$NON-NLS-1$   
  public static final String IMAGE_MIGRATION_POTENTIAL_PROB_MARKER_QUICK_FIX       = "icons\\obj16\\quickfxmgrt_obj.gif"; //$NON-NLS-1$    
  
  public static final String IMAGE_MIGRATION_WIZARD_BANNER     				     = "icons\\wizban\\migratn_wiz.gif"; //$NON-NLS-1$   

  public static final String IMAGE_MIGRATION_PROBLEM_FIXABLE					 = "icons\\obj16\\fix_mig_rule.gif"; //$NON-NLS-1$
  public static final String IMAGE_MIGRATION_PROBLEM_NOTFIXABLE					 = "icons\\obj16\\nonfix_mig_rule.gif"; //$NON-NLS-1$  

  public static final String IMAGE_MIGRATION_SCAN_ACTION_ICON 		 = "icons\\elcl16\\scan_action.gif"; //$NON-NLS-1$    
}
