/*
 * Represents a for loop and implements IComplexStatement, so cast detection can ask whether its
 * header is done. The header counts as complete once the first child is a parenthesised section. A
 * code block always completes the loop.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This node represents a for loop
 * 
 */

public class CPPForLoopNode extends CPPASTInformationNode implements IComplexStatement{

	@Override
	public boolean isCompleteWithSemiColon() {
		// Stays false until the parenthesised header is the first child, so a semicolon seen
		// before that point does not end the loop.
		boolean isComplete = true;
        if (isConditionComplete()) {
            isComplete = true;
        }
        else {
            isComplete = false;
        }
    
        return isComplete;
    }
    
    @Override
	public String toString() {
        return "for loop";
    }

    public boolean isConditionComplete() {
        boolean conditionDone = false;
        CPPASTInformationNode firstChild = getFirstChild();
        if (firstChild instanceof CPPParenthesisedSection) {
            conditionDone = true;
        }
        return conditionDone;
    }
    
    public boolean isCompleteWithCodeBlock() {
        return true;
    }

	@Override
	public boolean isCompleteWithComma() {
		return false;
	}
}
