/*
 * Flags each occurrence of the &DXCNAME global symbol in statements other than GBLC declarations,
 * as a possible problem with no automatic fix. The engine first asks isMatch whether a statement
 * qualifies, then checkRule scans that statement's source lines and returns one marker per hit; no
 * state is kept between calls.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PJ32379aFlagDXCNAMEGlobalSymbol implements ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "PJ32379a";
	private static final String S_GBLC_STATEMENT_NAME = "GBLC";
	private static final String S_DXCNAME_GLOBAL_SYMBOL = "&DXCNAME";
    private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ32379aFlagDXCNAMEGlobalSymbol.errorMessage"); //$NON-NLS-1$
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ32379aFlagDXCNAMEGlobalSymbol.ruleDescription"); //$NON-NLS-1$
	
	@Override
	public RuleScanResult checkRule(ConnectionPath file,
			int instructionPosition, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) {

        Vector<MarkerInformation> markers = new Vector<MarkerInformation>();
        // The ampersand has no special meaning in a regular expression, so this pattern matches
        // the symbol text literally.
        Pattern globalSymbolPattern = Pattern.compile(S_DXCNAME_GLOBAL_SYMBOL);
        // The null check sits in the loop condition, so null source lines yield no markers; i
        // turns startLineNumber into the physical line of a continued statement.
        for(int i=0;originalLines != null && i < originalLines.length; i++)
        {
            String curLine = originalLines[i];
            if(curLine != null)
            {
                Matcher globalSymbolMatcher = globalSymbolPattern.matcher(curLine);
                // Each match on a line gets its own marker. The start column is the 0-based index
                // plus one, and the exclusive 0-based end equals the 1-based last column: in "  L
                // R1,&DXCNAME" the symbol starts at index 7, giving columns 8 to 15.
                while(globalSymbolMatcher.find())
                {
                    markers.add(new MarkerInformation(file, this, 
                            new HLASMSourceFileRangeLocation(instructionPosition,
                                    startLineNumber + i, 
                                    globalSymbolMatcher.start()+1, // offset by one since we are 1 based in the file 
                                    startLineNumber + i,
                                    globalSymbolMatcher.end()),
                                    S_ERROR_MESSAGE));    
                }
            }
        }
        RuleScanResult ret = null;
        // markers is never null here, so a result is returned even when it wraps an empty array.
        if(markers != null)
        {
            MarkerInformation[] markersArray = new MarkerInformation[markers.size()];
            markersArray = markers.toArray(markersArray);
            ret = new RuleScanResult(markersArray);
        }
        return ret;		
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
		return false;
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
		// A null opcode or GBLC (after trimming) is skipped; every other statement is scanned.
		if(opcode != null && !S_GBLC_STATEMENT_NAME.equals(opcode.trim()))
        {
            return true;
        }
		return false;
	}

}
