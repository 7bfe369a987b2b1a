/*
 * Proposes a MEND statement after the line the error names. The text goes at the end of that line,
 * starting with a newline. It copies the leading whitespace of the nearest earlier element that is
 * neither blank nor one for which show() is true. The preview shows that line, then a bold MEND,
 * then an ellipsis when later regular elements exist.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

public class MissingMacroEndResolution extends HLAsmSyntaxErrorResolution
{

  public MissingMacroEndResolution(HLAsmSyntaxError error, LpexView view)
  {
    super(view, error);
  }

  public String getAdditionalInfo()
  {    
    int element = _view.elementOfLine(_error.getLineNum());
    StringBuilder result = new StringBuilder();
    result.append("<pre>...\n");
    result.append(_view.elementText(element));
    // The preview indents MEND with a fixed ten spaces, whatever indentation the replacement text
    // would actually use.
    result.append("\n          </pre><b>MEND</b>");
    boolean end = true;
    if(element < _view.elements())
    {
      //Check to see if there are any more lines
      for(int i = element+1; i < _view.elements() && end; i++)
      {
        if(!_view.show(i))
          end = false;
      }
    }
    if(!end)
    {
      result.append("<pre>\n...</pre>");      
    }
    return result.toString();
  }

  public Image getImage()
  {
    return getImage(ADD_IMAGE_KEY);
  }

  public LpexDocumentLocation getLocationForInsertion()
  {
    int element = _view.elementOfLine(_error.getLineNum());
    // Length + 1 is just past the last character, so a 30-character line gives position 31.
    return new LpexDocumentLocation(element, _view.elementText(element).length() + 1);
  }

  public String getReplacementText()
  {
    
    LpexDocumentLocation location = getLocationForInsertion();
    int prev = location.element - 1;
    StringBuilder result = new StringBuilder();
    result.append("\n");    
    // Skip back over elements for which show() is true and over blank lines to find the
    // instruction whose indentation MEND should copy.
    while(prev > 0 && (_view.show(prev) || _view.elementText(prev).trim().length() == 0))
    {
      prev--;      
    }
    
    // A prev of 0 means no such line exists, so a default indentation of nine spaces is used
    // instead.
    if(prev != 0)
    {
      //Should be the first instruction that isn't hidden or blank
      //Get the leading white space of this instruction
      String lineText = _view.elementText(prev); 
      for(int i = 0; i < lineText.length(); i++)
      {
        // Whitespace is copied as it stands, tabs included, so the line "   LA R1,0" yields a
        // newline, three spaces and MEND.
        char c = lineText.charAt(i);
        if(Character.isWhitespace(c))
        {
          result.append(c);
        }
        else
        {
          break;
        }
      }
    }
    else
    {
      //Just put some spaces in
      result.append("         ");
    }
    
    result.append("MEND");
    
    return result.toString();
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
    return HLAsmSyntaxResources.HLASM_ADD_MEND;
  }

}
