package com.ibm.tpf.sourcescan.api.rules.manager;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Vector;

/**
 * This interface needs to be implemented by a plugin which wishes to set additional custom rules based on the parsed HLASM source, and to retrieve those custom rules for a given file.
 */
public interface IHLAsmCustomPluginRulesManager extends ICommonCustomPluginRulesManager{
    
    /**
     * Implementation MAY return a vector of custom rules for this file.
     */
    public Vector<IEnterprisePluginRuleModelObject> getCustomHLAsmPluginRules();
    
    /**
     * Records an instruction which was found during parsing.
     * 
     * @param startLine
     * @param startColumn
     * @param endLine
     * @param endColumn
     *            the range of the instruction.
     * @param label
     * @param opcode
     * @param operands
     * @param comment
     *            (associated with the instruction that start at this line).
     * @param nestedMacroInsertionLocations
     * @param fileLines
     */
    public void addParsedInstruction(int startLine, int startColumn, int endLine, int endColumn, String label, String opcode, String operands, String comment,
            Vector<SourceFileRangeLocation> nestedMacroInsertionLocations, String[] fileLines);

}
