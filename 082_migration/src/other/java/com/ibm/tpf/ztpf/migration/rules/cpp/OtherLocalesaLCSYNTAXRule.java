/*
 * Marks every untyped-name node spelled exactly LC_SYNTAX, wherever it appears in the parse tree,
 * and offers no fix.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * Rule to detect usage of LC_SYNTAX
 */
public class OtherLocalesaLCSYNTAXRule  implements ICPPParserASTGeneralRule {

	/**
	 * rule ID:
	 */
	private final static String S_RULE_ID = "OTRLCALa";
	
	/**
	 * The rule's description.
	 */
	private final static String S_RULE_DESCRIPTION = RulesResources.getString("OtherLocales_LCSYNTAXRule.ruleDescription");
	
	/**
	 * The error message.
	 */
	private final static String S_ERROR_MESSAGE = RulesResources.getString("OtherLocales_LCSYNTAXRule.messageText");


	/**
	 * Compared against the node's name text exactly as written, including case.
	 */
	private static final String S_LC_SYNTAX_CATEGORY = "LC_SYNTAX";

	private ConnectionPath file;
	
	public OtherLocalesaLCSYNTAXRule(ConnectionPath file) {
		super();
		this.file = file;
	}
	
	public MarkerInformation checkNode(CPPASTInformationNode node) {
		MarkerInformation result = null;
		
		if (node instanceof CPPUnTypedNameNode) {
			CPPUnTypedNameNode nameNode = (CPPUnTypedNameNode) node;
			// equals is called on the constant, so a null name simply gives false. Whether the
			// name is a call, a variable reference or another use is not checked.
			if (S_LC_SYNTAX_CATEGORY.equals(nameNode.name)) {
				
				// The marker spans only the name node's own location.
				result = new MarkerInformation(file,getID(),node.getLocation(),S_ERROR_MESSAGE);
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
