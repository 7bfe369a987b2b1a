/*
 * Node for a pointer star, complete at a semicolon but never at a code block or comma.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

public class CPPPointerNode extends CPPASTInformationNode
{
	public boolean isCompleteWithSemiColon() {
		return true;
	}

	public String toString() {
		return "*";
	}

	public boolean isCompleteWithCodeBlock()
	{
		return false;
	}

	public boolean isCompleteWithComma()
	{
		return false;
	}

}
