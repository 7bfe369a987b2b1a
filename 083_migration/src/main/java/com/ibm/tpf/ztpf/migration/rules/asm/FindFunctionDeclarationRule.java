/*
 * Acts as a C/C++ parser rule that watches AST nodes for a named type whose name equals the given
 * function name and which is a function declaration or signature. It remembers that node so
 * getFunctionDeclaration can return it once the scan is over. The caller builds the rule with the
 * name, passes it to a parser scan, then reads the node.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

/**
 * This class finds the declaration of a function in a C file
 * 
 */
class FindFunctionDeclarationRule implements ICPPParserASTGeneralRule
{
    private String functionName = null;
    private CPPNamedTypeNode functionDeclaration = null;
    
    public FindFunctionDeclarationRule(String functionName) 
    {
        this.functionName = functionName;
    }
    
    public RuleScanResult checkNode(CPPASTInformationNode node)
    {
        if (node instanceof CPPNamedTypeNode)
        {
            CPPNamedTypeNode potentialDeclarationNode = (CPPNamedTypeNode)node;
            // The name comparison is case-sensitive; a later matching node replaces an earlier
            // one, so the last match in scan order is kept.
            if (0 == potentialDeclarationNode.name.compareTo(functionName))
            {
                if (potentialDeclarationNode.isFunctionDeclaration() || potentialDeclarationNode.isFunctionSignature())
                {
                    functionDeclaration = potentialDeclarationNode;    
                }
            }
        }
        
        // Null is returned for every node, so the rule never adds a scan result.
        return null;
    }

    /**
     * Null until a matching node has been seen.
     */
    public CPPNamedTypeNode getFunctionDeclaration()
    {
        return functionDeclaration;
    }
    
    public int getErrorType()
    {
        return 1;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#getID()
     */
    public String getID()
    {
        return "";
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#getLanguageType()
     */
    public String getLanguageType()
    {
        // The backslash is escaped, so the returned text is C\CPP.
        return "C\\CPP";
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#getRuleDescription()
     */
    public String getRuleDescription()
    {
        return "";
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#isDefinite()
     */
    public boolean isDefinite()
    {
        return true;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#isFixable()
     */
    public boolean isFixable()
    {
        return false;
    }
}
