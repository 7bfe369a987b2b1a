package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLineResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLinesResolultion;

import java.util.HashMap;

import org.eclipse.osgi.util.NLS;

/**
 * Flags any instruction whose label starts with one of these &SW00 values, and offers to remove
 * its lines.
 */
public class OTRDBDFb_RemoveObsoleteValuesUsedForDBDEFMacro implements ITPFHLAsmMigrationParserRule,
                                                                       ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
  /** The rule ID */
  private static final String S_RULE_ID = "OTRDBDFb"; //$NON-NLS-1$
  /** The rule description */
  private static final String S_RULE_DESCRIPTION = RulesResources
      .getString("OTRDBDFb_RemoveObsoleteValuesUsedForDBDEFMacro.ruleDescription"); //$NON-NLS-1$
  /** Error message to use when a label uses an obsolete DBDEF value */
  private static final String S_ERROR_MESSAGE =
    RulesResources.getString("OTRDBDFb_RemoveObsoleteValuesUsedForDBDEFMacro.errorMessage"); //$NON-NLS-1$
  /** The description of the fix */
  private static final String S_FIX_DESCRIPTION =
    RulesResources.getString("OTRDBDFb_RemoveObsoleteValuesUsedForDBDEFMacro.fixMessage"); //$NON-NLS-1$

  /** The AUT value */
  private static final String S_AUT_VALUE = "&SW00AUT"; //$NON-NLS-1$
  /** The CI1 value */
  private static final String S_CI1_VALUE = "&SW00CI1"; //$NON-NLS-1$
  /** The HIR value */
  private static final String S_HIR_VALUE = "&SW00HIR"; //$NON-NLS-1$
  /** The VFA value */
  private static final String S_VFA_VALUE = "&SW00VFA"; //$NON-NLS-1$
  /** The VI1 value */
  private static final String S_VI1_VALUE = "&SW00VI1"; //$NON-NLS-1$
  
  /** Mapping of line numbers to the labels on those line (if any) */
  private HashMap<Integer, String> labelForLine = new HashMap<Integer, String>();


  public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
                                  int startColumn, int endLineNumber, int endCol, String indent,
                                  String opcode, String operands, String[] originalLines)
  {
    MarkerInformation marker = null;
    // Relies on checkLabel having recorded this line before checkRule runs; with no recorded label
    // nothing is flagged.
    String labelText = labelForLine.get(startLineNumber);

    // Prefix match, so a longer label such as "&SW00AUTX" is flagged too.
    if ( (labelText != null) && (labelText.startsWith(S_AUT_VALUE) || labelText.startsWith(S_CI1_VALUE) || 
        labelText.startsWith(S_HIR_VALUE) || labelText.startsWith(S_VFA_VALUE) || 
        labelText.startsWith(S_VI1_VALUE)) )
    {
      // this case is using one of the obsolete values - compute the end column for the fix
      int lastLineLength = endCol;
      
      // Widens the end column to the full length of the last line so the removal covers text past
      // endCol, e.g. endCol 40 and a 72-character line give 72. originalLines must be non-null and
      // non-empty here.
      if (originalLines[originalLines.length - 1] != null)
      {
        lastLineLength = Math.max(lastLineLength, originalLines[originalLines.length - 1].length());
      }

      RemoveLineResolutionInfo info = new RemoveLineResolutionInfo(S_FIX_DESCRIPTION, true);

      marker = new MarkerInformation(file, this,
                                     new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1, endLineNumber, lastLineLength),
                                     NLS.bind(S_ERROR_MESSAGE, labelText),
                                     info.getPersistableString(),
                                     RemoveLinesResolultion.class.getName());
    }
       
    // create the scan result if an issue was flagged
    RuleScanResult result = null;
    
    if (marker != null)
    {
      result = new RuleScanResult(marker);
    }
    
    return result;
  }


  /**
   * Every instruction is checked because the trigger is the label, not the opcode.
   */
  public boolean isMatch(ConnectionPath file, String opcode, String operands)
  {
    // check all cases because the label may indicate an obsolete value
    return true;
  }
  
  
  public RuleScanResult checkLabel(String labelText, int lineNumber)
  {
    // Null labels are not stored, so such lines are never flagged.
    if (labelText != null)
    {
      labelForLine.put(lineNumber, labelText);
    }
    
    return null;
  }

  
  public RuleScanResult fileParseCompleted()
  {
    // Clears the labels so they do not carry over into the next file.
    labelForLine.clear();
    
    return null;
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
