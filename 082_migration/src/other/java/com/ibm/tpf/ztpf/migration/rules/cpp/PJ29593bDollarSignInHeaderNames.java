package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/*
 * This is the rule to determine if a header file name contains a $
 */		
public class PJ29593bDollarSignInHeaderNames implements ICPPParserASTGeneralRule
{
    private static final String S_RULE_ID = "PJ29593b"; //$NON-NLS-1$
    
    private static final String S_ERROR_MSG = RulesResources.getString(
    		"PJ29593_DollarSignInHeaderNames.messageText"); //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION = RulesResources.getString(
    		"PJ29593_DollarSignInHeaderNames.ruleDescription"); //$NON-NLS-1$
 
    private ConnectionPath file;
    
    private PJ29593aTPFHeaderFilesMovedRule tpfHeaderRule;
    
    public PJ29593bDollarSignInHeaderNames(ConnectionPath file)
    {
    	this.file = file;
    	tpfHeaderRule = new PJ29593aTPFHeaderFilesMovedRule(file);
    }

	public MarkerInformation checkNode(
			CPPASTInformationNode node) {
		
		MarkerInformation markerInfo = null;
		
		// Only file nodes are checked; every other node yields null.
		if (node instanceof CPPFileNode)
		{
			CPPFileNode fileNode = (CPPFileNode)node;
			String filename = fileNode.getName();
			// Check for a null filename and a "$" in the name.
			// If yes, create a marker for the file.
			if ((filename != null) && (filename.indexOf("$") >= 0)) //$NON-NLS-1$
			{
				// The marker is placed on the first line of the file
				SourceFileRangeLocation loc = new SourceFileRangeLocation(1, 1, 1, 1);
				
				// The marker names the rule's own file, not the node. It has no resolution
				// attached, which matches isFixable returning false.
				markerInfo = new MarkerInformation(file, getID(), loc, S_ERROR_MSG);
			}
			
		}
		return markerInfo;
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
		return false;
	}

	public int getErrorType() {
		return 1;
	}
}
