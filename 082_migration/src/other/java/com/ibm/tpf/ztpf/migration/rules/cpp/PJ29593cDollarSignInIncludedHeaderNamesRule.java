package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/*
 * This is the rule to determine if an included header file name contains a $
 */		
public class PJ29593cDollarSignInIncludedHeaderNamesRule implements ICPPParserIncludeStatementRule
{
    private static final String S_RULE_ID = "PJ29593c"; //$NON-NLS-1$
    
    private static final String S_ERROR_MSG = RulesResources.getString(
    		"PJ29593_DollarSignInIncludedHeaderNamesRule.messageText"); //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION = RulesResources.getString(
    		"PJ29593_DollarSignInIncludedHeaderNamesRule.ruleDescription"); //$NON-NLS-1$
    
    private static final String S_FIX_DESCRIPTION = RulesResources.getString(
    		"PJ29593_DollarSignInIncludedHeaderNamesRule.fixDescription"); //$NON-NLS-1$
 
    private ConnectionPath file;
    
    private PJ29593aTPFHeaderFilesMovedRule tpfHeaderRule;
    
    public PJ29593cDollarSignInIncludedHeaderNamesRule(ConnectionPath file)
    {
    	this.file = file;
    	tpfHeaderRule = new PJ29593aTPFHeaderFilesMovedRule(file);
    }

	public MarkerInformation checkIncludeStatement(String includeName,
			SourceFileRangeLocation loc) 
	{
		MarkerInformation markerInfo = null;
		
		// The a rule runs first and takes precedence. A '$' name that maps to a listed TPF header
		// gets its "tpf/" fix there, and this rule then returns null, so it does not offer a
		// second, plain '$'-to-'_' rewrite. A null name passes through it as null.
		MarkerInformation tpfHeaderMarker = tpfHeaderRule.checkIncludeStatement(includeName, loc);
		// If the header rule didn't find anything, see if "$" is in
		// the include statement. If it is, set the marker information
		if (tpfHeaderMarker == null)
		{
			// Check for a null filename and a "$" in the name.
			// If yes, create a marker whose fix replaces each $ with _.
			if ((includeName != null) && (includeName.indexOf("$") >= 0)) //$NON-NLS-1$
			{
				// Every '$' is replaced, including in a directory part: "sub$d/my$h.h" becomes
				// "sub_d/my_h.h".
				String newIncludeName = includeName.replace('$', '_');
				InlineReplaceMigrationResolutionInfo resolultionInfo = 
					new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, newIncludeName);
				markerInfo = new MarkerInformation(file, getID(), loc, S_ERROR_MSG, 
						resolultionInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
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
		return true;
	}

	public int getErrorType() {
		return 1;
	}
}
