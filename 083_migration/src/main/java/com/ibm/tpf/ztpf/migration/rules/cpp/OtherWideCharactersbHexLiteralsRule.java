package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

import org.eclipse.core.resources.IMarker;

/**
 * Flags wide character literals containing hex escapes that are not wrapped
 * in an if(n)def on __370__ or _LP64.
 */
public class OtherWideCharactersbHexLiteralsRule implements ICPPParserASTGeneralRule {

	private static final String S_RULE_ID = "OTRWDCTb"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherWideCharacters_HexLiteralsRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MSG = RulesResources.getString("OtherWideCharacters_HexLiteralsRule.messageText"); //$NON-NLS-1$

	private static final String S_WIDE_CHAR_LITERAL_PREFIX = "L"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 */
	public OtherWideCharactersbHexLiteralsRule() {
	}

	/**
	 * Flags a wide literal holding a hex escape that no #ifdef or #ifndef on __370__ or _LP64
	 * encloses. Returns null, not an empty result, when nothing is flagged.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation marker = null;

		// Check for wide character literals of the form L"\xCA80...".
		if (((Object) node instanceof CPPConstantNode)) {
			CPPConstantNode constantInfo = (CPPConstantNode) (Object) node;
			String constant = constantInfo.name;
			// The literal already starts with "L", so "\x" can never sit at index 0, and "> 0"
			// means it occurs at all; for L"\xCA80" the index is 2.
			if((constant != null) && 
				(constant.startsWith(S_WIDE_CHAR_LITERAL_PREFIX)) &&
				(constant.indexOf("\\x") > 0)) //$NON-NLS-1$
			{
				// If any one of these four checks is true, no marker is made. Unlike the
				// declaration rule, equal markers are not screened here.
				boolean isWrappedInIfDef370 = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(node,"__370__"); //$NON-NLS-1$
				boolean isWrappedInIfNDef370 = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(node,"__370__"); //$NON-NLS-1$
				boolean isWrappedInIfDefLP64 = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(node,"_LP64"); //$NON-NLS-1$
				boolean isWrappedInIfNDefLP64 = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(node,"_LP64"); //$NON-NLS-1$
				// Literals already wrapped in an if(n)def are not recorded
				if(!isWrappedInIfDef370 && !isWrappedInIfNDef370 && !isWrappedInIfDefLP64 && !isWrappedInIfNDefLP64)
				{
					marker = new MarkerInformation(constantInfo.getParentFilePath(), this, constantInfo.getLocation(), S_ERROR_MSG);
				}
			}
		}
			
		RuleScanResult result = null;
		if (marker != null) {
			result = new RuleScanResult(marker);		
		} 
		return result;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$ // we care about all cases where this variable is used, 
						 // even when the file is a .c file. 
	}

	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {
		return IMarker.SEVERITY_WARNING;
	}

	public boolean isDefinite() {
		return false;
	}

}
