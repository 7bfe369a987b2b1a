package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * Other -- Wide character entries
 * Checks for wide character constants using Hex literals with "\\x"
 */
public class OtherWideCharactersbHexLiteralsRule implements
		ICPPParserASTGeneralRule 
{
    /* The rule ID */
    private static final String S_RULE_ID = "OTRWDCTb"; //$NON-NLS-1$
    
    //the rule description
    private static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("OtherWideCharacters_HexLiteralsRule.ruleDescription"); //$NON-NLS-1$
    
    //error message
    private static final String S_ERROR_MSG = 
        RulesResources.getString("OtherWideCharacters_HexLiteralsRule.messageText"); //$NON-NLS-1$
    
    private static final String S_WIDE_CHAR_LITERAL_PREFIX = "L"; //$NON-NLS-1$
    
    //this is the file the rule is being applied to
    private ConnectionPath file;

    public OtherWideCharactersbHexLiteralsRule(ConnectionPath file)
    {
        this.file = file;
    }

    /**
     * Checks for a C constant "L'D\\xEAC'" that will generate a warning.
     * @param ASTNode current ASTNode
     * @return  null if the node is not a Hex Literal or a marker 
     * information describing the error otherwise.
     */
    public MarkerInformation checkNode(CPPASTInformationNode ASTNode)
    
    {
        MarkerInformation result = null;
        
        if (ASTNode instanceof CPPConstantNode)
        {
            CPPConstantNode constantInfo = (CPPConstantNode)ASTNode;
         
            
            String constant = constantInfo.name;
            // Only constants whose text begins with "L" are checked. A null name yields no marker,
            // and narrow literals such as 'D\xEA' never reach the hex test.
            if(constant != null && constant.startsWith(
                OtherWideCharactersbHexLiteralsRule.S_WIDE_CHAR_LITERAL_PREFIX))
            {
                // is there a hex value that starts with "\\x"
                int backSlashX = constant.indexOf("\\x"); //$NON-NLS-1$
                // Index 0 always holds "L", so a "\x" can only be found at index 1 or later. This
                // makes greater-than-zero the same test as found. For L'D\xEAC' the index is 3, so
                // a marker is produced.
                boolean hexLiteral = backSlashX > 0;
                
                if(hexLiteral)
                {
                   
                    result = new MarkerInformation(file, 
                        getID(), constantInfo.getLocation(),
                        S_ERROR_MSG);
                }
            }
        }
        
        return result;
    }

    /**
     * Get the rule ID for this rule
     * @return The rule ID
     */
    public String getID() {
        return OtherWideCharactersbHexLiteralsRule.S_RULE_ID;
    }

    /**
     * Get the the rule description.
     * @return The description of this rule
     */
    public String getRuleDescription() {
        return OtherWideCharactersbHexLiteralsRule.S_RULE_DESCRIPTION;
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
     * This rule is not fixable.
     */
    public boolean isFixable() {
       return false;
    }

   public int getErrorType() {
       return 1;
   }


}
