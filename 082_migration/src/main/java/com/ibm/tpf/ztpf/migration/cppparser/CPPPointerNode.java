/*
 * A leaf node for a pointer marker, printed as "*". A semicolon completes it; a code block or
 * comma does not.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This node represents a pointer
 * 
 */
public class CPPPointerNode extends CPPASTInformationNode {
    
    @Override
	public boolean isCompleteWithSemiColon() {
        return true;
    }
    
    @Override
	public String toString() {
        return "*"; //$NON-NLS-1$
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
