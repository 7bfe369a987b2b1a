package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**  
 * This class defines the resolution for a missing MEND for a macro definition.
 */   
public class UndefinedMacroResolution extends HLAsmSyntaxErrorResolution
{
  // location where the edit is applied
  private LpexDocumentLocation _location;
  // start of the operand on the statement that gets commented out
  private LpexDocumentLocation _markerLocation; 
  // the length of the region to highlight
  private int _errorLength = 4;
  
  public UndefinedMacroResolution(HLAsmSyntaxError error, LpexView view)
  {
    super(view, error);
  }

  /**
   * <p>Returns the graphical representation associated with this resolution.
   * Can be null if the resolution is text.</p>
   * 
   * @return image for the related marker in Problems view
   * 
   */
  public Image getImage()
  {
    return getImage(REMOVE_IMAGE_KEY);
  }

  /**
   * <p>Returns the additional information for this resolution.</p>
   * 
   * @return additional information
   * 
   */
  public String getAdditionalInfo()
  {
    StringBuilder result = new StringBuilder();
    result.append("<pre>...\n");

    // Calling this fills in _location, which the substrings below rely on.
    LpexDocumentLocation location = getLocationForInsertion();
    if (location.position > 1)
    { // show the line without the 4 characters at the operand position
      String lineText = _view.elementText(location.element);
      // add the portion of the line before the operand
      result.append(lineText.substring(0, _location.position-1));

      // add the portion of the line after the operand
      if (( _location.position + 3) < lineText.length())
      { // note that the line might be too short to have anything following
        // the operand
        result.append(lineText.substring(_location.position+3));
      }
    }
    else
    { // show the commented out statement
      result.append(getReplacementText());
    }
    
    result.append("\n...</pre>");
    
    return result.toString();
  }
  
  /**
   * <p>Returns the location where this resolution applies.</p>
   * 
   * @return a location to insert the edit
   * 
   */
  public LpexDocumentLocation getLocationForInsertion()
  {
    // The location is computed once and cached, so every later call returns this same object,
    // including any changes made below.
    if (_location==null)
    { // position at the start of the line of the error
      // A position of 0 means no operand has been found yet. Found positions are 1-based, so they
      // are never 0.
      _location = new LpexDocumentLocation(_view.elementOfLine(_error.getLineNum()), 0);
      String elementText = _view.elementText(_location.element);
      
      for(int i=0; i<elementText.length(); i++)
      {
        // A non-blank character in column 1 starts the name field. It is skipped up to the next
        // blank so it is not taken as the operand.
        if (i==0 && !Character.isWhitespace(elementText.charAt(i)))
        { // skip over the name field                    
          while (i+1<elementText.length() && !Character.isWhitespace(elementText.charAt(i+1)))
            i++;
        }
        else if (!Character.isWhitespace(elementText.charAt(i)))
        {
          if (_location.position==0)
          { // start of the operand, this is the offset for the edit
            // Stored 1-based. For example, an operand starting at index 15 gives position 16.
            _location.position = i+1;
            // now, skip over this operand
            while (i<elementText.length() && !Character.isWhitespace(elementText.charAt(i)))
            { // go to the end of the operand
              i++;
            }
          } // if first operand
          else if (i<71)
          { // more text follows the operand before column 72, so remember the
            // operand position and comment out the whole statement instead
            _markerLocation = new LpexDocumentLocation(_location.element, _location.position-1);
            // Position 1 tells getReplacementText and getAdditionalInfo to comment out the whole
            // statement. Both treat position > 1 as "remove only the operand". _markerLocation
            // keeps the operand's zero-based offset.
            _location.position = 1;
            break;
          }
        } // if non-blank character           
      } // for every char in the element
    }    
    
    return _location;
  }

  /**
   * <p>Returns the String that should be inserted if this resolution is chosen.</p>
   * 
   * @return the String that should be inserted
   * 
   */
  public String getReplacementText()
  { 
    LpexDocumentLocation location = getLocationForInsertion();
    // When only the operand is removed, nothing is inserted. On this path _markerLocation was
    // never set.
    if (location.position > 1)
    { // the operand is removed, nothing is inserted
      return "";
    }
    
    // comment out the statement without the 4 characters at the operand position
    
    String lineText = _view.elementText(location.element);
    StringBuilder result = new StringBuilder();
    // A '*' in column 1 turns the statement into a comment. With the marker at offset 15, the
    // result is "*" + text[0..15) + text[19..].
    result.append('*');
    if (_markerLocation == null)
    { // no operand was found, comment out the statement as it is
      result.append(lineText);
    }
    else
    {
      result.append(lineText.substring(0, _markerLocation.position));
      result.append(lineText.substring(_markerLocation.position+4));
    }
    
    // the whole line is replaced
    _errorLength = lineText.length();
    
    return result.toString();
  }

  /**
   * <p>Returns whether this resolution is an instance of <code>ICompletionProposal</code>
   * allows the use of <code>AbstractReplaceTemplateProposal</code>.</p>
   * 
   * @return if this is being used as a ICompletionProposal
   * 
   */
  public boolean useTemplateProposal()
  {
    return false;
  }

  /**
   * <p>Returns the offset in the error to the first character to highlight.</p>
   * 
   * @param marker being processed
   * 
   * @return zero-based starting character offset of text to highlight.
   * 
   */
  public int getErrorStartChar(IMarker marker)
  {
    return 0;
  }

  /**
   * <p>Returns the offset in the error to the last character to highlight.</p>
   * 
   * @param marker being processed
   * 
   * @return zero-based ending character offset of text to highlight.
   * 
   */
  public int getErrorEndChar(IMarker marker)
  {
    return 0;
  }
  
  /**
   * <p>Returns the number of chars to highlight.</p>
   * 
   * @param marker being processed
   * @param document being processed
   * 
   * @return char length that should be highlighted.
   * 
   */
  public int getErrorLength(IMarker marker, IDocument document)
  {
    // This stays 4 until getReplacementText runs on the comment-out path, which changes it to the
    // full line length.
    return _errorLength;
  }
  
  /**
   * <p>Returns the name to display in the Quick Fix dialog.</p>
   * 
   * @param marker being processed
   * @param document being processed
   * 
   * @return displayed name of this resolution in the problem quick fix dialog box
   * 
   */
  public String getQuickFixName(IMarker marker, IDocument document)
  {
    return HLAsmSyntaxResources.HLASM_REMOVE_MEND;
  }
}
