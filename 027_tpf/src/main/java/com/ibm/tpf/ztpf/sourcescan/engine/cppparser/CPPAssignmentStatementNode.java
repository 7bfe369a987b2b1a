/*
 * Represents an assignment as a binary operator node fixed to "=", and marks it complete on either
 * a semicolon or a code block.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

public class CPPAssignmentStatementNode extends CPPBinaryOperatorNode
{

    public CPPAssignmentStatementNode(int startLine,
                                      int startColumn)
    {
        // The start column is passed again as the end column, so the location covers just the one
        // "=" character.
        super("=", startLine, startColumn, startColumn); //$NON-NLS-1$
    }

    public String toString()
    {
        return "Assignment"; //$NON-NLS-1$
    }

    public boolean isCompleteWithSemiColon()
    {
        return true;
    }

    public boolean isCompleteWithCodeBlock()
    {
        return true;
    }
}
