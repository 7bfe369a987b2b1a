/*
 * Builds quick fixes that add missing operands to an assembler statement, as a chain of
 * resolutions linked through setNextResolution. The public constructor chains one resolution per
 * exclusive alternative of each missing operand. When a single operand's name holds '|' separated
 * choices, it also chains one resolution per extra choice. getLocationForInsertion finds where the
 * operands go and records whether a blank or comma must lead. getReplacementText then builds the
 * text, possibly as template variables, and sets the template flag. Both results are cached per
 * instance, and the location must be computed before the text.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterValue;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.instructions.MachineInstruction;
import com.ibm.lpex.hlasm.instructions.MachineInstructionParameter;
import com.ibm.lpex.hlasm.instructions.SpecificValues;
import com.ibm.lpex.hlasm.syntaxerrors.MissingOperandSyntaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * This class resolves a missing operand error
 *
 *
 */

public class MissingOperandResolution extends HLAsmSyntaxErrorResolution
{

  private MissingOperandSyntaxError _error;


  /**
   * Cached result of getReplacementText. getAdditionalInfo calls that method too, so the text is
   * built only once per instance.
   */
  private String _replacementText;
  /**
   * Set only while the replacement text is built, so useTemplateProposal reports false until
   * getReplacementText has run.
   */
  private boolean _useTemplate;
  /**
   * Cached insertion point. getReplacementText and isCommaNeeded reach it through
   * getLocationForInsertion, never directly.
   */
  private LpexDocumentLocation _location;
  /**
   * Stays true only when the first-line scan finds no blank after the instruction; the replacement
   * then starts with a blank instead of a comma.
   */
  private boolean isBlankNeeded = true;

  // Missing operand and the exclusive alternative that replaces it
  private  IParameter _altOp1 = null;
  /**
   * When a missing operand is _altOp1, _altOp2 is proposed and named in its place.
   */
  private  IParameter _altOp2 = null;
  /**
   * One choice taken from a '|' separated operand name. When set, it replaces the missing-operand
   * list in both the text and the quick fix name.
   */
  private String _operand = null;
  /**
   * Set when no existing operand is found to follow: the scan passed index 72, reached the line
   * end or hit 'r' styled text. No leading comma is then added.
   */
  private boolean _noOps = false;

  /**
   * Counter used to number generated template variables
   */
  private int _varNum = 0;

  /**
   * Constructor
   *
   * @param error the actual error data
   * @param view LpexView
   */
  public MissingOperandResolution(MissingOperandSyntaxError error, LpexView view)
  {
    super(view, error);

    _error = error;

    // Each missing operand may have exclusive alternatives; every one of them becomes its own
    // resolution further down the chain.
    List<IParameter> operands = _error.getMissingOps();
    // previous tracks the tail of the chain, so alternatives and '|' choices are appended in order
    // after this resolution.
    MissingOperandResolution previous = this;
    for(int i = 0; i < operands.size(); i++)
    {
      List<IParameter> altOps = _error.getInstruction().getExclusiveOperands(operands.get(i));
      for(int j = 0;j < altOps.size(); j++)
      {
        // The private and string constructors do not chain anything themselves, so building the
        // list never recurses.
        MissingOperandResolution next = new MissingOperandResolution(error, view, operands.get(i), altOps.get(j));

        previous.setNextResolution(next);
        previous = next;
      }
    }

    // Example: a single missing operand named YES|NO makes this resolution propose YES and chains
    // one more that proposes NO.
    if(operands.size() == 1 && operands.get(0).getName().indexOf("|") > -1)
    {
      StringTokenizer tokenizer = new StringTokenizer(operands.get(0).getName(), "|");
      while(tokenizer.hasMoreTokens())
      {
        String token = tokenizer.nextToken();
        if(_operand == null)
        {
          _operand = token;
        }
        else
        {
          MissingOperandResolution next = new MissingOperandResolution(error, view, token);

          previous.setNextResolution(next);
          previous = next;
        }
      }
    }
  }

  /**
   * Constructor for alternate resolutions.
   *
   * @param error the actual error data
   * @param view LpexView
   * @param op1 IParameter
   * @param op2 IParameter
   */
  private MissingOperandResolution(MissingOperandSyntaxError error, LpexView view, IParameter op1, IParameter op2)
  {
    super(view, error);
    _error = error;
    _altOp1 = op1;
    _altOp2 = op2;
  }

  /**
   * Constructor for alternate resolutions generated from an operand string
   *
   * @param error the actual error data
   * @param view LpexView
   * @param op String
   */
  public MissingOperandResolution(MissingOperandSyntaxError error, LpexView view, String op)
  {
    super(view, error);
    _error = error;
    _operand = op;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getAdditionalInfo()
   */
  @Override
  public String getAdditionalInfo()
  {
    StringBuilder result = new StringBuilder();

    // Assumes the view's parser is a TPFHLAsmParserExtended; the cast fails otherwise.
    TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)_view.parser();

    int element = _view.elementOfLine(_error.getLineNum());
    int endElement = element;

    // Extend the range over continuation lines, skipping elements that show() flags, so the
    // preview covers the whole statement.
    while(parser.isContinuedElement(endElement))
    {
      endElement++;

      while(_view.show(endElement))
      {
        endElement++;
      }
    }

    // The preview is the statement's lines with the bold replacement spliced in at the 1-based
    // insertion position.
    LpexDocumentLocation location = getLocationForInsertion();

    result.append("<pre>...\n");

    for(int i = element; i <= endElement; i++)
    {
      if(_view.show(i) == false)
      {
        if(i == location.element)
        {
          String lineText = _view.elementText(i);
          result.append(lineText.substring(0, location.position-1));
          result.append("</pre><b>");
          result.append(getReplacementText());
          result.append("</b><pre>");

          // When the insertion point is at or past the line end, there is no tail left to append.
          if(location.position-1 < lineText.length())
          {
            result.append(lineText.substring(location.position-1));
          }
        }
        else
        {
          result.append(_view.elementText(i));
        }

        result.append('\n');
      }
    }

    result.append("...</pre>");

    return result.toString();
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getImage()
   */
  @Override
  public Image getImage()
  {
    return getImage(ADD_IMAGE_KEY);
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getLocationForInsertion()
   */
  @Override
  public LpexDocumentLocation getLocationForInsertion()
  {
    if(_location == null)
    {

      // With a bracket parameter, the operands go right after that parameter's text as found on
      // the line; an unkeyed parameter is searched for by its last value.
      if(_error.getBracketParm() != null)
      {
        String parm = _error.getBracketParm().toString();

        if(((InstructionParameter)_error.getBracketParm()).isKeyed() == false)
        {
          parm = ((InstructionParameter)_error.getBracketParm()).getLastValue();

        }

        // findOperand may return null; the location then stays null and is searched for again on
        // the next call.
        _location = findOperand(parm, _error.getLineNum());



        if(_location != null)
        {
          String lineText = _view.elementText(_location.element);

          // Position is 1-based, so after adding the length it indexes the character that follows
          // the parameter text.
          _location.position+=parm.length();

          //Special logic to skip over (...)
          if(lineText.length() > _location.position && lineText.charAt(_location.position-1) == '(')
          {
            // If a '(' follows, advance until the position sits on the first ')' or the line end,
            // so the insertion lands inside the brackets.
            while(lineText.length() > _location.position && lineText.charAt(_location.position - 1) != ')')
            {
              _location.position++;
            }
          }
        }

      }
      else
      {
        // Without a bracket parameter, the target is the statement line or, when it continues, the
        // last continuation line with text in column 16.
        int element = _view.elementOfLine(_error.getLineNum());

        TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)_view.parser();

        int savedElement = element;
        boolean firstLine = true;

        //find first line where we need to put the operands

        while(parser.isContinuedElement(element) && endsWithComma(firstLine, _view, element))
        {
          // Continuation is followed only while endsWithComma holds. Once a continuation line is
          // chosen, firstLine is false and endsWithComma always returns true.
          element++;
          while(_view.show(element))
          {
            element++;
          }


          String lineText = _view.elementText(element);
          // Index 15 is column 16, where continued operands start; a line that is blank there
          // carries no operands and is not chosen.
          if(lineText.length() > 15 && Character.isWhitespace(lineText.charAt(15)) == false)
          {
            // this continuation line has operands, so the proposal goes on this line
            savedElement = element;
            firstLine = false;
          }
        }

        int i = 0;

        String lineText = _view.elementText(savedElement);

        // Each scan loop uses i++ in its test, so it stops one past the character that ended it.
        if(firstLine)
        {
          //First find blank between label and instruction
          while(i < lineText.length() && Character.isWhitespace(lineText.charAt(i++)) == false)
          {

          }

          // find first non-blank character after label
          while(i < lineText.length() && Character.isWhitespace(lineText.charAt(i++)))
          {

          }

          //find blank between instruction and first operand.
          while(i < lineText.length() && Character.isWhitespace(lineText.charAt(i++)) == false)
          {

          }

          // Find start of first operand
          int oldLocation = i;
          // Back up onto the blank after the instruction. The loop below clears isBlankNeeded if
          // that blank exists and leaves i one past the first operand character.
          i = i-1;
          while(i < lineText.length() && Character.isWhitespace(lineText.charAt(i++)))
          {
            isBlankNeeded = false;
          }

          // An operand field starting beyond index 72 counts as absent; insertion falls back to
          // just after the blank that follows the instruction.
          if(i> 72)
          {
            i = oldLocation;
            _noOps = true;
          }
          else
          {
            // The style string is read with the same index as the line text.
            String style = _view.elementStyle(savedElement);

            // If we are in a comment stop looking for place to add operand



            if(i < lineText.length() && style.charAt(i) != 'r')
            {
              // Otherwise advance to the end of the operand field. Example: for 'LBL  MVC  A,B
              // X', i stops at index 13, giving position 14 just after 'A,B', so ',X' yields
              // 'A,B,X'.
              while(i < lineText.length() && Character.isWhitespace(lineText.charAt(i)) == false)
              {
                i++;
              }
            }
            else
            {
              i = oldLocation;
              _noOps = true;
            }
          }
        }
        else
        {
          // Operands on a continuation line are already comma separated, so no leading blank is
          // used.
          isBlankNeeded = false;

          // operands on a continuation line start at column 16
          i = 16;
          while(i < lineText.length() && Character.isWhitespace(lineText.charAt(i)) == false)
          {
            i++;
          }

        }

        // Step back over a trailing comma so the new text goes before it. Example: with 'A,B,'
        // from column 16, i stops at 19 and moves to 18; position 19 places ',NEW' before the last
        // comma, giving 'A,B,NEW,'.
        if(i-1 > 0 && lineText.charAt(i-1) == ',')
        {
          i = i-1;
        }

        // Positions are 1-based, hence i+1.
        _location = new LpexDocumentLocation(savedElement, i+1);
      }
    }

    return _location;
  }

  /**
   * Reports whether the operand field goes on with a comma. On the first line it skips the label,
   * blanks, instruction and blanks; each loop ends one past its stop character, so the test reads
   * the character right after the first operand character. For any later line it returns true.
   */
  private boolean endsWithComma(boolean firstLine, LpexView view, int element)
  {
    if(firstLine)
    {
      String lineText = view.elementText(element);
      int i = 0;
      while(i < lineText.length() && Character.isWhitespace(lineText.charAt(i++)) == false)
      {

      }

      // find first non-blank character after label
      while(i < lineText.length() && Character.isWhitespace(lineText.charAt(i++)))
      {

      }

      //find first gap
      while(i < lineText.length() && Character.isWhitespace(lineText.charAt(i++)) == false)
      {

      }

      while(i < lineText.length() && Character.isWhitespace(lineText.charAt(i++)))
      {

      }

      if(i < lineText.length() && lineText.charAt(i) == ',')
      {
        return true;
      }
      else
      {
        return false;
      }
    }

    return true;
  }

  /* (non-Javadoc)
  * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getReplacementText()
  */
  @Override
  public String getReplacementText()
  {

    if(_replacementText == null)
    {
      // Must run first, because it sets isBlankNeeded and _noOps, which choose the leading blank
      // or comma below.
      getLocationForInsertion();
      StringBuilder result = new StringBuilder();

      // A leading separator is added only for the statement's own operand field; inside a bracket
      // parameter, isCommaNeeded decides instead.
      if(_error.getBracketParm() == null)
      {
        if(isBlankNeeded)
        {
          result.append(' ');
        }
        else if(_noOps == false)
        {
          result.append(',');
        }
      }

      if(_operand == null)
      {
        if(_error.getInstruction() instanceof MachineInstruction)
        {
          _useTemplate = true;

          List<IParameter> ops = _error.getMissingOps();


          for(Iterator<IParameter> i = ops.iterator();i.hasNext();)
          {
            IParameter op = i.next();

            // A length above 1 means an operand is already present, since at most one separator
            // character precedes the first operand.
            if(result.length() > 1)
            {
              result.append(',');
            }

            // Example: a format of "Dn(Bn)" as the third operand becomes ${D3}(${B3}), the operand
            // the fix's label names: each name is a variable, and the parentheses and commas stay.
            result.append(MachineInstructionParameter.toTemplateVariables(op.toString()));
          }
        }
        //Not a machine instruction.
        else
        {
          List<IParameter> ops = _error.getMissingOps();

          for(Iterator<IParameter> i = ops.iterator();i.hasNext();)
          {
            IParameter o = i.next();

            // isCommaNeeded is false without a bracket parameter. In that case a comma goes only
            // before operands after the first (by indexOf), and only once result holds more than
            // one character.
            if((ops.indexOf(o) > 0 ||(_error.getBracketParm() == null && isCommaNeeded())) && (result.length() > 1 || this.isCommaNeeded()))
            {
              result.append(',');
            }

            // Compared by identity: the alternative replaces exactly the operand this resolution
            // was built for.
            if(o == _altOp1)
            {
              o = _altOp2;
            }

            String op = o.getName();
            if(_error.isAddBrackets())
            {
              result.append('(');
            }

            //The parameter is keyed.  We need to include the keyword
            if(o instanceof InstructionParameter && ((InstructionParameter)o).isKeyed() && ((InstructionParameter)o).isBracketList() == false)
            {
              // Example: a keyed TYPE with no single specific value becomes TYPE=type, which
              // convertToTemplateIfNeeded turns into TYPE=${type}.
              op = op + "="+getSpecificValue(o);
            }

            result.append(convertToTemplateIfNeeded(op));

            if(o instanceof InstructionParameter && ((InstructionParameter)o).isBracketList())
            {
              // If the parameter is keyed, then we need to add a equals.

              if(((InstructionParameter)o).isKeyed())
              {
                result.append("=");
              }

              // A bracket list gets an empty template slot in parentheses, preceded by '=' when
              // the parameter is keyed.
              result.append("(${_})");
              _useTemplate = true;
            }

            if(_error.isAddBrackets())
            {
              result.append(')');
            }
          }
        }

      }
      else
      {
        if(_error.isAddBrackets())
        {
          result.append("(");
        }

        // An all-uppercase choice is inserted as literal text. Otherwise the text after '=', or
        // the whole choice when there is no '=', becomes a variable; for example, LIST=name gives
        // LIST=${name}.
        if(_operand.toUpperCase().equals(_operand))
        {
          if(isCommaNeeded())
          {
            result.append(',');
          }

          result.append(_operand);
        }
        else
        {
          int equals = _operand.indexOf('=');

          if(equals > -1)
          {
            result.append(_operand.substring(0, equals+1));
            result.append("${");
            result.append(_operand.substring(equals+1));
          }
          else
          {
            result.append("${");
            result.append(_operand);
          }

          result.append("}");
          _useTemplate = true;
        }


        if(_error.isAddBrackets())
        {
          result.append(")");
        }
      }

      _replacementText = result.toString();
    }

    return _replacementText;
  }

  /**
   * Gives the value proposed after '=' for a keyed operand: the only allowed value when exactly
   * one is listed, otherwise the lowercased name, which later becomes a template variable.
   */
  private String getSpecificValue(IParameter op)
  {
    IParameterValue value = op.getValue();

    if(value instanceof SpecificValues)
    {
      List<String> values = ((SpecificValues)value).getValues();

      if(values.size() == 1)
      {
        return values.get(0);
      }

    }

    return op.getName().toLowerCase();
  }

  /**
   * True only with a bracket parameter and when the character just before the insertion point is
   * neither blank nor '(', meaning the new operand follows an existing one inside the brackets.
   */
  private boolean isCommaNeeded()
  {
    if(_error.getBracketParm() != null)
    {
      LpexDocumentLocation location = getLocationForInsertion();

      String lineText = _view.elementText(location.element);

      // Position is 1-based, so position-2 indexes the character before the insertion point;
      // position > 1 keeps that index non-negative.
      if(location.position-2 < lineText.length() && location.position > 1 && Character.isWhitespace(lineText.charAt(location.position-2)) == false &&
         lineText.charAt(location.position -2) != '(')
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Turns operand syntax into template text. A name containing '|' becomes one numbered variable
   * such as ${0}. Otherwise each run of lowercase letters is wrapped, so Dn(Bn) gives
   * D${n}(B${n}).
   */
  private String convertToTemplateIfNeeded(String op)
  {
    if(op.indexOf("|") > -1)
    {
      return "${"+(_varNum++)+"}";
    }
    else
    {
      boolean varFound = false;
      boolean afterEquals = false;
      StringBuilder result = new StringBuilder();
      for(int i = 0; i < op.length(); i++)
      {
        char c = op.charAt(i);

        if(varFound == false && Character.isLowerCase(c))
        {
          varFound = true;
          // After '=', the variable is not closed by later characters and runs to the end of the
          // operand.
          afterEquals = (i > 0 && op.charAt(i-1) == '=');
          result.append("${");
          _useTemplate = true;
        }
        else if(varFound && Character.isLowerCase(c) == false && afterEquals == false)
        {
          varFound = false;
          result.append('}');
        }
        result.append(c);
      }

      // Close a variable that is still open at the end of the operand.
      if(varFound)
      {
        result.append('}');
      }

      return result.toString();
    }
  }

  /* (non-Javadoc)
  * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#useTemplateProposal()
  */
  @Override
  public boolean useTemplateProposal()
  {
    return _useTemplate;
  }

  /* (non-Javadoc)
  * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getErrorEndChar(org.eclipse.core.resources.IMarker)
  */
  @Override
  public int getErrorEndChar(IMarker marker)
  {
    return 0;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getErrorLength(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
   */
  @Override
  public int getErrorLength(IMarker marker, IDocument document)
  {
    return 0;
  }

  /* (non-Javadoc)
  * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getErrorStartChar(org.eclipse.core.resources.IMarker)
  */
  @Override
  public int getErrorStartChar(IMarker marker)
  {
    return 0;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getQuickFixName(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
   */
  @Override
  public String getQuickFixName(IMarker marker, IDocument document)
  {
    // The label lists the missing operands, with the alternative substituted and brackets added as
    // in the replacement text. A single '|' choice takes precedence over the list.
    StringBuilder list = new StringBuilder();

    List<IParameter> ops = _error.getMissingOps();
    for(Iterator<IParameter> i = ops.iterator(); i.hasNext();)
    {
      if(list.length()> 0)
      {
        list.append(',');
      }

      IParameter op = i.next();

      if(op.equals(_altOp1))
      {
        op = _altOp2;
      }

      if(_error.isAddBrackets())
      {
        list.append('(');
      }

      list.append(op.toString());

      if(_error.isAddBrackets())
      {
        list.append(')');
      }
    }

    if(_operand != null)
    {
      return NLS.bind(HLAsmSyntaxResources.HLASM_ADD_OP, _operand);
    }
    else if(ops.size() == 1)
    {
      return NLS.bind(HLAsmSyntaxResources.HLASM_ADD_OP, list.toString());
    }
    else
    {
      return NLS.bind(HLAsmSyntaxResources.HLASM_ADD_OPS, list.toString());
    }
  }

}
