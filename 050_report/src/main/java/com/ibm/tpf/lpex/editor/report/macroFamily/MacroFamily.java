/*
 * One macro family from a family file: its name, its expression, and whether the entry marks the
 * family as deleted.
 */
package com.ibm.tpf.lpex.editor.report.macroFamily;

public class MacroFamily
{
	private boolean _deleted;
	private String _name;
	private String _expression;
	
	/**
	 * Deleted form; the expression stays null.
	 */
	public MacroFamily(String name)
	{
		_name = name;
		_deleted = true;
	}
	
	public MacroFamily(String name, String expression)
	{
		_name = name;
		_expression = expression;
		_deleted = false;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public String getExpression()
	{
		return _expression;
	}

	public boolean isDeleted()
	{
		return _deleted;
	}
}
