/*
 * Flags TMSPC calls, matched by exact case, that lack an operand beginning with PPANAME=. isMatch
 * selects the instruction, and checkRule splits the operands with the parser's separator and scans
 * them. The rule keeps no state between calls.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * PJ29640p_TMSPCMacroRequiresPPANAMEParameter will flag all use of the TMSPC macro 
 * that does not provide a PPANAME parameter.
 */
public class PJ29640p_TMSPCMacroRequiresPPANAMEParameter implements ITPFHLAsmMigrationParserRule
{
    public static final String S_RULE_ID = "PJ29640p";   
    public static final String S_RULE_DESCRIPTION =
        RulesResources.getString("PJ29640p_TMSPCMacroRequiresPPANAMEParameter.ruleDescription");   
    public static final String S_ERROR_MESSAGE =
        RulesResources.getString("PJ29640p_TMSPCMacroRequiresPPANAMEParameter.errorMessage");
    private static final String S_TMSPC_MACRO = "TMSPC";
    private static final String S_PPANAME_PARAMETER = "PPANAME=";
    
    public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber, 
            int startColumn, int endLineNumber, int endCol, String indent, String opcode, String operands, 
            String[] originalLines)
    {
        MarkerInformation marker = null;

        boolean isPPANAMEParameterPresent = false;
        
        // If opcode, operands or the original lines are null, or no original lines are given, the
        // scan is skipped and the flag stays false, so the call is still flagged.
        if (opcode != null && operands != null && originalLines != null && originalLines.length > 0)
        {
            String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
            int operandsLength = separatedOperands.length;

            if (separatedOperands != null && operandsLength > 0)
            {
                /* check the operands for a keyword parameter of PPANAME */
                for (int i = 0; i < separatedOperands.length; i++)
                {
                    String curOperand = separatedOperands[i];
                    
                    // This is a case-sensitive prefix test on each separated operand, so ppaname=X
                    // or PPANAME with a space before the equals sign is not recognized, and a
                    // positional operand never counts.
                    if (curOperand != null && curOperand.startsWith(S_PPANAME_PARAMETER))
                    {
                        isPPANAMEParameterPresent = true;
                        break;
                    }
                }
            }            
        }

        if (!isPPANAMEParameterPresent)
        {
            /* create the marker since there is not a PPANAME parameter present with this macro call */
            marker = new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPosition, 
                    startLineNumber, startColumn, endLineNumber, endCol), S_ERROR_MESSAGE);
        }

        // Null is returned when the parameter is present, so no finding is reported for that call.
        RuleScanResult result = null;
        if (marker != null)
        {
            result = new RuleScanResult(marker);
        }
        
        return result;
    }
    
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        // equals is case-sensitive, so only the uppercase TMSPC is matched here.
        if (opcode != null && S_TMSPC_MACRO.equals(opcode))
        {
            return true;
        }
        
        return false;
    }
    
    public boolean isFixable()
    {
        return false;
    }    
    
    public boolean isDefinite()
    {
        return true;
    }
    
    public int getErrorType()
    {
        return 1;
    }
    
	@Override
	public String getID()
	{
		return S_RULE_ID;
	}
	public String getLanguageType()
	{
		return "HLASM";
	}
	@Override
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}
}
