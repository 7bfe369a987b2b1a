package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * In a BAL-written C function, finds ST R8 into a CSTKLBAS field directly followed by L R8 from a
 * CE1SVP field. Once a PRLGC or TMSPC with BASE equal to R8 has been seen, it offers to replace
 * the pair with PBASC SAVER8=YES. State carries across calls, so one instance must see a file's
 * statements in order, with fileParseCompleted between files.
 */
public class PJ29640hCSTKSaveHLAsmParserRule implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
   private static final String S_RULE_ID                 = "PJ29640h";   
   private static final String S_RULE_DESCRIPTION        = RulesResources.getString("PJ29640saveProgramBaseHLAsmParserRule.description");
   private static final String S_ERROR_MESSAGE           = RulesResources.getString("PJ29640saveProgramBaseHLAsmParserRule.messageText"); //$NON-NLS-1$
   private static final String S_FIX_DESCRIPTION         = RulesResources.getString("PJ29640saveProgramBaseHLAsmParserRule.solutionText"); //$NON-NLS-1$

   
   private static final String S_PRLGC_INSTRUCTION    = "PRLGC"; //$NON-NLS-1$
   private static final String S_TMSPC_INSTRUCTION    = "TMSPC"; //$NON-NLS-1$
   private static final String S_STORE_OPCODE         = "ST"; //$NON-NLS-1$
   private static final String S_FIRST_REGISTER       = "R8"; //$NON-NLS-1$
   private static final String S_CSTKLBAS             = "CSTKLBAS"; //$NON-NLS-1$
   private static final String S_LOAD_OPCODE          = "L";  //$NON-NLS-1$
   private static final String S_CE1SVP               = "CE1SVP"; //$NON-NLS-1$
   public static final String S_PBASC_REPLACE_MACRO_NAME    = "PBASC"; //$NON-NLS-1$
   private static final String S_REPLACE_PARAMETERS   = "SAVER8=YES"; //$NON-NLS-1$
   private static final String S_BASE                 = "BASE"; //$NON-NLS-1$
   /**
    * This must name the same register as S_FIRST_REGISTER. The BASE check uses this number, while
    * the ST and L checks resolve R8 through the equates utility.
    */
   private static final int    I_REG_NUMBER           = 8;

   //the following precondition is used to verify that the file is a BAL-written C function
   private PreconditionBALWrittenCFunction precondition = new PreconditionBALWrittenCFunction();
   /**
    * This is set only by checkRule on a matching ST. It is cleared by the next statement that is
    * not itself a matching ST or L, and after a marker is built.
    */
   private HLASMSourceFileRangeLocation locationOfSTMatch = null;
   /**
    * This flag follows the latest PRLGC or TMSPC, so a later one without BASE equal to R8 clears
    * it again.
    */
   private boolean foundPRLGCorTMSPCInstruction = false;
   
   /**
    * True when a BASE=reg operand names register 8 or an equate of it. Null operands always give
    * false, even for TMSPC.
    */
   private boolean baseDoesEqualR8(String opcode, String operands){
      boolean result = false;
      
      boolean BASEOperandFound = false;
      
      if(operands != null){
         String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
         
         if(separatedOperands != null && separatedOperands.length > 0){
            //look for the "BASE" operand and verify that the value for this operand is "R8" or equivalent
            for(int i=0; i<separatedOperands.length; i++){
               String curOperand = separatedOperands[i];
               if(curOperand != null){
                  // Only KEY=VALUE operands with exactly one equals sign count. The key must be
                  // exactly BASE, with no case folding and no spaces.
                  String[] parts = curOperand.split("=");
                  if(parts != null && parts.length == 2){
                     if(parts[0] != null && S_BASE.equals(parts[0])){
                        if(parts[1] != null){
                           result = RegisterEquatesUtility.isEquivalentToRegister(I_REG_NUMBER, parts[1]);
                           BASEOperandFound = true;
                           // Only the first BASE operand is considered.
                           break;
                        }
                     }
                  }
               }
            }
         }
      
         //if it's a TMSPC, and they didn't use the BASE operand, that's basically the same as assuming BASE=R8
         if(opcode != null && opcode.equals(S_TMSPC_INSTRUCTION)){
            if(!BASEOperandFound){
               result = true;
            }
         }
      }
      
      return result;
   }
   
   /* (non-Javadoc)
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
    */
   public boolean isMatch(ConnectionPath file, String opcode, String operands)
   {
      boolean match = false;
      
      // The precondition is fed every statement, including ones that do not match, so it must run
      // before the BAL-written C function check.
      precondition.checkStatement(opcode, operands);
      if(precondition.isBALWrittenCFunction())
      { 
         // This uses no pending state, so a matching ST is accepted whether or not an earlier ST
         // is still waiting.
         if(isMatchingStoreInstruction(opcode, operands)){
            match = true;
         }
         
         // An L matches only if the statement before it was a matching ST recorded by checkRule.
         if(locationOfSTMatch != null){
            //if we already found a matching store instruction, see if you can find 
            //a matching load instruction.
            if(isMatchingLoadInstruction(opcode, operands)){
               match = true;
            }
         }
         
         // Any other statement drops the pending ST, so the pair must be adjacent. For example, in
         // ST R8,CSTKLBAS; LR R1,R2; L R8,CE1SVP, no marker is produced.
         if(!match){
            //need to make sure each and every ST instruction is immediately followed by
            //an L instruction.  if it's not, then reset the variable.
            locationOfSTMatch = null;
         }
         
         // This is checked after the ST and L tests, and it is case-sensitive, unlike them.
         if(opcode != null && (opcode.equals(S_PRLGC_INSTRUCTION) || opcode.equals(S_TMSPC_INSTRUCTION))){
            //verify that this instruction has an operand of "BASE" and the value of this operand is an equivalent of "R8"
            //If it's TMSPC, then also set the flag if no "BASE" operand is specified.
            foundPRLGCorTMSPCInstruction = baseDoesEqualR8(opcode, operands);
         }
      }
      return match; 
   }
   
   /* (non-Javadoc)
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
    */
   public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent, String opcode, String operands, String[] originalLines)
   {
      MarkerInformation marker = null;
      
      // Any opcode other than ST is handled as the load half of the pair.
      if(opcode.compareToIgnoreCase(S_STORE_OPCODE) == 0){
         //we've found the store instruction.  Save the location of this instruction.
         locationOfSTMatch = new HLASMSourceFileRangeLocation(instructionPositionIndex, startLineNumber, startColumn, endLineNumber, endCol);
      }else
      //we found an matching load instruction, and previously found a matching store instruction, 
      //and we previously found a PRLGC or TMSPC which specifies "BASE"="R8" (or equivalent)
      if(foundPRLGCorTMSPCInstruction){
         
         //if we get into this else, we previously found ST and a PRLGC or TMSPC where BASE was specified as
         //R8, and now the matching L instruction that goes with that ST.  So we have found the "double"
         //instruction pattern for which we want to create the error and the fix.
         String replacementText = S_PBASC_REPLACE_MACRO_NAME+"  "+S_REPLACE_PARAMETERS; //$NON-NLS-1$
         InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, replacementText);
         
         //the error location should be the combination of the ST instruction followed by the matching L
         HLASMSourceFileRangeLocation doubleInstructionLocation = new HLASMSourceFileRangeLocation(locationOfSTMatch.getInstructionPosition(), 
                                                                                                   locationOfSTMatch.getStartLineNumber(), locationOfSTMatch.getStartColumnNumber(), 
                                                                                                   endLineNumber, endCol);
         
         marker = new MarkerInformation(file, this, 
                                        doubleInstructionLocation, 
                                        S_ERROR_MESSAGE, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName() );

         //found the instruction we want, so reset to start looking for the next one!
         locationOfSTMatch = null;
      }
      
      // When no pair is complete, the result wraps a null marker.
      return new RuleScanResult(marker);
   }
   
   /* (non-Javadoc)
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#checkLabel(java.lang.String, int)
    */
   public RuleScanResult checkLabel(String labelText, int lineNumber)
   {
      //not needed
      return null;
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#fileParseCompleted()
    */
   public RuleScanResult fileParseCompleted()
   {
      //reset the precondition
      precondition.resetForNextFile();
      
      //also clear the found PRLGC or TMSPC flag
      foundPRLGCorTMSPCInstruction = false;
      return null;
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#getID()
    */
   @Override
   public String getID()
   {
      return S_RULE_ID;
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#getLanguageType()
    */
   public String getLanguageType()
   {
      return "HLASM";
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#getRuleDescription()
    */
   @Override
   public String getRuleDescription()
   {
      return S_RULE_DESCRIPTION;
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#isFixable()
    */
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
   
   /**
    * Matches L with register 8 or an equate as the first operand and a second operand starting
    * with CE1SVP, ignoring case. Fewer than two operands never match.
    */
   public static boolean isMatchingLoadInstruction(String opcode, String operands){
      boolean match = false;
      if ((S_LOAD_OPCODE.compareToIgnoreCase(opcode) == 0))
      {
         String[] separaratedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
         if(separaratedOperands.length >= 2){
            if(RegisterEquatesUtility.isEquivalentToRegister(RegisterEquatesUtility.getEquivalentRegisterNumber(S_FIRST_REGISTER), separaratedOperands[0]))
            {
               if(separaratedOperands[1].toUpperCase().startsWith(S_CE1SVP)) 
               {
                  match = true;
               }
            }
         }
      }
      return match;
   }
   
   /**
    * Matches ST with register 8 or an equate as the first operand and a second operand starting
    * with CSTKLBAS, ignoring case. Fewer than two operands never match.
    */
   public static boolean isMatchingStoreInstruction(String opcode, String operands){
      boolean match = false;
      if ((S_STORE_OPCODE.compareToIgnoreCase(opcode) == 0))
      {
         String[] separaratedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
         if(separaratedOperands.length >= 2){
            if(RegisterEquatesUtility.isEquivalentToRegister(RegisterEquatesUtility.getEquivalentRegisterNumber(S_FIRST_REGISTER), separaratedOperands[0]))
            {
               if(separaratedOperands[1].toUpperCase().startsWith(S_CSTKLBAS)) 
               {
                  match = true;
               }
            }
         }
      }
      return match; 
   }
}
