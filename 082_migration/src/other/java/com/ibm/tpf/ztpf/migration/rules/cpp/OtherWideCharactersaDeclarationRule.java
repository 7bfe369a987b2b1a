package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Other -- Wide character entries
 */
public class OtherWideCharactersaDeclarationRule implements
		ICPPParserVariableDeclarationRule 
{
    // the ID 
    private static final String S_RULE_ID = "OTRWDCTa"; //$NON-NLS-1$
    
    //the rule description
    private static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("OtherWideCharacters_Rule.ruleDescription"); //$NON-NLS-1$
    
    //error message
    private static final String S_ERROR_MSG = 
        RulesResources.getString("OtherWideCharacters_Rule.messageText"); //$NON-NLS-1$
    
    private static final String S_WIDE_CHARACTER_TYPE = "wchar_t"; //$NON-NLS-1$
    
    //this is the file the rule is being applied to
    private ConnectionPath file;

    public OtherWideCharactersaDeclarationRule(ConnectionPath file)
    {
        this.file = file;
    }

    /**
     * Check for a declaration of a wide character in a declaration
     * @param variableName The variable name
     * @param type The variable type
     * @param location The location in the file where the variable name occurs
     * @return MarkerInformation null if variable is not a wide character or 
     *           a marker information describing the error otherwise.
     */
    public MarkerInformation checkVariableDeclaration(
        String variableName,
        CPPTypeNode type,
        SourceFileRangeLocation location)
    {
        MarkerInformation result = null;
        
        // Only the exact type name "wchar_t" matches; any other spelling of the type is not
        // compared. A null type yields no marker.
        if(type != null && S_WIDE_CHARACTER_TYPE.equals(type.getName()))
        {
            // The marker is placed at the type's location, not at the variable-name location
            // passed in.
            result = new MarkerInformation(file, getID(), type.getLocation(),
                OtherWideCharactersaDeclarationRule.S_ERROR_MSG);
            
            // Reported as not definite because the match rests on the type name alone.
            result.setIsDefinite(false);
        }
        
        return result;
    }

    /**
     * Get the rule ID for this rule
     * @return The rule ID
     */
    public String getID() {
        return OtherWideCharactersaDeclarationRule.S_RULE_ID;
    }
    
    /**
     * Get the the rule description.
     * @return The description of this rule
     */
    public String getRuleDescription() {
        return OtherWideCharactersaDeclarationRule.S_RULE_DESCRIPTION;
    }

    /**
     * Get the language type that this rule applies to.  
     * @return The string "C\\CPP" that represents the Rules extension ID 
     * for C/CPP attribute.   
     */
    public String getLanguageType() {
        return "C\\CPP"; //$NON-NLS-1$
    }

    /**
     * This rule is not fixable
     */
    public boolean isFixable() {
        return false;
    }

    public int getErrorType() {
        return 3;
    }
}
