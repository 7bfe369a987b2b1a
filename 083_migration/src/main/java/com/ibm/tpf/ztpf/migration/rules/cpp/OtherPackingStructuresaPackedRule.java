/*
 * Declares a C/C++ AST rule that has the ID "OTRPACKa" and takes its description from the asm
 * package's resource bundle. Both checkNode and the static checkPragma helper return null, so this
 * class reports no markers. Its fixable and definite flags are still true.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

public class OtherPackingStructuresaPackedRule implements ICPPParserASTGeneralRule 
{
	/**
	 * Same ID as OtherPackingStructionsPragmaPackRule.
	 */
	private static final String S_RULE_ID = "OTRPACKa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRPTION = com.ibm.tpf.ztpf.migration.rules.asm.RulesResources.getString("PackingStructuresMigrationRulePragmaPackedRule.description"); //$NON-NLS-1$
	
	/**
	 * Returns null for every node, so no finding comes from here.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) 
	{
		RuleScanResult result = null;
		
		return result;
	}
	
	/**
	 * Ignores all of its arguments and always returns null.
	 */
	public static MarkerInformation checkPragma(CPPASTInformationNode potentialPragmaNode, String parameterValue,
			String fixDescription, String replaceParameterValue, ISourceScanRule rule, String errorMsg)
	{
		MarkerInformation result = null;

		return result;
	}

	@Override
	public String getID() 
	{
		return S_RULE_ID;
	}

	public String getLanguageType() 
	{
		return "C\\CPP"; //$NON-NLS-1$
	}

	@Override
	public String getRuleDescription() 
	{
		return S_RULE_DESCRPTION;
	}

	public boolean isFixable() 
	{
		return true;
	}

	public int getErrorType() 
	{
		return 1;
	}

	public boolean isDefinite() 
	{
		return true;
	}
}
