/*
 * Proposes adding an operand that the error reports as required by another operand, one proposal
 * per dependent operand. The first constructor takes the first operand itself and chains one
 * single-operand instance for each remaining one. getLocationForInsertion caches the position just
 * after the error's own operand. getAdditionalInfo previews the statement with the new text in
 * bold at that point. getReplacementText wraps the text in a template variable when it has
 * lowercase letters, and in parentheses when the error asks for brackets.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.syntaxerrors.MissingDependentOperandSyntaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class MissingDependentOperandResolution extends HLAsmSyntaxErrorResolution
{
  private MissingDependentOperandSyntaxError _error;
  private IParameter _operand;
  private String _replacementText = null;
  private LpexDocumentLocation _location;
  
  public MissingDependentOperandResolution(MissingDependentOperandSyntaxError error, LpexView view)
  {
    super(view, error);
    _error = error;
    List<IParameter> operands = _error.getDependentOperands();
    // The error must list at least one dependent operand; get(0) throws IndexOutOfBoundsException
    // on an empty list.
    _operand = operands.get(0);

    //Set the rest of the operands as an additional chained operations.
    MissingDependentOperandResolution previous = this;
    for(int i = 1; i < operands.size(); i++)
    {
      MissingDependentOperandResolution next = new MissingDependentOperandResolution(error, view, operands.get(i));
      previous.setNextResolution(next);
      previous = next;
    }    
  }
  
  public MissingDependentOperandResolution(MissingDependentOperandSyntaxError error, LpexView view, IParameter operand)
  {
    super(view, error);      
    _error = error;
    _operand = operand;
  }   
  
  public String getAdditionalInfo()
  {
    StringBuilder result = new StringBuilder();
    
    String fix = _operand.toString();
    
    // The preview shows the brackets but never the template markers.
    if(_error.isAddBrackets())
    {
      fix = "(" + fix + ")";
    }
    
    LpexDocumentLocation location = getLocationForInsertion();
    TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)_view.parser();

    result.append("<pre>...\n");

    // The preview starts at the error's line. Elements for which show() is true are skipped but
    // still counted, and the loop goes on while the next element is reported as continued.
    int element = _view.elementOfLine(_error.getLineNum());
    do
    {      
      if(!_view.show(element))
      {
        String lineText = _view.elementText(element);      
        if(element == location.element)
        {
          //Get all the text up to the insertion point
          result.append(lineText.substring(0, location.position - 1));
          result.append("</pre><b>");
          result.append(fix);
          result.append("</b><pre>");          
          result.append(lineText.substring(location.position - 1));        
        }
        else
        {
          result.append(lineText);
        }       
        result.append('\n');                  
      }      
      element++;
    } while(parser.isContinuedElement(element));
    
    result.append("...</pre>");
    
    return result.toString();
  }

  public Image getImage()
  {
    return getImage(ADD_IMAGE_KEY);
  }

  public LpexDocumentLocation getLocationForInsertion()
  {
    if(_location == null)
    {
      String op = _error.getOperand().toString(); 
      _location = findOperand(op, _error.getLineNum());      
      // Moving past the operand's text puts the insertion right after it; an operand "R1" found at
      // position 16 gives position 18.
      _location.position += op.length();
    }
    return _location;
  }

  public String getReplacementText()
  {
    if(_replacementText == null)
    {
      StringBuilder result = new StringBuilder();
      result.append(_operand.toString());
      if(useTemplateProposal())
      {
        // Example: operand "reg" becomes "${reg}", then "(${reg})" when brackets are needed; the
        // result is cached after the first call.
        result.insert(0, "${");
        result.append('}');
      }
      if(_error.isAddBrackets())
      {
        result.insert(0, '(');
        result.append(')');
      }
      _replacementText = result.toString();
    }
    return _replacementText;
  }

  public boolean useTemplateProposal()
  { 
     // True only when the operand text has lowercase letters, so "length" is a template but "R1"
     // is not.
     return !_operand.toString().toUpperCase().equals(_operand.toString());
  }
  
  public int getErrorEndChar(IMarker marker)
  {
    return 0;
  }
  public int getErrorLength(IMarker marker, IDocument document)
  {
    return 0;
  }

  public int getErrorStartChar(IMarker marker)
  {
    return 0;
  }

  public String getQuickFixName(IMarker marker, IDocument document)
  {
    String fix = _operand.toString();
    
    if(_error.isAddBrackets())
    {
      fix = "(" + fix + ")";
    }
    
    return NLS.bind(HLAsmSyntaxResources.HLASM_ADD, fix);
  }

}
