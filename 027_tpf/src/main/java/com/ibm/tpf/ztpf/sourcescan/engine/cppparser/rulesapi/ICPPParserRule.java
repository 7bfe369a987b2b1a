package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * Parent rule interface of the C/C++ parser rules
 * 
 */
public interface ICPPParserRule extends ISourceScanRule{

    /**
     * Java escaping leaves one backslash: the stored value is C\CPP.
     */
    String S_CPP_LANGUAGE_NAME = "C\\CPP"; //$NON-NLS-1$
    
}
