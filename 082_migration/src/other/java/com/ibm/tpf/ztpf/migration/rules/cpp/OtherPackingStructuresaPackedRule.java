package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.migration.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.results.ResultsResources;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

public class OtherPackingStructuresaPackedRule implements ICPPParserASTGeneralRule
{
	/**
	 * Must equal getDirective() exactly, so only this spelling of the directive matches.
	 */
	private static final String S_PRAGMA_KEYWORD = "#pragma"; //$NON-NLS-1$
	private static final String S_PACKED_FUNCTION_CALL = "pack"; //$NON-NLS-1$
	private static final String S_PACKED_PACK_KEYWORD = "packed"; //$NON-NLS-1$
	private static final String S_FIXED_ARGUMENTS = "1"; //$NON-NLS-1$
	
	private static final String S_FIX_DESCRIPTION = ResultsResources.getString("PackingStructuresMigrationResult.packedRepairName"); //$NON-NLS-1$
	/**
	 * This description is read from the RulesResources of the asm rules package, not from the cpp
	 * RulesResources used by the other rules here.
	 */
	private static final String S_RULE_DESCRPTION = com.ibm.tpf.ztpf.migration.rules.asm.RulesResources.getString("PackingStructuresMigrationRulePragmaPackedRule.description"); //$NON-NLS-1$
	private static final String S_PACKED_MESSAGE_TEXT = ResultsResources.getString("PackingStructuresMigrationResult.packedMessageText"); // $NON-NLS-1$
    private static final String S_RULE_ID = "OTRPACKa"; //$NON-NLS-1$
    
    private ConnectionPath file;
    
	public OtherPackingStructuresaPackedRule(ConnectionPath file)
	{
		super();
		this.file = file;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserASTGeneralRule#checkNode(com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode)
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node)
	{
        MarkerInformation result = checkPragma(node, S_PACKED_PACK_KEYWORD, S_FIX_DESCRIPTION, S_FIXED_ARGUMENTS, file, getID(), S_PACKED_MESSAGE_TEXT);
		return result;
	}
    /**
     * Checks for a #pragma pack(...) directive whose first parameter matches the given value.
     * @param potentialPragmaNode the node to check
     * @param parameterValue the pack parameter value to look for
     * @param fixDescription the description of the fix
     * @param replaceParameterValue the string to replace the parameter value with
     * @param file the file the marker belongs to
     * @param ruleID the rule id
     * @param errorMsg the message text
     * @return the marker information
     */
    public static MarkerInformation checkPragma(CPPASTInformationNode potentialPragmaNode, String parameterValue, String fixDescription, String replaceParameterValue, ConnectionPath file, String ruleID, String errorMsg)
    {
        MarkerInformation result = null;
		// Each step uses instanceof, which is false for null, so a missing child at any level ends
		// the search with a null result.
		if (potentialPragmaNode instanceof CPPDirectiveNode)
		{
			CPPDirectiveNode nodeDetails = (CPPDirectiveNode)potentialPragmaNode;
			if (S_PRAGMA_KEYWORD.equals(nodeDetails.getDirective()))
			{
				CPPASTInformationNode packCallNode = nodeDetails.getFirstChild();
				if (packCallNode instanceof CPPUnTypedNameNode)
				{
					CPPUnTypedNameNode packCall = (CPPUnTypedNameNode)packCallNode;
					// The call name must be exactly pack; the comparison is case-sensitive, so
					// Pack or PACK do not match.
					if (packCall.isFunctionCall() && S_PACKED_FUNCTION_CALL.equals(packCall.name))
					{
						CPPASTInformationNode arguments = packCall.getFirstChild();
						if (arguments instanceof CPPParenthesisedSection)
						{
							CPPParenthesisedSection args = (CPPParenthesisedSection)arguments;
							// Only the first argument is checked; any further arguments in the
							// call are not considered.
							CPPASTInformationNode firstParameter = args.getFirstChild();
							if (firstParameter instanceof CPPUnTypedNameNode)
							{
								CPPUnTypedNameNode parameter = (CPPUnTypedNameNode)firstParameter;
								// Case-sensitive match; a null parameterValue matches nothing.
								if (parameterValue != null && parameterValue.equals(parameter.name))
								{
									InlineReplaceMigrationResolutionInfo resolutionInfo = new InlineReplaceMigrationResolutionInfo(fixDescription, replaceParameterValue);
									// The marker spans only the argument token, so the inline
									// replacement changes that argument and leaves the rest of the
									// directive as written.
									result = new MarkerInformation(file, ruleID, parameter.getLocation(), errorMsg, resolutionInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
								}
							}
						}
					}
				}
			}
		}
        return result;
    }
	/**
	 * Always null: this rule reports only through checkNode.
	 */
	public MarkerInformation checkFunctionCall(String functionName,
	                                           String functionCall,
	                                           int startLine,
	                                           int startColumn,
	                                           int endLine,
	                                           int endColumn)
	{
		return null;
	}

	/**
	 * Also always null, for the same reason.
	 */
	public MarkerInformation checkIncludeStatement(String includeFileName,
	                                               String lineText,
	                                               int startLine,
	                                               int startColumn,
	                                               int endLine,
	                                               int endColumn)
	{
		return null;
	}

	public String getID()
	{
		return S_RULE_ID;
	}

	public String getLanguageType()
	{
		return "C\\CPP"; //$NON-NLS-1$
	}

	public String getRuleDescription()
	{
		return S_RULE_DESCRPTION;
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
