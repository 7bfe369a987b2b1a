package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;

/**
 * Rule interface to check function call parse nodes.
 */
public interface ICPPParserFunctionCallRule extends ICPPParserRule{

    /**
     * @param calledFunctionName
     *            is function name being called.
     * @param parseNode
     *            is the function node object
     * @return the scan result
     */
    public RuleScanResult checkFunctionCall(String          calledFunctionName, 
                                            CPPUnTypedNameNode   parseNode);
    
}
