/*
 * Flags C/C++ include statements whose file name is not wrapped in angle brackets, and offers an
 * in-place replacement that rewrites a quoted name into bracket form. checkNode is called once per
 * parse-tree node; it examines only include nodes and returns null for every other node. The rule
 * keeps no state besides the file being checked, so the order of calls does not change any result.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * Responsible for detecting include statements that use quotes
 * rather than TPF/ZUNIX angle brackets.
 * 
 * 
 */
public class PJ29593dAngleBracketsOnIncludeStatement implements ICPPParserASTGeneralRule {

	private static final String S_RULE_ID = "PJ29593d"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593_AngleBracketsOnIncludeStatement.ruleDescription"); //$NON-NLS-1$
	private static final String S_MESSAGE_TEXT = RulesResources.getString("PJ29593_AngleBracketsOnIncludeStatement.messageText"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29593_AngleBracketsOnIncludeStatement.fixDescription"); //$NON-NLS-1$
	
	
	// the file being checked
	private ConnectionPath file;

	public PJ29593dAngleBracketsOnIncludeStatement(ConnectionPath file) {
		this.file = file;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserASTGeneralRule#checkNode(com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode)
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node) {
		MarkerInformation result = null;
		if (node instanceof CPPIncludeStatement) {
			CPPIncludeStatement includeNode = (CPPIncludeStatement)node;
			
			if (!includeNode.isSurroundedWithAngleBrackets()) {
				// found one that needs to be flagged - is it fixable?  for now we'll say yes!
				String quotedName = includeNode.getFileName();
				// A marker is built only when the name starts with a double quote and has more
				// than two characters. An empty pair of quotes, or a name with no leading quote,
				// leaves the result null even though the include is not bracketed.
				if ((quotedName != null && quotedName.startsWith("\"")) && quotedName.length() > 2) { //$NON-NLS-1$
					// Drops the first and last characters: "abc.h" (7 characters) becomes
					// substring(1, 6), which is abc.h, and is then rewritten as <abc.h>.
					String unquotedName = quotedName.substring(1,quotedName.length()-1);
					String fixedName = new StringBuffer("<").append(unquotedName).append(">").toString();  //$NON-NLS-1$//$NON-NLS-2$
					InlineReplaceMigrationResolutionInfo info = 
						new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, fixedName);
					// The marker carries the include node's location, the serialized replacement,
					// and the name of the resolution class that is to apply it.
					result =  new MarkerInformation(file, 
							getID(),
							includeNode.getLocation(),
							S_MESSAGE_TEXT,
							info.getPersistableString(),
							InlineReplaceResolultion.class.getName());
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
