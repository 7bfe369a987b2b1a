package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * PJ29436 rule
 * References to the variable ebw012 are flagged and can be
 * replaced with ebw024.
 */
public class PJ29436aAORReferencesToVariables implements ICPPVariableReferenceRule
{
	
	// the ID for this rule
	public static final String S_RULE_ID = "PJ29436a";	 //$NON-NLS-1$
	
	//the description of this rule
	public static final String S_RULE_DESCRIPTION = 
		RulesResources.getString ("PJ29436aAORReferencesToVariables.ruleDescription"); //$NON-NLS-1$
	
	//the basic error message for the rule
	public static final String S_ERROR_MSG = 
		RulesResources.getString ("PJ29436aAORReferencesToVariables.messageText"); //$NON-NLS-1$
	
	//the fix description for this rule
	public static final String S_FIX_DESCRIPTION = 
		RulesResources.getString ("PJ29436aAORReferencesToVariables.fixDescription"); //$NON-NLS-1$
	
	//the variable name 
	public static final String S_EBW012 = "ebw012"; //$NON-NLS-1$
	
	//the variable name 
	public static final String S_EBW024 = "ebw024"; //$NON-NLS-1$
	
	// The file that the rule will be applied to
	private ConnectionPath file;

	public PJ29436aAORReferencesToVariables(ConnectionPath file)
	{
		super();
		this.file = file;
	}
	
	/**
     * Checks the variable reference for the ebw012 variable.
     * @param variableName The variable name
     * @param type The variable type
     * @param location The location in the file where the variable name occurs
     * @return MarkerInformation null if variable does not need to be renamed or a marker 
     * information describing the error otherwise.
     */
	public MarkerInformation checkVariableReference(
	        String variableName,
	        CPPTypeNode type,
	        SourceFileRangeLocation location)
	{
	    MarkerInformation result = null;
   
		//  is the variable name "ebw012"
	    if(S_EBW012.equals(variableName))
	    {
	        // The match is exact and case-sensitive. A null name never matches because equals is
	        // called on the constant. Only the name is compared; the type is not consulted.
	        InlineReplaceMigrationResolutionInfo info = new InlineReplaceMigrationResolutionInfo(
                    S_FIX_DESCRIPTION, S_EBW024);
	        
	        // The replacement text "ebw024" and its description travel in the marker as a
	        // persistable string, together with the name of the resolution class.
	        result = new MarkerInformation(file, getID(), 
	                location,
                    S_ERROR_MSG, info.getPersistableString(),
                    InlineReplaceResolultion.class.getName());
	        
	        // Not definite: every reference with this name is flagged, whatever its type.
	        result.setIsDefinite(false);
	    }
	    
	    return result;
	}

	
	/**
     * Get the rule ID for this rule
     * @return The rule ID
     */
	public String getID(){

        return S_RULE_ID;
	}

	
	/**
     * Get the the rule description.
     * @return The description of this rule
     */
	public String getRuleDescription(){
        return S_RULE_DESCRIPTION;
    }

	
	/**
     * Get the language type that this rule applies to.  
     * @return The string "C\\CPP" that represents the Rules extension ID 
     * for C/CPP attribute.  
     */
	public String getLanguageType(){

        return "C\\CPP"; //$NON-NLS-1$
	}

	
	/**
	* This rule is fixable 
	*/     	
	public boolean isFixable(){
        // Fixable because every marker from this rule carries inline-replace resolution
        // information.
        return true;
     
	}

	public int getErrorType() {
	    return 3;
	}

}
