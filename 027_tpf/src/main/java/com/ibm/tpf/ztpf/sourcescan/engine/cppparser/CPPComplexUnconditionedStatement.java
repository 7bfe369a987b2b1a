/*
 * Represents a keyword statement with no condition, described from its stored keyword, e.g. "do"
 * gives "do Statement"; it completes on a semicolon or a code block, but not on a comma.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

public class CPPComplexUnconditionedStatement extends CPPASTInformationNode
{

    /**
     * The type of statement, i.e. do/else/try
     */
    private String statementName = null;
     
    public CPPComplexUnconditionedStatement(String statementName)
    {
        super();
        this.statementName = statementName;
    }
    
    public boolean isCompleteWithSemiColon()
    {
        return true;
    }  

    public String toString()
    {
        return statementName + " Statement"; //$NON-NLS-1$
    }

    public boolean isCompleteWithCodeBlock()
    {
        return true;
    }

    public boolean isCompleteWithComma()
    {
        return false;
    }
    
    public String getStatementName(){
        return statementName;
    }

}
