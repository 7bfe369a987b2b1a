/*
 * Represents a keyword statement with a condition, labelled by the keyword it was built with, e.g.
 * "while" gives "while Statement". Its condition counts as complete once the first child is a
 * parenthesised section, and the node completes on a semicolon or a code block, but not on a
 * comma.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

public class CPPComplexConditionalStatement extends CPPASTInformationNode implements IComplexStatement
{
    /**
     * The type of conditional statement, i.e. if, for, while, etc
     */
    private String statementName;

    public CPPComplexConditionalStatement(String statementName)
    {
        super();
        this.statementName = statementName;
    }

    public String toString()
    {
        return statementName + " Statement"; //$NON-NLS-1$
    }

    public boolean isConditionComplete()
    {
        boolean conditionDone = false;

        CPPASTInformationNode firstChild = this.getFirstChild();
        // instanceof is false for null, so a node with no children reports an incomplete
        // condition.
        if (firstChild instanceof CPPParenthesisedSection)
        {
            conditionDone = true;
        }

        return conditionDone;
    }

    public boolean isCompleteWithCodeBlock()
    {
        return true;
    }

    public boolean isCompleteWithComma()
    {
        return false;
    }

    public boolean isCompleteWithSemiColon()
    {
        return true;
    }
    
    public String getStatementName(){
        return statementName;
    }
}
