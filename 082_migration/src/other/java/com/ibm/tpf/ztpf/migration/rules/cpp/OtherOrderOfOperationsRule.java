/*
 * Reports a binary operator node when both it and at least one of its direct operands are binary
 * operators outside the ignored set of assignment, conditional and member-access operators. The
 * marker sits at the outer operator's location and carries no replacement, which matches isFixable
 * returning false.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPBinaryOperatorNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

public class OtherOrderOfOperationsRule implements ICPPParserASTGeneralRule
{
	public static final String S_RULE_ID = "OTRPRECa"; //$NON-NLS-1$
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherOrderOfOperationsRule.ruleDescription");
	public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherOrderOfOperationsRule.errorMessage"); //$NON-NLS-1$

	private ConnectionPath file;

	public OtherOrderOfOperationsRule(ConnectionPath file)
	{
		this.file = file;
	}

	public MarkerInformation checkNode(CPPASTInformationNode node) 
	{
		MarkerInformation result = null;
		if (node instanceof CPPBinaryOperatorNode)
		{
			CPPBinaryOperatorNode operatorNode = (CPPBinaryOperatorNode)node;
			if (isIgnoredOperator(operatorNode) == false)
			{
				CPPASTInformationNode leftChild = operatorNode.getLeftHandSide();
				CPPASTInformationNode rightChild = operatorNode.getRightHandSide();
				// Only direct children are checked. In a + b * c, the + node has a * child and is
				// reported. In a = b + c, the = node is ignored and the + node has no operator
				// child, so nothing is reported.
				if ((leftChild instanceof CPPBinaryOperatorNode && isIgnoredOperator((CPPBinaryOperatorNode)leftChild) == false) || 
				    (rightChild instanceof CPPBinaryOperatorNode && isIgnoredOperator((CPPBinaryOperatorNode)rightChild) == false))
				{
					result = new MarkerInformation(file, getID(), operatorNode.getLocation(), S_ERROR_MESSAGE);
				}
			}
		}
		return result;
	}

	/**
	 * Matched by exact string equality, so compound forms such as += or == are not ignored.
	 */
	private static final String[] S_OPERATORS_TO_IGNORE = new String[]{"=", "?", ":", ".", "->"};
	
	private static boolean isIgnoredOperator(CPPBinaryOperatorNode operatorNode)
	{
		boolean ignored = false;
		// A null node or a null operator counts as ignored, so a missing operand never causes a
		// marker.
		if (operatorNode == null || operatorNode.getOperator() == null)
		{
			ignored = true;
		}
		else
		{
			for (int i = 0; i < S_OPERATORS_TO_IGNORE.length; i++)
			{
				if (operatorNode.getOperator().equals(S_OPERATORS_TO_IGNORE[i]))
				{
					ignored = true;
					break;
				}
			}
		}
		return ignored;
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
		return S_RULE_DESCRIPTION;
	}

	public boolean isFixable() 
	{
		return false;
	}

	public int getErrorType() 
	{
		return 1;
	}

}
