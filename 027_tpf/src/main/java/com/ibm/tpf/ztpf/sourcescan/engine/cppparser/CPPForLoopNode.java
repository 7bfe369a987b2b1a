/*
 * Models a for statement in the parse tree. It counts as ended by a semicolon only once a
 * parenthesised section is its first child, and it may also end with a code block.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

public class CPPForLoopNode extends CPPASTInformationNode implements IComplexStatement {
    
		public boolean isCompleteWithSemiColon() {
			
			boolean isComplete = true;
			
			//a for loop is complete with a semicolon once its parenthesised section is present.
			if (isConditionComplete())
				isComplete = true;
			else
				isComplete = false;
				
			return isComplete;
		}

    public String toString() {
        return "for loop"; //$NON-NLS-1$
    }
    
		public boolean isCompleteWithComma() {
			return false;	
		}	
    
	/**
	 * Only the first child is checked, so a parenthesised section in a later position does not
	 * count.
	 */
	public boolean isConditionComplete() {
		boolean conditionDone = false;
		
		CPPASTInformationNode firstChild = getFirstChild();
		if (firstChild instanceof CPPParenthesisedSection) {
			conditionDone= true;
		}
		return conditionDone;
	}

	public boolean isCompleteWithCodeBlock() {
		return true;
	}
}
