package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.MissingCommaSyntaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**
 * Fixes a missing comma on the line before the error line. It offers either inserting a comma
 * after the last operand, or, once _addComma is turned off, removing the remark on that line.
 */
public class MissingCommaResolution extends HLAsmSyntaxErrorResolution
{
  /**
   * Once set to false it stays false, and every later call then works on the remark-removal
   * choice.
   */
  private boolean _addComma = true;
  private String _replacementText = ",";
  /**
   * Stays 0 for comma insertion; getRemoveCommentLocation sets it to the remark's length.
   */
  private int _replacementLength = 0;
  
  
  public MissingCommaResolution(LpexView view, MissingCommaSyntaxError error)
  {
    super(view, error);
  }
  
  /**
   * Scans right to left: first the continuation character ('w'), then the remark ('r'), then the
   * blanks ('_'). It stops at the first non-blank character before those blanks. Without a
   * continuation character the result is null.
   */
  private LpexDocumentLocation getAddCommaLocation(int element)
  {
    LpexDocumentLocation result = null; 
    String text = _view.elementText(element);
    if(text.length() > 0)
    {
      String style = _view.elementStyle(element);
      boolean remarksFound = false;
      boolean continueCharFound = false;
      boolean parsingBlanks = false;
      
      for(int i = style.length() - 1; i >= 0; i--)
      {
        if(!continueCharFound && style.charAt(i) == 'w')
        {
          //This is where the continue character is
          continueCharFound = true;          
        }
        else if(continueCharFound)
        {
          if(!remarksFound && style.charAt(i) == 'r')
          {
            remarksFound = true;
            parsingBlanks = false;
            while( i > 0 && style.charAt(i - 1) == 'r')
            {
              i--;
            }
          }
          else if(style.charAt(i) == '_')
          {
            parsingBlanks = true;
          }
          else if(parsingBlanks)
          {
            //The previous character is the first character that is blank after the last instruction.  
            result = new LpexDocumentLocation(element, i + 2);
            break;
          }
        }
      }
    }
    
    if(result != null)
    {
      //Check to see if we have an instruction on one line.  If so, check to see if the location is where
      // the comma should go.  If so, don't have a suggested comma
      
      int startElement = getStartElement(result.element);
      
      if(startElement == result.element)
      {
        String lineText = _view.elementText(startElement);
        int position = 0;
        // This is the last index of the line, not its length.
        int lineLength = lineText.length() - 1;
        if(Character.isWhitespace(lineText.charAt(position)))
        {
          //Get to the first non-blank character
          while(position < lineLength && Character.isWhitespace(lineText.charAt(position + 1)))
          {
            position++;
          }
        }
        
        //Now find the blank after the first token
        while(position < lineLength && !Character.isWhitespace(lineText.charAt(position + 1)))
        {
          position++;
        }
        
        // If the only blank found is the one after the first token, a comma there would follow the
        // first token directly. The fix switches to removing the remark instead.
        if(result.position == position + 2 && _addComma)
        {
          //Then we are on the same line as what we are inserting so remove the suggestion
          _addComma = false;
          return getLocationForInsertion();
        }
      }
    }        
    
    
    return result;
  }

  public String getAdditionalInfo()
  {
    StringBuilder result = new StringBuilder();
   
    LpexDocumentLocation location = getLocationForInsertion();
    if(location != null)
    {
      result.append("<pre>...\n");
      
      int startElement = getStartElement(location.element);
      int endElement = getEndElement(_view.elementOfLine(_error.getLineNum()));
            
      if(_addComma)
      {
        for(int i = startElement; i <= endElement; i++)
        {
          // Only elements for which show() is false are real lines and are shown.
          if(!_view.show(i))
          {
            if(i != location.element)
            {
              result.append(_view.elementText(i));
            } 
            else
            {
              String lineText = _view.elementText(i);
              //Get all the text up to the insertion point
              result.append(lineText.substring(0, location.position - 1));
              result.append("</pre><b>,</b><pre>");
              // the comma takes the place of the blank at the 1-based insertion position
              result.append(lineText.substring(location.position));
            }
            result.append('\n');
          }
        }
      } 
      else
      {
        for(int i = startElement; i <= endElement; i++)
        {
          if(!_view.show(i))
          {
            if(i != location.element)
            {
              result.append(_view.elementText(i));
            } 
            else
            {
              String lineText = _view.elementText(i);
              //Get all the text up to the insertion point
              result.append(lineText.substring(0, location.position));
              // The remark covers indices position through position + _replacementLength - 1. For
              // example, a remark at 40–49 keeps 0–39 and continues from 50.
              result.append(lineText.substring(location.position + _replacementLength));              
            }
            result.append('\n');
          }
        }
          
      }
      result.append("...</pre>");
    }
    return result.toString();
  }

  /**
   * Returns the last element of the statement, skipping hidden elements and following continued
   * lines.
   */
  private int getEndElement(int element)
  {
    for(;_view.show(element); element++)
    {      
    }
    LpexParser parser = _view.parser();
    if(parser instanceof TPFHLAsmParserExtended)
    {
      if(((TPFHLAsmParserExtended)parser).isContinuedElement(element))
      {
        return getEndElement(element + 1);
      }
    }
    
    //Must be the end element
    return element;
    
  }

  public int getErrorEndChar(IMarker marker)
  {
    return 0;
  }

  public int getErrorLength(IMarker marker, IDocument document)
  {
    // Called so that _replacementLength is set before it is read.
    getLocationForInsertion();
    return _replacementLength;
  }

  public int getErrorStartChar(IMarker marker)
  {
    return 0;
  }

  public Image getImage()
  {
    getLocationForInsertion(); // Need to know which type to return
    if(_addComma)
    {
      return getImage(ADD_IMAGE_KEY);
    }
    else
    {
      return getImage(REMOVE_IMAGE_KEY);
    }
  }


  /**
   * Not cached: the result depends on the current value of _addComma and may itself change it.
   */
  public LpexDocumentLocation getLocationForInsertion()
  {
    //Move to the previous element that isn't hidden
    int element = _view.elementOfLine(_error.getLineNum());
    while(element > 1 && _view.show(--element)){};
    
    
    if(_addComma)
    {
      return getAddCommaLocation(element);
    } 
    else
    {
      return getRemoveCommentLocation(element);
    }
  }

  public String getQuickFixName(IMarker marker, IDocument document)
  {
    getLocationForInsertion(); // Need to know which ones
    if(_addComma)
    {
      return HLAsmSyntaxResources.HLASM_INSERT_COMMA;      
    }
    else
    {
      return HLAsmSyntaxResources.HLASM_REMOVE_REMARK;      
    }    
  }

  /**
   * Finds the rightmost run of 'r' characters. It returns null when there is no remark or when the
   * remark starts at index 0.
   */
  private LpexDocumentLocation getRemoveCommentLocation(int element)
  {
    String text = _view.elementText(element);
    int endPosition = -1;

    if(text.length() > 0)
    {
      String style = _view.elementStyle(element);
      boolean remarksFound = false;
      
      for(int i = style.length() - 1; i >= 0; i--)
      {
        if(style.charAt(i) == 'r')
        {
          if(!remarksFound)
          {
            //If this is the first remark, save it
            endPosition = i;
            remarksFound = true;
          }
        }
        else
        {
          if(remarksFound)
          {
            //The previous character was the first character of the remark
            _replacementLength = endPosition - i;
            _replacementText = "";
            return new LpexDocumentLocation(element, i + 1);
          }
        }
      }      
    }
    return null; 
  }
  
  public String getReplacementText()
  {
    // Called so that _replacementText reflects the current choice.
    getLocationForInsertion(); // Need to know which one
    return _replacementText;
  }
  
  /**
   * Returns the first element of the statement, stepping back over hidden elements and over lines
   * that the previous line continues into. It stops at element 1.
   */
  private int getStartElement(int element)
  {
    for(;_view.show(element); element--){} //Find first line that isn't hidden
    
    int previousElement = element - 1;
    // Now check the previous elements until we reach one that isn't hidden    
    while(_view.show(previousElement))
    {
      previousElement--;
    }
    
    LpexParser parser = _view.parser();
    if(parser instanceof TPFHLAsmParserExtended)
    {
      if(((TPFHLAsmParserExtended)parser).isContinuedElement(previousElement))
      {
        if(element == 1)
          return element;
        return getStartElement(previousElement);
      }
    }
    
    return element;
  }

  public boolean useTemplateProposal()
  {
    return false;
  }
  
}
