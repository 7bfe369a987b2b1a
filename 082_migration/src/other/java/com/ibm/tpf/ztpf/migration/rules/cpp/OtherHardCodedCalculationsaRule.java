/*
 * Flags every constant node whose text is exactly "4" and marks it as not definite. Only the
 * constant's own text is looked at, not the surrounding expression, so each literal 4 anywhere in
 * the parse tree is reported.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * Rule to report on hard coded calculations that use the constant 4.
 * 
 */
public class OtherHardCodedCalculationsaRule implements ICPPParserASTGeneralRule {

	/**
	 * rule ID:
	 */
	private final static String S_RULE_ID = "OTRHRCDa";

	/**
	 * The rule's description.
	 */
	private final static String S_RULE_DESCRIPTION = RulesResources.getString("OtherHardCodedCalculations_Rule.ruleDescription");

	/**
	 * The error message.
	 */
	private final static String S_ERROR_MESSAGE = RulesResources.getString("OtherHardCodedCalculations_Rule.errorMessage");

	/**
	 * Compared with the constant's source text, not with a numeric value.
	 */
	private final static String S_FOUR = "4";

	private ConnectionPath file;

	public OtherHardCodedCalculationsaRule(ConnectionPath file) {
		super();
		this.file = file;
	}

	public MarkerInformation checkNode(CPPASTInformationNode node) {
		
		MarkerInformation result = null;
		if (node instanceof CPPConstantNode) {
			CPPConstantNode constantNode = (CPPConstantNode) node;
			if (constantNode.name != null){
				// compareTo returns 0 only for equal strings, so this is an exact text match: "4"
				// matches but "04", "4L" or "0x4" do not.
				int matches = S_FOUR.compareTo(constantNode.name);
				if (matches == 0){
					// Add a result for it
					result = new MarkerInformation(file, getID(), node.getLocation(), S_ERROR_MESSAGE);			
					// Not definite: the marker points at a place to review rather than a certain
					// error.
					result.setIsDefinite(false);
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
		return 3;
	}

}
