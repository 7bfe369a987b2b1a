package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;

/**
 * Rule interface to check variable declaration parse nodes<br>
 * @see ICPPVariableReferenceRule
 */
public interface ICPPParserVariableDeclarationRule extends ICPPParserRule {

    /**
     * Method called for every variable declaration found while parsing.
     * 
     * @param identifierName  The name of the variable  
     *            
     * @param variablesType   The type of the variable
     *            
     * @param declarationRoot The root of the statement containing the variable declaration
     *           
     * @return the scan result.
     */
    public RuleScanResult checkVariableDeclaration(String           identifierName,
                                                   CPPTypeNode      variablesType, 
                                                   CPPNamedTypeNode declarationRoot);

}
