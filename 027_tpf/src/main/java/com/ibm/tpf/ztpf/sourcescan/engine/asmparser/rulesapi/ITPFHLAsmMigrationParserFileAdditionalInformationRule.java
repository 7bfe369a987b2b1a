package com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi;

import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;

/**
 * A return command that can optionally be implemented within an ITPFHLAsmMigrationParserRule, but does not need to be included. This interface never gets used unless one of the rules input into the HLASM source scan
 * implements this command (in addition to implementing ITPFHLAsmMigrationParserRule)
 */
public interface ITPFHLAsmMigrationParserFileAdditionalInformationRule 
{
	/**
	 * Called when the file parse has completed. The parser needs to have its last bits of information sent back to it through a new RuleScanResult object, since
	 * results can only be sent upwards through rules' checkRule calls
	 */
	public RuleScanResult fileParseCompleted();
	
	/**
	 * Gives the rule the chance to update itself locally based on a new section/label in the file being parsed
	 * 
	 * @param newOrgSection the new section/label (can be null here)
	 * @param currentLineNumber the current line number in the file being parsed
	 * @return a RuleScanResult containing the most up-to-date information for the rule (if applicable)
	 */
	public RuleScanResult checkLabel(String newOrgSection, int currentLineNumber);
}
