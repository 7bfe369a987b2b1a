/*
 * Pairs a name with an optional type node and registers itself as that node's info parent. It
 * reports being complete at a semicolon, a code block or a comma alike.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

public class VariableInformation extends CPPASTInformationNode
{

	public String name;
	private CPPTypeNode type;

	public VariableInformation(String name, CPPTypeNode type)
	{
		this.name = name;
		this.type = type;
		if (this.type != null)
		{
			this.type.setInfoParent(this);
		}
	}

	@Override
	public boolean isCompleteWithSemiColon()
	{
		return true;
	}

	public CPPTypeNode getType()
	{
		return type;
	}

	/**
	 * Unlike the constructor, this does not guard against null: a null type throws at
	 * setInfoParent.
	 */
	public void setType(CPPTypeNode type)
	{
		this.type = type;
		type.setInfoParent(this);
	}

	@Override
	public boolean isCompleteWithCodeBlock()
	{
		return true;
	}

	@Override
	public boolean isCompleteWithComma()
	{
		return true;
	}
}
