/*
 * Flags assignments whose target is an array of struct type when the brace-enclosed value on the
 * right has no nested brace block inside it. checkNode does all the work for each parser node and
 * returns null unless it builds a marker. The remaining methods only report fixed rule metadata to
 * the scan engine.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPBinaryOperatorNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPCodeBlockNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPStructTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

public class OtherArrayInitializationRule implements ICPPParserASTGeneralRule
{  
	public static final String S_RULE_ID = "OTRARINa";
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherArrayInitializationRule.ruleDescription");
	public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherArrayInitializationRule.errorMessage");

	/**
	 * Looks for struct arrays being set to a block but not having curly braces within the block
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) 
	{
		MarkerInformation marker = null;
		
		if(node instanceof CPPBinaryOperatorNode)
		{
			CPPBinaryOperatorNode operatorNode = (CPPBinaryOperatorNode)node;
			
			// Only plain assignment is considered; compound operators such as "+=" are different
			// strings, so they fall through to a null result.
			if(operatorNode.getOperator().equals("="))
			{
				boolean rightHandSideIsStructArray = false;
				
				CPPASTInformationNode leftHandNode = operatorNode.getLeftHandSide();
				if(leftHandNode instanceof VariableInformation)
				{
					VariableInformation variableInfo = (VariableInformation)leftHandNode;
					
					CPPTypeNode leftHandType = null;
					// A bare name has no type of its own, so its type is taken from the
					// declaration it resolves to. If it is not a variable reference or has no
					// declaration, the type stays null and nothing is reported.
					if(variableInfo instanceof CPPUnTypedNameNode)
					{
						CPPUnTypedNameNode variableReference = (CPPUnTypedNameNode)variableInfo;

						if(variableReference.isVariableReference())
						{
							CPPNamedTypeNode declaration = variableReference.getDeclaration();
							if(declaration != null)
							{
								leftHandType = declaration.getType();
							}
						}
					}
					else
					{
						leftHandType = variableInfo.getType();
					}

					// The flag is set only when the resolved type is both a struct type and an
					// array; a single struct, or an array of any other type, leaves it false.
					if(leftHandType != null)
					{
						if(leftHandType instanceof CPPStructTypeNode)
						{
							if(leftHandType.isArray())
							{
								rightHandSideIsStructArray = true;
							}
						}
					}

					if(rightHandSideIsStructArray)
					{
						CPPASTInformationNode rightHandSide = operatorNode.getRightHandSide();

						if(rightHandSide instanceof CPPCodeBlockNode)
						{
							CPPASTInformationNode[] childNodes = rightHandSide.getChildren();
							boolean bracesFound = false;
							// Only direct children are scanned. For example, with a struct array
							// on the left, {1, 2, 3, 4} has no nested block child and is flagged,
							// while {{1, 2}, {3, 4}} has one and is not.
							for(int i = 0; i < childNodes.length; i++)
							{
								if(childNodes[i] instanceof CPPCodeBlockNode)
								{
									bracesFound = true;
									break;
								}
							}

							// The marker covers the whole right-hand block rather than the
							// assignment operator or its target.
							if(!bracesFound)
							{
								marker = new MarkerInformation(node.getParentFilePath(), this, rightHandSide.getLocation(), S_ERROR_MESSAGE);
							}
						}
					}
				}				
			}
		}

		RuleScanResult result = null;
		if(marker != null)
		{
			result = new RuleScanResult(marker);
		}		
		
		return result;
	}

	/**
	 * returns the unique ID for this scan rule
	 */
	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * returns the language this rule is for.
	 */
	public String getLanguageType() {
		return "C\\CPP";
	}

	/**
	 * returns a description of this scan rule.
	 */
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 * is this a fixable rule having a quick fix?
	 */
	public boolean isFixable() {
		return false;
	}

	/**
	 * what type of rule: error, warning,...
	 */
	public int getErrorType() {
		return 1;
	}

	/**
	 * returns whether this is "definite" or "heuristic" 
	 */
	public boolean isDefinite() {
		return true;
	}
}
