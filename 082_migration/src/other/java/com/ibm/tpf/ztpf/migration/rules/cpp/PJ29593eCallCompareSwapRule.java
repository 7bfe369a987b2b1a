package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.migration.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.migration.results.InsertAdditionalCodeGeneralMigrationResolution;
import com.ibm.tpf.ztpf.migration.results.InsertAdditionalCodeResolutionInfo;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Responsible for searching out exploitations of compare & swap operations
 * that do not have a corresponding include statement for "cmpswp.h".
 * 
 * It marks the line location of the exploitation itself.
 * 
 *
 */
public class PJ29593eCallCompareSwapRule implements ICPPParserASTGeneralRule {

	private static final String S_RULE_ID = "PJ29593e"; //$NON-NLS-1$
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29593_CallCompareSwapRule.messageText"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593_CallCompareSwapRule.ruleDescription"); //$NON-NLS-1$
	/**
	 * Exact, case-sensitive match on the called name.
	 */
	private static final String S_COMPARE_AND_SWAP_FUNC_NAME = "cs";  //$NON-NLS-1$
	public static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29593_CallCompareSwapRule.fixDescription"); //$NON-NLS-1$
	/**
	 * Shared with PJ29593fCallCompareDoubleSwapRule, so both rules look for and insert the same
	 * header.
	 */
	public static final String S_COMPARE_SWAP_INCLUDE_FILE_NAME = "tpf/cmpswp.h";//$NON-NLS-1$
	public static final String S_COMPARE_SWAP_INCLUDE_STATEMENT = "#include <" + S_COMPARE_SWAP_INCLUDE_FILE_NAME + ">"; //$NON-NLS-1$ //$NON-NLS-2$

	// the file being checked
	private ConnectionPath file;
	
	// remember the last include statement and whether the header is already included
	private SourceFileRangeLocation lastIncludeStatement = null;
	/**
	 * This only ever goes from false to true, so an instance holds state for one file. Nodes must
	 * arrive in source order: calls seen before the header's include are flagged, and calls after
	 * it are not.
	 */
	private boolean includedAlready = false;
	
	
	public PJ29593eCallCompareSwapRule(ConnectionPath file) {
		this.file = file;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserASTGeneralRule#checkNode(com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode)
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node) {

		MarkerInformation result = null;
		if (node instanceof CPPIncludeStatement) {
			CPPIncludeStatement includeNode = (CPPIncludeStatement)node;				
			// Compares the unquoted name exactly. An include of plain cmpswp.h, without the tpf/
			// prefix, does not count.
			if (includeNode.getUnquotedFileName() != null && S_COMPARE_SWAP_INCLUDE_FILE_NAME.equals(includeNode.getUnquotedFileName())) {
				includedAlready = true;				
			}			
			// Tracks the most recent include seen so far, not the last include in the file. The
			// inserted line then lands after the includes that come before the call.
			if (includeNode.getLocation() != null) {
				lastIncludeStatement = includeNode.getLocation();
			}
		}
		// if we have not included the appropriate include file, then flag calls to compare and swap
		if (!includedAlready) {
			if (node instanceof CPPUnTypedNameNode) {
				CPPUnTypedNameNode functionCallNode = (CPPUnTypedNameNode)node;
				if (functionCallNode.isFunctionCall()) {
					String name = functionCallNode.name;						
					if (S_COMPARE_AND_SWAP_FUNC_NAME.equals(name)) {
						// 0 is passed when no include has been seen before the call.
						int lineToInsertAfter = 0;
						if (lastIncludeStatement != null) {
							lineToInsertAfter = lastIncludeStatement.getEndLineNumber();
						}
						// implement PJ29593 by including the "cmpswp.h" file
						InsertAdditionalCodeResolutionInfo resolutionInfo = new InsertAdditionalCodeResolutionInfo(lineToInsertAfter, 
								S_FIX_DESCRIPTION, PJ29593eCallCompareSwapRule.S_COMPARE_SWAP_INCLUDE_STATEMENT);
						
						
						// Each unguarded call gets its own marker, and every marker proposes
						// inserting the same include line.
						result = new MarkerInformation(file, 
								S_RULE_ID,								
								node.getLocation(), 
								S_ERROR_MSG,
								resolutionInfo.getSaveInfo(),
								InsertAdditionalCodeGeneralMigrationResolution.class.getName());						
					}	
				}
			}
		}
		
		return result;
	}

	public String getID() {
		return S_RULE_ID;
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	public boolean isFixable() {
		return true;
	}

	public int getErrorType() {
		return 1;
	}
	

}
