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
 * Responsible for searching out exploitations of compare and double swap operations
 * that do not have a corresponding include statement for "cmpswp.h".
 * 
 * It marks the line location of the exploitation itself.
 * 
 *
 */
public class PJ29593fCallCompareDoubleSwapRule implements ICPPParserASTGeneralRule {

	private static final String S_RULE_ID = "PJ29593f"; //$NON-NLS-1$
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29593_CallCompareDoubleSwapRule.messageText"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593_CallCompareDoubleSwapRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_COMPARE_DOUBLE_AND_SWAP_FUNC_NAME = "cds";  //$NON-NLS-1$

	// the file being checked
	private ConnectionPath file;
	
	// remember the last include statement and whether the header is already included
	private SourceFileRangeLocation lastIncludeStatement = null;
	/**
	 * Only ever set to true, so one instance serves one file and relies on nodes arriving in
	 * source order.
	 */
	private boolean includedAlready = false;
	
	
	public PJ29593fCallCompareDoubleSwapRule(ConnectionPath file) {
		this.file = file;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserASTGeneralRule#checkNode(com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode)
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node) {

		MarkerInformation result = null;
		if (node instanceof CPPIncludeStatement) {
			CPPIncludeStatement includeNode = (CPPIncludeStatement)node;				
			// The same header satisfies both the cs and cds rules. This matches the exact name
			// tpf/cmpswp.h.
			if (includeNode.getUnquotedFileName() != null && PJ29593eCallCompareSwapRule.S_COMPARE_SWAP_INCLUDE_FILE_NAME.equals(includeNode.getUnquotedFileName())) {
				includedAlready = true;				
			}			
			if (includeNode.getLocation() != null) {
				// The last include seen so far fixes where the header line would be inserted.
				lastIncludeStatement = includeNode.getLocation();
			}
		}
		// if we have not included the appropriate include file, then flag calls to compare and double swap
		if (!includedAlready) {
			if (node instanceof CPPUnTypedNameNode) {
				CPPUnTypedNameNode functionCallNode = (CPPUnTypedNameNode)node;
				if (functionCallNode.isFunctionCall()) {
					String name = functionCallNode.name;						
					// Exact match on cds. Each rule keeps its own state, so a file calling both cs
					// and cds without the header gets a marker from each rule.
					if (S_COMPARE_DOUBLE_AND_SWAP_FUNC_NAME.equals(name)) {
						// 0 is passed when no include precedes the call.
						int lineToInsertAfter = 0;
						if (lastIncludeStatement != null) {
							lineToInsertAfter = lastIncludeStatement.getEndLineNumber();
						}
						// implement PJ29593 by including the "cmpswp.h" file
						InsertAdditionalCodeResolutionInfo resolutionInfo = new InsertAdditionalCodeResolutionInfo(lineToInsertAfter, 
							PJ29593eCallCompareSwapRule.S_FIX_DESCRIPTION, PJ29593eCallCompareSwapRule.S_COMPARE_SWAP_INCLUDE_STATEMENT);
						
						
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
