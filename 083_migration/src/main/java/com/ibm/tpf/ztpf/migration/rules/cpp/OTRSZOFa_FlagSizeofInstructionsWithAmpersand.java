package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

/**
 * Flags sizeof whose parenthesised operand begins with &. The fix replaces the text inside the
 * parentheses with whatever follows the first ampersand.
 */
public class OTRSZOFa_FlagSizeofInstructionsWithAmpersand implements
		ICPPASTandTextGeneralRule {

	private static final String S_RULE_ID = "OTRSZOFa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRSZOFa_FlagSizeofInstructionsWithAmpersand.ruleDescription");//$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRSZOFa_FlagSizeofInstructionsWithAmpersand.errorMessage");//$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("OTRSZOFa_FlagSizeofInstructionsWithAmpersand.fixDescription");//$NON-NLS-1$
	
	/**
	 * Provide the ID of the rule.
	 * @return String the ID of the rule, or null if there is none
	 */
 
	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * Provide the errorType of the rule
	 * @return int the error type of the rule
	 */
	
	public int getErrorType() {
		return 1;
}

	/**
	 * Provide a short description of the rule.
	 * @return String the rule's description
	 */
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 *  Provide the type of file that this rule applies to.
	 *  @return String C\CPP for anything that works with C and C++ files.
	 */
	
	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	/**
	 * Returns whether or not the rule is definite or not. 
	 * @return boolean true if definite, false if not.
	 */
	public boolean isDefinite() {
		return false;
	}
	public boolean isFixable() {
		return true;
	}

	
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView) {
		MarkerInformation marker =null;
		CPPParenthesisedSection parenNode;
		if (node !=null && node instanceof CPPParenthesisedSection) {
			parenNode = (CPPParenthesisedSection) node;
			CPPASTInformationNode parent = parenNode.getParent();
			if ((parent instanceof CPPUnTypedNameNode) &&
					(((CPPUnTypedNameNode)parent).name.equals("sizeof"))) { // if parent is 'sizeof'
				String nodeContent = TPFCPPASTNodeUtility.getNodeContent(parenNode, fileView, false);
				if (nodeContent != null) {
					// Leading whitespace is ignored for this test.
					if (nodeContent.trim().startsWith("&"))  {
						// if the first char is an ampersand, we've got the error
						String fixedString = nodeContent.substring(nodeContent.indexOf("&")+1);
						SourceFileRangeLocation fixLocation = new SourceFileRangeLocation(parenNode.getLocation());
						// Moving each end in by one column leaves both parentheses outside the
						// replaced range, so sizeof(&x) becomes sizeof(x).
						fixLocation.setStartColumnNumber(fixLocation.getStartColumnNumber()+1);
						fixLocation.setEndColumnNumber(fixLocation.getEndColumnNumber()-1);
						//set up the fix
						InlineReplaceResolutionInfo info = new InlineReplaceResolutionInfo(
								NLS.bind(S_FIX_DESCRIPTION, nodeContent, fixedString ), fixedString);
						marker = new MarkerInformation(parenNode.getParentFilePath(),
								this,
								fixLocation,
								S_ERROR_MESSAGE,
								info.getPersistableString(), 
								InlineReplaceResolultion.class.getName());
					
					}
				}
			}
		}
		RuleScanResult result=null;
		if (marker!=null){
			result = new RuleScanResult(marker);
		}
		return result;
	}
}
