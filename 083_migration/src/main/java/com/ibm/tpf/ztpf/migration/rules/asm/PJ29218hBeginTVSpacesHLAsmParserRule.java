/*
 * Flags BEGIN statements for programs whose allocator-file transfer vector declarations contain
 * gaps, when the TV keyword is missing, empty, or has a different number of comma-separated
 * entries than the program's transfer vector count. isMatch reuses
 * PJ29218gBeginTVHLAsmParserRule.matches with matchGaps set to true, so a given program can match
 * this rule or the gapless rule, never both. The marker from checkRule carries only the message
 * text and no resolution, which fits isFixable returning false.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * This rule is a sub rule to PJ29218g, it deals explicitely with BEGIN macro invocations,
 * but specifically on only those that have GAPS in the transfer vector declarations. 
 */
public class PJ29218hBeginTVSpacesHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{
	private static final String S_RULE_ID = "PJ29218h"; //$NON-NLS-1$
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29218BeginTVSpacesHLAsmParserRule.ruleDesciption"); //$NON-NLS-1$
   private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29218BeginTVSpacesHLAsmParserRule.messageText"); //$NON-NLS-1$
   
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
      // This uses the MarkerInformation constructor without resolution text or a resolution class,
      // so the marker reports the problem but offers no inline fix.
      MarkerInformation marker = new MarkerInformation(file,
                                                      this,
                                                      new HLASMSourceFileRangeLocation(instructionPosition,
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
		// No automatic repair is offered, because checkRule attaches no resolution to the marker.
		return false;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(ConnectionPath, String, String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		// With matchGaps set to true, a BEGIN for a program with gaps and 4 transfer vectors
		// matches when TV lists 3 entries or none. The same statement for a gapless program does
		// not match here. It matches the PJ29218g rule instead.
		return PJ29218gBeginTVHLAsmParserRule.matches(operands, opcode, true);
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
