package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;

/**
 * Reports clock_t used as a variable's type or a function's return type. It also receives the
 * end-of-file callback, which clears the duplicate-suppression state.
 */
public class OtherDerivedDataTypeaClockT implements ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule 
{
	private static final String S_RULE_ID = "OTRDRDTa";	
	private static final String S_ERROR_MSG = RulesResources.getString("OtherDerivedDataType_ClockT.errorMessage");

	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherDerivedDataType_ClockT.ruleDescription");
	
	/**
	 * The last marker returned, kept per rule instance. A new marker equal to it is dropped; it is
	 * cleared in fileParseCompleted.
	 */
	MarkerInformation lastResult = null;
	
	private static final String S_CLOCK = "clock_t";

	/**
	 * Reports variables and function return types of type clock_t
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation marker = null;

		if(node instanceof CPPNamedTypeNode)
		{
			CPPNamedTypeNode variable = (CPPNamedTypeNode)node;
			
			if(variable.isVariableDeclaration())
			{
				CPPTypeNode type = variable.getType();
	
				if(type.getName() != null && type.getName().equals(S_CLOCK))
				{
					marker = new MarkerInformation(node.getParentFilePath(), this, type.getLocation(), S_ERROR_MSG);
				}
			}
		}
		
		// Runs on the same node as the check above. If both match, the return-type marker replaces
		// the declaration marker.
		if(node instanceof CPPNamedTypeNode)
		{
			CPPNamedTypeNode ntnode = (CPPNamedTypeNode)node;
			
			CPPTypeNode returnType = ntnode.getFunctionReturnType();
			
			if(returnType != null && returnType.getName() != null && returnType.getName().equals(S_CLOCK))
			{
				marker = new MarkerInformation(node.getParentFilePath(), this, returnType.getLocation(), S_ERROR_MSG);
			}
		}
		
		if(marker != null)
		{
			// Only the immediately preceding marker is compared, using MarkerInformation.equals,
			// so repeats that are not consecutive are still reported.
			if(marker.equals(lastResult)) 
			{
				//don't put in more than one marker for this
				return null;
			}
			lastResult = marker;
			return new RuleScanResult(marker);
		}
		return null;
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

	/**
	 * initialize per file data 
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		// Without this, the first marker of the next file would be compared with the previous
		// file's last marker.
		lastResult = null; //reset the last finding/result
		return null;
	}
}
