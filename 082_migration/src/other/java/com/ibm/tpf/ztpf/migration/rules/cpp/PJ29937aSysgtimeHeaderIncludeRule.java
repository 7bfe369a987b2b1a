/*
 * Flags include statements that name sysgtime.h and offers an inline replacement with sys/time.h.
 * Unlike the parse-tree rules, it implements the include-statement rule interface. The caller
 * passes each include's file name and source range directly to checkIncludeStatement, and the rule
 * returns a marker or null without keeping any state besides the file being checked.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29937aSysgtimeHeaderIncludeRule implements ICPPParserIncludeStatementRule {
	
	private static final String S_RULE_ID = "PJ29937a"; //$NON-NLS-1$
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29937_SysgtimeHeaderIncludeRule.messageText"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29937_SysgtimeHeaderIncludeRule.ruleDescription"); //$NON-NLS-1$
	
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29937_SysgtimeHeaderIncludeRule.fixDescription"); //$NON-NLS-1$
	
	private static final String S_ORIGINAL_NAME = "sysgtime.h"; //$NON-NLS-1$
	private static final String S_FIXED_NAME = "sys/time.h"; //$NON-NLS-1$
	
	// the file being checked
	private ConnectionPath file;

	/**
	 * Constructor
	 * @param file the file being checked
	 */
	public PJ29937aSysgtimeHeaderIncludeRule(ConnectionPath file) {
		this.file = file;
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserIncludeStatementRule#checkIncludeStatement(java.lang.String, com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation)
	 */
	public MarkerInformation checkIncludeStatement(String includeFileName, SourceFileRangeLocation location) {
		MarkerInformation result = null;
		// The comparison is exact and is called on the constant, so a null name returns null
		// instead of throwing. A name in a different case, or one with a directory prefix such as
		// tpf/sysgtime.h, is not flagged.
		if (PJ29937aSysgtimeHeaderIncludeRule.S_ORIGINAL_NAME.equals(includeFileName)) {
			InlineReplaceMigrationResolutionInfo fixInfo = 
				new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, S_FIXED_NAME);
						
			// The replacement text is the bare name sys/time.h, with no brackets or quotes added.
			result = new MarkerInformation(file, 
					S_RULE_ID,
					location,
					S_ERROR_MSG,
					fixInfo.getPersistableString(),
					InlineReplaceResolultion.class.getName());
		}
		return result;
	}

	public String getID() {
		return S_RULE_ID;
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isFixable() {
		return true;
	}

	public int getErrorType() {
		return 1;
	}
}
