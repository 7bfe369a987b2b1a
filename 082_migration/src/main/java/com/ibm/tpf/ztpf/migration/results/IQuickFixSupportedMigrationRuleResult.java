package com.ibm.tpf.ztpf.migration.results;

import org.eclipse.core.resources.IMarker;

/**
 * Implemented by resolutions whose fix can be offered as a quick fix for a marker.
 */
public interface IQuickFixSupportedMigrationRuleResult {
	 
	/**
	 * This method will return the code to be inserted for a certain marker.
	 * 
	 * @param marker
	 * @return the result that describes how the quickfix is to be applied
	 */
	public MigrationResultQuickFixInformation getQuickFix (IMarker marker);
	
}
