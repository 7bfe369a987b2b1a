/*
 * Flags variable declarations typed time_t, size_t or ssize_t that sit inside a structure, and
 * offers an inline replacement with the matching 32-suffixed type name. checkNode receives
 * parse-tree nodes one at a time. It maps the declared type name to a fixed name and fix
 * description, then asks TPFCPPASTNodeUtility whether the declaration lies in a structure before
 * building a marker. Apart from the file being checked the rule keeps no state, so each node is
 * judged on its own.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * Responsible for auto-fixing variables defined as time_t, size_t, and ssize_t
 * within TPF structures to be defined to occupy four bytes.
 * 
 *
 */
public class PJ29630aTimeSizeTypesRule implements ICPPParserASTGeneralRule {

	private static final String S_RULE_ID = "PJ29630a"; //$NON-NLS-1$
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29630aTimeSizeTypesRule.messageText"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29630aTimeSizeTypesRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_FIX_TIMET_DESCRIPTION = RulesResources.getString("PJ29630_TimeSizeTypesRule.fixtimetDescription"); //$NON-NLS-1$
	private static final String S_FIX_SIZET_DESCRIPTION = RulesResources.getString("PJ29630_TimeSizeTypesRule.fixsizetDescription"); //$NON-NLS-1$
	private static final String S_FIX_SSIZET_DESCRIPTION = RulesResources.getString("PJ29630_TimeSizeTypesRule.fixssizetDescription"); //$NON-NLS-1$

	// the file being checked
	private ConnectionPath file;
	
	private static final String S_TIME = "time_t"; //$NON-NLS-1$
	private static final String S_SIZE = "size_t"; //$NON-NLS-1$
	private static final String S_SSSIZE = "ssize_t"; //$NON-NLS-1$
	
	/**
	 * Each fixed name is the original with 32 appended; for example, ssize_t becomes ssize_t32.
	 */
	private static final String S_TIME_32 = S_TIME + "32"; //$NON-NLS-1$
	private static final String S_SIZE_32 = S_SIZE + "32"; //$NON-NLS-1$
	private static final String S_SSSIZE_32 = S_SSSIZE + "32"; //$NON-NLS-1$
	
	
	public PJ29630aTimeSizeTypesRule(ConnectionPath file) {
		this.file = file;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserASTGeneralRule#checkNode(com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode)
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node) {

		MarkerInformation result = null;
		if (node instanceof CPPNamedTypeNode) {
			CPPNamedTypeNode variable = (CPPNamedTypeNode)node;				
			if (variable.isVariableDeclaration()) {
				CPPTypeNode type = variable.getType();
				// turn into '32' version if defined in structure
				String fixedName = null;
				String fixDescription = null;
				// Matching is exact and case-sensitive, so a name that already ends in 32, such as
				// time_t32, is not flagged again. A null type name leaves fixedName null, and the
				// node is skipped.
				if (type.getName() != null) {
					if (type.getName().equals(S_TIME)) {
						fixedName = S_TIME_32;
						fixDescription = S_FIX_TIMET_DESCRIPTION;
					} else if (type.getName().equals(S_SIZE)) {
						fixedName = S_SIZE_32;
						fixDescription = S_FIX_SIZET_DESCRIPTION;
					} else if (type.getName().equals(S_SSSIZE)) {
						fixedName = S_SSSIZE_32;
						fixDescription = S_FIX_SSIZET_DESCRIPTION;
					}
				}
				
				if (fixedName != null) {
														
					// only flag ones that are declared in structures
					if (TPFCPPASTNodeUtility.isDeclaredInStructure(node)) {
						InlineReplaceMigrationResolutionInfo fixInfo = new InlineReplaceMigrationResolutionInfo(fixDescription, fixedName);
						// The message carries the original type name, and the marker uses the type
						// node's location rather than the variable node's.
						String message = ExtendedString.substituteOneVariable(S_ERROR_MSG, type.getName());
						result = new MarkerInformation(file, 
								S_RULE_ID,
								type.getLocation(), 
								message,
								fixInfo.getPersistableString(),
								InlineReplaceResolultion.class.getName());
						// The marker is set as not definite, unlike the markers built by the other
						// rules here, which leave that setting untouched.
						result.setIsDefinite(false);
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

	/**
	 * Returns 3, while every other rule shown here returns 1.
	 */
	public int getErrorType() {
		return 3;
	}
	

}
