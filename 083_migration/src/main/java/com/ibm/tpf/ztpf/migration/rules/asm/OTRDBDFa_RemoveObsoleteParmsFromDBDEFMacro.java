package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * Flags DBDEF invocations that contain AUT, CI1, HIR, VFA or VI1 parameters, and offers to rebuild
 * the instruction without them.
 */
public class OTRDBDFa_RemoveObsoleteParmsFromDBDEFMacro implements ITPFHLAsmMigrationParserRule
{
  /** The rule ID */
  private static final String S_RULE_ID = "OTRDBDFa"; //$NON-NLS-1$
  /** The rule description */
  private static final String S_RULE_DESCRIPTION = RulesResources
      .getString("OTRDBDFa_RemoveObsoleteParmsFromDBDEFMacro.ruleDescription"); //$NON-NLS-1$
  /** Error message to use when the DBDEF macro invocation contains obsolete parameters */
  private static final String S_ERROR_MESSAGE =
    RulesResources.getString("OTRDBDFa_RemoveObsoleteParmsFromDBDEFMacro.errorMessage"); //$NON-NLS-1$
  /** The description of the fix */
  private static final String S_FIX_DESCRIPTION =
    RulesResources.getString("OTRDBDFa_RemoveObsoleteParmsFromDBDEFMacro.fixMessage"); //$NON-NLS-1$

  /** The DBDEF macro */
  private static final String S_DBDEF_OPCODE = "DBDEF"; //$NON-NLS-1$

  /** The AUT parameter */
  private static final String S_AUT_OPERAND = "AUT="; //$NON-NLS-1$
  /** The CI1 parameter */
  private static final String S_CI1_OPERAND = "CI1="; //$NON-NLS-1$
  /** The HIR parameter */
  private static final String S_HIR_OPERAND = "HIR="; //$NON-NLS-1$
  /** The VFA parameter */
  private static final String S_VFA_OPERAND = "VFA="; //$NON-NLS-1$
  /** The VI1 parameter */
  private static final String S_VI1_OPERAND = "VI1="; //$NON-NLS-1$


  public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
                                  int startColumn, int endLineNumber, int endCol, String indent,
                                  String opcode, String operands, String[] originalLines)
  {
    MarkerInformation marker = null;
    
    if ( (opcode != null) && (operands != null) )
    {
      // first break the operands apart using the standard parsing techniques
      String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
      
      if  (separatedOperands != null)
      {
        // Holds the kept operands in their original order for the rebuilt instruction.
        Vector<String> newOperandsVec = new Vector<String>();
        StringBuffer removedOperands = new StringBuffer();
        boolean anyOperandsRemoved = false;
        
        for (int i = 0; i < separatedOperands.length; i++)
        {
          String curOperand = separatedOperands[i];
          
          // Null operands are neither kept nor reported.
          if (curOperand != null)
          {
            // The prefix match is case-sensitive and drops the whole operand, value included;
            // "aut=X" is kept.
            if (curOperand.startsWith(S_AUT_OPERAND) || curOperand.startsWith(S_CI1_OPERAND) || 
                curOperand.startsWith(S_HIR_OPERAND) || curOperand.startsWith(S_VFA_OPERAND) ||
                curOperand.startsWith(S_VI1_OPERAND))
            {
              anyOperandsRemoved = true;
              
              // Joins the removed operands for the message, e.g. "AUT=A" and "VFA=B" give "AUT=A,
              // VFA=B".
              if (removedOperands.length() > 0)
              {
                removedOperands.append(", "); //$NON-NLS-1$
              }
              
              removedOperands.append(curOperand);
            }
            else
            {
              newOperandsVec.add(curOperand);
            }
          }
        }
  
        // An invocation with none of these parameters produces no marker.
        if (anyOperandsRemoved)
        {
          // at least one obsolete parameter was found in the operands - get the label to propagate
          String labelText = ""; //$NON-NLS-1$
          
          if ( (originalLines != null) && (originalLines[0] != null) )
          {
            // Keeps the text before the opcode as the label. startColumn is 1-based, so 10 keeps
            // characters 0 to 8, and 1 keeps an empty label. It must lie between 1 and the line
            // length plus 1.
            labelText = originalLines[0].substring(0, startColumn - 1);
          }
      
          // now that we have the components we want for the operands, build them back together with
          // any remarks so that the text is properly formed and correct
          String[] newOperands = new String[newOperandsVec.size()];
          newOperands = newOperandsVec.toArray(newOperands);
          // Remarks from the original lines are passed in so they survive the rewrite.
          String[] fixedText = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(labelText,
                                                                                            opcode,
                                                                                            newOperands,
                                                                                            TPFHLASMRemarkParser.fetchRemarks(originalLines));
          InlineReplaceResolutionInfo info = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION,
                                                                             fixedText);
          // The range starts at column 1 because the replacement text includes the label again.
          marker = new MarkerInformation(file, this,
                                         new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1, endLineNumber, endCol),
                                         NLS.bind(S_ERROR_MESSAGE, removedOperands.toString()),
                                         info.getPersistableString(),
                                         InlineReplaceResolultion.class.getName());
        }
      }
    }
       
    // create the scan result if an issue was flagged
    RuleScanResult result = null;
    
    if (marker != null)
    {
      result = new RuleScanResult(marker);
    }
    
    return result;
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


  public boolean isMatch(ConnectionPath file, String opcode, String operands)
  {
    // check if the case is DBDEF
    boolean result = false;
    
    // Exact, case-sensitive match; "dbdef" is not checked.
    if ( (opcode != null) && (S_DBDEF_OPCODE.equals(opcode)) )
    {
      result = true;
    }
    
    return result;
  }
}
