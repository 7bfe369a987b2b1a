package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.results.ResultsResources;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * This rule checks to see if any of the TPF include statement
 * references have been moved from the directory /usr/include
 * to the directory /usr/include/tpf.  A list of the affected
 * include files is available to check against.
 * 
 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule
 */
public class PJ29593aTPFHeaderFilesMovedRule implements ICPPParserASTGeneralRule{

	private static final String S_RULE_ID = "PJ29593a";
	private static final String S_MISSING_TPF_MESSAGE = ResultsResources.getString("PJ29593MigrationRuleResult.missingTPFMessageText"); //$NON-NLS-1$
	private static final String S_MISSING_TPF_REPAIR_NAME = ResultsResources.getString("PJ29593MigrationRuleResult.missingTPFRepairName"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593_TPFHeaderFilesMovedRule.ruleDescription"); //$NON-NLS-1$
	
	
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#checkNode(CPPASTInformationNode)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		
		MarkerInformation marker = null;
		
		// Check to see if we are dealing with a include statement
		if (node instanceof CPPIncludeStatement) {
			CPPIncludeStatement includeNode = (CPPIncludeStatement)node;
			String includeFileName = includeNode.getUnquotedFileName();
			
			// The lookup uses the name with '$' already replaced, so "my$hdr.h" is checked as
			// "my_hdr.h".
			if (includeFileName != null && isMovedFileName(includeFileName)) {
				SourceFileRangeLocation location = includeNode.getUnquotedLocation();
		
				// move the file here and create a resolution
				String newName = "tpf/" + getSymbolsRemovedName(includeFileName);
				
				// if the include statement does not have angle brackets, replace the whole
				// quoted name: with angle brackets <> when the angle bracket rule is enabled,
				// otherwise with double quotes "".
				if (!includeNode.isSurroundedWithAngleBrackets() && PJ29593dAngleBracketsOnIncludeStatement.isRuleEnabled()) {
					// The range widens to include the quotes, so the new text supplies the
					// delimiters itself, e.g. "my$hdr.h" becomes <tpf/my_hdr.h>.
					location = includeNode.getLocation();
					newName = "<" + newName +">";
				}
				else if (!includeNode.isSurroundedWithAngleBrackets()) {
					// The whole quoted range is still replaced here, so the quotes must be added
					// back explicitly.
					location = includeNode.getLocation();
					newName = "\"" + newName + "\"";
				}

				// Includes already in angle brackets keep the unquoted range, so their brackets
				// stay untouched.
				InlineReplaceResolutionInfo resolultionInfo = new InlineReplaceResolutionInfo(S_MISSING_TPF_REPAIR_NAME, 
						newName,
						false);

				// a match was found, create a marker for it
				marker = new MarkerInformation(includeNode.getParentFilePath(),
						this, 
						location,
						S_MISSING_TPF_MESSAGE,
						resolultionInfo.getPersistableString(),
						InlineReplaceResolultion.class.getName()); 			
			}
		}
	
		// create the result and return
		RuleScanResult result = null;
		// This returns null when the include is not a moved header.
		if (marker != null) {
			result = new RuleScanResult(marker);
		}
		return result;
	}

	/**
	 * See if the file name provided is a TPF header file that has been moved to /usr/include/tpf.
	 * @param fileName the file name to check
	 * @return true if the file name provided is considered a moved TPF header file, false otherwise
	 */
	private boolean isMovedFileName(String fileName) {

		boolean moved = false;
		
		if (fileName != null) {
			// see if the name provided matches a moved file
			String noSymbolName = getSymbolsRemovedName(fileName);
			// The check goes against the HeaderFileUtility list, which holds names in their '_'
			// form.
			moved = HeaderFileUtility.isMovedTPFHeaderFile(noSymbolName);
		}
		
		return moved;
	}

	/**
	 * Return a modified file name with every '$' replaced by '_'
	 * @param original the original file name
	 * @return the name of the file with '$' replaced by '_'
	 */
	protected static String getSymbolsRemovedName(String original) {
		// A null name is passed through as null; only '$' characters change.
		String fixedFileName = original; 
		if (original != null) {
			fixedFileName = original.replace('$', '_');
		}
		return fixedFileName;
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
		return true;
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
