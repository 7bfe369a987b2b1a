package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;

import java.util.Iterator;
import java.util.List;

/**
 * Represents an error where an operand in an instruction requires
 * another operand to follow it which is not there.
 *
 *
 */
public class MissingDependentOperandSyntaxError extends HLAsmSyntaxError
{
  
    // Operand to which the error applies.
    private IParameter _op;

    // Operands that should occur after the op in the statement.
    private List<IParameter> _dependantParms;

    /**
     * Message to display indicating what operands are required 
     */
    private String _message = null;
    
    /**
     * Indicates if the error output text should be <br>
     * <code>parm</code> has unsatisfied dependant parm depName
     * or<br>
     * <code>parm</code> has unsatisfied dependent parm (dep1|dep2)
     */
    private boolean _addBrackets = false;
    
    /**
     * Creates the error.
     *
     * @param operand the operand that requires the dependant operand.
     * @param dependantOps the operands that should occur after the failed operand.
     * May be one item in the list or more (OR'd operands).
     * @param instruction the instruction the error occurred in.
     */
    public MissingDependentOperandSyntaxError(IParameter operand, List<IParameter> dependantOps, IInstruction instruction)
    {
      super(instruction);
      _op=operand;
      _dependantParms=dependantOps;
    }

  /**
   *  {@inheritDoc}
   */
  @Override
  public String getMessage()
  {
    String messageId=null;
    messageId=_dependantParms.size()==1 ? "HLASM.missingDepParm" : "HLASM.missingMultDepParm";
    // The operand text is built once and cached in _message, so calling addBrackets after the
    // first getMessage does not change later messages.
    if (_message == null)
    {
      StringBuilder parms = new StringBuilder();
      // Any size other than one, including an empty list, takes this branch. For example, A and B
      // with brackets give "(A), (B)", and an empty list gives an empty text.
      if (_dependantParms.size()!=1)
      {
        messageId="HLASM.missingMultDepParm";
        Iterator<IParameter> iterator = _dependantParms.iterator();
        while(iterator.hasNext())
        {
          IParameter op = iterator.next();
          if (parms.length()!=0)
            parms.append(", ");
          if (_addBrackets)
            parms.append('(');
          // append(Object) writes a null entry as "null".
          parms.append(op);
          if (_addBrackets)
            parms.append(')');
        }
      }
      else
      {
        if(_addBrackets)
          parms.append('(');
        parms.append(_dependantParms.get(0).toString());
        if(_addBrackets)
          parms.append(')');
      }
      _message=parms.toString();
    }
    String sub1 = _message;
    // The dependent operand text is the first substitution and the operand that needs it is the
    // second.
    String sub2 = _op.toString();
    return HLAsmResources.message(messageId, sub1, sub2);
  }
  
  public IParameter getOperand()
  {
    return _op;
  }

  public List<IParameter> getDependentOperands()
  {
    return _dependantParms;
  }
  
  public void addBrackets()
  {
    _addBrackets=true;
  }
  
  public boolean isAddBrackets()
  { return _addBrackets; }
}
