package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.preferences.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserIncludeStatementRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * This rule checks for include statements to decimal.h and flags
 * them as errors.
 * 
 * @see ICPPParserIncludeStatementRule
 */
public class PJ29576dDecimalIncludeFileRule implements ICPPParserIncludeStatementRule{

	public static final String S_RULE_ID = "PJ29576d";
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29576_DecimalIncludeFileRule.ruleDescription"); //$NON-NLS-1$
	public static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29576_DecimalIncludeFileRule.errorMessageText"); //$NON-NLS-1$
	public static final String S_FIX_DESCRIPTION_C = RulesResources.getString("PJ29576_DecimalIncludeFileRule.fixDescriptionC"); //$NON-NLS-1$
	public static final String S_FIX_DESCRIPTION_CPP = RulesResources.getString("PJ29576_DecimalIncludeFileRule.fixDescriptionCPP"); //$NON-NLS-1$
	
	public static final String S_DECIMAL_HEADER_FILE_NAME = "decimal.h";
	private static final String S_CPP_FIXED_HEADER_FILE_NAME = "pDecimal.hpp";
	private static final String S_C_FIXED_HEADER_FILE_NAME = "decNumMac.h";

	private static final String S_ALL_KEYWORD = "ALL";
	
	/**
	 * @see ICPPParserIncludeStatementRule#checkIncludeStatement(String, CPPIncludeStatement)
	 */
	public RuleScanResult checkIncludeStatement(String includeFileName, CPPIncludeStatement includeStatementNode) {
		MarkerInformation marker = null;
		
		// The match is exact and case-sensitive, so a path-qualified name such as "sys/decimal.h"
		// or "DECIMAL.H" is not flagged.
		if (includeFileName != null && S_DECIMAL_HEADER_FILE_NAME.equals(includeFileName)) {
			// decide which resolution needs to be provided, if its a cpp file do one thing, if its a c file
			// another
			InlineReplaceResolutionInfo resolultionInfo = null;

			// C++ files get pDecimal.hpp and C files get decNumMac.h, matching the type
			// replacements chosen in PJ29576aDecimalDeclarationRule.
			if (isCPPFile(includeStatementNode.getParentFilePath())) {
				resolultionInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION_CPP, S_CPP_FIXED_HEADER_FILE_NAME);
			}
			else {
				resolultionInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION_C, S_C_FIXED_HEADER_FILE_NAME);
			}
			
			// include statement was found, create a marker
			marker = new MarkerInformation(includeStatementNode.getParentFilePath(),
					this, 
					includeStatementNode.getUnquotedLocation(),
					S_ERROR_MESSAGE,
					resolultionInfo.getPersistableString(),
					InlineReplaceResolultion.class.getName());
		}
		
		// The result is never null; its marker is null when the include is not decimal.h.
		return new RuleScanResult(marker);
	}

	/**
	 * Is the file a CPP file, check the extensions found in the preferences
	 * @param file the file to check
	 * @return true if the file's extension is a configured CPP extension or "ALL" is configured
	 */
	public static boolean isCPPFile(ConnectionPath file) {
		
		// A null file or a file without an extension is treated as C, even when "ALL" is
		// configured.
		boolean isCPP = false;
		
		if (file != null) {
			String extension = file.getFileExtension();
			// The preference accessor must return an array, not null, for the loop below.
			String[] cppExtensions = PropertyAndPreferenceAccessor.getCPPFileExtensions();
			if (extension != null) {
				for (int i = 0; i < cppExtensions.length; i++) {
					// "ALL" is checked first and without regard to case, so it makes every file
					// C++ wherever it appears in the list.
					if (cppExtensions[i].compareToIgnoreCase(S_ALL_KEYWORD) == 0) {
						isCPP = true;
						break;
					}
					// Extensions compare without regard to case, so "CPP" matches a configured
					// "cpp".
					if (extension.compareToIgnoreCase(cppExtensions[i]) == 0) {
						isCPP = true;
						break;
					}
				}
			}
		}
		
		return isCPP;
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
