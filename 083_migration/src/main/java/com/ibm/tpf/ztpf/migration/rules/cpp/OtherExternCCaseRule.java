package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Works on raw line text. It flags the lower-case form extern "c" and offers an inline replacement
 * with extern "C".
 */
public class OtherExternCCaseRule implements ICPPParserTextGeneralRule 
{
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherExternCCaseRule.ruleDescription");
	public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherExternCCaseRule.errorMessage");
	public static final String S_FIX_DESCRIPTION = RulesResources.getString("OtherExternCCaseRule.fixDescription");
	
	public static final String S_RULE_ID = "OTREXTCa";
	
	public static final String S_EXTERN = "extern";
	public static final String S_EXTERN_C_LOWER = "extern \"c\"";
	public static final String S_EXTERN_C_LOWER_REGEX = "extern\\s+\"c\"";
	public static final String S_EXTERN_C_UPPER = "extern \"C\"";

	public RuleScanResult checkLine(String lineText, int lineNumber, boolean containsCode, CPPFileNode file)
    {
		MarkerInformation[] markers = null;
		MarkerInformation marker = null;
		
		// Lines that the scanner reports as containing no code are skipped.
		if(containsCode)
		{
			//match the lower case "extern "c"" at the text level
			Pattern externcPattern = Pattern.compile(S_EXTERN_C_LOWER_REGEX);		
			Matcher externcMatcher = externcPattern.matcher(lineText);
			// The match is case-sensitive, and \s+ accepts any run of whitespace before "c". Only
			// the first match on a line is reported.
			if(externcMatcher.find())
			{
				int externcIndex = externcMatcher.start();
				int matchLength = externcMatcher.end()-externcMatcher.start();
				// Columns are 1-based with an inclusive end: a match at index 4 of length 10 spans
				// columns 5 to 14.
				SourceFileRangeLocation location = new SourceFileRangeLocation(lineNumber, externcIndex + 1, lineNumber, externcIndex + matchLength);
				
				//inline replace quickfix information
				InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, S_EXTERN_C_UPPER);
				
				// The replacement is always extern "C" with a single space, so extra whitespace in
				// the match is collapsed.
				marker = new MarkerInformation(file.getFilePath(), this, location, S_ERROR_MESSAGE, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
			}
		}
		
		if(marker != null)
		{
			markers = new MarkerInformation[] { marker };
		}
		
		// A result is always returned; its marker array is null when the line has no match.
		RuleScanResult result = new RuleScanResult(markers);
		
		return result;
    }


	/**
	 * returns the unique ID for this scan rule
	 */
	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * returns a description of this scan rule.
	 */
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 * returns the language this rule is for.
	 */
	public String getLanguageType() {
		return "C\\CPP";
	}

	/**
	 * is this a fixable rule having a quick fix?
	 */
	public boolean isFixable() {
		return true;
	}

	/**
	 * what type of rule: error, warning,...
	 */
	public int getErrorType() {
		return 1;
	}

	/**
	 * returns whether this is "definite" or "heuristic" 
	 */
	public boolean isDefinite() {
		return true;
	}
}
