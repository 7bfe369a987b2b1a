/*
 * Flags each HLASM instruction whose opcode is TMSEC, in any letter case, and offers an inline fix
 * that replaces only that opcode with EPLGC. checkRule does not test the opcode itself, so it
 * relies on being called only after isMatch returned true. Because the marked range covers just
 * the opcode text, the operands and any label on the line are left as written. The rule keeps no
 * state between calls.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

public class PJ29640dTMSECHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{
   private static final String S_RULE_ID                 = "PJ29640d";
   
   private static final String S_OBSOLETE_OPCODE         = "TMSEC";  
   
   private static final String S_REPLACE_OPCODE          = "EPLGC";    
   
   /**
    * These three resource keys are the PJ29640b entries rather than ones named after this rule's
    * ID, so editing those entries also changes the text this rule shows.
    */
   private static final String S_RULE_DESCRIPTION        = RulesResources.getString("PJ29640bHLAsmParserRule.description");   
   
   private static final String S_ERROR_MESSAGE           = RulesResources.getString("PJ29640bHLAsmParserRule.messageText"); //$NON-NLS-1$
   
   private static final String S_FIX_DESCRIPTION         = RulesResources.getString("PJ29640bHLAsmParserRule.solutionText"); //$NON-NLS-1$   
   
   public boolean isMatch(ConnectionPath file, String opcode, String operands)
   {
      boolean match = false;
      // compareToIgnoreCase lets tmsec and Tmsec match as well; a null opcode gives false instead
      // of throwing.
      if ((opcode != null) && (S_OBSOLETE_OPCODE.compareToIgnoreCase(opcode) == 0))
      {
         match = true;         
      }
      return match;
   }
   
   public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent, String opcode, String operands, String[] originalLines)
   {
      // The replacement text is the bare new opcode, sized to fit the range marked below.
      InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, S_REPLACE_OPCODE);
      // The end column is inclusive and endLineNumber and endCol are ignored: with startColumn 10,
      // the five letters of TMSEC end at 10 + 5 - 1 = 14 on the start line.
      int actualEndColumn = startColumn + S_OBSOLETE_OPCODE.length()  - 1;
      // The fix travels with the marker as a persistable string plus the class name of
      // InlineReplaceResolultion.
      MarkerInformation marker = new MarkerInformation(file, this, 
                                                       new HLASMSourceFileRangeLocation(instructionPositionIndex, startLineNumber, startColumn, startLineNumber, actualEndColumn), 
                                                       S_ERROR_MESSAGE, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName() );
      return new RuleScanResult(marker);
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

   public boolean isFixable()
   {
      return true;
   }
   
   /**
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getErrorType()
    */
   public int getErrorType()
   {
      return 1;
   }

   /**
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isDefinite()
    */
   public boolean isDefinite()
   {
      return true;
   }
}
