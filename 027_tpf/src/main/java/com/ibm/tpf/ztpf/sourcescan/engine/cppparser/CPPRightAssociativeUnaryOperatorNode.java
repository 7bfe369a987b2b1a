/*
 * Records a unary operator with its text and the source range it spans. On appendAndSwap it places
 * itself under the incoming node, so that node takes its place.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

public class CPPRightAssociativeUnaryOperatorNode extends CPPASTInformationNode
{
	String operatorText;
	
	public CPPRightAssociativeUnaryOperatorNode(String operator, int startLine, int startColumn)
	{
		super();
		operatorText = operator;
		// the end column is inclusive: the last character of the operator
		setLocation(new SourceFileRangeLocation(startLine, startColumn, startLine, startColumn + operator.length() - 1));
	}


	public boolean isCompleteWithSemiColon()
	{
		return true;
	}

	public boolean isCompleteWithComma() {
		return false;
	}

	public boolean isCompleteWithCodeBlock()
	{
		return true;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode#appendAndSwap(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode)
	 */
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode node)
	{
		// The operator becomes a child of the node that follows it, and that node is returned in
		// its place.
		node.addChildInformation(this);
		return node;
	}

	
	public String toString()
	{
		String text = "Unary Operator: ";
		if (operatorText != null)
		{
			text = text + operatorText;
		}
		else
		{
			text = text + "unknown";
		}
		return text;
	}

	public String getOperator()
	{
		return operatorText;
	}
}
