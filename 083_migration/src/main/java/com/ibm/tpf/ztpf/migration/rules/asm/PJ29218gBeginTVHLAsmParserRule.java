/*
 * Flags BEGIN macro calls whose NAME keyword names a program that, in the parsed allocator file,
 * has at least one transfer vector and no gaps in its transfer vector declarations, when the TV
 * keyword is missing, empty, or lists a different number of entries. isMatch delegates to the
 * static matches with matchGaps set to false. matches reads NAME and TV through
 * TPFHLAsmMigrationParser and looks the program up through getResultsForProgram. When a match is
 * found, checkRule builds a fixable marker whose resolution data comes from the statement's
 * operands, indent and opcode.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileProgramResult;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileResult;
import com.ibm.tpf.ztpf.migration.results.PJ33086aBeginFixMigrationResolution;
import com.ibm.tpf.ztpf.migration.results.PJ33086aBeginFixMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.ResultsResources;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import java.util.StringTokenizer;

/**
 * This rule looks for BEGIN statements that do not declare all of the program's
 * transfer vectors with the TV keyword, for programs whose transfer vector
 * declarations have no gaps.
 */
public class PJ29218gBeginTVHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{
   public static final String S_OPCODE = "BEGIN"; //$NON-NLS-1$
   public static final String S_NAME_KEYWORD = "NAME"; //$NON-NLS-1$
   public static final String S_TRANSFER_VECTOR_KEYWORD = "TV"; //$NON-NLS-1$
	private static final String S_RULE_ID = "PJ29218g"; //$NON-NLS-1$
   private static final String S_ERROR_MESSAGE = ResultsResources.getString("PJ29218hBeginFixMigrationResult.errorMessage"); //$NON-NLS-1$
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29218hHLAsmParserRule.description"); //$NON-NLS-1$

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(ConnectionPath, int, int, int, int, int, String, String, String, String[])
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
		// The resolution info is built from the raw operands, indent and opcode. Its getSaveInfo
		// string, together with the resolution class name, is what the marker keeps for applying
		// the fix later.
		PJ33086aBeginFixMigrationResolutionInfo fixInfo = new PJ33086aBeginFixMigrationResolutionInfo(operands, indent, opcode);

		// The marker covers the whole matched range, from the start line and column to the end
		// line and column, not just the opcode.
		MarkerInformation marker = new MarkerInformation(file,
                                       this,
                                       new HLASMSourceFileRangeLocation(instructionPosition,
                                                                        startLineNumber,
                                                                        startColumn,
                                                                        endLineNumber,
                                                                        endCol),
                                       S_ERROR_MESSAGE,
                                       fixInfo.getSaveInfo(),
                                       PJ33086aBeginFixMigrationResolution.class.getName());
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
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getLanguageType()
	 */
	public String getLanguageType()
	{
		return "HLASM"; //$NON-NLS-1$
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
	 */
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
	 */
	public boolean isFixable()
	{
		return true;
	}
	
   
   /**
    * This asks AllocatorFileManager for the parsed allocator file on every call. matches treats a
    * null program result as no match.
    */
   public static AllocatorFileProgramResult getResultsForProgram(String programName)
   {
      AllocatorFileResult fileResult = AllocatorFileManager.getParsedAllocatorFile();
      return fileResult.getTransferVectorDeclarationsForProgram(programName);
   }
   
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(ConnectionPath, String, String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		// Passing false limits this rule to programs whose transfer vector declarations have no
		// gaps.
		return matches(operands, opcode, false);
	}
   
   /**
    * Whether a statement matches depends on the BEGIN opcode, the NAME value, the allocator data
    * and the TV value. matchGaps picks which kind of program qualifies: true means only programs
    * with gaps, false means only programs without gaps.
    */
   public static boolean matches(String operands, String opcode, boolean matchGaps)
   {
      // Each check that fails leaves this false, so any missing piece (opcode, NAME, program info,
      // or a nonzero vector count) gives no match.
      boolean match = false;
      
      // Check if the opcode is BEGIN.
      if (opcode != null && S_OPCODE.compareToIgnoreCase(opcode) == 0)
      {
         String name = null;
         AllocatorFileProgramResult programInfo = null;
            
         // Get the NAME keyword value.
         name = TPFHLAsmMigrationParser.getKeywordValue(S_NAME_KEYWORD, operands);
         
         // Check if the NAME value was specified and is found.
         if (name != null)
         {        
             // Get the results of parsing the allocator file for this program.
            programInfo = getResultsForProgram(name);
            // A program that is not listed in the allocator file never matches.
            if (programInfo != null)
            {
               // Check if the program uses any transfer vectors.
               int transferVectorCount = programInfo.getTransferVectorCount();
               // A program with no transfer vectors has nothing to declare, so a BEGIN for it is
               // never flagged, whatever TV holds.
               if (transferVectorCount > 0)
               {
                  // Get the TV keyword value.
                  String declarations = TPFHLAsmMigrationParser.getKeywordValue(S_TRANSFER_VECTOR_KEYWORD, operands);
                  
                  if (declarations == null || declarations.length() <= 0)
                  {
                     // The match needs hasGaps to equal matchGaps. For example, with matchGaps
                     // false, a program without gaps matches and a program with gaps does not.
                     if (matchGaps == true && programInfo.hasGaps() || matchGaps == false && !programInfo.hasGaps())
                     {
                        match = true;
                     }
                  }
                  else
                  {
                     // StringTokenizer merges adjacent commas, so empty entries are not counted.
                     // For example, "A,,B" counts as 2 tokens, not 3.
                     StringTokenizer declaredVectors = new StringTokenizer(declarations, ","); //$NON-NLS-1$
                     // A count that is too low or too high both match. For example, declarations
                     // "A,B" against a transfer vector count of 3 give 2 != 3, which matches if
                     // the gap condition also holds. If the count equals the number of tokens,
                     // there is no match.
                     if (declaredVectors.countTokens() != transferVectorCount && 
                     		(matchGaps == true && programInfo.hasGaps() || matchGaps == false && !programInfo.hasGaps()))
                     {
                        match = true;
                     }
                  }
               }
            }
         }
      }
      
      return match;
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
