package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * Flags a TMSPC macro call coded with MIGRATION=YES. Through the additional-information interface
 * it also reports whether the current file has had such a call.
 */
public class PJ29640MigrationYesHLAsmParserRule implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
	private static final String S_RULE_ID = "PJ29640a"; //$NON-NLS-1$
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640cHLAsmParserRule.description"); //$NON-NLS-1$
   private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29640cHLAsmParserRule.messageText"); //$NON-NLS-1$
   private static final String S_SOLUTION_TEXT = RulesResources.getString("PJ29640cHLAsmParserRule.solutionText"); //$NON-NLS-1$
   
   private static final String S_OPCODE = "TMSPC"; //$NON-NLS-1$
   private static final String S_MIGRATION_KEYWORD = "MIGRATION"; //$NON-NLS-1$
   private static final String S_MIGRATION_YES = "YES"; //$NON-NLS-1$
   
   /**
    * Set by isMatch and cleared only by fileParseCompleted, so it describes one file at a time. An
    * instance should scan only one file at a time.
    */
   boolean matchHistory = false;
	
	/**
	 * Check to see if the operands,
	 * opcode, etc. match this rule description.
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
		
		// Check if the opcode is TMSPC.
      if (opcode != null && opcode.compareToIgnoreCase(S_OPCODE) == 0)
		{
    	  // A TMSPC without the MIGRATION keyword does not match. Neither does one with any value
    	  // other than YES, in any case.
    	  String migrationParameter = TPFHLAsmMigrationParser.getKeywordValue(S_MIGRATION_KEYWORD, operands);
			
			//flag the MIGRATION keyword when it is used with the value YES
			//and remember the match for the rest of the file
			if (migrationParameter != null &&
            migrationParameter.compareToIgnoreCase(S_MIGRATION_YES) == 0)
    		{
    			match = true;
    			// A later line that does not match never resets this, so once set it stays true
    			// until the file ends.
    			matchHistory = true;
    		}
		}

		return match;
	}
   
   public RuleScanResult checkLabel(String labelText, int lineNumber)
   {
      return null; //ignore labels
   }
   
   public RuleScanResult fileParseCompleted()
   {
      // Clears the history so the next file starts unmatched. This hook adds no marker of its own.
      matchHistory = false;
      return null; //nothing to do in this situation
   }
   
	public RuleScanResult checkRule(ConnectionPath file, 
											int instructionPositionIndex,
											int startLineNumber,
											int startColumn,
											int endLineNumber,
											int endCol,
											String indent,
											String opcode,
											String operands,
											String[] originalLines)
	{
		MarkerInformation marker = new MarkerInformation(file,
                                      this,
                                      new HLASMSourceFileRangeLocation(instructionPositionIndex,
                                                                       startLineNumber,
                                                                       startColumn,
                                                                       endLineNumber,
                                                                       endCol),
                                      S_ERROR_MESSAGE);
      return new RuleScanResult(marker);
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
	 */
	public String getID()
	{
		return S_RULE_ID;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
	 */
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getLanguageType()
	 */
	public String getLanguageType()
	{
		return "HLASM"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
	 */
	public boolean isFixable()
	{
		return false;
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
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#hasBeenMatched(ConnectionPath)
	 */
	public boolean hasBeenMatched(ConnectionPath file)
	{
		// True once any TMSPC with MIGRATION=YES has matched since the last fileParseCompleted.
		// The file argument is not consulted.
		return matchHistory;
	}
}
