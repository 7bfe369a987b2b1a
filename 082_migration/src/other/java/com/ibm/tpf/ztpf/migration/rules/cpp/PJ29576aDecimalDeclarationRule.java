package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPDecimalTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * PJ29576 decimal declarations
 * Decimal types are replaced with decNumber in C files
 * or pDecimal in C++ files.
 */
public class PJ29576aDecimalDeclarationRule implements ICPPParserVariableDeclarationRule,
        ICPPParserASTGeneralRule
{
    // this error marker id
    private static final String S_ERROR_ID = "PJ29576a"; //$NON-NLS-1$

    // decimal declaration rule error message
    private static final String S_ERROR_MSG = RulesResources
            .getString("PJ29576_DecimalDeclarationRule.messageText"); //$NON-NLS-1$

    //rule description
    private static final String S_RULE_DESCRIPTION = RulesResources
            .getString("PJ29576_DecimalDeclarationRule.ruleDescription"); //$NON-NLS-1$

    // this is the file the rule is being applied to
    ConnectionPath file;

    // fix description for C
    private static final String S_FIX_DESCRIPTION_C = RulesResources
            .getString("PJ29576_DecimalDeclarationRule.fixDescriptionC"); //$NON-NLS-1$
    
    // fix description for C++
    private static final String S_FIX_DESCRIPTION_CPP = RulesResources
            .getString("PJ29576_DecimalDeclarationRule.fixDescriptionCPP"); //$NON-NLS-1$

    // c decimal type
    private static final String S_C_DECIMAL_TYPE = "decNumber"; //$NON-NLS-1$
    
    // c++ pdecimal type
    private static final String S_CPP_DECIMAL_TYPE = "pDecimal"; //$NON-NLS-1$
     
    /**
     * Constructor
     * @param file A ConnectionPath object
     */
    public PJ29576aDecimalDeclarationRule(ConnectionPath file)
    {
        super();
        this.file = file;
    }

    /**
     * Marker with fix capability.
     */
    public MarkerInformation checkVariableDeclaration(String variableName, CPPTypeNode type,
            SourceFileRangeLocation location)
    {
        // This entry point attaches a fix. checkNode below reports any decimal type node without
        // one.
        MarkerInformation result = null;

        // Is this a decimal variable declaration?
        if (type != null && type instanceof CPPDecimalTypeNode)
        {
            CPPDecimalTypeNode decimalTypeNode = (CPPDecimalTypeNode) type;

            SourceFileRangeLocation decimalTypeLocation = decimalTypeNode.getLocation();

            // A decimal type with no location cannot anchor a marker, so it is skipped without a
            // report.
            if (decimalTypeLocation != null)
            {
                // The declaration contains a decimal.
                InlineReplaceMigrationResolutionInfo info = getResolutionInformation(decimalTypeNode,
                        file);
                if (info != null)
                {
                    // The marker, and with it the inline fix, is anchored at the type's range
                    // rather than at the variable name.
                    result = new MarkerInformation(file, PJ29576aDecimalDeclarationRule.S_ERROR_ID,
                            decimalTypeLocation, PJ29576aDecimalDeclarationRule.S_ERROR_MSG, info
                                    .getPersistableString(), InlineReplaceResolultion.class.getName());
                }
                else
                {
                    result = new MarkerInformation(file, PJ29576aDecimalDeclarationRule.S_ERROR_ID,
                            decimalTypeLocation, PJ29576aDecimalDeclarationRule.S_ERROR_MSG);
                }

            }
        }

        return result;
    }

    /**
     * Get resolution information for this rule indicating how the fix will be applied.
     * @param decimalNode the decimal node 
     * @param file the file where the rule is being applied
     * @return null if node is null otherwise resolution information
     */
    public static InlineReplaceMigrationResolutionInfo getResolutionInformation(
            CPPDecimalTypeNode decimalNode, ConnectionPath file)
    {
        InlineReplaceMigrationResolutionInfo info = null;

        if (decimalNode != null)
        {
            // create the fix text and description
            String fixText = null;
            String description = null;

            // The file kind is decided by PJ29576dDecimalIncludeFileRule.isCPPFile. C++ keeps both
            // decimal parameters in a template argument list; C drops them. For a node with
            // parameters 5 and 2, C++ gets "pDecimal<5,2>" and C gets "decNumber".
            if (PJ29576dDecimalIncludeFileRule.isCPPFile(file))
            {
                // The parameters are concatenated exactly as returned, with no spaces added.
                fixText = PJ29576aDecimalDeclarationRule.S_CPP_DECIMAL_TYPE
                        + "<" + decimalNode.getFirstParameter() + "," //$NON-NLS-1$ //$NON-NLS-2$ 
                        + decimalNode.getSecondParameter() + ">"; //$NON-NLS-1$
                description = PJ29576aDecimalDeclarationRule.S_FIX_DESCRIPTION_CPP;
            }
            else
            {
                fixText = PJ29576aDecimalDeclarationRule.S_C_DECIMAL_TYPE;
                description = PJ29576aDecimalDeclarationRule.S_FIX_DESCRIPTION_C;
            }

            // PJ29576bDecimalReturnTypeRule also calls this, so return types get the same
            // replacement text as declarations.
            info = new InlineReplaceMigrationResolutionInfo(description, fixText);
        }

        return info;
    }

    /**
     * Get the Rule ID for this rule.
     * @return the rule ID 
     */
    public String getID()
    {
        return PJ29576aDecimalDeclarationRule.S_ERROR_ID;
    }

    /**
     * Get the language type that this rule applies to.  
     * @return The string "C\\CPP" that represents the Rules extension ID 
     * for C/CPP attribute.  
     */
    public String getLanguageType()
    {
        return "C\\CPP"; //$NON-NLS-1$
    }

    /**
     * Get a description of this rule
     * @return The rule description
     */
    public String getRuleDescription()
    {
        return PJ29576aDecimalDeclarationRule.S_RULE_DESCRIPTION;
    }

    /**
     * DecimalDeclarationRule is fixable
     */
    public boolean isFixable()
    {
        return true;
    }

    /**
     * This rule is for finding all decimal usage.  Search on any
     * node that is a decimal
     */
    public MarkerInformation checkNode(CPPASTInformationNode node)
    {
        // Unlike checkVariableDeclaration, there is no location check here. No resolution
        // information is attached, so markers from this path carry no fix.
        MarkerInformation info = null;
        
        if(node != null && node instanceof CPPDecimalTypeNode)
        {
           
            info = new MarkerInformation(file,
                                            PJ29576aDecimalDeclarationRule.S_ERROR_ID, 
                                        node.getLocation(),
                                        PJ29576aDecimalDeclarationRule.S_ERROR_MSG); 
        }
       
        return info;
    }

    public int getErrorType() {
        return 1;
    }

}
