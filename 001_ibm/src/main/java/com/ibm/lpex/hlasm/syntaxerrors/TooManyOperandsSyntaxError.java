package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;

import java.util.Vector;

/**
 * Represents an error where the number of operands on a line is bigger
 * than the max allowed for a particular instruction.
 * <p>
 * The error only applies to instructions where the name of the parm
 * doesn't actually matter, and there is a limit on how many parms are
 * allowed. Examples are CCW, DC/DS.
 * </p>
 * 
 *
 */
public class TooManyOperandsSyntaxError extends HLAsmSyntaxError
{
  // All the parms the user specified
  private Vector<String> _opList; 
  
  // Number allowed by the instruction.
  private int _numOperands;
  
  // the operand that caused this error
  private IParameter _op = null;
  
  /**
   * Creates an error.
   * 
   * @param operands All the operands in the line, including
   * the valid ones.
   * @param numOperands the number of operands allowed for this instruction.
   *  This applies in the current context, since this can easily vary.
   * @param instruction the instruction the error occurred in.
   */
  public TooManyOperandsSyntaxError(Vector<String> operands, int numOperands, IInstruction instruction)
  {
      super(instruction);
      // The vector is kept by reference, not copied, so later changes by the caller show through
      // getOperandList.
      _opList = operands;
      _numOperands = numOperands;
  }
  
  public Vector<String> getOperandList()
  { return _opList; }
  
  public int getNumOperandsAllowed()
  { return _numOperands; }
    
    /*
     * Sets the operand list from the user's operands. Working backwards, a trailing ')' is
     * removed from operands that end a bracketed construction; once the operand opening that
     * bracket is found, its '(' is removed and all operands before it are discarded.
     */
    public void setOperandList(Vector<String> user_ops)
    { 
      Vector<String> newList = new Vector<String>();
      newList.addAll(user_ops);
      boolean bracketFound=false;
      // For example, A,(B,C),D becomes B,C,D: "C)" loses its ')', then "(B" loses its '(' and A is
      // dropped.
      for(int i=newList.size()-1; i>-1; i--)
        {
        // Going backwards through list, we're looking for the first ) that ends a bracket construction
        String op = newList.elementAt(i);
        // An operand that both starts with '(' and ends with ')' is not treated as closing a
        // bracket. Every ')'-ending operand met before the opener is trimmed.
        if(op.endsWith(")") && !op.startsWith("("))
          {
          newList.setElementAt(op.substring(0, op.length()-1), i);
          bracketFound=true;
          }
        else if(bracketFound && op.startsWith("("))
          {
          // Now move to the front of list.
          newList.setElementAt(op.substring(1), i);
          // Throw away all prior to index
          for(int j=i-1; j>-1; j--)
            newList.remove(j);
          // Without a matching '(' the whole list is kept, with only the trailing ')' characters
          // removed.
          break; // done
          }
      }
      _opList=newList; 
    }

    
  public void setOperand(IParameter op)
  {
    _op=op;
  }
  
  @Override
    public String getMessage()
    {
      return HLAsmResources.message("HLASM.tooManyOps");
    }
}
