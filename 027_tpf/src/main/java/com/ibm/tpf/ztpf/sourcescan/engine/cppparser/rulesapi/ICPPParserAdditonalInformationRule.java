package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;

/**
 * Rule interface to check additional information at the completion of the parse.
 */
public interface ICPPParserAdditonalInformationRule extends ICPPParserRule{

    /**
     * @param parserClient
     *            the LPEX view the parser has access to
     * @return the scan result
     */
    public RuleScanResult fileParseCompleted(LpexView parserClient);
    
}
