/*
 * Union type node that names an unnamed union with a fixed prefix plus the plugin's next unique
 * ID. Its copy constructor and every override defer to CPPComplexTypeNode.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;

/**
 * Instances of this class represent the union standards.
 * e.g. 
 * <I>union</I>
 * <I>MyUnion</I> 
 */
public class CPPUnionTypeNode extends CPPComplexTypeNode
{

	public CPPUnionTypeNode(CPPTypeQualifyer[] qualifiers)
	{
		super("__unnamed_union_" + SourceScanEnginePlugin.getNextUniqueID(), qualifiers);
	}

	public CPPUnionTypeNode(CPPUnionTypeNode original)
	{
		super(original);
	}

	public boolean isCompleteWithSemiColon()
	{
		return super.isCompleteWithSemiColon();
	}

	public String toString()
	{
		String unionText = "Union Type";
		// When the name is not the bare keyword it leads the text. For example, name U with
		// isArray true gives "U Union[]", and a pointer star would come before the brackets.
		if (!"union".equals(getName()))
		{
			unionText = getName() + " Union";
		}
		if (isPointer())
		{
			unionText = unionText + "*";
		}
		if (isArray())
		{
			unionText = unionText + "[]";
		}
		return unionText;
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
