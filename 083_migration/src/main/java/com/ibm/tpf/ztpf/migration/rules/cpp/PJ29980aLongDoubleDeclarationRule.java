package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;

/**
 * Check for long double datatypes
 *
 */
public class PJ29980aLongDoubleDeclarationRule implements ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule {

	/**
	 * The rule id
	 */
	private static final String S_RULE_ID = "PJ29980a"; //$NON-NLS-1$

	/**
	 * The error message
	 */
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29980_LongDoubleDeclarationRule.messageText"); //$NON-NLS-1$

	/**
	 * The rule description
	 */
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29980_LongDoubleDeclarationRule.ruleDescription"); //$NON-NLS-1$

	/**
	 * Long
	 */
	private static final String S_LONG = "long"; //$NON-NLS-1$

	/**
	 * double
	 */
	private static final String S_DOUBLE = "double"; //$NON-NLS-1$
	
	/**
	 * Used to keep track of the last result. If the new result is the same as the last result we
	 * don't add another result.
	 */
	private MarkerInformation lastResult = null;

	@Override
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation[] markers = null;
		
		CPPTypeNode typeNode = null;
		// A node may be a type node itself, or a variable or function whose declared type is
		// checked instead. Any other kind of node leaves typeNode null and produces an empty
		// result.
		if(node != null && (node instanceof CPPTypeNode)){
			typeNode = (CPPTypeNode)node;
		}
		else if(node instanceof VariableInformation){
			VariableInformation variableOrFunctionNode = (VariableInformation)node;
			typeNode = variableOrFunctionNode.getType();
		}
		
		//check the type
		if(typeNode != null){
			String typeName = typeNode.getName();
			// The already-fixed test is applied to the node passed in, not to the type node taken
			// from it.
			if(isLongDouble(typeName) && !TPFCPPASTNodeUtility.isNodeAlreadyFixed(node)){
				
				//A long double that is not already fixed was found
				MarkerInformation result = new  MarkerInformation( typeNode.getParentFilePath(), this, typeNode.getLocation(), S_ERROR_MSG);
				
				//Only report it if it differs from the last result
				if(!result.equals(lastResult)){
					// Duplicates are suppressed only against the immediately preceding marker. The
					// same type reached twice in a row is reported once, but a repeat with another
					// marker in between is reported again.
					markers = new MarkerInformation[]{result};
					lastResult = result;
				}
			}
		}
		
		// Always returns a result object; markers stays null when nothing is reported.
		return new RuleScanResult(markers);
	}
	
	/**
	 * Check to see if the passed in type / name is long double.
	 * 
	 * This routine will be public so it can be used by other rules.
	 * 
	 * @param type the type name to check
	 * @return true if the type starts with long and ends with double
	 */
	public static boolean isLongDouble(String type){
		boolean isLongDouble = false;
		if(type != null){
			// This is a prefix and suffix test, so "long double" and "long long double" both
			// match, while "long" or "double" alone do not. A null type is never long double.
			if(type.startsWith(S_LONG) && type.endsWith(S_DOUBLE)){
				isLongDouble = true;
			}
		}
		return isLongDouble;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}


	@Override
	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	@Override
	public boolean isFixable() {
		return false;
	}

	@Override
	public int getErrorType() {
		return 1;
	}

	@Override
	public boolean isDefinite() {
		return true;
	}

	@Override
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		// Cleared so that the last marker of one file cannot suppress the first marker of the
		// next.
		lastResult = null;
		return null;
	}
}
