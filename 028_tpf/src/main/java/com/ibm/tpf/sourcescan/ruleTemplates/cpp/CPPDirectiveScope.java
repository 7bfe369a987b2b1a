package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

/**
 * Used to store information about scoping for directive searches.
 */
public class CPPDirectiveScope extends CPPScopeDescription 
{
    /**
     * The directive name being searched for.
     */
    ExpressionSupportingString directiveName ;
    
    /**
     * The arguments to the directive being searched for.
     */
    ExpressionSupportingString directiveArguments ;
    
    /**
     * Constructor for the storage structure
     * @param directiveName the directive name being searched for.
     * @param directiveArguments the argument at the end of the directive being searched for.
     */
    public CPPDirectiveScope(String directiveName, ExpressionSupportingString directiveArguments)
    {
        // The scope is keyed on CPPDirectiveNode, so it describes directive nodes of the parsed
        // source.
        super(CPPDirectiveNode.class);
        this.directiveName = new ExpressionSupportingString(directiveName, true, true);
        this.directiveArguments = directiveArguments;
    }
 
    
    
}
