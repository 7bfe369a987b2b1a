/*
 * Struct type node that gives an unnamed struct a generated name, built from a fixed prefix and
 * the plugin's next unique ID. Its copy constructor and every override defer to
 * CPPComplexTypeNode.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;

public class CPPStructTypeNode extends CPPComplexTypeNode 
{

	public CPPStructTypeNode(CPPTypeQualifyer[] qualifyers)
	{
		super("__unnamed_struct_" + SourceScanEnginePlugin.getNextUniqueID(), qualifyers);
	}

	public CPPStructTypeNode(CPPStructTypeNode original)
	{
		super(original);
	}

	public boolean isCompleteWithSemiColon()
	{
		return super.isCompleteWithSemiColon();
	}

	public String toString()
	{
		String structText = "Structure Type";
		// A name other than the bare keyword leads the text. For example, name node with isPointer
		// true gives "node Structure*", and the array brackets would follow the star.
		if (!"struct".equals(getName()))
		{
			structText = getName() + " Structure";
		}
		if (isPointer())
		{
			structText = structText + "*";
		}
		if (isArray())
		{
			structText = structText + "[]";
		}
		return structText;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode#appendAndSwap(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode)
	 */
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode node)
	{
		return super.appendAndSwap(node);
	}

	public boolean isTypeDeclaration()
	{
		return super.isTypeDeclaration();
	}
	
	public boolean isCompleteWithCodeBlock()
	{
		return super.isCompleteWithCodeBlock();
	}

}
