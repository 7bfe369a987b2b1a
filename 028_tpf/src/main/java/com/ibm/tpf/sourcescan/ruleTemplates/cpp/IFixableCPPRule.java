package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

/**
 * Gives access to a rule's fix. CPPTypeRuleImplementation returns its stored fix object itself, or
 * null when no fix is set.
 */
public interface IFixableCPPRule {

	/**
	 * Get the fix data by reference. 
	 * 
	 * @return The fix data. 
	 */
    public CPPGeneralFixImplemenation getFixInfo();
}
