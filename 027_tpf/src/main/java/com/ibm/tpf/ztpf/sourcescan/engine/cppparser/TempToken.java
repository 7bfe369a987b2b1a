/*
 * Holds one token's text with its line, start column, end column and an integer kind. isType,
 * isConstant and isID each test that kind against one of the three constants, and toString gives
 * back the text alone.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

class TempToken
{
	String tokenText; 
	
	public static final int TYPE_TYPE = 1;
	public static final int TYPE_ID = 2;
	public static final int TYPE_CONSTANT = 3;
	
	/**
	 * The constructor always overwrites the initial TYPE_ID. A tokenType outside
	 * 1 to 3 makes isType, isConstant and isID all false.
	 */
	private int type = TYPE_ID;
	
	public int lineNum;
	public int startCol;
	public int endCol;
	
	public TempToken(String textIn, int lineNumIn, int startColIn, int endColIn, int tokenType)
	{
		tokenText = textIn;
		type = tokenType;
		lineNum = lineNumIn;
		startCol = startColIn;
		endCol = endColIn;
	}
	
	/**
	 * Returns only the raw text, so the token prints without its position or kind.
	 */
	@Override
	public String toString()
	{
		return tokenText;
	}
	
	public boolean isType()
	{
		if(type==TYPE_TYPE)
		{
			return true;
		}
		return false;
	}
	
	public boolean isConstant()
	{
		if(type==TYPE_CONSTANT)
		{
			return true;
		}
		return false;
	}
	
	public boolean isID()
	{
		if(type==TYPE_ID)
		{
			return true;
		}
		return false;
	}
}
