package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * Flags a structure member declared with type __chptr_t. The fix replaces the type name with
 * __chptr32_t.
 */
public class RetrofitRule_6767a_32BitCharPointerChange implements
		ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule {

	public static final String S_RULE_ID = "RET6767a";
	public static final String S_RULE_DESCRIPTION = RulesResources
			.getString("RetrofitRule_6767a_32BitCharPointerChange.ruleDescription");
	public static final String S_ERROR_MESSAGE = RulesResources
			.getString("RetrofitRule_6767a_32BitCharPointerChange.errorMessage");

	public static final String S_FIX_DESCRIPTION = RulesResources
			.getString("RetrofitRule_6767a_32BitCharPointerChange.fixDescription");

	public static final String S_INCORRECT_CHAR_TYPE = "__chptr_t";
	public static final String S_CORRECT_CHAR_TYPE = "__chptr32_t";

	/**
	 * Per-instance state carried between nodes of one file. It is cleared in fileParseCompleted,
	 * so one instance must not scan two files at once.
	 */
	MarkerInformation lastFlaggedType = null;

	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation[] markers = null;
		if (node != null && node instanceof CPPNamedTypeNode) {
			CPPNamedTypeNode declaration = (CPPNamedTypeNode) node;
			if (declaration.isVariableDeclaration()
					&& TPFCPPASTNodeUtility.isDeclaredInStructure(node)) {
				CPPTypeNode typeNode = declaration.getType();
				String originalTypeName = typeNode.getName();
				// Exact, case-sensitive comparison; a type merely containing __chptr_t does not
				// match.
				if (originalTypeName != null
						&& originalTypeName.compareTo(S_INCORRECT_CHAR_TYPE) == 0) {
					InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(
							S_FIX_DESCRIPTION, S_CORRECT_CHAR_TYPE);
					MarkerInformation result = new MarkerInformation(typeNode
							.getParentFilePath(), this,
							typeNode.getLocation(), S_ERROR_MESSAGE, fixInfo
									.getPersistableString(),
							InlineReplaceResolultion.class.getName());
					//since this rule is for  Additional information, every place that has the same point gets checked multiple times, so we need to avoid processing the same thing over
					//and over again
					if (!result.equals(lastFlaggedType)) {
						markers = new MarkerInformation[] {result};
						lastFlaggedType = result;
					}
				}
			}

		}

		// A result is always returned. Its markers are null when nothing was flagged or the marker
		// repeats the previous one.
		RuleScanResult result = new RuleScanResult(markers);

		return result;
	}

	/** 
	 * Get the ID of this rule
	 */
	@Override
	public String getID() {
		return S_RULE_ID;
	}

	/** 
	 * Returns localized description of the rule
	 * 
	 * @return the localized description of the rule
	 */
	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/** 
	 * Returns the ID of the language that this rule is written for
	 * 
	 * @return the ID of the language that this rule is written for
	 */
	public String getLanguageType() {
		return "C\\CPP";
	}

	/*
	 * Always FIXABLE
	 */
	public boolean isFixable() {
		return true;
	}

	public int getErrorType() {
		return 1;
	}

	/**
	 * Returns whether or not this rule looks for definite instances of
	 * something
	 * 
	 * @return true if this rule looks for definite instances of something
	 */
	public boolean isDefinite() {
		return true;
	}

	/**
	 * Only clears the duplicate check so the first match in the next file is reported. No extra
	 * markers are produced here.
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		//don't keep this lastFlaggedType around once we move on to the next file
		lastFlaggedType = null;
		return null;
	}

}
