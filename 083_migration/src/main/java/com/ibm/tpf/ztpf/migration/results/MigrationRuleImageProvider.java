/*
 * Supplies the source scan framework with two rule icons, one for migration rules and one for
 * performance rules, each pairing a fixed ID with a localized name and a plugin image. Each call
 * to getRuleIcons builds a new Vector holding the migration entry first and the performance entry
 * second.
 */
package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.sourcescan.extension.api.ISourceScanIconProvider;
import com.ibm.tpf.sourcescan.model.util.SourceScanImageInformation;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

import java.util.Vector;

public class MigrationRuleImageProvider implements ISourceScanIconProvider {

	/**
	 * Display names are read from the results resource bundle once, when the class is loaded.
	 */
	private static final String S_MIGRATION_ICON_NAME = 
			ResultsResources.getString("MigrationRuleImageProvider.migrationRuleDescription"); //$NON-NLS-1$
	private static final String S_PERFORMANCE_ICON_NAME = 
			ResultsResources.getString("MigrationRuleImageProvider.performanceRuleDescription"); //$NON-NLS-1$
	/**
	 * Unlike the names, the IDs are fixed strings that are not localized.
	 */
	private static final String ID_MIGRATION_ICON = "IBMMigrationIconID";    //$NON-NLS-1$
	private static final String ID_PERFORMANCE_ICON = "IBMPerformanceIconID";    //$NON-NLS-1$
	
	public Vector<SourceScanImageInformation> getRuleIcons() {
		Vector<SourceScanImageInformation> ruleIcons = new Vector<SourceScanImageInformation>();  
		// The image path is resolved by the plugin.
		SourceScanImageInformation migrationImage = new SourceScanImageInformation
				(ID_MIGRATION_ICON, S_MIGRATION_ICON_NAME, 
				 ZTPFMigrationPlugin.getDefault().getImage("icons/obj16/mig_rule_obj.gif")); //$NON-NLS-1$
		ruleIcons.addElement(migrationImage);
		SourceScanImageInformation performanceImage = new SourceScanImageInformation
				(ID_PERFORMANCE_ICON, S_PERFORMANCE_ICON_NAME, 
				 ZTPFMigrationPlugin.getDefault().getImage("icons/obj16/perf_rule_obj.gif")); //$NON-NLS-1$
		ruleIcons.addElement(performanceImage);
		return ruleIcons;
	}
	
}
