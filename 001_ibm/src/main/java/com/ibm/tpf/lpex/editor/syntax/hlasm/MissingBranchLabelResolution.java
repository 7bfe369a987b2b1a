/*
 * Offers quick fixes for a branch to a label the parser does not know. There is one proposal per
 * label reported by TPFHLAsmParserExtended, each replacing the branch target, plus a final
 * proposal that turns branch label checking off. The public constructor builds this chain through
 * setNextResolution. getLocationForInsertion caches the start of the operand area, and
 * getAdditionalInfo previews the statement with the chosen label in bold. A null label marks the
 * disabling proposal, which changes the image, name, preview and replacement text.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.MissingBranchLabelSyntaxError;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorOverrideCompletionProposal;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class MissingBranchLabelResolution extends HLAsmSyntaxErrorResolution
{
  /*
   * The inner class used to create the action to turn off branch label syntax checking.
   */
  private class DisableSyntaxBranchLabelSyntaxCheckingResolution extends MissingBranchLabelResolution implements ISyntaxErrorOverrideCompletionProposal
  {
    /**
     * Preference value saved by apply so undo can restore it; calling undo before apply restores
     * false.
     */
    private boolean oldValue = false;
    
    public DisableSyntaxBranchLabelSyntaxCheckingResolution(LpexView view, MissingBranchLabelSyntaxError error)
    {
      super(view, error, false);
    }

    public void apply(LpexTextViewer textViewer)
    {
      IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
      
      // Remember the current setting before clearing it, so undo puts back what the user had.
      oldValue = store.getBoolean("TPFHLAsmParserExtended.branchSyntax");
      store.setValue("TPFHLAsmParserExtended.branchSyntax", false);      
    }

    public void undo()
    {
      IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
      store.setValue("TPFHLAsmParserExtended.branchSyntax", oldValue);      
    }
  }
  
  private String _label = null;
  private LpexDocumentLocation _location;
  private int _element;
  
  /**
   * Builds a single chained proposal for one label; it creates no further proposals.
   */
  private MissingBranchLabelResolution(LpexView view, int element, String label, MissingBranchLabelSyntaxError error)
  {
    super(view, error);
    _element = element;    
    _label = label;
  }
  
  public MissingBranchLabelResolution(LpexView view, MissingBranchLabelSyntaxError error)
  {
    this(view, error, true);
  }
  
  private MissingBranchLabelResolution(LpexView view, MissingBranchLabelSyntaxError error, boolean generateAllResolutions)
  {
    super(view, error);
    // Labels are sorted in natural String order, so uppercase letters sort before lowercase ones.
    List<String> labels = getLabels();
    
    //Sort the list 
    Collections.sort(labels);          
    _element = view.elementOfLine(error.getLineNum());
    
    // Only the public constructor passes true. If the disabling proposal also passed true,
    // constructing it would build another disabling proposal in turn, without end.
    if(generateAllResolutions)
    {
      MissingBranchLabelResolution previous = this;
      MissingBranchLabelResolution next;
      if(labels != null)
      { 
        //Create the chained resolutions for this one. 
        for(int i = 0; i < labels.size(); i++)
        {
          // Example: the labels B, A, C sort to A, B, C. This instance takes A, B and C become
          // chained proposals, and the disabling proposal follows C. With an empty list, this
          // instance keeps a null label.
          if(i == 0)
          {
            //Use this one for the first one
            _label = labels.get(i);
          } 
          else
          {
            next = new MissingBranchLabelResolution(view, _element, labels.get(i), error);
            previous.setNextResolution(next);
            previous = next;
          }
        }
      }
      //Set the disable resolution to the last one.
      previous.setNextResolution(new DisableSyntaxBranchLabelSyntaxCheckingResolution(view, error));
    }
  }
  
  public String getAdditionalInfo()
  {
    // The disabling proposal inserts nothing, so there is no preview for it.
    if(_label == null)
    {
      //No additional info to display.
      return null;
    }
    
    getLocationForInsertion();  //Make sure the location is set before this is used. 

    StringBuilder result = new StringBuilder();
    result.append("<pre>...\n");
    
    LpexDocumentLocation location = new LpexDocumentLocation(_location.element, _location.position);
    TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)_view.parser();
    
    //Move backwards to the first continued element, in case it is continued. 
    while(location.element > 1 && parser.isContinuedElement(location.element-1))
    {
      location.element--;      
    };
    
    do
    {
      String lineText = _view.elementText(location.element);
      
      if(location.element == _location.element)
      {
        //Get all the text up to the insertion point
        result.append(lineText.substring(0, _location.position - 1));
        result.append("</pre><b>");
        
        String newValue = getReplacementText();
        //If the new value starts with a & replace it with a &amp; as this will be interpreted as an ampersand character
        //incorrectly otherwise.
        if(newValue.startsWith("&") && newValue.length() > 1)
        {
          // For example, "&SYM" becomes "&amp;SYM"; a lone "&" is left as it is.
          newValue = "&amp;" + newValue.substring(1);
        }
        
        result.append(newValue);
        result.append("</b><pre>");
      }
      else
      {
        result.append(lineText);
      }
      
      do //Increment the element
      {
        location.element++;          
      }while(location.element <= _view.elements() && _view.show(location.element));
      
      result.append('\n');
      
    }while(parser.isContinuedElement(location.element));
        
    result.append("...</pre>");
    
    return result.toString();
  }

  public int getErrorEndChar(IMarker marker)
  {
    return 0;
  }

  public int getErrorLength(IMarker marker, IDocument document)
  {
    // The length is that of the unknown label carried by the error, so a six-character label gives
    // 6.
    return ((MissingBranchLabelSyntaxError)_error).getLabel().length();
  }

  public int getErrorStartChar(IMarker marker)
  {
    return 0;
  }

  public Image getImage()
  {
    if(_label != null)
    {
      return getImage(CONVERT_KEY);
    }
    else
    {
      return getImage(DISABLE_IMAGE_KEY);
    }
  }
  
  /**
   * Returns an empty list unless the view's parser is TPFHLAsmParserExtended, in which case that
   * parser's label list is used as returned.
   */
  private List<String> getLabels()
  {
    List<String> result = new ArrayList<String>();
    
    LpexParser parser = _view.parser();
    
    if(parser instanceof TPFHLAsmParserExtended)
    {
      result = ((TPFHLAsmParserExtended)parser).getLabels();
    }
        
    return result;
  }

  public LpexDocumentLocation getLocationForInsertion()
  {
    if(_location == null)
    {
      int element = _view.elementOfLine(_error.getLineNum());
      String style = _view.elementStyle(element);
      
      //Find the first operand of the instruction
      int position = 0;
      // The first 'x' in the style string is taken as the start of the first operand. The 0-based
      // index plus one gives the 1-based position, so an 'x' at index 15 gives position 16.
      while(style.charAt(position) != 'x')
      {
        position++;
      }
      
      _location = new LpexDocumentLocation(element, position + 1);
    }
    return _location;
  }

  public String getQuickFixName(IMarker marker, IDocument document)
  {
    if(_label == null)
    {
      return HLAsmSyntaxResources.HLASM_DISABLE_BRANCH;
    }
    else
    {
      // The name binds the unknown label from the error and the label this proposal would put in
      // its place.
      return NLS.bind(HLAsmSyntaxResources.HLASM_REPLACE_LABEL, ((MissingBranchLabelSyntaxError)_error).getLabel(), getReplacementText());
    }
  }

  public String getReplacementText()
  {
    // Chained proposals return their own label; the disabling proposal returns "".
    if(_label != null)
    {
      return _label;
    }
    return "";
  }
   
  public boolean useTemplateProposal()
  {
    return false;
  }
}
