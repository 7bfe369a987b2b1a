package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * Flags an L or LM that loads registers from a save area recognized by PJ29218c, and offers an
 * inline replacement with the LREGSC macro. Only instructions accepted by isMatch reach checkRule.
 */
public class PJ29218dHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{
   private static final String S_OPCODE_LM = "LM"; //$NON-NLS-1$
   private static final String S_OPCODE_L = "L"; //$NON-NLS-1$
   private static final String S_RULE_ID = "PJ29218d"; //$NON-NLS-1$
   private static final String S_DESCRIPTION = RulesResources
   .getString("PJ29218dHLAsmParserRule.description"); //$NON-NLS-1$
   private static final String S_MESSAGE_TEXT = RulesResources
   .getString("PJ29218dHLAsmParserRule.errorText"); //$NON-NLS-1$
   private static final String S_FIX_DESCRIPTION = RulesResources
   .getString("PJ29218dHLAsmParserRule.fixDescription"); //$NON-NLS-1$
   private static final String S_REPLACEMENT_MACRO_NAME = "LREGSC"; //$NON-NLS-1$
   /**
    * These are the registers the replacement can handle: R0 through R8, R14 and R15.
    * isRegisterCompatible keeps only the digits of each entry, so "R14" gives 14, and every entry
    * must carry exactly one register number.
    */
   private static final String [] S_COMPATIBLE_REGISTER_NAMES =
   {"R0", "R1", "R2", "R3", "R4", "R5", "R6", "R7", "R8", "R14", "R15"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
   
   /**
    * Check the rule to see if the file and the parsed positions match up with what we need to be looking for. If they do, 
    * return the RuleScanResult to be used in the marker.
    * 
    * @param file
    *           The ConnectionPath instance of the file with which the matched substring is associated.
    * @param instructionPosition
    *           The index into the array of parsed instructions denoting the instruction at which the match
    *           occurred.
    * @param startLineNumber
    *           The 1-based startLineNumber
    * @param startColumn
    *           The startColumn
    * @param endLineNumber
    * 		    The 1-based endLineNumber
    * @param endCol
    * 		    The endColumn of the matched string
    * @param indent
    *           The leading white space at the beginning of the line.
    * @param opcode
    *           The opcode in the line that matched (could be a macro name, an assembler opcode,
    *           or the empty string).
    * @param operands
    *           The operands in the command.
    * @param originalLines
    *           The entire text for the line, including the label, opcode, and operands with all 
    *           continuation characters but without whole-line comments This is a String[] because
    *           the instruction could be continued on more than one line.
    * @return RuleScanResult containing the MarkerInformation to be set back for use in the Marker.
    */
	public RuleScanResult checkRule(ConnectionPath file, 
									int instructionPosition,
									int startLineNumber,
									int startColumn,
									int endLineNumber,
									int endCol,
									String indent,
									String opcode,
									String operands,
									String[] originalLines)
	{
		MarkerInformation marker = null;
		// The fixed text is built from the original operands with LREGSC as the macro name. It
		// uses the helper shared with PJ29969SREGSCHLAsmParserRule.
		String replaceText = PJ29969SREGSCHLAsmParserRule.getLoadOrStoreRepairedText(S_REPLACEMENT_MACRO_NAME, operands);
		// The marker spans the whole matched range, from the start line to the end line, so
		// continuation lines are included.
		marker = new MarkerInformation(	file,
	    		                       	this,
	    		                       	new HLASMSourceFileRangeLocation(instructionPosition,
                                                                        startLineNumber,
                                                                        startColumn,
                                                                        endLineNumber,
                                                                        endCol),
	    		                       	S_MESSAGE_TEXT,
	    		                       	new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION,
                                                                       replaceText,
                                                                       true).getPersistableString(),
                                           InlineReplaceResolultion.class.getName());
        return new RuleScanResult(marker);

	}
   
   /**
    * Get the unique ID for this rule.
    * 
    * @return The unique ID, without the language type.
    */
	public String getID()
	{
		return S_RULE_ID;
	}
   
   /**
    * Get the description of the rule (not the particular problem instance, but the general, overall
    * rule.)
    * 
    * @return The rule's description.
    */
	public String getRuleDescription()
	{
		return S_DESCRIPTION;
	}
   
   /**
    * Get the language type of this rule: C/C++, Cobol, or HLASM.
    * 
    * @return This rule's language type.
    */
	public String getLanguageType()
	{
		return "HLASM"; //$NON-NLS-1$
	}
   
   /**
    * Get whether or not this rule can be auto-fixed.
    * 
    * @return <code>true</code> if this rule is auto-fixable,
    * <code>false</code> if it isn't.
    */
	public boolean isFixable()
	{
		return true;
	}
   
   /**
    * Check to see if the current operands,
    * opcode, etc. match this rule description. An L or LM instruction matches when it
    * loads from a save area recognized by PJ29218c and the registers involved can be
    * handled by the replacement macro.
    * 
    * @param file
    *           The ConnectionPath instance of the file with which the assembler instruction 
    *           to evaluate is associated.
    * @param opcode
    *           The opcode in the line that matched (can be a macro name, an assembler opcode,
    *           or the empty string).
    * @param operands
    *           The operands in the command.
    * @return <code>true</code> if the strings match the input rule, <code>false</code> if they don't.
    */
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
      boolean match = false;
      String firstRegister = null;
      String secondRegister = null;
      String saveName = null;
      // LM is written R1,R3,D2(B2), so the save area is the third operand. With fewer than three
      // operands saveName stays null and the line does not match.
      if(opcode != null &&
         opcode.compareToIgnoreCase(S_OPCODE_LM) == 0)
      {
         String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
         if(seperatedOperands.length >= 3)
         {
            saveName = seperatedOperands[2];
            firstRegister = seperatedOperands[0];
            secondRegister = seperatedOperands[1];
         }
      }
      else if(opcode != null &&
              opcode.compareToIgnoreCase(S_OPCODE_L) == 0)
      {
         String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
         if(seperatedOperands.length >= 2)
         {
            saveName = seperatedOperands[1];
            firstRegister = seperatedOperands[0];
         }
      }
      // Every check must pass. The storage operand must be a save area PJ29218c recognizes, and
      // the first register must be in the compatible list. For LM, the second register must also
      // be in the list, and the pair must form an accepted range. A null opcode or too few
      // operands never matches.
      if(saveName != null &&
         PJ29218cHLAsmParserRule.getSaveRegisterIndex(saveName).isMatched() &&
         PJ29218dHLAsmParserRule.isRegisterCompatible(firstRegister) == true &&
         //if secondRegister is not null, then we know its an LM instruction,
         //if it is null, this is an L instruction, always compatible
         (secondRegister == null ||
         (PJ29218dHLAsmParserRule.isRegisterCompatible(secondRegister) == true &&
          PJ29218dHLAsmParserRule.isRegisterCombinationCompatible(firstRegister, secondRegister) == true)))
      {
         match = true;
      }
      return match;
	}
   
   /**
    * Check to see if the specified register is compatible with a replacement through
    * LREGSC on either $LOAD or $STORE
    * @param register The name of the register to check
    * @return return <code>true</code> if the register is compatible, <code>false</code> if it is not
    */
   public static boolean isRegisterCompatible(String register)
   {
      boolean compatible = false;
      // A null register is never compatible.
      if(register != null)
      {
         for(int i=0; i<S_COMPATIBLE_REGISTER_NAMES.length; i++)
         {
            String currentRegister = S_COMPATIBLE_REGISTER_NAMES[i];
            String regNumber = ""; //$NON-NLS-1$
            for(int j=0; j<currentRegister.length(); j++)
            {
               if(Character.isDigit(currentRegister.charAt(j)))
               {
                  regNumber += currentRegister.charAt(j); 
               }
            }
            // Each listed register number is checked against the operand through
            // RegisterEquatesUtility. The first hit ends the search.
            if(RegisterEquatesUtility.isEquivalentToRegister(Integer.parseInt(regNumber),register))
            {
               compatible = true;
               break;
            }
         }
      }
      return compatible;
   }
   
   /**
    * Check to see if the first register and the second register can be used together
    * as a register range in the replacement.
    *
    * @param first The first register in the usage
    * @param second The second register in the usage
    * @return return <code>true</code> if the register combination is compatible, 
    *         <code>false</code> if it is not.
    */
   public static boolean isRegisterCombinationCompatible(String first, String second)
   {
      boolean compatible = false;
      // If either register is null, the pair is incompatible.
      if(first != null &&
         second != null)
      {
         String firstNumber = ""; //$NON-NLS-1$
         String secondNumber = ""; //$NON-NLS-1$
         for(int i=0; i<first.length(); i++)
         {
            if(Character.isDigit(first.charAt(i)))
            {
               firstNumber += first.charAt(i);
            }
         }
         for(int i=0; i<second.length(); i++)
         {
            if(Character.isDigit(second.charAt(i)))
            {
               secondNumber += second.charAt(i);
            }
         }
         // LM loads from the first register upward and wraps past R15 to R0. So a pair is accepted
         // when it starts at R14, or at R15, and wraps: R14,R1 loads R14, R15, R0 and R1. R15,R14
         // is refused because it would wrap through all sixteen registers.
         try
         {
            //Special case for R14 as the first register (anything is compatible as the second in the pair)
            if(RegisterEquatesUtility.isEquivalentToRegister(14, first))
            {
               compatible = true;
            }
            else if(RegisterEquatesUtility.isEquivalentToRegister(15, first))
            {
               //R15 as the first register is compatible unless R14 is the second register
               if(RegisterEquatesUtility.isEquivalentToRegister(14, second) == false)
               {
                  compatible = true;
               }
            }
            else
            {
               // With any other first register the range must not wrap, nor reach R14 or R15
               // through R9-R13. R3,R7 is accepted and R7,R3 and R3,R14 are refused; equal
               // numbers are accepted.
               if(RegisterEquatesUtility.getEquivalentRegisterNumber(first) <= 
                 RegisterEquatesUtility.getEquivalentRegisterNumber(second) &&
                 RegisterEquatesUtility.isEquivalentToRegister(14, second) == false &&
                 RegisterEquatesUtility.isEquivalentToRegister(15, second) == false)
               {
                  compatible = true;
               }
            }
         }
         catch(NumberFormatException e)
         {
            // If a register number cannot be parsed, the pair counts as incompatible instead of
            // the exception ending the scan.
            compatible = false;
         }
      }
      return compatible;
   }
   
   /**
    * Get the type of whatever error this is: mostly whether it is a BUG or FEATURE. 
    * @return The error type of this rule.
    */
   public int getErrorType()
   {
      return 1;
   }
   
   /**
    * Get whether or not this is absolutely definitely going to produce bad
    * results.
    *
    * @return <code>true</code> if this is definitely going to produce bad results,
    * <code>false</code> if it isn't.
    */
   public boolean isDefinite()
   {
      return true;
   }

}
