/*
 * Flags include statements that name a header whose name changed, and offers an inline fix that
 * writes the new name. checkNode asks getChangedName to look up the unquoted file name in
 * S_CHANGED_NAME_PAIRS. On a hit it builds a marker whose range and replacement depend on the
 * include's delimiters and on whether PJ29593dAngleBracketsOnIncludeStatement is enabled. The
 * error and fix texts are both bound with the old and new names.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

public class PJ29937aSysgtimeHeaderIncludeRule implements ICPPParserASTGeneralRule {

	private static final String S_RULE_ID = "PJ29937a"; //$NON-NLS-1$
	
	private final static String S_ERROR_MSG = RulesResources.getString("PJ29937_SysgtimeHeaderIncludeRule.messageText"); //$NON-NLS-1$
	
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29937_SysgtimeHeaderIncludeRule.ruleDescription"); //$NON-NLS-1$
	
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29937_SysgtimeHeaderIncludeRule.fixDescription"); //$NON-NLS-1$
	
	
	/**
	 * Flat list of old/new pairs: each even index holds a name as written and the next odd index
	 * holds its replacement, so the array length must stay even. Several old names, such as
	 * syslimits.h and sys/syslimits.h, map to the same new name.
	 */
	public static final String[] S_CHANGED_NAME_PAIRS = {"sysgtime.h", "sys/time.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "cdefs.h", "sys/cdefs.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "ioctl.h", "sys/ioctl.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "ipc.h", "sys/ipc.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "mman.h", "sys/mman.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "modes.h", "sys/modes.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "mount.h", "sys/mount.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "queue.h", "sys/queue.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "shm.h", "sys/shm.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "socket.h", "sys/socket.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "stat.h", "sys/stat.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "types.h", "sys/types.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "ucred.h", "sys/ucred.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "uio.h", "sys/uio.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "sys/signal.h", "signal.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "sys/syslimit.h", "syslimit.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "sys/utime.h", "utime.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "sys/wait.h", "wait.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "syslimits.h", "syslimit.h", //$NON-NLS-1$ //$NON-NLS-2$
													  	 "sys/syslimits.h", "syslimit.h",   //$NON-NLS-1$ //$NON-NLS-2$
													  	 "param.h", "sys/param.h"};    //$NON-NLS-1$ //$NON-NLS-2$

	
	/**
	 *
	 * Method checkNode.
	 * @param node
	 * @return RuleScanResult
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation marker = null;
		if (node instanceof CPPIncludeStatement) {
			CPPIncludeStatement includeNode = (CPPIncludeStatement)node;
			String includeFileName = includeNode.getUnquotedFileName();
			String changedName = getChangedName(includeFileName);
			if (changedName != null) {
				
				// For angle-bracket includes only the name range is replaced, so <socket.h> keeps
				// its brackets and socket.h becomes sys/socket.h.
				SourceFileRangeLocation location = includeNode.getUnquotedLocation();
				// A quoted include is replaced over the whole statement location, delimiters
				// included. When the angle-bracket rule is enabled the fix also switches to
				// brackets, so "sysgtime.h" becomes <sys/time.h>.
				if (!includeNode.isSurroundedWithAngleBrackets() && 
						PJ29593dAngleBracketsOnIncludeStatement.isRuleEnabled()) {
					location = includeNode.getLocation();
					changedName = "<" + changedName + ">";  //$NON-NLS-1$//$NON-NLS-2$
					includeFileName = "\"" + includeFileName + "\"";  //$NON-NLS-1$//$NON-NLS-2$
				}
				else if (!includeNode.isSurroundedWithAngleBrackets()) {
					location = includeNode.getLocation();
					changedName = "\"" + changedName + "\"";  //$NON-NLS-1$//$NON-NLS-2$
					includeFileName = "\"" + includeFileName + "\"";  //$NON-NLS-1$//$NON-NLS-2$
				}
				
				// The old name was quoted above as well, so the message shows the same text that
				// is being replaced.
				String errorMsg = NLS.bind(S_ERROR_MSG, includeFileName, changedName);
				String fixMsg = NLS.bind(S_FIX_DESCRIPTION, includeFileName, changedName);
				InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(fixMsg, changedName);
				marker = new MarkerInformation(includeNode.getParentFilePath(), this, location,
						errorMsg, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
				
			}
			
		}
		RuleScanResult result = null;
		// Returns null for any other node type or for an unlisted header.
		if (marker != null) {
			result = new RuleScanResult(marker);
		}
		return result;
	}
	
	/**
	 * Scans every pair without stopping, so if an old name appeared twice the last pair would win.
	 * Matching is exact and case-sensitive, and a null name or no match returns null.
	 */
	protected static String getChangedName(String originalName) {
		String changedName = null;
		if (originalName != null) {
			for (int i = 0; i < S_CHANGED_NAME_PAIRS.length; i += 2) {
				if (originalName.equals(S_CHANGED_NAME_PAIRS[i])) {
					changedName = S_CHANGED_NAME_PAIRS[i + 1];
				}
			}
			return changedName;
		}
		return changedName;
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

	public boolean isDefinite() {
		return true;
	}


}
