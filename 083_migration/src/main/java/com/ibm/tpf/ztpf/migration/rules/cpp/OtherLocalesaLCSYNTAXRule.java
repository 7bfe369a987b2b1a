package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

/**
 * Reports use of LC_SYNTAX
 * 
 * Example code patterns:
 * 
 * 		LC_SYNTAX
 * 
 */
public class OtherLocalesaLCSYNTAXRule implements ICPPParserASTGeneralRule
{
	private static final String S_RULE_ID = "OTRLCALa";
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherLocales_LCSYNTAXRule.ruleDescription");
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OtherLocales_LCSYNTAXRule.messageText");
	
	private static final String S_LC_SYNTAX_CATEGORY = "LC_SYNTAX";

	/**
	 * Flags any untyped name LC_SYNTAX, not only calls. Putting the constant first in equals makes
	 * a null name a non-match.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) 
	{
		MarkerInformation marker = null;

		if(node instanceof CPPUnTypedNameNode)
		{
			CPPUnTypedNameNode nameNode = (CPPUnTypedNameNode)node;
			// Nodes that TPFCPPASTNodeUtility.isNodeAlreadyFixed reports are not flagged.
			if(S_LC_SYNTAX_CATEGORY.equals(nameNode.name) && !TPFCPPASTNodeUtility.isNodeAlreadyFixed(node))
			{
				marker = new MarkerInformation(
						node.getParentFilePath(), 
						this, 
						node.getLocation(), 
						S_ERROR_MESSAGE);
			}
		}

		// Null when nothing was found.
		RuleScanResult result = null;
		if(marker != null)
		{
			result = new RuleScanResult(marker);
		}
		return result;
	}

	/** returns the unique ID for this scan rule */
	public String getID() 
	{
		return S_RULE_ID;
	}

	/** returns a description of this scan rule. */
	public String getRuleDescription() 
	{
		return S_RULE_DESCRIPTION;
	}

	/** returns the language this rule is for. */
	public String getLanguageType() 
	{
		return "C\\CPP";
	}

	/** is this a fixable rule having a quick fix? */
	public boolean isFixable() 
	{
		return false;
	}

	/** what type of rule: error, warning,... */
	public int getErrorType() 
	{
		return 1;
	}

	/** returns whether this is "definite" or "heuristic" */
	public boolean isDefinite() 
	{
		return true;
	}

}
