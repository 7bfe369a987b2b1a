package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPDecimalTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * PJ29576.  Checks for functions which return decimal values.
 */
public class PJ29576bDecimalReturnTypeRule implements ICPPParserASTGeneralRule
{
    // this error marker id
    private static final String S_RULE_ID = "PJ29576b"; //$NON-NLS-1$
    
    private static final String S_ERROR_MSG = RulesResources.
        getString("PJ29576_DecimalReturnTypeRule.messageText"); //$NON-NLS-1$
    
    // rule description
    private static final String S_RULE_DESCRIPTION = RulesResources.
        getString("PJ29576bDecimalReturnTypeRule.ruleDescription"); //$NON-NLS-1$
    
    // this is the file the rule is being applied to
    private ConnectionPath file;

    /**
     * Constructor
     * @param file A file of the C/CPP file where the rule will be applied
     */
    public PJ29576bDecimalReturnTypeRule(ConnectionPath file)
    {
        super();
        this.file = file;
    }

    /**
     * Check the given AST node for matches to this rule.
     * In this case matches occur on functions declared to return a decimal.
     */
    public MarkerInformation checkNode(CPPASTInformationNode ASTNode)
    {
        // Matches any named node whose function return type is a decimal type. A null or
        // non-decimal return type yields no marker.
        MarkerInformation result = null;
        
        if(ASTNode instanceof CPPNamedTypeNode)
        {
            CPPNamedTypeNode node = (CPPNamedTypeNode)ASTNode;
            
            CPPTypeNode returnType = node.getFunctionReturnType();
            
            if(returnType != null && returnType instanceof CPPDecimalTypeNode)
            {
                CPPDecimalTypeNode decimalNode = (CPPDecimalTypeNode)returnType;
                
                SourceFileRangeLocation decimalTypeLocation = decimalNode.getLocation();
                
                // A return type with no location cannot anchor a marker, so nothing is reported.
                if (decimalTypeLocation != null)
                {
                    // The declaration contains a decimal.
                    InlineReplaceMigrationResolutionInfo info = PJ29576aDecimalDeclarationRule.getResolutionInformation(decimalNode, file);
                    
                    // Reuses the declaration rule's resolution, so the return type becomes
                    // "pDecimal<p,q>" in C++ files and "decNumber" in C files, matching rewritten
                    // declarations.
                    if(info != null)
                    {
                        // The marker is placed on the return type, not on the function name.
                        result = new MarkerInformation(file, S_RULE_ID,
                                decimalTypeLocation, S_ERROR_MSG, info.getPersistableString(),
                                InlineReplaceResolultion.class.getName());
                    }
                    else
                    {
                        result = new MarkerInformation(file, 
                            S_RULE_ID,
                            decimalTypeLocation,
                            S_ERROR_MSG);
                    }
                }
            }
        }
        
        
        return result;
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

    /**
     * Function declarations which return a decimal are fixable.
     */
    public boolean isFixable()
    {
        return true;
    }

    public int getErrorType()
    {
        return 1;
    }
}
