/*
 * Marks calls to any function in a fixed list of collation function names. Unlike the parse-tree
 * rules, it receives only the called name and its location from the function-call rule interface.
 * On a match, the called name is passed into the error message.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Rule to find functions used for collation that are not supported in the TPF environment.
 * 
 */
public class OtherLocalesbNonStandardCollateFunctionsRule implements ICPPParserFunctionCallRule {
	/**
	 * rule ID:
	 */
	private final static String S_RULE_ID = "OTRLCALb";
	
	/**
	 * The rule's description.
	 */
	private final static String S_RULE_DESCRIPTION = RulesResources.getString("OtherLocales_NonStandardCollateFunctionsRule.ruleDescription");
	
	/**
	 * The error message.
	 */
	private final static String S_ERROR_MSG = RulesResources.getString("OtherLocales_NonStandardCollateFunctionsRule.messageText");


	/**
	 * Some unsupported collation functions
	 */
	private final static String functionNames[] = { "ismccollel","strtocoll","colltostr","collequiv",
											  "collrange","collorder","cclass","maxcoll",
											  "getmccoll","getwmccoll" };
	
	private ConnectionPath file;
	/**
	 * file is the source that each marker is attached to.
	 */
	public OtherLocalesbNonStandardCollateFunctionsRule(ConnectionPath file) {
		super();
		this.file = file;
	}

	public MarkerInformation checkFunctionCall(String functionName, SourceFileRangeLocation location) {

		MarkerInformation result = null;
		
		// A null name returns null without scanning the list.
		if (functionName != null) {
			// The loop does not break, but the listed names are distinct, so at most one entry
			// matches a given name.
			for (int i=0;i<functionNames.length;i++) {
				if (functionNames[i].equals(functionName)) {
					// The called name, for example strtocoll, fills the message's placeholder so
					// the marker names the exact function.
					String msg = ExtendedString.substituteOneVariable(S_ERROR_MSG,functionName);
					result = new MarkerInformation(file,S_RULE_ID,location,msg);
				}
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
		return S_CPP_LANGUAGE_NAME;
	}

	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {
		return 1;
	}

}
