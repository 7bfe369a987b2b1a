/*
 * Holds one binary operator symbol and its source range, exposes the first two children as left
 * and right operands, and builds a display name from the operator. The completion flags report
 * that a semicolon or a comma ends the node, while a code block does not.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

public class CPPBinaryOperatorNode extends CPPASTInformationNode
{
    private String operator;

    public CPPBinaryOperatorNode(String symbol,
                                 int startLine,
                                 int startColumn,
                                 int endColumn)
    {
        operator = symbol;
        // The range starts and ends on startLine, so the operator is recorded as sitting on a
        // single line.
        setLocation(new SourceFileRangeLocation(startLine, 
							                    startColumn, 
							                    startLine, 
							                    endColumn));

    }

    public boolean isCompleteWithCodeBlock()
    {
        return false;
    }

    public boolean isCompleteWithSemiColon()
    {
        return true;
    }
    
    public String toString()
    {
        String result = ""; //$NON-NLS-1$
        if ("-".equals(operator)) //$NON-NLS-1$
        {
            result = "Minus Expression"; //$NON-NLS-1$
        }
        else if ("==".equals(operator)) //$NON-NLS-1$
        {
            result = "Compare Equal (==) Expression"; //$NON-NLS-1$
        }
        else if ("+".equals(operator)) //$NON-NLS-1$
        {
            result = "Plus Expression"; //$NON-NLS-1$
        }
        else if (operator != null)
        {
            // Any other operator falls back to its own symbol, e.g. "*" gives "* Expression"; the
            // null check before this keeps "null Expression" from being produced.
            result = operator + " Expression"; //$NON-NLS-1$
        }
        else
        {
            result = "Unknown Expression"; //$NON-NLS-1$
        }
        return result;
    }

    public boolean isCompleteWithComma()
    {
        return true;
    }

    public String getOperator()
    {
        return this.operator;
    }
    
    public CPPASTInformationNode getLeftHandSide() 
    {
        CPPASTInformationNode result = null;
        
        // Operands are returned only once both sides are present, so a node with a single child
        // yields null for both the left and the right side.
        if (getChildCount() >= 2) 
		{
            result = getFirstChild();
        }
                
        return result;
    }
    
    public CPPASTInformationNode getRightHandSide() 
    {
        CPPASTInformationNode result = null;
        
        if (getChildCount() >= 2) 
		{
            result = getChildren()[1];
        }
        
        return result;
    }
}
