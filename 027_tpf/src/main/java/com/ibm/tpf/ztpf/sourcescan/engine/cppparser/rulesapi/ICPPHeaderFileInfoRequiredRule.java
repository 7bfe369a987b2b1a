package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

/**
 * Rule type for rules that need information from additional header files parsed
 * by the C/C++ parser in order to check the current file.
 */
public interface ICPPHeaderFileInfoRequiredRule extends ICPPParserAdditonalInformationRule {

    /**
     * Called so the rule can process the additional header files required for the
     * current file.
     */
    public void processRequiredHeaderFiles();
}
