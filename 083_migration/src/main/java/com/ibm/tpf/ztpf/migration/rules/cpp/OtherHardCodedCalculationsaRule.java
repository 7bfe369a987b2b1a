package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

/**
 * Heuristic rule that flags every constant whose text is exactly "4".
 */
public class OtherHardCodedCalculationsaRule implements ICPPParserASTGeneralRule {

	private static final String S_RULE_ID = "OTRHRCDa";
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherHardCodedCalculations_Rule.ruleDescription");
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OtherHardCodedCalculations_Rule.errorMessage");
	
	private static final String S_FOUR = "4";
	
	/** reports every constant "4" */
	public RuleScanResult checkNode(CPPASTInformationNode node) 
	{
		MarkerInformation marker = null;
				
		if(node instanceof CPPConstantNode)
		{
			CPPConstantNode constantNode = (CPPConstantNode)node;
			// Compares the token text, not its value, so forms like "4L", "0x4" or "4.0" are not
			// matched. A null name is skipped.
			if(constantNode.name != null && S_FOUR.compareTo(constantNode.name) == 0)
			{
				marker = new MarkerInformation(node.getParentFilePath(), this, node.getLocation(), S_ERROR_MESSAGE);
			}
		}

		// Null when nothing matched.
		RuleScanResult result = null;
		if(marker != null)
		{
			result = new RuleScanResult(marker);
		}		
		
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
		return false;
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
		return false;
	}
	
}
