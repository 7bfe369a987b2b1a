package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;

/**
 * Represents an error where text has been found beyond the end of the statement area.
 * 
 */
public class TextBeyond80SyntaxError extends HLAsmSyntaxError
{
  /**
   * The message names no column or text; only the line is recorded for locating the error.
   */
  public TextBeyond80SyntaxError(int lineNumber)
  {
    super(null); // parent constructor not called with an instruction
    _lineNum = lineNumber;
  }
  
  @Override
  public String getMessage()
  {
    return HLAsmResources.message("HLASM.textBeyond80");
  }
}
