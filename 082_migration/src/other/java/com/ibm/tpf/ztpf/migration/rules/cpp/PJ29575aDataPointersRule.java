package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * PJ29575 Data Pointers declared within a structure
 */
public class PJ29575aDataPointersRule implements ICPPParserASTGeneralRule
{
	/**
	 * The ID for this rule
	 */
	public static final String S_RULE_ID = "PJ29575a"; //$NON-NLS-1$
	
	/**
	 * The message associated with this rule
	 */
	public static final String S_ERROR_MSG = RulesResources.getString ("PJ29575aDataPointersRule.messageText"); //$NON-NLS-1$
	
	/** 
	 * The description of this rule
	 */
	public static final String S_RULE_DESCRIPTION = 
		RulesResources.getString ("PJ29575aDataPointersRule.ruleDescription"); //$NON-NLS-1$
	
    // this is the file the rule is being applied to
    private ConnectionPath file;

    /**
     * Constructor
     */
    public PJ29575aDataPointersRule(ConnectionPath file)
    {
        super();
        this.file = file;
    }

    /**
     * Flags pointer variable declarations made inside a structure.
     * @param ASTNode The node to check
     * @return MarkerInformation null when the node does not match the rule, or
     *              marker information describing the error otherwise
     */
	public MarkerInformation checkNode(CPPASTInformationNode ASTNode) 
	{
	    MarkerInformation forwardMarker = null;
	    
	    if (ASTNode != null && ASTNode instanceof CPPNamedTypeNode)
	    {
	        CPPNamedTypeNode declaration = (CPPNamedTypeNode)ASTNode;
	        
	        // Only applies to variable declarations that contain pointers inside a structure 
	        // declaration
	        if(declaration.isVariableDeclaration() && declaration.getType().isPointer()
	             && TPFCPPASTNodeUtility.isDeclaredInStructure(ASTNode))
	        {
	            // All three conditions must hold: a variable declaration, a pointer type, and an
	            // enclosing structure as judged by TPFCPPASTNodeUtility. Pointer variables outside
	            // a structure and non-pointer members are not reported. The marker covers the
	            // whole declaration node.
	            forwardMarker = new MarkerInformation(file,
                        PJ29575aDataPointersRule.S_RULE_ID, ASTNode.getLocation(), 
                        PJ29575aDataPointersRule.S_ERROR_MSG );
            // Not definite: every pointer member is flagged for review, whether or not it needs a
            // change.
            forwardMarker.setIsDefinite(false);
            
	        }
	       
	    }
	    
	  
		return forwardMarker;
	}

	/**
	 * Get the rule ID for this rule
	 * @return The rule ID
	 */
	public String getID() {
		return PJ29575aDataPointersRule.S_RULE_ID;
	}

	/**
	 * Get a description of this rule
	 * @return The description of this rule
	 */
	public String getRuleDescription() {
		return PJ29575aDataPointersRule.S_RULE_DESCRIPTION;
	}

	/**
	 * Get the language type that this rule applies to
	 * @return A String representing the C/CPP languguage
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
