package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolutionInfo;

/**
 * Flags maxbc calls made before tpf/tpfapi.h has been included. The fix inserts that include after
 * the last include statement seen so far.
 */
public class PJ31254aIncludeFileRequiredFormaxbc implements
		ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule {

	/**
	 * The ID for this rule.
	 */
	private static final String S_RULE_ID = "PJ31254a"; //$NON-NLS-1$

	/**
	 * The rule description
	 */
	private static final String S_RULE_DESCRIPTION = RulesResources
			.getString("PJ31254aIncludeFileRequiredFormaxbc.ruleDescription"); //$NON-NLS-1$

	/**
	 * The message to show when an API requiring tpf/tpfapi.h was found
	 */
	private static final String S_MAXBC_CALL_FOUND_MESSAGE = RulesResources
			.getString("PJ31254aIncludeFileRequiredFormaxbc.maxbcFound"); //$NON-NLS-1$

	/**
	 * Message for the fix to include <tpf/tpfapi.h> needed for the maxbc call
	 */
	private static final String S_FIX_DESCRIPTION = RulesResources
			.getString("PJ31254aIncludeFileRequiredFormaxbc.fixDescription"); //$NON-NLS-1$

	/**
	 * The name of the function which needs tpf/tpfapi.h
	 */
	private static final String S_MAXBC_FUNCTION = "maxbc"; //$NON-NLS-1$

	/**
	 * The header we require to fix the maxbc call
	 */
	private static final String S_TPFAPI_HEADER_NAME = "tpf/tpfapi.h"; //$NON-NLS-1$

	/**
	 * The include statement we'll be fixing in
	 */
	private static final String S_FIXED_INCLUDE_STATEMENT = "#include <" //$NON-NLS-1$
			+ S_TPFAPI_HEADER_NAME + ">"; //$NON-NLS-1$

	/**
	 * The last found include file location
	 */
	private SourceFileRangeLocation lastIncludeStatementLocation = null;

	/**
	 * Have we included tpf/tpfapi.h already?
	 */
	private boolean tpfapiIncludedAlready = false;

	@Override
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation marker = null;

		if (node instanceof CPPIncludeStatement) {
			CPPIncludeStatement includeNode = (CPPIncludeStatement) node;

			// The unquoted name must equal "tpf/tpfapi.h" exactly. A different spelling of the
			// path does not count as included.
			if (includeNode.getUnquotedFileName() != null
					&& S_TPFAPI_HEADER_NAME.equals(includeNode
							.getUnquotedFileName())) {
				tpfapiIncludedAlready = true;
			}

			// Always track the includes, because the fix is inserted
			// after the last one
			if (includeNode.getLocation() != null) {
				// Holds the latest include seen so far. The insertion point therefore depends only
				// on includes that come before the call.
				lastIncludeStatementLocation = includeNode.getLocation();
			}
		}

		// If the maxbc function is found, then we need
		// to include tpf/tpfapi.h
		// Ignore if tpf/tpfapi.h has already been included.
		if (!tpfapiIncludedAlready && node instanceof CPPUnTypedNameNode) {
			// An include of tpf/tpfapi.h that appears after a call does not suppress the marker
			// already raised for that call.
			CPPUnTypedNameNode functionCallNode = (CPPUnTypedNameNode) node;
			if (functionCallNode.isFunctionCall()) {
				String name = functionCallNode.name;
				if (S_MAXBC_FUNCTION.equals(name)) {
					int lineToInsertAfter = 0;
					if (lastIncludeStatementLocation != null) {
						lineToInsertAfter = lastIncludeStatementLocation
								.getEndLineNumber();
					}
					InsertAdditionalCodeResolutionInfo info = new InsertAdditionalCodeResolutionInfo(
							lineToInsertAfter, S_FIX_DESCRIPTION,
							S_FIXED_INCLUDE_STATEMENT);
					// There is no duplicate suppression. Every maxbc call before the include gets
					// its own marker, each carrying the same fix.
					marker = new MarkerInformation(node.getParentFilePath(),
							this, node.getLocation(),
							S_MAXBC_CALL_FOUND_MESSAGE, info.getSaveInfo(),
							InsertAdditionalCodeResolution.class.getName());
				}
			}
		}

		// Unlike the other rules, this returns null rather than an empty result when nothing is
		// found.
		RuleScanResult result = null;
		if (marker != null) {
			result = new RuleScanResult(marker);
		}
		return result;
	}

	@Override
	public int getErrorType() {
		return 1;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	@Override
	public boolean isDefinite() {
		return true;
	}

	@Override
	public boolean isFixable() {
		return true;
	}

	@Override
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		// Reset per file, so an include seen in one file never suppresses or positions a fix in
		// the next.
		lastIncludeStatementLocation = null;
		tpfapiIncludedAlready = false;
		return null;
	}

}
