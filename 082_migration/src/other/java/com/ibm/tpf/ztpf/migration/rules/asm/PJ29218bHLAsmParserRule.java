/*
 * Finds load statements with opcode L whose second operand is CE1SVP and records a marker carrying
 * an inline replacement with an LBASEC macro on the loaded register. isMatch filters lines by
 * opcode and operand, and checkRule then builds the marker for the given range. The marker gets a
 * persistable InlineReplaceMigrationResolutionInfo string, built from the solution text and the
 * repaired code, plus the InlineReplaceResolultion class name. PJ29218aHLAsmParserRule also calls
 * isMatch on an instance of this rule to leave these lines to it, so changing the match conditions
 * changes what that rule reports.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Flags "L reg,CE1SVP" statements and offers an LBASEC replacement.
 */
public class PJ29218bHLAsmParserRule implements ITPFHLAsmMigrationParserRule {
    
    private static final String S_OPCODE= "L"; //$NON-NLS-1$
    
    private static final String S_OPERAND = "CE1SVP"; //$NON-NLS-1$
    
    private static final String S_MESSAGETEXT = RulesResources.getString("PJ29218bHLAsmParserRule.errorText"); //$NON-NLS-1$
    
    private static final String S_REPLACEMENT = RulesResources.getString("PJ29218bHLAsmParserRule.solutionText"); //$NON-NLS-1$
    
    private static final String S_REPLACEMENT_MACRO_NAME = "LBASEC"; //$NON-NLS-1$
    
    private static final String S_REPLACEMENT_REGISTER_KEYWORD = "REG="; //$NON-NLS-1$

    public final static String S_PROBLEM_ID = "PJ29218b"; //$NON-NLS-1$

    public static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29218bHLAsmParserRule.description"); //$NON-NLS-1$
    
    
    private ConnectionPath file;
    
    
    public PJ29218bHLAsmParserRule(ConnectionPath file)
    {
        super();
        
        this.file = file;
    }
    
    public MarkerInformation checkRule(int startLineNumber, int startColumn, int endLineNumber, int endCol,
            String indent, String opcode, String operands, String[] originalLines) 
    {
        // The resolution details are saved in the marker as a string, so the replacement text is
        // fixed when the marker is made, from the operands of that moment.
        MarkerInformation result = new MarkerInformation(file,
                getID(),
                new SourceFileRangeLocation(startLineNumber, startColumn, endLineNumber, endCol),
                S_MESSAGETEXT, 
                new InlineReplaceMigrationResolutionInfo(S_REPLACEMENT,
                                                         getRepairedCode(operands),
                                                         true).getPersistableString(),
                InlineReplaceResolultion.class.getName()
                ); 

        return result;
    }

    public String getID() 
    {
        return S_PROBLEM_ID;
    }

    public String getLanguageType() 
    {
        return S_HLASM_LANGUAGE_NAME;
    }

    public String getRuleDescription() 
    {
        return S_RULE_DESCRIPTION;
    }

    public boolean isFixable() 
    {
        return true;
    }

    private String getRepairedCode(String operands) 
    {
        // Returned unchanged when operands is null or separates into no operands.
        String text = "Error"; //$NON-NLS-1$
        if (operands != null) {
            String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
            if (seperatedOperands.length >= 1) {
                // The first operand is the target register: if the operands R5,CE1SVP separate
                // into R5 and CE1SVP, the text becomes LBASEC REG=R5.
                String register = seperatedOperands[0];
                text = S_REPLACEMENT_MACRO_NAME + " " + S_REPLACEMENT_REGISTER_KEYWORD + register; //$NON-NLS-1$
            }
        }
        return text;
    }

    public boolean isMatch(int startLine, String opcode, String operands) 
    {
        boolean match = false;
        
        // The opcode test is case-sensitive while the operand test ignores case, so L R5,ce1svp
        // matches but l R5,CE1SVP does not.
        if (opcode != null && opcode.equals(S_OPCODE)) {
            String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
            // With fewer than two operands, such as L R5 alone, there is no second operand to
            // compare and the line never matches.
            if (seperatedOperands.length >= 2) {
                String secondOperand = seperatedOperands[1];
                if (secondOperand.equalsIgnoreCase(S_OPERAND)) {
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
