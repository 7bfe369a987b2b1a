package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;

/**
 * Rule interface for #include statements. Implementors get the included header file name and the
 * object holding the full include statement information.
 */
public interface ICPPParserIncludeStatementRule extends ICPPParserRule{

    /**
     * Checks an #include statement found while parsing.
     * 
     * @param headerFileName
     *            The name of the header file being included. 
     *            
     * @param includeInfo
     *            The object that contains the information about the include statement.
     *            
     * @return the scan result
     */
    public RuleScanResult checkIncludeStatement(String             headerFileName, 
    		                                    CPPIncludeStatement includeInfo);
        
}
