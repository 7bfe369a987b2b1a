/*
 * Offers a quick fix for a missing macro identifier: a ${macroId} template variable and a
 * ${cursor} line are inserted at the end of the error line. getReplacementText copies the
 * indentation of the nearest earlier element that show() does not flag. getAdditionalInfo previews
 * the fix in HTML, and the error span methods all return 0.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**
 * This class resolves a missing macroIdentifier error
 *
 *
 */

public class MissingMacroIDResolution extends HLAsmSyntaxErrorResolution
{

  /**
   * Constructor
   *
   * @param error the actual error data
   * @param view LpexView
   */
  public MissingMacroIDResolution(HLAsmSyntaxError error, LpexView view)
  {
    super(view, error);
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getAdditionalInfo()
   */
  @Override
  public String getAdditionalInfo()
  {
    StringBuilder result = new StringBuilder();

    result.append("<pre>...\n");

    // The preview shows the nearest earlier element for which show() is false; the pre-decrement
    // in the loop starts the search one line above the error line.
    int element = _view.elementOfLine(_error.getLineNum());

    while (_view.show(--element))
      ;

    result.append(_view.elementText(element));
    // The bold macroId placeholder sits on its own indented line under that previous line, between
    // the pre blocks.
    result.append("\n          </pre><b>macroId</b><pre>\n...</pre>");

    return result.toString();
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getImage()
   */
  @Override
  public Image getImage()
  {
    return getImage(MACRO_IMAGE_KEY);
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getLocationForInsertion()
   */
  @Override
  public LpexDocumentLocation getLocationForInsertion()
  {
    int element = _view.elementOfLine(_error.getLineNum());
    // Position is the length of the element's text, raised to at least 1 so that an empty line
    // still yields a usable position.
    return new LpexDocumentLocation(element, Math.max(1, _view.elementText(element).length()));
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getReplacementText()
   */
  @Override
  public String getReplacementText()
  {
    int element = _view.elementOfLine(_error.getLineNum());
    int pElement = element-1;

    // Walk back over elements that show() flags. Reaching element 0 falls back to element 1, which
    // is the error line itself when the error is on element 1.
    while(pElement > 0 && _view.show(pElement))
    {
      pElement--;
    }

    if(pElement == 0)
    {
      pElement = 1;
    }

    // Collect the leading whitespace of the previous line (used to determine how far we should indent)
    StringBuilder sb = new StringBuilder();
    if(pElement > 0)
    {
      String lineText = _view.elementText(pElement);
      for(int i = 0; i < lineText.length();i++)
      {
        char c = lineText.charAt(i);
        if(Character.isWhitespace(c) == false)
        {
          break;
        }

        sb.append(c);
      }
    }

    // With no indentation to copy, a single blank is used so the macro id does not start in column
    // 1.
    if(sb.length() == 0)
    {
      sb.append(' ');
    }

    String lineText = _view.elementText(element);
    // When the error line starts with whitespace, a newline goes first so the template begins a
    // line of its own. Example: a previous line indented by nine blanks gives a newline, nine
    // blanks and ${macroId}, then a newline, nine blanks and ${cursor}.
    if(lineText.length() != 0 && Character.isWhitespace(lineText.charAt(0)))
    {
      return "\n" + sb.toString() + "${macroId}\n" + sb.toString() + "${cursor}";
    }
    else
    {
      return sb.toString() + "${macroId}\n" + sb.toString() + "${cursor}";
    }

  }

  /* (non-Javadoc)
  * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#useTemplateProposal()
  */
  @Override
  public boolean useTemplateProposal()
  {
    return true;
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
    return HLAsmSyntaxResources.HLASM_ADD_MACRO_ID;
  }

}
