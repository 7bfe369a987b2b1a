/*
 * Flags any use of the name LC_TOD found while walking the parse tree, and reports it at the
 * node's location without offering a fix. checkNode examines only untyped name nodes and returns
 * null for all others. The rule keeps no state beyond the file being checked.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

public class PJ29957bTODLocaleRule implements ICPPParserASTGeneralRule {

	private static final String S_RULE_ID = "PJ29957b"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29957_TODLocaleRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29957_TODLocaleRule.messageText"); //$NON-NLS-1$
	
	private static final String S_LC_TOD_CATEGORY = "LC_TOD"; //$NON-NLS-1$
	
	// the file being checked
	private ConnectionPath file;
	
	/**
	 * Constructor
	 * @param file the file being checked
	 */
	public PJ29957bTODLocaleRule(ConnectionPath file) {
		this.file = file;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserASTGeneralRule#checkNode(com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode)
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node) {
		MarkerInformation result = null;
		if (node instanceof CPPUnTypedNameNode) {
			CPPUnTypedNameNode nameNode = (CPPUnTypedNameNode)node;
			// Unlike the compare-and-swap rules, which also test isFunctionCall, this flags any
			// untyped name node with this exact name, whether or not it is a call. A null name is
			// not flagged because equals is called on the constant.
			if (PJ29957bTODLocaleRule.S_LC_TOD_CATEGORY.equals(nameNode.name)) {
				result = new MarkerInformation(file, 
						S_RULE_ID,
						node.getLocation(),
						S_ERROR_MESSAGE);
			}
		}
		return result;
	}

	public String getID() {		
		return PJ29957bTODLocaleRule.S_RULE_ID;
	}

	public String getRuleDescription() {		
		return PJ29957bTODLocaleRule.S_RULE_DESCRIPTION;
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
