/*
 * Marks a "[ ... ]" section. Named and untyped name nodes take it as a child to record array use.
 * It is never completed by a semicolon, code block or comma.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This node represents a square bracket section
 * 
 */
public class CPPSquareBracketNode extends CPPASTInformationNode {
    
    @Override
	public boolean isCompleteWithSemiColon() {
        return false;
    }
    
    @Override
	public String toString() {
        return "Square Bracket Section e.g. [ ... ]"; //$NON-NLS-1$
    }
   
    @Override
	public boolean isCompleteWithCodeBlock() {
        return false;
    }

	@Override
	public boolean isCompleteWithComma() {
		return false;
	}
}
