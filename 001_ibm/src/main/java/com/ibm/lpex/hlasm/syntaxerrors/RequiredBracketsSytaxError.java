package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;

/**
 * Represents the error of an operand which should have brackets around it according to
 * the rules of High Level Assembler but didn't. Also applies to when a sub-expression
 * depending on the operator should but doesn't.
 *
 * <p>
 * <ul> Example errors are:
 * <li> ACTR A(B,C)
 * <li> ACTR A=(B) - this should be A=B, the scope for the parms has already been specified.
 * </ul>
 *
 *
 */
public class RequiredBracketsSytaxError extends HLAsmSyntaxError
{

  // The operand that is missing some brackets.
  IParameter _op;
  // The dependant operand with the missing brackets
  private IParameter _dependantOp;

  // The String value entered by the user
  private String _stringOp;

  /**
   * stringOp is the operand text as the user typed it, returned by getSpecifiedOp.
   */
  public RequiredBracketsSytaxError(IParameter operand, IInstruction instruction, String stringOp)
  {
    super(instruction);
    _op = operand;
    _stringOp = stringOp;
  }

  /**
   * Used when a dependent operand lacks its brackets; next_user_op is the user's text for that
   * operand.
   */
  public RequiredBracketsSytaxError(IParameter operand, IParameter dependantOp, String next_user_op, IInstruction instruction)
  {
    super(instruction);
    _op = operand;
    _dependantOp = dependantOp;
    _stringOp = next_user_op;
  }

  public IParameter getOperand()
  { return _op; }

  public String getSpecifiedOp()
  { return _stringOp; }

  @Override
    public String getMessage()
    {
      // Only the expected operand is named in the message, not the user's text or the dependent
      // operand.
      String sub1 = _op.toString();
        return HLAsmResources.message("HLASM.mbrackets",sub1);
    }
}
