/*
 * Flags any binary operator whose direct left or right operand is another counted binary operator,
 * even the same one: a + b * c and a + b + c are both reported. Assignment, compound assignment,
 * conditional and member-access operators are excluded by isIgnoredOperator. The exclusion applies
 * both to the parent operator and to its children.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPBinaryOperatorNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

/**
 * This rule is to ensure that more than one type of operation on a single line has parentheses.
 *
 */
public class OtherOrderOfOperationsRule implements ICPPParserASTGeneralRule{
	
	public static final String S_RULE_ID = "OTRPRECa"; 
	public static final String S_RULE_DESCRIPTION =
		RulesResources.getString("OtherOrderOfOperationsRule.ruleDescription"); 
	public static final String S_ERROR_MESSAGE = 
    	RulesResources.getString("OtherOrderOfOperationsRule.errorMessage");
	
	/**
	 * Operators excluded from the check are plain and compound assignments, the two parts of ?:,
	 * and the . and -> member accesses.
	 */
	private static final String[] S_OPERATORS_TO_IGNORE = new String[] { "=", "?", ":", ".", "->",
																   "*=", "/=", "%=", "+=",
																   "-=", "<<=", ">>=", "&=", 
																   "^=", "|=" };

	
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation marker = null;
		
		if ( node instanceof CPPBinaryOperatorNode )
		{
			// It's an operator
			CPPBinaryOperatorNode operatorNode = (CPPBinaryOperatorNode)node;
			
			if ( !isIgnoredOperator(operatorNode) )
			{
				// The below are not already surrounded by parenthesis...
				CPPASTInformationNode leftChild = operatorNode.getLeftHandSide();
				CPPASTInformationNode rightChild = operatorNode.getRightHandSide();
				
				// For a + b * c, the + node's right child is the * node, so the marker is placed
				// at +. For x = a + b, the = node is skipped and the + node has no operator
				// children.
				if ( 	(leftChild instanceof CPPBinaryOperatorNode 
						&& !isIgnoredOperator((CPPBinaryOperatorNode) leftChild))
							|| 
						(rightChild instanceof CPPBinaryOperatorNode 
						&& !isIgnoredOperator((CPPBinaryOperatorNode) rightChild)))
				{
					marker = new MarkerInformation(operatorNode.getParentFilePath(), this,
							                       operatorNode.getLocation(), S_ERROR_MESSAGE);
				}
			}
		}
		
		// Null is returned rather than an empty result when nothing is found.
		RuleScanResult scanResult = null;
		if (marker != null){
			scanResult = new RuleScanResult(marker);
		}
		return scanResult;
	}
	
	/**
	 * A null node, or one with no operator text, counts as ignored, so it neither triggers a
	 * marker nor is flagged itself.
	 */
	private static boolean isIgnoredOperator(CPPBinaryOperatorNode operatorNode)
	{
		// Nodes without an operator are not reported.
		
		boolean ignored = false;
		if ( operatorNode == null || 
			 operatorNode.getOperator() == null )
		{
			ignored = true;
			return ignored;
		}
		else
		{
			// Assignment, conditional and member access operators are not reported.
			for ( int i = 0; i < S_OPERATORS_TO_IGNORE.length; i++ )
			{
				if (operatorNode.getOperator().equals(S_OPERATORS_TO_IGNORE[i]))
				{
					ignored = true;
					return ignored;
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
	    return "C\\CPP";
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
	    // This rule reports error type 2, unlike the long data type rules, which report 1.
	    return 2;
    }

	public boolean isDefinite()
    {
	    return true;
    }

}
