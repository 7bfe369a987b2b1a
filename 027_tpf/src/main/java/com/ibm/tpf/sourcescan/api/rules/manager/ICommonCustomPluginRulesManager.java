package com.ibm.tpf.sourcescan.api.rules.manager;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;

import java.util.Vector;

/**
 * Interfaces which applied to all plugin managed rules
 */
public interface ICommonCustomPluginRulesManager {
    
    /**
     * Notification that the file parsing did start
     * @param fileBeingParsed1  (input)  The file that is being parsed
     * @param parsingType1      (input)  The type of parsing being done
     * 
     */
    public void startFileParse(ConnectionPath fileBeingParsed1, int parsingType1);
    
    /**
     * Notification that the file parsing did finish
     * @param fileLines1  (input)  The source (Line splitted) of the file that has just been parsed
     * 
     * @return Rule Scan results of rules applied to the parsed file
     */
    public RuleScanResult endFileParse(Vector<String> fileLines1);
    
    
}
