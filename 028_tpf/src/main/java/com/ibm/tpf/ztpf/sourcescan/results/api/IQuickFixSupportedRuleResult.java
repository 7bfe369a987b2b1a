package com.ibm.tpf.ztpf.sourcescan.results.api;

import org.eclipse.core.resources.IMarker;

/**
 * This interface indicates that the result class/resolution combination that
 * is represented by this result supports a quick fix.
 */
public interface IQuickFixSupportedRuleResult {
	
	/**
	 * Returns the quick fix information for the given marker.
	 * 
	 * @return a descriptor for a Quick Fix
	 */
	public RuleResultQuickFixInformation getQuickFix(IMarker marker);
}
