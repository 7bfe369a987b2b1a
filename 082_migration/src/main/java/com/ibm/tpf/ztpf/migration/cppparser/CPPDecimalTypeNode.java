package com.ibm.tpf.ztpf.migration.cppparser;

import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * This node indicates that we are on a type definition and we are using
 * a decimal type.
 * 
 */
public class CPPDecimalTypeNode extends CPPTypeNode {
    
    /**
     * Both parameters stay "0" until appendAndSwap takes a two-name parenthesised section, so
     * toString prints "decimal(0,0)" before then.
     */
    String firstNum = "0"; //$NON-NLS-1$
    String secondNum = "0"; //$NON-NLS-1$
    
    /**
     * Position of the "decimal" keyword, -1 until the constructor runs; appendAndSwap uses it as
     * the start of the whole type's range.
     */
    int startLine = -1;
    int startColumn = -1;
    
    /**
     * Constructor
     */
    public CPPDecimalTypeNode(int line, int column) {
        super("decimal", false, false);   //$NON-NLS-1$
        startLine = line;
        startColumn = column;
    }
    
    @Override
	public boolean isCompleteWithSemiColon() {
        return true;
    }
    
    @Override
	public String toString() {
        return new StringBuffer("decimal(") //$NON-NLS-1$
        .append(firstNum).append(",").append(secondNum).append(")") //$NON-NLS-1$ //$NON-NLS-2$
        .toString();
    }
   
    /**
     * Only a parenthesised section with exactly two VariableInformation children is taken, e.g.
     * names "5" and "2" give decimal(5,2); any other child returns null and changes nothing.
     */
    @Override
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode child) {
    
        CPPASTInformationNode retVal = null;
        if (child instanceof CPPParenthesisedSection) {
            CPPASTInformationNode[] children =
            child.getChildren();
            
            if (children.length == 2 &&
                children[0] instanceof VariableInformation &&
                children[1] instanceof VariableInformation) {
                firstNum = ((VariableInformation)children[0]).name;
                secondNum = ((VariableInformation)children[1]).name;
                retVal = this;
                // The range runs from the keyword to the end of the parentheses; if the section
                // has no location, the node keeps its previous one.
                SourceFileRangeLocation parenLocation = child.getLocation();
                if (parenLocation != null) {
                    setLocation(new SourceFileRangeLocation(startLine, startColumn, parenLocation.getEndLineNumber(), parenLocation.getEndColumnNumber()));
                }
            }
        }
        return retVal;
    }
    
    /**
     * Returns the first parameter of this decimal type
     * @return
     */
    public String getFirstParameter() {
        return firstNum;
    }
    /**
     * Returns the second parameter of this decimal type
     * @return
     */
    public String getSecondParameter() {
        return secondNum;
    }
}
