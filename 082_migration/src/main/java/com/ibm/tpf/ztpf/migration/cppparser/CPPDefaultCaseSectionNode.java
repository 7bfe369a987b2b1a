package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This node represents the default case section of a switch statement
 * 
 */
public class CPPDefaultCaseSectionNode extends CPPCaseSectionNode {
    
    
    /**
     * All behaviour comes from CPPCaseSectionNode; only the text form differs.
     */
    public CPPDefaultCaseSectionNode() {
        super();
    }
    
    @Override
	public String toString() {
        return "case default";
    }	
}
