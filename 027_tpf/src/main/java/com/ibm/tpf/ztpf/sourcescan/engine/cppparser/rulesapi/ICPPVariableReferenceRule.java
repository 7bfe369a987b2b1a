package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;

/**
 * Rule interface to check variable references, extending the functionality of the
 * {@link ICPPParserVariableDeclarationRule}.
 *
 */
public interface ICPPVariableReferenceRule extends ICPPParserRule {

    /**
     * 
     * @param varNameToken
     *            the name node of the referenced variable
     * @return the scan result
     */
    public RuleScanResult checkVariableReference(CPPUnTypedNameNode varNameToken);

}
