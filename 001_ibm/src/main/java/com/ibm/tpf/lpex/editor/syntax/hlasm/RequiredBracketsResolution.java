/*
 * Offers a quick fix that inserts an empty pair of brackets, as the template (${_}), directly
 * after an operand that requires them. getLocationForInsertion finds the operand on the statement
 * and caches the point just past it. getAdditionalInfo previews the statement's lines with a bold
 * () spliced in at that point, and the error span methods all return 0.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.syntaxerrors.RequiredBracketsSytaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * This class resolves a required bracket error
 *
 *
 */

public class RequiredBracketsResolution extends HLAsmSyntaxErrorResolution
{

  private RequiredBracketsSytaxError _error;

  /**
   * Cached insertion point. It stays null when findOperand does not locate the operand, so the
   * search is repeated on the next call.
   */
  LpexDocumentLocation _location;

  /**
   * Constructor
   *
   * @param error the actual error data
   * @param view LpexView
   */
  public RequiredBracketsResolution(RequiredBracketsSytaxError error, LpexView view)
  {
    super(view, error);
    _error = error;

  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getAdditionalInfo()
   */
  @Override
  public String getAdditionalInfo()
  {
    StringBuilder result = new StringBuilder();

    LpexDocumentLocation location = getLocationForInsertion();

    // Assumes the view's parser is a TPFHLAsmParserExtended.
    TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)_view.parser();

    result.append("<pre>...\n");

    int element = _view.elementOfLine(_error.getLineNum());

    // The error line is handled at least once; the loop then continues while the next element
    // counts as continued. Elements that show() flags are left out of the preview.
    do
    {
      if(_view.show(element) == false)
      {
        String lineText = _view.elementText(element);
        // A null location means the operand was not found, and the lines are shown unchanged.
        if(location != null && element == location.element)
        {
          // Position is 1-based, so position-1 is the index where the brackets go.
          result.append(lineText.substring(0,location.position-1));
          result.append("</pre><b>");
          result.append("()");
          result.append("</b><pre>");
          result.append(lineText.substring(location.position-1));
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

      String op = _error.getSpecifiedOp();

      // For a keyed operand, the search uses the operand's full string form instead of the
      // specified text.
      if(_error.getOperand() instanceof InstructionParameter && ((InstructionParameter)_error.getOperand()).isKeyed())
      {
        op = _error.getOperand().toString();
      }

      _location = findOperand(op, _error.getLineNum());

      if(_location != null)
      {
        // Move past the operand text so the brackets follow it directly; for example, an operand
        // of length 4 found at position 10 gives position 14.
        _location.position+= op.length();
      }
    }

    return _location;
  }

  /* (non-Javadoc)
  * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getReplacementText()
  */
  @Override
  public String getReplacementText()
  {
    // ${_} leaves a single template slot between the brackets for the user to fill in.
    return "(${_})";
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
    return NLS.bind(HLAsmSyntaxResources.HLASM_ADD, "()");
  }

}
