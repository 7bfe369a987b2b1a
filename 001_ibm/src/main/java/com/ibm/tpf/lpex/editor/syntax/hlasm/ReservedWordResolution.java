/*
 * Offers two chained quick fixes for a reserved word error. One replaces the reserved word with a
 * ${macroId} template variable. The other inserts a new line holding ${macroId} above the error
 * line. The _add flag picks the behaviour in the location, replacement text, preview, icon, error
 * length and label.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.ReservedWordSyntaxError;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Resolution for reserved word errors
 *
 *
 */

public class ReservedWordResolution extends HLAsmSyntaxErrorResolution
{
  ReservedWordSyntaxError _error;
  /**
   * False for the replacing fix, true for the fix that adds a line.
   */
  boolean _add;
  /**
   * Constructor
   *
   * @param error the actual error data
   * @param view LpexView
   */
  public ReservedWordResolution(ReservedWordSyntaxError error, LpexView view)
  {
    // The public constructor builds the replacing fix, which then chains the adding one.
    this(error, view, false);

  }

  /**
   * Constructor
   *
   * @param error ReservedWordSyntaxError
   * @param view LpexView
   * @param add whether this resolution adds a macro id instead of replacing the reserved word
   */
  private ReservedWordResolution(ReservedWordSyntaxError error, LpexView view, boolean add)
  {
    super(view, error);
    _error = error;
    _add = add;

    // Only the replacing instance chains a sibling, so each error gets exactly two resolutions and
    // construction does not recurse.
    if(_add == false)
    {
      this.setNextResolution(new ReservedWordResolution(error, view, true));
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getAdditionalInfo()
   */
  @Override
  public String getAdditionalInfo()
  {
    StringBuilder result = new StringBuilder();

    int element = _view.elementOfLine(_error.getLineNum());

    String lineText = _view.elementText(element);

    result.append("<pre>...\n");

    if(_add)
    {
      // The adding preview shows the bold macroId on an indented line above the unchanged error
      // line.
      result.append("          </pre><b>macroId</b><pre>\n");
      result.append(lineText);
    }
    else
    {
      // getStartColumn is used as a 0-based index here. The reserved word, from that column for
      // its length, is shown replaced by the bold macroId.
      result.append(lineText.substring(0, _error.getStartColumn()));
      result.append("</pre><b>macroId</b><pre>");
      result.append(lineText.substring(_error.getStartColumn() + _error.getReservedWord().length()));
    }
    result.append("\n...</pre>");
    return result.toString();
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getImage()
   */
  @Override
  public Image getImage()
  {
    if(_add)
    {
      return getImage(ADD_IMAGE_KEY);
    }
    else
    {
      return getImage(CONVERT_KEY);
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getLocationForInsertion()
   */
  @Override
  public LpexDocumentLocation getLocationForInsertion()
  {
    if(_add)
    {
      // Column 1 of the error line, so the new text goes in front of the whole line.
      return new LpexDocumentLocation(_view.elementOfLine(_error.getLineNum()), 1);
    }
    else
    {
      // Converts the 0-based start column to a 1-based position; for example, start column 9 gives
      // position 10.
      return new LpexDocumentLocation(_view.elementOfLine(_error.getLineNum()), _error.getStartColumn()+1);
    }
  }

  /* (non-Javadoc)
  * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getReplacementText()
  */
  @Override
  public String getReplacementText()
  {
    if(_add)
    {
      // Leading blanks indent the macro id. Two newlines follow, so an empty line separates it
      // from the original line, which is pushed down.
      return "         ${macroId}\n\n";
    }
    else
    {
      return "${macroId}";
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
    if(_add)
    {
      return 0;
    }
    else
    {
      // The reserved word's length is the span the replacing fix overwrites; the adding fix
      // replaces nothing.
      return _error.getReservedWord().length();
    }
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
    if(_add)
    {
      return HLAsmSyntaxResources.HLASM_ADD_MACRO_ID;
    }
    else
    {
      return NLS.bind(HLAsmSyntaxResources.HLASM_CHANGE_RESERVED_WORD, _error.getReservedWord());
    }
  }

}
