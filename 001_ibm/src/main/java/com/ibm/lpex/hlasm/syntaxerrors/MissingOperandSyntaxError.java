package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterValue;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.instructions.SpecificValues;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Represents the error which occurs when an operand that
 * should be specified in an instruction is not.
 *
 *
 */
public class MissingOperandSyntaxError extends HLAsmSyntaxError
{
    // Operands that should be specified but aren't. There must be
    // at least one item in the Vector.
    private List<IParameter> _missingOps;

    /** Message to display indicating what operands are required */
    private String _message = null;
    
    /**
     * When set {@code _bracketParm} and all of its children should be 
     * in brackets<br><br>
     * e.g.<br>
     * MacroParm MacroParm()<br>
     * MacroParm ...<br>
     */
    private IParameter _bracketParm;

    /**
     * Indicates if the error output text should be <br>
     * parm=|parm|
    */
    private boolean _addBrackets;

    /**
     * Create a MissingOperandError with one or more missing operands to be displayed in a 
     * list format.
     *
     * @param missingOps a list of operands that should be present but aren't.
     * @param instruction the statement the error occurred in.
     */
    public MissingOperandSyntaxError(Set<IParameter> missingOps, IInstruction instruction)
    {
      super(instruction);
      // The operands are copied into a new Vector, so later changes to the caller's set do not
      // reach this error. The set's iteration order decides the order in the message.
      _missingOps=new Vector<IParameter>();
      _missingOps.addAll(missingOps);
    }

  public MissingOperandSyntaxError(List<IParameter> missingOps, IInstruction instruction)
  { 
    super(instruction);
    _missingOps=new Vector<IParameter>();
    _missingOps.addAll(missingOps);
  }

  /**
   * Only this constructor records a bracket parameter; the other two leave it null.
   */
  public MissingOperandSyntaxError(List<IParameter> missingParameters, AssemblerInstruction instruction, IParameter bracketParm)
  {
    super(instruction);
    _missingOps=new Vector<IParameter>();
    _missingOps.addAll(missingParameters);
    _bracketParm=bracketParm;
  }

  public List<IParameter> getMissingOps()
  { return _missingOps; }

  /**
   * Returns a list of text to display for the specified operand.
   * <p>e.g.<br>
   * Given a list of operands<br>
   * A,B(1),B(2),=C'1',=C'2',=POP
   * </p><p>
   * The information returned from this method is<br>
   * A,B(1)|B(2),=C'1'|=C'2',=POP
   * </p>
   * @param op an {@link IParameter} to be displayed with other alternative parms.
   */
  private String getOperandText(IParameter op)
  {
    StringBuilder result=new StringBuilder();
    // Alternatives exclusive with op are appended after it with '|'. For example, A with exclusive
    // B and C gives "A|B|C", or "(A)|(B)|(C)" with brackets.
    List<IParameter> ops = _inst.getExclusiveOperands(op);
    if (_addBrackets)
      result.append('(');
    result.append(getString(op, op.toString()));
    // Only the first entry gets a specific value suffix; the alternatives show their text alone.
    result.append(getSpecificValue(op));
    if (_addBrackets)
      result.append(')');
    // Add on any additional exclusive ops to the end of the string and prefix them with '|'
    List<String> already = new ArrayList<String>();
    // We know that op is in the list so no need to append it
    already.add(op.toString());
    for(int i=0; i<ops.size(); i++)
    { 
      // Only dups should be cases like =(=X) and =X
      if(ops.get(i)!=op && !already.contains(getString(ops.get(i),ops.get(i).toString())))
      {
        result.append('|');
        if(_addBrackets)
          result.append('(');
        result.append(getString(ops.get(i),ops.get(i).toString()));
        if(_addBrackets)
          result.append(')');
        // Duplicates are compared on the displayed text, so two alternatives that display alike
        // appear once.
        already.add(getString(ops.get(i),ops.get(i).toString()));
      }
    }
    return result.toString();
  }
  
  /**
   * For listing in the message, an empty name is replaced by the bracket list's name,
   * or otherwise by the "null" message text.
   */
  private String getString(IParameter op, String string)
  {
    if (string.length()>0)
      return string;
    if ((op instanceof InstructionParameter) && ((InstructionParameter)op).isBracketList())
      return op.getName();
    return "<" + MacroFileResources.NULL + ">";
  }
  

  /**
   * Returns "" unless op is a keyed InstructionParameter whose SpecificValues hold exactly one
   * value that is not lower case. That value is then appended straight after the operand text.
   */
  private String getSpecificValue(IParameter op)
  {
    IParameterValue value = op.getValue();
    if (!(op instanceof InstructionParameter) || !((InstructionParameter)op).isKeyed())
      return "";
    if (!(value instanceof SpecificValues))
      return "";
    List<String> values = ((SpecificValues)value).getValues(); 
    if (values.size()!=1)
      return "";
    if (InstructionParameter.isLowerCase(values.get(0)))
      return "";
    return values.get(0);
  }

  public void addBrackets()
  {
    _addBrackets=true;
  }
  
  public IParameter getBracketParm()
  {
    return _bracketParm;
  }
  
  public boolean isAddBrackets()
  {
    return _addBrackets;
  }

    @Override
    public String getMessage()
    {
        String key;
        // The count, not the text, picks the key: more than one missing operand gives the plural
        // message.
        boolean mult=_missingOps!=null && _missingOps.size()>1;

        // Built once and cached, so addBrackets after the first getMessage has no effect on the
        // text.
        if (_message==null)
        {
          StringBuilder error = new StringBuilder();
          if (_missingOps != null)
          {
            for (Iterator<IParameter> iterator = _missingOps.iterator(); iterator.hasNext();)
            {
              IParameter op = iterator.next();
              error.append(getOperandText(op));
              // Each operand group is separated by ',', for example "A,B|C".
              if (iterator.hasNext())
                error.append(",");
            }
          }
          _message=error.toString();
        }
        String sub1 = _message;
        if (mult)
          key="HLASM.missingOpsMult";
        else
          key="HLASM.missingOps";

        return HLAsmResources.message(key, sub1);
        
    }
}
