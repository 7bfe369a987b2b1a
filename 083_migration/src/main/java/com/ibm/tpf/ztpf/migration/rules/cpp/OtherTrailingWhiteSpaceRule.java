/*
 * Flags code lines whose last backslash is followed only by whitespace, and offers a fix that
 * removes that whitespace. checkLine is called once per line with a flag that says whether the
 * line holds code; comment-only lines and null text yield no marker. The fix replaces the span
 * from the backslash to the end of the line with a lone backslash, so the backslash itself stays
 * in place.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

public class OtherTrailingWhiteSpaceRule implements ICPPParserTextGeneralRule {

	public static final String S_RULE_ID       	   = "OTRTRWTa"; //$NON-NLS-1$
	public static final String S_RULE_DESCRPTION   = RulesResources.getString("OtherTrailingWhiteSpaceRule.ruleDescription"); //$NON-NLS-1$
	public static final String S_ERROR_MESSAGE     = RulesResources.getString("OtherTrailingWhiteSpaceRule.errorMessage");     //$NON-NLS-1$
	public static final String S_FIX_DESCRPTION    = RulesResources.getString("OtherTrailingWhiteSpaceRule.fixDescription");    //$NON-NLS-1$

	public RuleScanResult checkLine(String lineText, int lineNumber, boolean containsCode, CPPFileNode file) {
		MarkerInformation marker = null;
		String text = lineText;
		if(text != null && containsCode){
			// Only the final backslash matters; one in the last position needs no fix, so the
			// check goes on only when characters follow it.
			int continueIndex = text.lastIndexOf('\\');
			if(continueIndex >= 0 && 
			   continueIndex != text.length()-1){
				
				boolean restOfLineBlank = true;
				// Any non-blank character after the backslash, such as the rest of an escape in a
				// string literal, means it does not end the line, so no marker is made.
				for(int i=(continueIndex+1); i < text.length();i++){
					if(!Character.isWhitespace(text.charAt(i))){
						restOfLineBlank = false;
						break;
					}
				}
				if(restOfLineBlank){
					// continueIndex is 0-based, so adding 1 gives the backslash's 1-based column:
					// for the text a\ followed by two spaces (length 4) the range is columns 2 to
					// 4, and the fix turns those three characters into one backslash.
					int startColumn = continueIndex + 1;
					SourceFileRangeLocation location = new SourceFileRangeLocation(lineNumber, startColumn, lineNumber, lineText.length()); 
					InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRPTION, "\\"); //$NON-NLS-1$
					marker = new MarkerInformation(file.getFilePath(), this, location, S_ERROR_MESSAGE, 
						   fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
				}
			}
		}

		// Null is returned when no marker was built.
		RuleScanResult result = null;
		if (marker != null){
			result = new RuleScanResult(marker);
		}
		return result;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRPTION;
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	public boolean isFixable() {
		return true;
	}

	public int getErrorType() {
		return 2;
	}

	public boolean isDefinite() {
		return true;
	}

}
