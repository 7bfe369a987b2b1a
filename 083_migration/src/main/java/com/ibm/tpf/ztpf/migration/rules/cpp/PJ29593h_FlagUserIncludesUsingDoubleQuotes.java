/*
 * Flags C/C++ include statements that name a file in double quotes, and offers an inline fix that
 * rewrites the name inside angle brackets. The scanning engine passes each include's file name and
 * statement node to checkIncludeStatement. That method skips angle-bracket includes and any name
 * that HeaderFileUtility reports as a moved header or a listed system header. The other methods
 * return the rule's fixed ID, description, language and flags.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserIncludeStatementRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

public class PJ29593h_FlagUserIncludesUsingDoubleQuotes implements ICPPParserIncludeStatementRule {

	private static final String S_RULE_ID = "PJ29593h"; //$NON-NLS-1$
	
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593h_FlagUserIncludesUsingDoubleQuotes.ruleDescription"); //$NON-NLS-1$
	
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29593h_FlagUserIncludesUsingDoubleQuotes.errorMessage"); //$NON-NLS-1$
	
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29593h_FlagUserIncludesUsingDoubleQuotes.fixDescription"); //$NON-NLS-1$
	

	public RuleScanResult checkIncludeStatement(String includeFileName,
			CPPIncludeStatement includeStatementNode) {
		// Stays null, meaning no finding, when either argument is null or the include already uses
		// angle brackets.
		RuleScanResult result = null;
		if (includeFileName != null && includeStatementNode != null) {
			if (!includeStatementNode.isSurroundedWithAngleBrackets()) {
				
				if (HeaderFileUtility.isMovedTPFHeaderFile(includeFileName) ||
						HeaderFileUtility.isFileNameListedAsSystemHeaderFile(includeFileName)) {
					//Known TPF header or system header files are not flagged by this rule
					return null;
				}
				
				//we have a user file include, so suggest angle brackets instead
				String replacementText = "<" + includeFileName + ">";	 //$NON-NLS-1$ //$NON-NLS-2$
				// The replacement is the bare name wrapped in brackets, so myhdr.h becomes
				// <myhdr.h>. The marker is anchored at the statement's getLocation() rather than
				// at an unquoted name range, so the fix covers the text written with the quotes.
				InlineReplaceResolutionInfo resolultionInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, replacementText, false);
				MarkerInformation marker = new MarkerInformation(includeStatementNode.getParentFilePath(), 
																 this, 
																 includeStatementNode.getLocation(), 
																 S_ERROR_MESSAGE, 
																 resolultionInfo.getPersistableString(), 
																 InlineReplaceResolultion.class.getName());
				result = new RuleScanResult(marker);
			}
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

	public boolean isFixable() {
		return true;
	}

	public int getErrorType() {
		return 1;
	}

	public boolean isDefinite() {
		return false;
	}

}
