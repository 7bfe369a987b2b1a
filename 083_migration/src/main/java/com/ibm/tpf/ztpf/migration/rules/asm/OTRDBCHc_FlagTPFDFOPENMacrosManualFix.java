/*
 * Flags ACPDB, TPFDB and DBOPN macro invocations that a shared utility judges to need manual
 * attention, and gives them a marker with no automatic fix. The scan engine first asks isMatch
 * whether an opcode concerns this rule. It then calls checkRule with the instruction's position,
 * opcode, operands and source lines, and checkRule returns a result only when the utility reports
 * an error. Labels reported through checkLabel are kept per line number in a map that
 * fileParseCompleted replaces, so that state lasts for one file's parse.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.util.OTRDBCHxRulesUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import java.util.HashMap;

public class OTRDBCHc_FlagTPFDFOPENMacrosManualFix implements ITPFHLAsmMigrationParserRule,
                                                              ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
  /** The rule ID */
  private static final String S_RULE_ID = "OTRDBCHc"; //$NON-NLS-1$
  /** The rule description */
  private static final String S_RULE_DESCRIPTION = RulesResources
      .getString("OTRDBCHc_FlagTPFDFOPENMacrosManualFix.ruleDescription"); //$NON-NLS-1$

  /** Error message to use for ACPDB_TPFDB_OPEN_DBOPN macros */
  private static final String S_ERROR_MESSAGE_ACPDB_TPFDB_OPEN_DBOPN_MANUAL = 
    RulesResources.getString("OTRDBCHc_FlagTPFDFOPENMacrosManualFix.errorMessageACPDB_TPFDB_OPEN_DBOPN_Manual"); //$NON-NLS-1$
  
  /** Mapping of line numbers to the labels on those line (if any) */
  private HashMap<Integer, String> labelForLine = new HashMap<Integer, String>();


  /**
   * Returns a result holding one marker, or null. Null is also returned when any argument is null,
   * when there are no original lines, or when operand splitting yields nothing.
   */
  public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
                                  int startColumn, int endLineNumber, int endCol, String indent,
                                  String opcode, String operands, String[] originalLines)
  {
    // check if the ACPDB_TPFDB_OPEN_DBOPN macro follows rules
    MarkerInformation marker = null;
    
    if ( (opcode != null) && (operands != null) && (originalLines != null) && (originalLines.length > 0) )
    {
      // first break the operands apart using the standard parsing techniques
      String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
      
      if ( (separatedOperands != null) && (separatedOperands.length > 0) )
      {
        // Opcodes compare case-insensitively, so acpdb and ACPDB take the same branch. ACPDB and
        // TPFDB pass false to the utility and DBOPN passes true; apart from that, the three
        // branches build the same marker with the same message.
        if ("ACPDB".equalsIgnoreCase(opcode)) //$NON-NLS-1$
        {
          // check the invocation of an ACPDB macro
          boolean isError = OTRDBCHxRulesUtility.isACPDB_TPFDB_OPEN_DBOPNMacroForOTRDBCHc(separatedOperands,
                                                                                        false);
          
          if (isError) // an issue was encountered - flag it 
          {
            // The range starts at column 1 of the first line and ends at endCol of the last line.
            // No resolution is attached, which matches isFixable returning false.
            marker = new MarkerInformation(file, this,
                                           new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1,
                                                                            endLineNumber, endCol),
                                           S_ERROR_MESSAGE_ACPDB_TPFDB_OPEN_DBOPN_MANUAL);
          }
        }
        else if ("TPFDB".equalsIgnoreCase(opcode)) //$NON-NLS-1$
        {
          // check the invocation of a TPFDB macro call
          boolean isError = OTRDBCHxRulesUtility.isACPDB_TPFDB_OPEN_DBOPNMacroForOTRDBCHc(separatedOperands,
                                                                                        false);
          
          if (isError) // an issue was encountered - flag it 
          {
            marker = new MarkerInformation(file, this,
                                           new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1,
                                                                            endLineNumber, endCol),
                                           S_ERROR_MESSAGE_ACPDB_TPFDB_OPEN_DBOPN_MANUAL);
          }
        }
        else if ("DBOPN".equalsIgnoreCase(opcode)) //$NON-NLS-1$
        {
          // check the invocation of a DBOPN macro call
          boolean isError = OTRDBCHxRulesUtility.isACPDB_TPFDB_OPEN_DBOPNMacroForOTRDBCHc(separatedOperands,
                                                                                        true);
          
          if (isError) // an issue was encountered - flag it 
          {
            marker = new MarkerInformation(file, this,
                                           new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1,
                                                                            endLineNumber, endCol),
                                           S_ERROR_MESSAGE_ACPDB_TPFDB_OPEN_DBOPN_MANUAL);
          }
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


  public boolean isFixable()
  {
    return false;
  }


  public boolean isMatch(ConnectionPath file, String opcode, String operands)
  {
    // Only the opcode decides the match; operands are not looked at here, so checkRule still has
    // to cope with null operands.
    if ( (opcode != null) && (("ACPDB".equalsIgnoreCase(opcode)) || //$NON-NLS-1$
                              ("TPFDB".equalsIgnoreCase(opcode)) || //$NON-NLS-1$
                              ("DBOPN".equalsIgnoreCase(opcode))) ) //$NON-NLS-1$
    {
      return true;
    }
    
    return false;
  }

  
  public RuleScanResult checkLabel(String labelText, int lineNumber)
  {
    // Returning null means a label never produces a finding of its own. A null labelText is stored
    // as is, since HashMap accepts null values.
    labelForLine.put(lineNumber, labelText);
    
    return null;
  }

  
  public RuleScanResult fileParseCompleted()
  {
    // Replacing the map drops every label from the finished file, so its line numbers cannot be
    // matched against the next file.
    labelForLine = new HashMap<Integer, String>();
    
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
}
