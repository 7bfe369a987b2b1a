package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;

/**
 * Rule interface to check function signature.
 */
public interface ICPPParserFunctionSignatureRule extends ICPPParserRule{

    /**
     * @param functionName
     *            name of the function being defined.
     * @param returnType
     *            function return value.
     * @param parseNodeLocation
     *            location of the function
     * @return the scan result
     */
    public RuleScanResult checkFunctionSignature(String                 functionName, 
                                                 CPPTypeNode            returnType,
                                                 SourceFileRangeLocation  parseNodeLocation);
    
}
