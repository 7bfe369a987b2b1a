package com.ibm.tpf.sourcescan.api.rules.manager;

import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.ASTFullEnumeration;

import java.util.Vector;

/**
 * This interface needs to be implemented by a plugin which wishes to set additional custom rules based on the parsed AST, and to retrieve those custom rules for a given file.
 */
public interface ICPPCustomPluginRulesManager extends ICommonCustomPluginRulesManager{
    
    /**
     * Implementation MAY return a vector of custom rules for this file.
     */
    public Vector<IEnterprisePluginRuleModelObject> getCustomCPPPluginRules();

    /**
     * Sets the fully enumerated AST which is computed during the parsing.
     * @param ast the parsed AST
     */
    public void setParsedAST(ASTFullEnumeration ast);

}
