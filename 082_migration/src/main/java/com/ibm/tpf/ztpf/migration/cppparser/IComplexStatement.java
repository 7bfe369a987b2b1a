package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This interface indicates that the node is complex and must perform
 * further evaluation on the condition and code block separately.  
 * 
 */

public interface IComplexStatement {

    /**
     * CPPParenthesisedSection allows a cast inside such a statement only after this returns true.
     */
    public boolean isConditionComplete();
}
