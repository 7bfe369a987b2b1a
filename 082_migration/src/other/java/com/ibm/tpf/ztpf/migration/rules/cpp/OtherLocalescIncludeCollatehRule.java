/*
 * Marks an include statement for collate.h, matched against the include file name passed by the
 * caller. It reuses the description and message keys of the collate-function rule, so both rules
 * report the same text.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Rule to find include statements for collate.h
 * 
 */
public class OtherLocalescIncludeCollatehRule implements ICPPParserIncludeStatementRule {
	/**
	 * rule ID:
	 */
	private final static String S_RULE_ID = "OTRLCALc";

	/**
	 * The rule's description.
	 */
	private final static String S_RULE_DESCRIPTION = RulesResources.getString("OtherLocales_NonStandardCollateFunctionsRule.ruleDescription");
	
	/**
	 * The error message.
	 */
	private final static String S_ERROR_MSG = RulesResources.getString("OtherLocales_NonStandardCollateFunctionsRule.messageText");

	/**
	 * Name of the collate include file
	 */
	private final static String S_INCLUD_FILE_NAME = "collate.h";

	/**
	 * file is the source that each marker is attached to.
	 */
	private ConnectionPath file;
	public OtherLocalescIncludeCollatehRule(ConnectionPath file) {
		super();
		this.file = file;
	}

	public MarkerInformation checkIncludeStatement(String includeFileName,
			SourceFileRangeLocation location) {

		MarkerInformation result = null;
		
		// Exact, case-sensitive match on the whole name: "sys/collate.h" or "COLLATE.H" do not
		// match, and a null name gives false.
		if (S_INCLUD_FILE_NAME.equals(includeFileName)) {
			// Marked at the include statement's location as passed in.
			result = new MarkerInformation(file,S_RULE_ID,location,S_ERROR_MSG);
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
