package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;

/**
 * This class implements the overall rule specification for OTRCPYSa<br><br>
 */
public class OTRCPYSa_FlagmemcpyCallsCopyStringsWithoutNull implements
		ICPPASTandTextGeneralRule {

	/**
	 * This is the unique ID of this rule
	 */
	private static final String S_RULE_ID = "OTRCPYSa";
	/**
	 * The text that is returned as the description of this rule
	 */
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRCPYSa_FlagmemcpyCallsCopyStringsWithoutNull.ruleDescription"); //$NON-NLS-1$
	
	/**
	 * The message for the flagged node.
	 */
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRCPYSa_FlagmemcpyCallsCopyStringsWithoutNull.errorMessage"); //$NON-NLS-1$
		
	/**
	 * The index of the source argument in the function's "getChildren" array
	 */
	private static final int I_SOURCE_ARGUMENT_INDEX = 1;
	
	/**
	 * The index of the length argument in the function's "getChildren" array
	 */
	private static final int I_LENGTH_ARGUMENT_INDEX = 2;
	
	/**
	 * The function name in which we are interested
	 */
	private static final String S_MEMCPY_FUNCTION_NAME = "memcpy";
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule#checkNode(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode, com.ibm.lpex.core.LpexView)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView lpexView)
	{	
		// Stays null unless the call is flagged, so callers get null for every node that does not
		// match.
		RuleScanResult result = null;
		
		if(node != null && node instanceof CPPUnTypedNameNode)
		{
			CPPUnTypedNameNode funcCallNode = (CPPUnTypedNameNode)node;
			
			if(funcCallNode.isFunctionCall() && funcCallNode.name != null)
			{

				String functionName = funcCallNode.name;
				CPPASTInformationNode[] funcArguments = null;
				CPPParenthesisedSection parens = null;
				if(funcCallNode.getFirstChild() != null && funcCallNode.getFirstChild() instanceof CPPParenthesisedSection)
				{
					parens = (CPPParenthesisedSection)funcCallNode.getFirstChild();
					funcArguments = parens.getChildren();
				}
				// Only a call with exactly three arguments is checked: the source at index 1 and
				// the length at index 2. A memcpy call with any other argument count is ignored.
				if( S_MEMCPY_FUNCTION_NAME.equals(functionName) && funcArguments != null && 
						funcArguments.length == I_LENGTH_ARGUMENT_INDEX + 1 &&
						funcArguments[ I_SOURCE_ARGUMENT_INDEX ] != null && 
						funcArguments[ I_LENGTH_ARGUMENT_INDEX] != null )
				{
					CPPASTInformationNode sourceNode = funcArguments[ I_SOURCE_ARGUMENT_INDEX ];
					CPPASTInformationNode lengthNode = funcArguments[ I_LENGTH_ARGUMENT_INDEX];
					if(sourceNode instanceof CPPConstantNode && lengthNode instanceof CPPConstantNode)
					{
						CPPConstantNode constSourceNode = (CPPConstantNode)sourceNode;
						CPPConstantNode constLengthNode = (CPPConstantNode)lengthNode;
						String constValue = constSourceNode.name;
						// Only a quoted string literal as the source qualifies; a named constant
						// or a character literal is never flagged.
						if(constValue != null && constValue.startsWith("\"") && constValue.endsWith("\""))
						{
							// Subtracts the two surrounding quotes. For "abc" the name is 5
							// characters, giving 3. Escape sequences count by their source
							// characters, so "a\n" gives 3.
							int lengthOfSourceString = constValue.length() - 2;
							// -1 can never equal a literal's length, so a length that is not a
							// plain decimal (such as 0x3, sizeof(x) or 3u) never flags.
							int lengthFieldValue = -1;
							try
							{
								lengthFieldValue = Integer.parseInt(constLengthNode.name);
							}
							catch(NumberFormatException e)
							{
								// do nothing
							}
							// An equal count means the copy stops just before the terminating
							// null. For example, memcpy(d, "abc", 3) is flagged, but a length of 4
							// is not.
							if(lengthOfSourceString == lengthFieldValue)
							{
								// we've got it
								
								// get the location of the memcpy function
								SourceFileRangeLocation memcpyNodeLocation = funcCallNode.getLocation();
								
								// get the location of the parenthesised section
								SourceFileRangeLocation parensLocation = parens.getLocation();
								
								// The marker runs from the start of the name "memcpy" to the end
								// of the closing parenthesis. Without both locations, nothing is
								// reported.
								if(memcpyNodeLocation != null && parensLocation != null)
								{
									// now we can calculate what the location of our marker should be
									SourceFileRangeLocation errorLocation = 
										new SourceFileRangeLocation(
												memcpyNodeLocation.getStartLineNumber(),
												memcpyNodeLocation.getStartColumnNumber(),
												parensLocation.getEndLineNumber(),
												parensLocation.getEndColumnNumber());
									
									MarkerInformation marker = new MarkerInformation(node.getParentFilePath(), 
											this, 
											errorLocation, 
											S_ERROR_MESSAGE);
									
									result = new RuleScanResult(marker);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public String getID() 
	{
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() 
	{
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() 
	{
		return "C\\CPP";
	}

	public boolean isFixable() 
	{
		return false;
	}

	public int getErrorType() 
	{
		return 1;
	}
	
	public boolean isDefinite() {
		
		return false;
	}
}
