/*
 * Migration rule that flags C or C++ calls to log or log10 and offers an inline fix that renames
 * the call to tpf_chk_log_dbl or tpf_chk_log10_dbl. checkFunctionCall is given each function name
 * the parser finds; a match yields a MarkerInformation carrying the message, the saved fix data
 * and the name of the resolution class.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29974aLogFunctionCalls implements ICPPParserFunctionCallRule {

	private static final String S_RULE_ID = "PJ29974a"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29974_LogFunctionCalls.ruleDescription"); //$NON-NLS-1$

	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29974_LogFunctionCalls.messageText"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29974_LogFunctionCalls.fixDescription"); //$NON-NLS-1$

	//methods to look for
	private static final String S_LOG_FUNCTION_NAME = "log"; //$NON-NLS-1$
	private static final String S_LOG_10_FUNCTION_NAME = "log10"; //$NON-NLS-1$	
	
	//names to replace with
	private static final String S_LOG_MACRO_NEW_NAME = "tpf_chk_log_dbl"; //$NON-NLS-1$
	private static final String S_LOG_10_MACRO_NEW_NAME = "tpf_chk_log10_dbl"; //$NON-NLS-1$
	
	private ConnectionPath file;
	
	public PJ29974aLogFunctionCalls(ConnectionPath file) {
		this.file = file;
	}
	
	/**
	 * The match is exact and case-sensitive: log10 maps to tpf_chk_log10_dbl, while a name such as
	 * logf or Log returns null, meaning no marker.
	 */
	public MarkerInformation checkFunctionCall(String functionName,	SourceFileRangeLocation location) {
		MarkerInformation result = null;
		
		String fixedFunctionName = null;
		if (S_LOG_FUNCTION_NAME.equals(functionName)) {
			fixedFunctionName = S_LOG_MACRO_NEW_NAME;
		}
		else if (S_LOG_10_FUNCTION_NAME.equals(functionName)) {
			fixedFunctionName = S_LOG_10_MACRO_NEW_NAME;
		}
		
		if (fixedFunctionName != null) {
			String errorMsg = ExtendedString.substituteOneVariable(S_ERROR_MESSAGE, functionName);
			
			String fixDescription = ExtendedString.substituteTwoVariables(S_FIX_DESCRIPTION, functionName, fixedFunctionName);
			// The fix data is stored in the marker as a persistable string, together with the name
			// of the InlineReplaceResolultion class that handles it.
			InlineReplaceMigrationResolutionInfo fixInfo = new InlineReplaceMigrationResolutionInfo(fixDescription, fixedFunctionName);
			
			result = new MarkerInformation(file, S_RULE_ID, location,
					errorMsg, fixInfo.getPersistableString(),
					InlineReplaceResolultion.class.getName());

		}
		return result;
	}


	public String getID() {
		return S_RULE_ID;
	}


	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}


	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	/**
	 * True because every marker this rule creates carries inline-replace fix data.
	 */
	public boolean isFixable() {
		return true;
	}

	public int getErrorType() {
		return 1;
	}

}
