/*
 * Finds calls to progc whose argument list contains the name PAT_PBI or PAT_DBI, and offers an
 * inline replacement with PROGC_PBI or PROGC_DBI. checkNode filters for the call,
 * recursiveSearchInvalidParameter walks the argument subtree depth first, and isInvalidKeyword
 * tests one node and packages the bad name, its location and its replacement. At most one marker
 * is produced per call, for the first match found. The class keeps no state between nodes.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

public class OtherInvalidProgcParamsaRule implements ICPPParserASTGeneralRule
{  
	private static final String S_RULE_ID = "OTRPRGCa";
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherInvalidProg_ParamsaRule.ruleDescription");
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OtherInvalidProg_ParamsaRule.errorMessage");
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("OtherInvalidProgcParamsaRule.fixDescription");
	
	/**
	 * Matching against these names is exact and case sensitive; each one maps to the PROGC_ name
	 * below that has the same suffix.
	 */
	private static final String S_PAT_PBI = "PAT_PBI";
	private static final String S_PAT_DBI = "PAT_DBI";
    private static final String S_PROGC_FUNCTION_NAME = "progc";
    
	private static final String S_FIXED_PBI = "PROGC_PBI";
	private static final String S_FIXED_DBI = "PROGC_DBI";
    
	/**
	 * For source like: progc(14, PAT_DBI, 16, 16, 0, 0, 0, 0, 0);
	 * Create a warning if PAT_ is detected
	 * If the error is detected, recommend inline replace fix action to replace PAT_ with PROGC_
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) 
	{
		MarkerInformation marker = null;

		if(node instanceof CPPUnTypedNameNode)
		{
			CPPUnTypedNameNode functionCallNode = (CPPUnTypedNameNode)node;

			if(functionCallNode.isFunctionCall())
			{
				String name = functionCallNode.name;								
				if(name != null)
				{
					// The name must equal progc exactly, so calls to functions with other casing
					// or a prefix are ignored.
					if(S_PROGC_FUNCTION_NAME.equals(name))
					{
						// The arguments are expected as the call node's first child; a call whose
						// first child is missing or is not a parenthesised section is skipped.
						CPPASTInformationNode possibleArguments = functionCallNode.getFirstChild();
						if(possibleArguments != null && possibleArguments instanceof CPPParenthesisedSection)
						{
							String invalidParameter = null;
							SourceFileRangeLocation badParameterLocation = null;
							String fixedParameter = null;
							
							CPPParenthesisedSection parensArgs = (CPPParenthesisedSection)possibleArguments;

							// Example: for progc(14, PAT_DBI, 16, 16, 0, 0, 0, 0, 0) the search
							// returns PAT_DBI with its location and PROGC_DBI as the replacement.
							// If both names appear, only the one met first in the walk is
							// reported.
							InvalidKeywordInformation invalidInfo = recursiveSearchInvalidParameter(parensArgs);
							if(invalidInfo != null)
							{
								invalidParameter = invalidInfo.invalidKeyword;
								badParameterLocation = invalidInfo.location;
								fixedParameter = invalidInfo.replacementKeyword;
							}

							if(invalidParameter != null)
							{
								//There was an invalid parameter - PAT_xxx
								//add a marker with an inline replace resolution
								String fixDesciption = NLS.bind(S_FIX_DESCRIPTION, invalidParameter, fixedParameter);
								InlineReplaceResolutionInfo replaceInfo = new InlineReplaceResolutionInfo(fixDesciption, fixedParameter);
							
								marker = new MarkerInformation(node.getParentFilePath(), this, badParameterLocation, S_ERROR_MESSAGE, replaceInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
							}
						}												
					}
				}
			}
		}

		RuleScanResult result = null;
		if(marker != null)
		{
			result = new RuleScanResult(marker);
		}		
		
		return result;
	}

	/**
	 * Pre-order depth-first search: the node itself is tested first, then each child in order, and
	 * the first non-null hit is returned at once, which ends the rest of the walk. A null start
	 * yields null.
	 */
	private InvalidKeywordInformation recursiveSearchInvalidParameter(CPPASTInformationNode start)
	{
		InvalidKeywordInformation result = null;
		
		if(start != null)
		{
			result = isInvalidKeyword(start);					
			if(result == null)
			{
				CPPASTInformationNode[] children = start.getChildren();
				
				for (int i = 0; i < children.length; i++) 
				{
					result = recursiveSearchInvalidParameter(children[i]);
					if(result != null)
					{
						return result;
					}
				}
			}
		}
		
		return result;
	}
	
	
	private InvalidKeywordInformation isInvalidKeyword(CPPASTInformationNode node) 
	{
		//prepare a struct of information regarding this parameter
		InvalidKeywordInformation info = null;
		
		if (node != null && node instanceof VariableInformation) 
		{
			VariableInformation nextParameter = (VariableInformation) node;
			// Names are compared with equals, so a null name or any other name yields no info and
			// the method returns null.
			if ((nextParameter.name != null && nextParameter.name.equals(S_PAT_PBI))) 
			{
				 info = new InvalidKeywordInformation();
				 info.invalidKeyword     = nextParameter.name;
				 info.location           = nextParameter.getLocation();
				 info.replacementKeyword = S_FIXED_PBI;
			}
			else if (nextParameter.name != null && nextParameter.name.equals(S_PAT_DBI)) 
			{
				info = new InvalidKeywordInformation();
				info.invalidKeyword     = nextParameter.name;
				info.location           = nextParameter.getLocation();
				info.replacementKeyword = S_FIXED_DBI;
			}
		}
		
		return info;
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
		return true;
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
		return true;
	}
	
}
