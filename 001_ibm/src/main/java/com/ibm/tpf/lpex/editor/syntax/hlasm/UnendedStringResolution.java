package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**  
 * This class defines the resolution for an unended character string.
 */   
public class UnendedStringResolution extends HLAsmSyntaxErrorResolution
{
  /**
   * True for the "add continuation" resolution, false for the "add quote" resolution.
   */
  boolean   _continuation;
  
  public UnendedStringResolution(HLAsmSyntaxError error, LpexView view)
  {
    this(error, view, false);
  }

  private UnendedStringResolution(HLAsmSyntaxError error, LpexView view, boolean continuation)
  {
    super(view, error);
    _continuation = continuation;
    // Only the quote resolution links a continuation resolution. The continuation instance links
    // nothing, so the chain is always exactly these two.
    if (!continuation)
    { // add continuation to the linked list of resolutions
      setNextResolution(new UnendedStringResolution(error, view, !continuation));
    }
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
    return getImage(CONVERT_KEY);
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
    int element = _view.elementOfLine(_error.getLineNum());
    String lineText = _view.elementText(element);
    result.append("<pre>...\n");
    
    if (_continuation)
    {
      StringBuilder line = new StringBuilder(lineText);
      // Pads the line to at least 72 characters so index 71 (column 72) exists. A 40-character
      // line gains 32 blanks.
      while (line.length() < 72)
      {
        line.append(' ');
      }
      // Replaces whatever is in column 72 with a bold '*', previewing the inserted continuation
      // character.
      line.deleteCharAt(71);
      line.insert(71, "</pre><b>*</b><pre>");
      result.append(line);

      // build the text for the following element, skipping show elements
      while (_view.show(++element) && element < (_view.elements()+1));
      result.append('\n');
      if (element <= _view.elements())
      { // a following element exists, add its text to the additional info
        result.append(_view.elementText(element));
      }
    }
    else
    {
      // simulate a line with the quote character inserted
      StringBuilder line = new StringBuilder(lineText);
      // Short lines are left-padded to 15 characters before the bold quote is appended.
      while (line.length() < 15)
      {
        line.insert(0, ' ');
      }      
      result.append(line);
      result.append("</pre><b>'</b><pre>");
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
    int element = _view.elementOfLine(_error.getLineNum());
    if (_continuation)
    { // the location for insertion is the continuation column
      // Position 72 is the continuation column, the same column the preview marks.
      return new LpexDocumentLocation(element, 72);
    }
    else
    { // the location for insertion is after the end of this element
      // length+1 is just past the last character, so the quote is appended to the end of the line.
      return new LpexDocumentLocation(element, _view.elementText(element).length()+1);
    }    
  }

  /**
   * <p>Returns the String that should be inserted if this resolution is chosen.</p>
   * 
   * @return the String that should be inserted
   * 
   */
  public String getReplacementText()
  { 
    if (_continuation)
    { // insert the continuation character
      return "*";
    }
    else
    { // insert a single quote character
      StringBuilder line = new StringBuilder();
      line.append('\'');
      return line.toString();
    }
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
    // Only the '*' placed in column 72 is highlighted. Appending the quote highlights nothing.
    if (_continuation)
    { // only the continuation character at column 72 should be highlighted
      return 1;
    }
    return 0;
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
    if (_continuation)
    {
      return HLAsmSyntaxResources.HLASM_ADD_CONTINUATION;
    }
    return HLAsmSyntaxResources.HLASM_ADD_QUOTE;
  }
}
