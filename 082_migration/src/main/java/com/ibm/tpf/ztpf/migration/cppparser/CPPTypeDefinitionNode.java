/*
 * Marks a "typedef" keyword. A semicolon completes it; a code block or comma does not.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This node represents a "typedef" statement
 * 
   */
public class CPPTypeDefinitionNode extends CPPASTInformationNode {
    
    @Override
	public String toString() {
        return "typedef"; //$NON-NLS-1$
    }
    
    @Override
	public boolean isCompleteWithSemiColon() {
        return true;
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
