/*
 * Flags HLASM statements whose operands contain CE1SVP, leaving out those that the load rule
 * PJ29218b matches, so a single line is not reported by both. isMatch first asks a lazily created
 * PJ29218b instance for the same file and only falls back to a substring check when it declines.
 * checkRule hands the word, the lines, the file, the start line, this rule and the message to
 * PJ29640gCE3OtherHlAsmParserRule.getObsoleteWordResult and returns its marker. The rule offers no
 * automatic repair.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * Flags statements whose operands reference CE1SVP, except for the loads
 * handled by PJ29218bHLAsmParserRule.
 */
public class PJ29218aHLAsmParserRule implements ITPFHLAsmMigrationParserRule {
    
    private static final String S_CE1SVP = "CE1SVP"; //$NON-NLS-1$
    
    private static final String S_MESSAGE =
        RulesResources.getString("PJ29218aHLAsmParserRule.messageText"); //$NON-NLS-1$
    
    private static final String S_PROBLEM_ID = "PJ29218a"; //$NON-NLS-1$
    
    private static final String S_DESCRIPTION = RulesResources.getString("PJ29218aHLAsmParserRule.description"); //$NON-NLS-1$
    
    private ConnectionPath file;
    
    /**
     * Created on first use by getLoadRule and reused for each later line of the same file.
     */
    private PJ29218bHLAsmParserRule loadRule;
    
    public PJ29218aHLAsmParserRule(ConnectionPath file) {
        super();
        
        this.file = file;
    }
    
    public MarkerInformation checkRule(int startLineNumber, int startColumn, int endLineNumber, int endCol,
            String indent, String opcode, String operands, String[] originalLines) 
    {
        MarkerInformation result = PJ29640gCE3OtherHlAsmParserRule.getObsoleteWordResult(
                S_CE1SVP, originalLines, file, startLineNumber, this, S_MESSAGE);
        
        return result;
    }

    public String getID() 
    {
        return S_PROBLEM_ID;
    }

    public String getRuleDescription() 
    {
        return S_DESCRIPTION;
    }

    public String getLanguageType() 
    {
        return S_HLASM_LANGUAGE_NAME;
    }

    public boolean isFixable() 
    {
        return false;
    }

    private PJ29218bHLAsmParserRule getLoadRule() {
        if (this.loadRule == null) {
            this.loadRule = new PJ29218bHLAsmParserRule(this.file);
        }
        return this.loadRule;
    }
    
    public boolean isMatch(int startLine, String opcode, String operands) 
    {
        boolean match = false;
        
        // The load rule compares the opcode to L case-sensitively, so a line such as l R1,CE1SVP
        // is not excluded here and is flagged by this rule.
        if (this.getLoadRule().isMatch(startLine, opcode, operands)) {
            match = false;
        }
        else {
            if (operands != null) {
                // A case-sensitive substring test: CE1SVPX also matches, while a lower-case ce1svp
                // does not.
                if (operands.indexOf(S_CE1SVP) >= 0) {
                    match = true;
                }
            }
        }
        
        return match;
    }

	public int getErrorType() {
		return IZTPFMigrationRule.TYPE_DEFINITE_ERROR;
	}
}
