package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserFunctionCallRule;

import org.eclipse.osgi.util.NLS;

/**
 * Reports calls to non-standard collate functions
 * 
 * Example code patterns:
 * 
 * 		ismccollel()
 * 		strtocoll()
 * 		colltostr()
 * 		collequiv()
 * 		collrange()
 * 		collorder()
 * 		cclass()
 * 		maxcoll()
 * 		getmccoll()
 * 		getwmccoll() 
 * 
 */
public class OtherLocalesbNonStandardCollateFunctionsRule implements ICPPParserFunctionCallRule 
{
	private static final String S_RULE_ID = "OTRLCALb";
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherLocales_NonStandardCollateFunctionsRule.ruleDescription");
	private static final String S_ERROR_MSG = RulesResources.getString("OtherLocales_NonStandardCollateFunctionsRule.messageText");
	
	/**
	 * Exact, case-sensitive names. Only calls whose name equals one of these entries are reported.
	 */
	private static final String[] functionNames = new String[] {"ismccollel",
																"strtocoll",
																"colltostr",
																"collequiv",
																"collrange",
																"collorder",
																"cclass",
																"maxcoll",
																"getmccoll",
																"getwmccoll"};

	/**
	 * A null function name produces no marker. The message binds the called name into the error
	 * text.
	 */
	public RuleScanResult checkFunctionCall(String functionName, CPPUnTypedNameNode functionCallNode) 
	{
		MarkerInformation marker = null;

		if(functionName != null)
		{
			// There is no break, but the entries are distinct, so at most one matches.
			// Already-fixed call nodes are skipped.
			for(int i=0; i<functionNames.length; ++i)
			{
				if(functionNames[i].equals(functionName) && !TPFCPPASTNodeUtility.isNodeAlreadyFixed(functionCallNode))
				{
					String msg = NLS.bind(S_ERROR_MSG, functionName);
					marker = new MarkerInformation(
							functionCallNode.getParentFilePath(), 
							this,
							functionCallNode.getLocation(), 
							msg);
				}
			}
		}

		// A result is returned even when marker is still null.
		return new RuleScanResult(marker);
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
