/*
 * Flags a source line containing the #BGNSZ label text, as a definite problem with no automatic
 * fix. isMatch accepts every statement, and checkRule searches each of the statement's source
 * lines with a plain substring search, keeping no state between calls.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

public class PJ32522a_RemoveBGNSZEquate implements ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "PJ32522a";
    /** our rule description */
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ32522a_RemoveBGNSZEquate.ruleDescription"); //$NON-NLS-1$
    
    /** our default error message */
    private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ32522a_RemoveBGNSZEquate.errorMessage"); //$NON-NLS-1$
    private static final String S_EQUATE_LABEL = "#BGNSZ";
	
	@Override
	public RuleScanResult checkRule(ConnectionPath file,
			int instructionPosition, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) {

		MarkerInformation marker = null;
		if(originalLines != null)
		{
			for(int i=0; i < originalLines.length;i++)
			{
				String curLine = originalLines[i];
				if(curLine != null)
				{
					// Only the first occurrence on each line is found; columns are 1-based, so
					// "#BGNSZ  EQU  4" gives columns 1 to 6.
					int index = curLine.indexOf(S_EQUATE_LABEL);
					if(index >= 0)
					{
						// Each later matching line replaces this marker, so at most one marker is
						// returned, for the last matching line.
						marker = new MarkerInformation(file, 
													   this,
													   new HLASMSourceFileRangeLocation(instructionPosition, 
															   	   						startLineNumber + i, 
															   	   						index+1, 
															   	   						startLineNumber + i,
															   	   						index+S_EQUATE_LABEL.length()), 
														S_ERROR_MESSAGE);
					}
				}
			}
		}		
		// marker is still null when no line contains the label.
		return new RuleScanResult(marker);
	}

	@Override
	public boolean isFixable() {
		return false;
	}

	@Override
	public int getErrorType() {
		return 1;
	}

	@Override
	public boolean isDefinite() {
		return true;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getLanguageType() {
		return "HLASM";
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	@Override
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		return true;
	}

}
