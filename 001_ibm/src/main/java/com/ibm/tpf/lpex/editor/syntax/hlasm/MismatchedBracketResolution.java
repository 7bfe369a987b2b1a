/*
 * Offers a quick fix for an unmatched bracket by proposing to insert its counterpart bracket.
 * getLocationForInsertion works out the insertion point once and caches it. getAdditionalInfo
 * relies on that cached point to build an HTML preview of the statement with the new bracket in
 * bold. For an unmatched opening bracket the point moves to the end of the operand. Otherwise the
 * point stays on the first opening bracket in the operand area.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.MismatchedBracketSyntaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class MismatchedBracketResolution extends HLAsmSyntaxErrorResolution
{
  /**
   * Shadows the base class error with the bracket-specific type, so getBracketCharacter can be
   * called without a cast.
   */
  MismatchedBracketSyntaxError _error;
  /**
   * Cached insertion point with a 1-based position; it stays null until getLocationForInsertion
   * first runs.
   */
  LpexDocumentLocation _location;
  
  public MismatchedBracketResolution(MismatchedBracketSyntaxError error, LpexView view)
  {
    super(view, error);
    _error = error;
  }

  public String getAdditionalInfo()
  {
    getLocationForInsertion();  //Make sure the location is set before this is used. 

    StringBuilder result = new StringBuilder();
    result.append("<pre>...\n");
    
    LpexDocumentLocation location = new LpexDocumentLocation(_location.element, _location.position);
    TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)_view.parser();
    
    // Step back while the preceding element is continued, so the preview starts at the first line
    // of the statement.
    while(location.element > 1 && parser.isContinuedElement(location.element-1))
    {
      location.element--;      
    };
    
    // The loop ends once the element just reached is not reported as continued by the parser.
    do
    {
      String lineText = _view.elementText(location.element);
      
      if(location.element == _location.element)
      {
        //Get all the text up to the insertion point
        result.append(lineText.substring(0, _location.position - 1));
        // The position is 1-based, so a position of 16 keeps the first 15 characters and the
        // bracket becomes the 16th.
        result.append("<b>");
        result.append(getReplacementText());
        result.append("</b>");
        result.append(lineText.substring(_location.position - 1));
      }
      else
      {
        result.append(lineText);
      }
      
      // Move to the next element, skipping elements for which show() is true, without going past
      // the last element.
      do
      {
        location.element++;          
      }while(location.element <= _view.elements() && _view.show(location.element));
      
      result.append('\n');
      
    }while(parser.isContinuedElement(location.element));
        
    result.append("\n...</pre>");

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
      int element = _view.elementOfLine(_error.getLineNum());
      String style = _view.elementStyle(element);
      String lineText = _view.elementText(element);    
      _location = new LpexDocumentLocation(element, 1);

      //First, find the first opening bracket in the operand area.  
      String brackets = "({["; 
      // The scan starts at index 1 because position starts at 1. A bracket at 0-based index i
      // gives the 1-based position i + 1, which inserts just before it. If no bracket is found,
      // position stays 1.
      for(int i = _location.position; i < style.length(); i++)
      {
        if(style.charAt(i) == 'x')
        {
          if(brackets.indexOf(lineText.charAt(i)) > -1)
          {
            _location.position = i + 1;
            break;
          }
        }
      }
      
      //If the unmatched bracket is an opening one, set the location to the end of the operand
      if(brackets.indexOf(_error.getBracketCharacter()) > -1)
      {
        // Walk forward from the character after that bracket to a comma, to a blank in '_' style,
        // or to the line end. For example, with the bracket at index 15 and a comma at index 20,
        // position becomes 21, so the closing bracket goes just before the comma. With no stopper,
        // position becomes length + 1.
        for(int i = _location.position; i < style.length() + 1; i++)
        {
          _location.position = i + 1;
          if(i == style.length() || (lineText.charAt(i) == ' ' && style.charAt(i) == '_') || lineText.charAt(i) == ',')
          {
            break;
          }
        }
      }
    }
    
    return _location;
  }
  
  public String getReplacementText()
  {
    // An opening bracket maps to its closing partner and a closing bracket to its opening one; any
    // other character yields "".
    if(_error.getBracketCharacter() == '(')
      return ")";
    else if(_error.getBracketCharacter() == '{')
      return "}";
    else if(_error.getBracketCharacter() == '[')
      return "]";
    else if(_error.getBracketCharacter() == ')')
      return "(";
    else if(_error.getBracketCharacter() == '}')
      return "{";
    else if(_error.getBracketCharacter() == ']')
      return "[";
    
    return "";
  }

  public boolean useTemplateProposal()
  {
    return false;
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
    // The proposal name shows the bracket that would be inserted.
    return NLS.bind(HLAsmSyntaxResources.HLASM_INSERT_BRACKET, getReplacementText());
  }
}
