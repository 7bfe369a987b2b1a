/*
 * Flags cast expressions whose target type holds exactly one long keyword, such as (long)x or
 * (unsigned long)x, and offers an inline replacement that writes the type with int. It calls the
 * isTypeLong and getRepairedTypeName helpers of OtherLongDataTypeaDeclarationRule. As a result,
 * both rules agree that long double is excluded and long long is not reported, and they produce
 * the same replacement text. Only the rule ID, the message and the repair description differ.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * Detects a declaration of:
 * long int
 * (int) long
 * long (int)
 * long 
 * used in:
 * cast statements
 */

public class OtherLongDataTypebCastRule implements ICPPParserASTGeneralRule
{
	private static final String S_RULE_ID = "OTRLONGb"; //$NON-NLS-1$
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("Other_LongDataTypeDeclaration.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MSG_CAST = RulesResources.getString("Other_LongDataTypeCastRule.messageTextCast"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("Other_LongDataTypebCastRule.fixDescription"); //$NON-NLS-1$
	

	private ConnectionPath file;

	public OtherLongDataTypebCastRule(ConnectionPath file)
	{
		this.file = file;
	}

    
	/**
	 * Only a parenthesised section that the parser marks as a cast is checked, and only its first
	 * child is treated as the target type. The marker spans that type node, so the replacement
	 * leaves the brackets and the operand as written.
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node) 
	{
		MarkerInformation result = null;
		
        if (node instanceof CPPParenthesisedSection)
        {
            CPPParenthesisedSection castNode = (CPPParenthesisedSection)node;
            if (castNode.isCast())
            {
                CPPASTInformationNode castTypeNode = castNode.getFirstChild();
                if (castTypeNode != null && castTypeNode instanceof CPPTypeNode)
                {
                	CPPTypeNode castTypeInfo = (CPPTypeNode)castTypeNode;
        			if (OtherLongDataTypeaDeclarationRule.isTypeLong(castTypeInfo, true))
        			{
                		String fixedName = OtherLongDataTypeaDeclarationRule.getRepairedTypeName(castTypeInfo);
                		InlineReplaceMigrationResolutionInfo fixInformation = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, fixedName);
        				// The ID comes from getID(), so the marker always carries the same ID that
        				// this rule reports.
        				result = new MarkerInformation(file, getID(), castTypeInfo.getLocation(), S_ERROR_MSG_CAST, fixInformation.getPersistableString(), InlineReplaceResolultion.class.getName());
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

	public boolean isFixable() 
	{
		return true;
	}

	public int getErrorType() 
	{
		return 1;
	}

}
