/*
 * Represents a case label whose description appends its first child's text, e.g. a
 * CPPConstantNode("3") child gives "case Constant: 3". It completes on a code block, but not on a
 * semicolon or comma.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

public class CPPCaseSectionNode extends CPPASTInformationNode
{

    public CPPCaseSectionNode()
    {
        super();
    }

    public String toString()
    {
        String result = "case "; //$NON-NLS-1$
        CPPASTInformationNode firstChild = this.getFirstChild();
        if (firstChild != null)
        {
            result += firstChild.toString();
        }
        
        return result;
    }

    public boolean isCompleteWithSemiColon()
    {
        return false;
    }

    public boolean isCompleteWithCodeBlock()
    {
        return true;
    }

    public boolean isCompleteWithComma()
    {
        return false;
    }
}
