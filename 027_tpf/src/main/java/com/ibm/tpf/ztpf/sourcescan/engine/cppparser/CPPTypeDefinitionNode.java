/*
 * Parse-tree marker for a typedef keyword, complete at a semicolon but not at a code block or
 * comma.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

public class CPPTypeDefinitionNode extends CPPASTInformationNode
{

	public String toString() {
		return "typedef";
	}
	
	public boolean isCompleteWithSemiColon() {
		return true;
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
