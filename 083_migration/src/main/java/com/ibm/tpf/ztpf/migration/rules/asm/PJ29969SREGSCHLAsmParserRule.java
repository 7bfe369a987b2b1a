package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

/**
 * A rule for use in the HLASM parser that detects STM and ST instructions storing registers into a save area,
 * and replaces them with an SREGSC macro call.
 */
public class PJ29969SREGSCHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{
	/**
	 * Constant for the STM opcode.
	 */
	private static final String S_OPCODE_STM = "STM";  //$NON-NLS-1$
	
	/**
	 * Constant for the ST opcode.
	 */
	private static final String S_OPCODE_ST = "ST";  //$NON-NLS-1$
	
	/**
	 * The rule ID
	 */
	private static final String S_RULE_ID = "PJ29969a"; //$NON-NLS-1$
	
	/**
	 * the name of the macro we replace STM with
	 */
	private static final String S_REPLACEMENT_MACRO_NAME = "SREGSC"; //$NON-NLS-1$
	
	/**
	 * the keywords we use for the lowest and highest register in STM replacement
	 */
	private static final String S_REPLACEMENT_LOREGISTER_KEYWORD = "LOREG="; //$NON-NLS-1$
	private static final String S_REPLACEMENT_HIREGISTER_KEYWORD = "HIREG="; //$NON-NLS-1$
	
	
	
	private static final String S_DESCRIPTION = RulesResources.getString("PJ29218eHLAsmParserRule.description");//$NON-NLS-1$
	
	private static final String S_ERROR_TEXT = RulesResources.getString("PJ29218eHLAsmParserRule.errorText");//$NON-NLS-1$
	
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29218eHLAsmParserRule.fixDescription");//$NON-NLS-1$
	
	/**
	 * Builds a marker carrying an inline replacement of the instruction with an SREGSC call built
	 * from its register operands.
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode, String operands, String[] originalLines) 
	{
		//let's get the save register that matched from the operands
		MatchPair matchInfo = PJ29218cHLAsmParserRule.getSaveRegisterIndex(operands); 
		
		String matchText = matchInfo.getSaveRegister();
		// NLS.bind puts the save-area name into the {0} placeholder of the error text.
		String errorText = NLS.bind(S_ERROR_TEXT, matchText);

		//now from the operands we must figure out the argument
		String replaceText = getLoadOrStoreRepairedText(S_REPLACEMENT_MACRO_NAME, operands);
		
		InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION,
		                                                                      replaceText, 
		                                                                      true);
		
		// The persisted string and the resolution class name let the replacement be applied later
		// from the marker. isFixable returns true because every marker from here carries them.
		MarkerInformation marker = new MarkerInformation(file, this,
				new HLASMSourceFileRangeLocation(instructionPositionIndex,
						startLineNumber, startColumn, endLineNumber, endCol),
						errorText,						
						fixInfo.getPersistableString(),
						InlineReplaceResolultion.class.getName());
		
		return new RuleScanResult(marker);
	}

	@Override
	public String getID()
	{
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription()
	{
		return S_DESCRIPTION;
	}

	
	/**
	 * This returns the language type of the files that our rule should be applied. 
	 * 
	 * @return a constant which represents the language type
	 */
	public String getLanguageType()
	{
		return "HLASM"; //$NON-NLS-1$
	}

	/**
	 * This method should return true if this rule has a fix that can be applied
	 */
	public boolean isFixable()
	{
		return true;
	}

	

	/**
	 * This method builds the replacement text from the register operands, using the LOREG and HIREG keywords.
	 * @param macroName the replacement macro name
	 * @param operands the operands of the instruction
	 * @return the repaired line, or "Error" if the registers cannot be determined
	 */
	protected static String getLoadOrStoreRepairedText(String macroName, String operands)
	{
		String replaceText = "Error"; //$NON-NLS-1$
		
		if (operands != null)
		{
			String seperatedOperands[]=TPFHLAsmMigrationParser.separateOperands(operands);
			
			String loregister = null;
			String highregister = null;
			
			// Three or more operands is the STM form R1,R2,SAVE, so "STM R14,R2,SAVE" gives
			// "SREGSC LOREG=R14,HIREG=R2". The save area is not carried into the text.
			if (seperatedOperands.length >= 3)
		    {
				loregister = seperatedOperands[0];
				highregister = seperatedOperands[1];
		    }
			else if (seperatedOperands.length >= 2)
			{
				// Two operands is the ST form R,SAVE, so "ST R5,SAVE" gives "SREGSC
				// LOREG=R5,HIREG=R5". Fewer than two operands, or null operands, leave "Error".
				loregister = seperatedOperands[0];
				highregister = seperatedOperands[0];
			}
			
			if (loregister != null && highregister != null)
			{
				replaceText = 
					macroName + " "+S_REPLACEMENT_LOREGISTER_KEYWORD+
					loregister+","+S_REPLACEMENT_HIREGISTER_KEYWORD+
					highregister; //$NON-NLS-1$
			}

		}
		
		return replaceText;
	}

	/**
	 * Matches only STM or ST, in any case, whose save-area operand getSaveRegisterIndex reports as
	 * matched and whose registers pass the PJ29218d checks. A null opcode never matches.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		
		boolean match = false;
		
		//if this is an STM, let's see if it conforms to our rule
		if (opcode != null && opcode.compareToIgnoreCase(S_OPCODE_STM) == 0)
		{
			String seperatedOperands[]=TPFHLAsmMigrationParser.separateOperands(operands);
		      
			//make sure there are enough 
			if (seperatedOperands.length >= 3)
		    {
				//must process the third operand
				String thirdOperand = seperatedOperands[2];
			
				if (PJ29218cHLAsmParserRule.getSaveRegisterIndex(thirdOperand).isMatched())
				{
					//	the registers and their combination must be compatible
					if (PJ29218dHLAsmParserRule.isRegisterCompatible(seperatedOperands[0]) &&
						PJ29218dHLAsmParserRule.isRegisterCompatible(seperatedOperands[1]) &&
						PJ29218dHLAsmParserRule.isRegisterCombinationCompatible(seperatedOperands[0],seperatedOperands[1]))
					{
						match = true;
					}
				}
			}
		}
		else if (opcode != null && opcode.compareToIgnoreCase(S_OPCODE_ST) == 0)
		{
			//see if the 2nd operand conforms to our rule
			String seperatedOperands[]=TPFHLAsmMigrationParser.separateOperands(operands);
					
			//make sure there are enough 
			if (seperatedOperands.length >= 2)
		    {
				//must process the second operand, that's the save area
				String saveAreaName = seperatedOperands[1];
			
				if (PJ29218cHLAsmParserRule.getSaveRegisterIndex(saveAreaName).isMatched())
				{
					//	the stored register must be compatible
					if (PJ29218dHLAsmParserRule.isRegisterCompatible(seperatedOperands[0]))

					{
						match = true;
					}
				}
			}
		}
		
		return match;
	}

	/**
	 * This method returns the error type of this rule.
	 */
	public int getErrorType() {
		 return 1;
	}
	
	/**
	 * Returns true if this rule represents definite glitches, as opposed to questionable or infrequent
	 * situations.
	 * 
	 * @return true if this rule represents definite glitches, false if it represents questionable or infrequent situations
	 */
	public boolean isDefinite()
	{
		return true;
	}
}
