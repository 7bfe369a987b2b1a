/*
 * Flags each occurrence of the untyped name LC_TOD in the syntax tree, wherever it appears and not
 * only as a call argument, with a fixed message at the name's location.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

public class PJ29957bTODLocaleRule implements ICPPParserASTGeneralRule {

	private static final String S_RULE_ID = "PJ29957b"; //$NON-NLS-1$
	
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29957_TODLocaleRule.ruleDescription"); //$NON-NLS-1$
	
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29957_TODLocaleRule.messageText"); //$NON-NLS-1$
	
	private static final String S_LC_TOD_CATEGORY = "LC_TOD"; //$NON-NLS-1$
	
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation marker = null;
		if (node instanceof CPPUnTypedNameNode) {
			CPPUnTypedNameNode nameNode = (CPPUnTypedNameNode)node;
			// Compares the node's public name field exactly; a null name does not match because
			// the constant is the receiver.
			if (S_LC_TOD_CATEGORY.equals(nameNode.name)) {
				marker = new MarkerInformation(node.getParentFilePath(),
											   this,
											   node.getLocation(),
											   S_ERROR_MESSAGE);
			}
		}
		RuleScanResult result = null;
		// Any other node type or name yields null rather than an empty RuleScanResult.
		if (marker != null) {
			result = new RuleScanResult(marker);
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
	 * The marker carries no replacement data, so no automatic fix is offered.
	 */
	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {
		return 1;
	}

	public boolean isDefinite() {
		return true;
	}

}
