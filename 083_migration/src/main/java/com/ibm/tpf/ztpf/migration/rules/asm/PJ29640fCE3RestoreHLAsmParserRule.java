/*
 * Flags an L instruction that loads register 13, or any name RegisterEquatesUtility maps to it,
 * from a field beginning with CE3SPTR, and offers to replace the whole instruction with CSTKC
 * GET=R13. It mirrors the ST pattern handled by PJ29640eCE3saveHLAsmParserRule, differing only in
 * opcode and generated keyword. isMatch does every check and checkRule only builds the marker, so
 * checkRule must follow a true isMatch. No state is kept between calls.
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

public class PJ29640fCE3RestoreHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{
   private static final String S_RULE_ID                 = "PJ29640f";
   private static final String S_RULE_DESCRIPTION        = RulesResources.getString("PJ29640restoreCStackHLAsmParserRule.description");
   private static final String S_ERROR_MESSAGE           = RulesResources.getString("PJ29640restoreCStackHLAsmParserRule.messageText"); //$NON-NLS-1$
   private static final String S_FIX_DESCRIPTION         = RulesResources.getString("PJ29640restoreCStackHLAsmParserRule.solutionText"); //$NON-NLS-1$

   /**
    * Holds the load opcode L; isMatch compares it without regard to case, so l matches too.
    */
   private static final String S_LOAD_OPCODE      = "L";  //$NON-NLS-1$
   private static final String S_FIRST_REGISTER         = "R13"; //$NON-NLS-1$
   /**
    * Public because PJ29640gCE3OtherHlAsmParserRule reads it for its own substring test and
    * source-line search.
    */
   public static final String S_CE3SPTR       = "CE3SPTR"; //$NON-NLS-1$
   private static final String S_REPLACE_MACRO_NAME     = "CSTKC"; //$NON-NLS-1$
   /**
    * Built from S_FIRST_REGISTER, so the generated operand always names the same register the
    * match checks.
    */
   private static final String S_REPLACE_PARAMETERS     = "GET="+S_FIRST_REGISTER; //$NON-NLS-1$
   
   public boolean isMatch(ConnectionPath file, String opcode, String operands)
   {
      boolean match = false;
      // A null opcode or null operands give false rather than an exception.
      if ((opcode != null) && (operands != null) && (S_LOAD_OPCODE.compareToIgnoreCase(opcode) == 0))
      {
         String[] separaratedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
         // An instruction with a single operand, for example L R13, is rejected here before any
         // index is read.
         if(separaratedOperands.length >= 2){
            // The target register is resolved to a number first, so an equate that
            // RegisterEquatesUtility treats as 13 matches as well as R13.
            if(RegisterEquatesUtility.isEquivalentToRegister(RegisterEquatesUtility.getEquivalentRegisterNumber(S_FIRST_REGISTER), separaratedOperands[0]))
            {
               // Upper-casing makes the test case-insensitive, and startsWith also accepts forms
               // such as CE3SPTR(R9) or a longer symbol that begins with CE3SPTR.
               if(separaratedOperands[1].toUpperCase().startsWith(S_CE3SPTR)) 
               {
                  match = true;
               }
            }
         }
      }
      return match; 
   }
   
   public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent, String opcode, String operands, String[] originalLines)
   {
      // Yields CSTKC  GET=R13, two spaces separating macro name and operand.
      String replacementText = S_REPLACE_MACRO_NAME+"  "+S_REPLACE_PARAMETERS;
      InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, replacementText);
      // The range runs from startColumn to endCol on endLineNumber, covering every continuation
      // line of the instruction, because the replacement includes the operand.
      MarkerInformation marker = new MarkerInformation(file, this, 
                                                       new HLASMSourceFileRangeLocation(instructionPositionIndex, startLineNumber, startColumn, endLineNumber, endCol), 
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
