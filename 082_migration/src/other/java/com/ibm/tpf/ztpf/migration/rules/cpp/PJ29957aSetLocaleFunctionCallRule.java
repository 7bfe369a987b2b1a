/*
 * Flags every call to setlocale reported through the function-call rule interface, where the
 * caller passes each called function's name and location to checkFunctionCall. It only reports the
 * call and offers no fix, in line with isFixable returning false.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29957aSetLocaleFunctionCallRule implements
		ICPPParserFunctionCallRule {

	private static final String S_RULE_ID = "PJ29957a"; //$NON-NLS-1$
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29957_SetLocaleFunctionCallRule.messageText"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29957_SetLocaleFunctionCallRule.ruleDescription"); //$NON-NLS-1$
	
	private static final String S_SETLOCALE_CALL = "setlocale"; //$NON-NLS-1$
	
	// the file being checked
	private ConnectionPath file;
	
	/**
	 * Constructor
	 * @param file the file being checked
	 */
	public PJ29957aSetLocaleFunctionCallRule(ConnectionPath file) {
		this.file = file;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserFunctionCallRule#checkFunctionCall(java.lang.String, com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation)
	 */
	public MarkerInformation checkFunctionCall(String functionName, SourceFileRangeLocation location) {
		MarkerInformation result = null;
		// The match is exact and is called on the constant, so a null name yields null, and names
		// such as setlocale_r or a different case are not flagged.
		if (PJ29957aSetLocaleFunctionCallRule.S_SETLOCALE_CALL.equals(functionName)) {
			// The four-argument marker carries no resolution info or resolution class, unlike the
			// fixable rules here.
			result = new MarkerInformation(file, 
					S_RULE_ID,
					location,
					S_ERROR_MSG);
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
		return false;
	}

	public int getErrorType() {		
		return 1;
	}

}
