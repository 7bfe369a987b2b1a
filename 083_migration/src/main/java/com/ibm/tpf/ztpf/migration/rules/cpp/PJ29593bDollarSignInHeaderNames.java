package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

/**
 * The purpose of this rule is to find any files with dollar
 * sign characters '$' in the name and flag them at the top of the file.
 * 
 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule
 */
public class PJ29593bDollarSignInHeaderNames implements ICPPParserASTGeneralRule{

	private static final String S_RULE_ID = "PJ29593b";
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29593_DollarSignInHeaderNames.messageText"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593_DollarSignInHeaderNames.ruleDescription"); //$NON-NLS-1$
	
	/**
	 * {@inheritDoc}
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
	
		MarkerInformation marker = null;
		
		// Check to see if we are dealing with a file node 
		if (node instanceof CPPFileNode) {
			// Only the file node is checked, so each file is flagged at most once.
			CPPFileNode fileNode = (CPPFileNode)node;
		
			String fileName = fileNode.getName();
			// The directory is stripped so a '$' in a folder name does not flag the file.
			fileName = ConnectionPath.getFileNameOnly(fileName);
			
			//See if it's a file with dollar signs in it's name
			if (fileName != null && fileName.indexOf("$") >= 0) {
				// The problem is the file name rather than any text, so the marker is pinned to a
				// fixed range at the very top of the file.
				SourceFileRangeLocation topOfFile = new SourceFileRangeLocation(1,1,1,1);

				// a match was found, create a marker for it
				marker = new MarkerInformation(fileNode.getFilePath(),
						this, 
						topOfFile,
						S_ERROR_MSG); 
				
			}
		}
	
		// create the result and return
		RuleScanResult result = null;
		// This returns null when the name has no '$'.
		if (marker != null) {
			result = new RuleScanResult(marker);
		}
		return result;
	}
	
	/**
	 * @see ICompilerRule#getID()
	 */
	@Override
	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * @see ICompilerWarning#getWarningDescription()
	 */
	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 * @see ICompilerRule#getLanguageType()
	 */
	public String getLanguageType() {
		return "C\\CPP";
	}

	/**
	 * @see ICompilerRuleFixer#isFixable()
	 */
	public boolean isFixable() {
		// Renaming a file cannot be done as an inline text replacement, so no fix is offered.
		return false;
	}

	/**
	 * @see ICompilerWarning#getErrorType()
	 */
	public int getErrorType() {
		return 1;
	}

	/**
	 * @see ICompilerWarning#isDefinite()
	 */
	public boolean isDefinite() {
		return true;
	}
}
