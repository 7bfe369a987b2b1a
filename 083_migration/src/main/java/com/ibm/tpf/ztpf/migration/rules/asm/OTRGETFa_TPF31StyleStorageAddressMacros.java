/*
 * Rewrites GETSC, GCFSC, GETLC and GCFLC macro invocations that have exactly three operands into
 * one GETFC instruction, offered as an inline replacement. isMatch selects the four opcodes when
 * operands are present. checkRule then rebuilds the operand list, adding BLOCK=YES for the GCFSC
 * and GCFLC forms. No state is kept between calls.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRuleQuickFixOnly;

public class OTRGETFa_TPF31StyleStorageAddressMacros implements ITPFHLAsmMigrationParserRule,
                                                                ISourceScanRuleQuickFixOnly
{
  /** The rule ID */
  private static final String S_RULE_ID = "OTRGETFa"; //$NON-NLS-1$
  /** The rule description */
  private static final String S_RULE_DESCRIPTION = RulesResources
       .getString("OTRGETFa_TPF31StyleStorageAddressMacros.ruleDescription"); //$NON-NLS-1$
  /** Error message used when an old-style storage address macro is flagged*/
  private static final String S_ERROR_MESSAGE = RulesResources
      .getString("OTRGETFa_TPF31StyleStorageAddressMacros.errorMessage"); //$NON-NLS-1$
  /** Fix description */
  private static final String S_FIX_DESCRIPTION =
    RulesResources.getString("OTRGETFa_TPF31StyleStorageAddressMacros.fixDescription"); //$NON-NLS-1$
  
  /** Macro names and operands that are matched or used to build the fix */
  private static final String S_GETSC_MACRO = "GETSC"; //$NON-NLS-1$
  private static final String S_GCFSC_MACRO = "GCFSC"; //$NON-NLS-1$
  private static final String S_GETLC_MACRO = "GETLC"; //$NON-NLS-1$
  private static final String S_GCFLC_MACRO = "GCFLC"; //$NON-NLS-1$
  private static final String S_GETFC_MACRO = "GETFC"; //$NON-NLS-1$
  /**
   * In the replacement, this prefix is followed by the third original operand in single quotes,
   * giving for example ID=C'AB'.
   */
  private static final String S_IDEQ = "ID=C"; //$NON-NLS-1$
  private static final String S_RTPEQ = "RTP=@"; //$NON-NLS-1$
  private static final String S_BLOCKEQYES = "BLOCK=YES"; //$NON-NLS-1$
 
  
  /**
   * Returns null unless the operands split into exactly three non-null entries. Invocations with
   * more or fewer operands pass isMatch but produce no marker.
   */
  public RuleScanResult checkRule(ConnectionPath file, int instructionPosition,
                                  int startLineNumber, int startColumn, int endLineNumber,
                                  int endCol, String indent, String opcode, String operands,
                                  String[] originalLines)
  {
    MarkerInformation marker = null;

    if ( (opcode != null) && operands != null)
    {
      String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);

      // check the macro to see if it is invoked with the correct number of operands
      if ( (separatedOperands != null) && (separatedOperands.length == 3) &&
           (separatedOperands[0] != null) && (separatedOperands[1] != null) && 
           (separatedOperands[2] != null))
      {
        // all operands exist - create the fixed instance
        StringBuilder sbFix = new StringBuilder();
        // Worked example: if GCFSC operands split into R4, L1 and AB, the fix is GETFC
        // R4,ID=C'AB',RTP=@,BLOCK=YES. The first operand is kept, the third becomes the ID value,
        // and the second is not carried into the replacement.
        sbFix.append(S_GETFC_MACRO).append(" "); //$NON-NLS-1$
        sbFix.append(separatedOperands[0]).append(","); //$NON-NLS-1$ 
        sbFix.append(S_IDEQ).append("'").append(separatedOperands[2]).append("',"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sbFix.append(S_RTPEQ);
        
        // GETSC and GETLC end after RTP=@; only the GCFSC and GCFLC names add the BLOCK operand.
        if ( (S_GCFSC_MACRO.equalsIgnoreCase(opcode)) || (S_GCFLC_MACRO.equalsIgnoreCase(opcode)) )
        {
          sbFix.append(",").append(S_BLOCKEQYES); //$NON-NLS-1$
        }
        
        // The range begins at startColumn rather than column 1 and ends at endCol of the last
        // line. The replacement text holds only the opcode and its operands.
        marker = new MarkerInformation(file, this,
                                       new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, startColumn, endLineNumber, endCol),
                                       S_ERROR_MESSAGE,
                                       new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, sbFix.toString(), true).getPersistableString(),
                                       InlineReplaceResolultion.class.getName());
      }
    }

    // conjure up the return to use
    RuleScanResult ret = null;
    
    if (marker != null)
    {
      ret = new RuleScanResult(marker);
    }
    
    return ret;
  }


  public boolean isMatch(ConnectionPath file, String opcode, String operands)
  {
    // A null opcode or null operands give false, and the four macro names compare
    // case-insensitively.
    if ( (opcode != null) && (operands != null) )
    {
      if (S_GETSC_MACRO.equalsIgnoreCase(opcode))
      {
        return true;
      }
      else if (S_GCFSC_MACRO.equalsIgnoreCase(opcode))
      {
        return true;
      }
      else if (S_GETLC_MACRO.equalsIgnoreCase(opcode))
      {
        return true;
      }
      else if (S_GCFLC_MACRO.equalsIgnoreCase(opcode))
      {
        return true;
      }
    }

    return false;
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
    return "HLASM"; //$NON-NLS-1$
  }


  @Override
  public String getRuleDescription()
  {
    return S_RULE_DESCRIPTION;
  }


  public boolean isDefinite()
  {
    return true;
  }


  public boolean isFixable()
  {
    return true;
  }
}
