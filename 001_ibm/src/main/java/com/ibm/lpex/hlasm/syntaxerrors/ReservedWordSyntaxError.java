package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;

/**
 * Represents an error where one of the reserved words is used
 * to name a symbol. This currently means an ACTR or AGO statement
 * where the operand is a symbol that has the same name as a reserved word.
 * 
 * <p>Example: ACTR GBLC</p>
 * 
 */
public class ReservedWordSyntaxError extends HLAsmSyntaxError
{
 
  private String _word = null;

  // Column of the reserved word
  private int _column = 0;
  
	/**
	 * Creates an error.
	 */
	public ReservedWordSyntaxError(int lineNumber, int startColumn, String word)
	{
		// No instruction is passed, so the line number and column are the only location this error
		// carries.
		super(null); // parent constructor not called with an instruction
		_lineNum = lineNumber;
    _word = word;
    _column = startColumn;
	}
	
	/**
	 * Returns the column the reserved word occurs at, within the entire line.
	 */
	public int getStartColumn()
	{ return _column; }
	
	/**
	 * Returns the reserved word which matches the name of a variable symbol.
	 */
	public String getReservedWord()
	{ return _word; }
	
	@Override
	public String getMessage()
	{
	  String sub = _word;
	  // The reserved word itself is the single message substitution.
	  return HLAsmResources.message("HLASM.reservedWord",sub);
	}
}
