package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

/**
 * The scope information for Function Call Rule.
 */
public class CPPFunctionCallScope extends CPPScopeDescription
{
     /**
     * The name of the function being searched for.
     */
    ExpressionSupportingString functionName;
    
    /**
     * Constructor for the storage structure
     * @param functionName the name of the function being searched for.
     */
    public CPPFunctionCallScope(ExpressionSupportingString functionName)
    {
        // The scope is keyed on CPPUnTypedNameNode, the node type that checkFunctionCall receives
        // for a call.
        super(CPPUnTypedNameNode.class);
        this.functionName = functionName;
    }
}
