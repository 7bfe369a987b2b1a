/*
 * Flags calls to the listed dfadd and dfred variants whose arguments include an outdated keyword,
 * and offers an inline replacement. checkNode keeps only function-call name nodes and collects
 * their plain-name arguments with positions through getParameterInfo. It then matches the call
 * name exactly against one of two fixed tables. For a dfadd variant, DFADD_INLINE or DFADD_FAST is
 * replaced by DFADD_NOKEY; for a dfred variant, DFRED_FAST is replaced by DFRED_INLINE. The rule
 * keeps no state between calls.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

public class PQ79120b_Change_dfadd_and_dfred_FunctionKeywords_TPFDF implements ICPPParserASTGeneralRule {

	private static final String S_RULE_ID = "PQ79120b"; //$NON-NLS-1$

	/**
	 * Exact, case-sensitive names treated as dfadd calls; a call whose name is not in this table
	 * is never examined for dfadd keywords.
	 */
	private static final String[] S_DFADD_FUNCTION_NAMES = {
		"dfadd",				//$NON-NLS-1$
		"dfadd_acc",		//$NON-NLS-1$
		"dfadd_nbr",		//$NON-NLS-1$
		"dfadd_pky",		//$NON-NLS-1$
		"dfadd_acc_nbr",	//$NON-NLS-1$
		"dfadd_acc_pky",	//$NON-NLS-1$
		"dfadd_nbr_pky",	//$NON-NLS-1$
		"dfadd_acc_nbr_pky",	//$NON-NLS-1$
		"dfadd_sub",		//$NON-NLS-1$
		"dfadd_usr_pky",	//$NON-NLS-1$
		"dfadd_usr_acc_pky",	//$NON-NLS-1$
		"dfadd_usr_nbr_pky",	//$NON-NLS-1$
		"dfadd_usr_acc_nbr_pky",	//$NON-NLS-1$
		"dfadd_usr_sub_pky",	//$NON-NLS-1$
		"dfadd_usr_acc_sub_pky",	//$NON-NLS-1$
		"dfadd_usr_sub_nbr_pky",	//$NON-NLS-1$
		"dfadd_usr_acc_sub_nbr_pky"	//$NON-NLS-1$
	};

	private static final String[] S_DFRED_FUNCTION_NAMES = {
		"dfred",			//$NON-NLS-1$
		"dfred_acc",		//$NON-NLS-1$
		"dfred_nbr",		//$NON-NLS-1$
		"dfred_are",		//$NON-NLS-1$
		"dfred_pth",		//$NON-NLS-1$
		"dfred_acc_nbr",	//$NON-NLS-1$
		"dfred_acc_are",	//$NON-NLS-1$
		"dfred_acc_pth",	//$NON-NLS-1$
		"dfred_nbr_are",	//$NON-NLS-1$
		"dfred_nbr_pth",	//$NON-NLS-1$
		"dfred_are_pth",	//$NON-NLS-1$
		"dfred_acc_nbr_are",	//$NON-NLS-1$
		"dfred_acc_nbr_pth",	//$NON-NLS-1$
		"dfred_acc_are_pth",	//$NON-NLS-1$
		"dfred_nbr_are_pth",	//$NON-NLS-1$
		"dfred_acc_nbr_are_pth"	//$NON-NLS-1$
	};

	/**
	 * Argument names are compared against these strings; DFADD_NOKEY and DFRED_INLINE are used
	 * only as replacement text, never matched.
	 */
	private static final String S_DFADD_INLINE_KEYWORD = "DFADD_INLINE"; //$NON-NLS-1$
	private static final String S_DFADD_FAST_KEYWORD = "DFADD_FAST"; //$NON-NLS-1$
	private static final String S_DFRED_FAST_KEYWORD = "DFRED_FAST"; //$NON-NLS-1$
	private static final String S_DFADD_NOKEY_KEYWORD = "DFADD_NOKEY"; //$NON-NLS-1$
	private static final String S_DFRED_INLINE_KEYWORD = "DFRED_INLINE"; //$NON-NLS-1$

	/**
	 * The fix description is bound with (old keyword, new keyword) and the error message with the
	 * old keyword through NLS.bind, so the resource strings are expected to hold the matching
	 * placeholders.
	 */
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PQ79120b_Change_dfadd_and_dfred_FunctionKeywords_TPFDF.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PQ79120b_Change_dfadd_and_dfred_FunctionKeywords_TPFDF.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PQ79120b_Change_dfadd_and_dfred_FunctionKeywords_TPFDF.fixDescription"); //$NON-NLS-1$

	/**
	 * Pairs an argument's identifier text with its source range so the marker and the replacement
	 * cover just that argument.
	 */
	private class ParameterInfo {
		private String parameterName;
		private SourceFileRangeLocation parameterPosition;

		public ParameterInfo(String name, SourceFileRangeLocation position) {
			parameterName = name;
			parameterPosition = position;
		}

		public String getName() {
			return parameterName;
		}

		public SourceFileRangeLocation getPosition() {
			return parameterPosition;
		}
	}

	/**
	 * Returns one slot per child of the call's parenthesised section, or null when there are none.
	 * Slots for children that are not plain name nodes, such as literals or expressions, stay
	 * null, so callers must check each entry. The cast relies on the first child being the
	 * parenthesised section.
	 */
	private ParameterInfo[] getParameterInfo(CPPUnTypedNameNode funcCallNode) {

		ParameterInfo[] parameterNames = null;

		CPPASTInformationNode firstChild = funcCallNode.getFirstChild();
		assert (firstChild instanceof CPPParenthesisedSection);
		CPPASTInformationNode[] params = ((CPPParenthesisedSection) firstChild).getChildren();
		if (params != null && params.length > 0) {
			parameterNames = new ParameterInfo[params.length];
			for (int i = 0; i < params.length; i++) {
				if (params[i] != null && params[i] instanceof CPPUnTypedNameNode) {
					parameterNames[i] = new ParameterInfo(((CPPUnTypedNameNode) params[i]).name, params[i].getLocation());
				}
			}
		}

		return parameterNames;

	}

	/**
	 * Linear scan of the dfadd table; a null name returns false without scanning.
	 */
	private boolean isDFADDFunctionName(String funcName) {
		boolean result = false;

		if (funcName != null && S_DFADD_FUNCTION_NAMES != null) {
			for (int i = 0; i < S_DFADD_FUNCTION_NAMES.length; i++) {
				if (S_DFADD_FUNCTION_NAMES[i] != null && S_DFADD_FUNCTION_NAMES[i].equals(funcName)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Same lookup as isDFADDFunctionName, but against the dfred table.
	 */
	private boolean isDFREDFunctionName(String funcName) {
		boolean result = false;

		if (funcName != null && S_DFRED_FUNCTION_NAMES != null) {
			for (int i = 0; i < S_DFRED_FUNCTION_NAMES.length; i++) {
				if (S_DFRED_FUNCTION_NAMES[i] != null && S_DFRED_FUNCTION_NAMES[i].equals(funcName)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Returns null when no argument matched. A match replaces any earlier marker, so only the last
	 * matching argument of a call is reported. For example, dfadd(x, DFADD_INLINE, DFADD_FAST)
	 * yields one marker, placed at DFADD_FAST.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {

		MarkerInformation marker = null;

		if (node != null && node instanceof CPPUnTypedNameNode) {

			CPPUnTypedNameNode funcCallNode = (CPPUnTypedNameNode) node;

			if (funcCallNode.isFunctionCall()) {
				String funcName = funcCallNode.name;
				ParameterInfo[] parameterInfo = getParameterInfo(funcCallNode);
				// A call with no arguments gives a null array from getParameterInfo and is
				// skipped.
				if (funcName != null && parameterInfo != null) {
					if (isDFADDFunctionName(funcName)) {
						for (int i = 0; i < parameterInfo.length; i++) {
							// Entries for non-name arguments are null and are passed over.
							if (parameterInfo[i] != null && parameterInfo[i].getName() != null && parameterInfo[i].getPosition() != null) {
								if (S_DFADD_INLINE_KEYWORD.equals(parameterInfo[i].getName())) {
									// The resolution stores the new keyword as the replacement
									// text, and the marker is placed on the argument's range, so
									// applying the fix swaps only that token.
									InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION, S_DFADD_INLINE_KEYWORD, S_DFADD_NOKEY_KEYWORD), S_DFADD_NOKEY_KEYWORD);
									marker = new MarkerInformation(node.getParentFilePath(), this, parameterInfo[i].getPosition(), NLS.bind(S_ERROR_MESSAGE, S_DFADD_INLINE_KEYWORD), resolution.getPersistableString(), InlineReplaceResolultion.class.getName());
								} else if (S_DFADD_FAST_KEYWORD.equals(parameterInfo[i].getName())) {
									InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION, S_DFADD_FAST_KEYWORD, S_DFADD_NOKEY_KEYWORD), S_DFADD_NOKEY_KEYWORD);
									marker = new MarkerInformation(node.getParentFilePath(), this, parameterInfo[i].getPosition(), NLS.bind(S_ERROR_MESSAGE, S_DFADD_FAST_KEYWORD), resolution.getPersistableString(), InlineReplaceResolultion.class.getName());
								}
							}
						}
					} else if (isDFREDFunctionName(funcName)) {
						// Only DFRED_FAST is flagged here, because DFRED_INLINE is the replacement
						// target.
						for (int i = 0; i < parameterInfo.length; i++) {
							if (parameterInfo[i] != null && parameterInfo[i].getName() != null && parameterInfo[i].getPosition() != null) {
								if (S_DFRED_FAST_KEYWORD.equals(parameterInfo[i].getName())) {
									InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION, S_DFRED_FAST_KEYWORD, S_DFRED_INLINE_KEYWORD), S_DFRED_INLINE_KEYWORD);
									marker = new MarkerInformation(node.getParentFilePath(), this, parameterInfo[i].getPosition(), NLS.bind(S_ERROR_MESSAGE, S_DFRED_FAST_KEYWORD), resolution.getPersistableString(), InlineReplaceResolultion.class.getName());
								}
							}
						}
					}
				}
			}

		}

		RuleScanResult result = null;
		if (marker != null) {
			result = new RuleScanResult(marker);
		}

		return result;
	}

	public int getErrorType() {
		return 1;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	public boolean isDefinite() {
		return true;
	}

	/** 
	 * Returns localized description of the rule
	 * @return the localized description of the rule
	 */
	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 * Returns the ID of the language that this rule is written for
	 * @return the ID of the language that this rule is written for
	 */
	public String getLanguageType() {
		// The Java escape yields the literal text C\CPP.
		return "C\\CPP"; //$NON-NLS-1$
	}

	/**
	 * Every marker that checkNode creates carries an inline replacement resolution.
	 */
	public boolean isFixable() {
		return true;
	}

}
