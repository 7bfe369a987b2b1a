package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPDecimalTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * PJ29576.  Checks for any other usage of decimal variables to flag all
 * usage for documentation and possible manual intervention.
 */
public class PJ29576cDecimalUsageRule implements ICPPParserASTGeneralRule
{
    // the ID for this rule.
    private static final String S_RULE_ID = "PJ29576c"; //$NON-NLS-1$

    // the error message for this rule.
    private static final String S_ERROR_MSG = RulesResources
            .getString("PJ29576_DecimalUsageRule.messageText"); //$NON-NLS-1$

    // the description of this rule.
    private static final String S_RULE_DESCRIPTION = RulesResources
            .getString("PJ29576_DecimalUsageRule.ruleDescription"); //$NON-NLS-1$

    // this is the file the rule is being applied to
    private ConnectionPath file = null;

    /**
     * Constructor
     * @param file A C or CPP file where this rule will be applied
     */
    public PJ29576cDecimalUsageRule(ConnectionPath file)
    {
        super();
        this.file = file;
    }

    public String getID()
    {

        return S_RULE_ID;
    }

    public String getRuleDescription()
    {

        return S_RULE_DESCRIPTION;
    }

    public String getLanguageType()
    {

        return "C\\CPP"; //$NON-NLS-1$

    }

    public boolean isFixable()
    {

        return false;

    }

    public MarkerInformation checkNode(CPPASTInformationNode ASTNode)
    {
        MarkerInformation result = null;

        // A reference is judged by its declaration's type, so uses of decimal variables are found
        // even where the expression shows no decimal keyword. References with no resolved
        // declaration are skipped.
        if (ASTNode instanceof CPPUnTypedNameNode)
        {
            CPPUnTypedNameNode node = (CPPUnTypedNameNode) ASTNode;

            if (node.isVariableReference())
            {
                CPPNamedTypeNode declaration = node.getDeclaration();
                
                if(declaration != null)
                {
                    if(declaration.getType() != null &&
                           declaration.getType() instanceof CPPDecimalTypeNode)
                    {
                        // The marker sits on the reference itself, and no fix is offered.
                        result = new MarkerInformation(file, S_RULE_ID, 
                                node.getLocation(),
                                S_ERROR_MSG);
                        
                        // Not definite: every use is flagged for review, whether or not it needs a
                        // change.
                        result.setIsDefinite(false);
                    }
                }
            }
        }

        return result;
    }

    public int getErrorType()
    {
        return 3;
    }

}
