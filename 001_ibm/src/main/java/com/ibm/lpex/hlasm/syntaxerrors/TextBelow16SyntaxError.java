package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;

/**
 * Represents an error of continuation line does not begin at column 16.
 *
 */
public class TextBelow16SyntaxError extends HLAsmSyntaxError
{
  /**
   * Carries no instruction, so the line number set here is the error's only position.
   */
  public TextBelow16SyntaxError(int lineNumber)
  {
    super(null); // parent constructor not called with an instruction
    _lineNum = lineNumber;
  }
  
  @Override
  public String getMessage()
  {
    return HLAsmResources.message("HLASM.textBelow16");
  }
}
