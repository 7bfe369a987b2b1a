/*
 * Flags each MODEC instruction whose MODE keyword value is exactly 24 with a marker that offers no
 * fix. isMatch does the filtering: it compares the opcode without regard to case, but the value
 * from TPFHLAsmMigrationParser.getKeywordValue must equal 24 character for character. checkRule
 * then builds one marker that spans the instruction from its start line and column to its end line
 * and column.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * The rule keeps no state, so each instruction is judged on its own.
 */
public class Other24BitaMODECHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{
  private static final String S_RULE_ID = "OTR24BTa"; //$NON-NLS-1$
  private static final String S_RULE_DESCRIPTION = RulesResources.getString("Other24Bit_MODECRule.ruleDescription"); //$NON-NLS-1$
  private static final String S_RULE_ERROR_MESSAGE = RulesResources.getString("Other24Bit_MODECRule.errorMessage"); //$NON-NLS-1$
  
  private static final String S_MODEC_INSTRUCTION_NAME = "MODEC"; //$NON-NLS-1$
  private static final String S_MODE_PARAMETER = "MODE"; //$NON-NLS-1$
  private static final String S_MODE_INVALID_VALUE = "24"; //$NON-NLS-1$
  
  /**
   * Returns false when the opcode is null or not MODEC, or when MODE is absent or has any other
   * value, such as 31.
   */
  public boolean isMatch(ConnectionPath file, String opcode, String operands)
  {
   boolean match = false;

   // Is this a MODEC instruction?
   if ((opcode != null) && (0 == S_MODEC_INSTRUCTION_NAME.compareToIgnoreCase(opcode)))
   {
    // Does this MODEC have the MODE=24 parameter?
    String modeValue = 
      TPFHLAsmMigrationParser.getKeywordValue(S_MODE_PARAMETER, operands);
    if ((modeValue != null) && (0 == S_MODE_INVALID_VALUE.compareTo(modeValue)))
    {
     match = true;
    }
   }

   return match;
  }

  /**
   * Does no test of its own and relies on isMatch having selected the instruction; the marker
   * carries no resolution, in line with isFixable returning false.
   */
  public RuleScanResult checkRule(ConnectionPath file, int instructionPosition,
                                  int startLineNumber, int startColumn,
                                  int endLineNumber, int endCol, String indent,
                                  String opcode, String operands, String[] originalLines)
  {
   // A marker will be placed on the instruction and no resolution will be provided.

   // create a source file range
   HLASMSourceFileRangeLocation location = 
     new HLASMSourceFileRangeLocation(instructionPosition,
                                      startLineNumber,
                                      startColumn,
                                      endLineNumber,
                                      endCol);

   // make the marker
   MarkerInformation marker = 
     new MarkerInformation(file,
                           this,
                           location,
                           S_RULE_ERROR_MESSAGE);
   // flow the marker back
   RuleScanResult result = new RuleScanResult(marker);

   return result;
  }

  @Override
  public String getID()
  {
   return S_RULE_ID;
  }

  @Override
  public String getRuleDescription()
  {
   return S_RULE_DESCRIPTION;
  }

  public String getLanguageType()
  {
   return "HLASM"; //$NON-NLS-1$
  }

  public boolean isFixable()
  {
   return false;
  }

  public int getErrorType()
  {
   return 1;
  }

  public boolean isDefinite()
  {
   return true;
  }

}
