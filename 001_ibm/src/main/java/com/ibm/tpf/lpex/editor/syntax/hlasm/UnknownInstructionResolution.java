package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.InstructionsAndHLAsmSettingsMap;
import com.ibm.lpex.hlasm.syntaxerrors.UnknownInstructionError;
import com.ibm.tpf.lpex.common.IEditorEventListener;
import com.ibm.tpf.lpex.common.IEditorEventListenerExtension;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.internal.ui.text.spelling.engine.RankedWordProposal;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**  
 * This class defines the resolution possibilities for an HLASM unknown instruction.
 */   
public class UnknownInstructionResolution extends HLAsmSyntaxErrorResolution
{
  /**
   * Shared cache: RESOLVER is built from INSTRUCTIONS by hasProposalsFor. It is reused only while
   * an error carries that same map object.
   */
  private static UnknownInstructionResolver RESOLVER = null;
  private static InstructionsAndHLAsmSettingsMap INSTRUCTIONS = null;
  private UnknownInstructionError _error;
  private String _newInstruction = null;
  protected Object _project = null;
  
  /**
   * <p>Construct an unknown instruction resolution.</p>
   * 
   * @param view associated with the error linked list
   * @param error for which this resolution defines fixes
   * @param createNext, when false the proposals are looked up and linked as further resolutions
   */
  @SuppressWarnings("unchecked")
  protected UnknownInstructionResolution(LpexView view, UnknownInstructionError error, boolean createNext)
  {
    super(view, error);
    _error = error;

    // Only when createNext is false are proposals looked up and linked. The other constructors
    // never link.
    if (!createNext)
    { // add at least one other resolution so there is something to select if this is the one displayed
      Set<RankedWordProposal> proposals = null;
      UnknownInstructionResolver resolver = null;
      // Identity comparison. A different map instance, even one with equal contents, gets a fresh
      // resolver.
      if (INSTRUCTIONS == error.getInstructions())
      {
        resolver = RESOLVER;
      }
      else
      {
        resolver = new UnknownInstructionResolver(error.getInstructions());
      }
      // The name is upper-cased before it is matched against the instruction keys loaded into the
      // resolver.
      proposals = resolver.getProposals(error.getInstructionName().toUpperCase(), true);
      if (proposals!=null && proposals.size()>0)
      { // save the top 10 proposals
        List<RankedWordProposal> sorted = new ArrayList<RankedWordProposal>();
        sorted.addAll(proposals);
        // Sorted by RankedWordProposal's natural order. The first entry becomes this resolution's
        // own replacement.
        Collections.sort(sorted);
        boolean first = true;        
        int counter = 0;
        for (Iterator<RankedWordProposal> iterator = sorted.iterator(); iterator.hasNext(); )
        { // save the top 10 proposals
          RankedWordProposal proposal = iterator.next();
          if (first)
          { // display the first proposal on the window
            _newInstruction = proposal.getText();
            first = false;
          }
          else
          { // save the proposals for quick fix dialog
            setNextResolution(new UnknownInstructionResolution(view, error, proposal.getText()));
          }
          // The count includes the first proposal, so at most 10 are used: this one plus up to 9
          // chained.
          if (++counter > 9)
            break;
        }
        // The settings-change resolution is appended only when proposals exist. Without proposals,
        // getResolution substitutes it instead.
        _project = getProject(view);
        if (_project == null)
          setNextResolution(new ChangeParserPreferencesUnknownInstructionResolution(view, error));
        else
          setNextResolution(new ChangeProjectUnknownInstructionResolution(view, error, _project));
      }
    }    
  }

  /**
   * <p>Construct an unknown instruction resolution.</p>
   * 
   * @param view associated with the error linked list
   * @param error for which this resolution defines fixes
   * @param newInstruction proposed to replace the unknown instruction
   */
  private UnknownInstructionResolution(LpexView view, UnknownInstructionError error, String newInstruction)
  {
    super(view, error);
    _error = error;
    _newInstruction = newInstruction;
  }

  
  /**
   * <p>Construct an unknown instruction resolution.</p>
   * 
   * @param view associated with the error linked list
   * @param error for which this resolution defines fixes
   * @param project associated with the view
   */
  public UnknownInstructionResolution(LpexView view, UnknownInstructionError error, Object project)
  {
    super(view, error);
    _error = error;
    _project = project;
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
    
    if (_newInstruction != null)
    {
      LpexDocumentLocation location = getLocationForInsertion();
      String lineText = _view.elementText(location.element);
      // The search starts at index 1, so a match in column 1 (the name field) is ignored. Any hit
      // is therefore > 0.
      int index = lineText.indexOf(_error.getInstructionName(), 1);
      if (index > 0)
      { // name is found at the correct position on the source line
        lineText = new StringBuilder()
          .append("<pre>").append(lineText.substring(0, index)).append("</pre>")
          .append("<b>").append(getReplacementText()).append("</b>")
          .append("<pre>").append(lineText.substring(index+_error.getInstructionName().length())).append("</pre>")
          .toString();
        return lineText;
      }
    }
    
    // Empty when there is no proposal or the name is not found on the line.
    return result.toString();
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
    if (_newInstruction != null)
    {
      return getImage(CONVERT_KEY);
    }
    return getImage(PROPERTIES_KEY);
  }

  /**
   * <p>Returns the location where this resolution applies.</p>
   * 
   * @return a location to insert the edit
   * 
   */
  public LpexDocumentLocation getLocationForInsertion()
  {
    // The error's position is used as-is for the edit offset.
    return new LpexDocumentLocation(_view.elementOfLine(_error.getLineNum()), _error.getPosition());
  }
  
  /**
   * <p>Returns the String that should be inserted if this resolution is chosen.</p>
   * 
   * @return the String that should be inserted
   * 
   */
  public String getReplacementText()
  {
    if (_newInstruction != null)
    {
      return _newInstruction;
    }
    return "";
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
    if (_newInstruction != null)
    {
      // The highlight covers exactly the unknown name that the proposal replaces.
      return _error.getInstructionName().length();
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
    if (_newInstruction != null)
    {
      // The unknown name is bound as argument 0 and the proposal as argument 1.
      return NLS.bind(HLAsmSyntaxResources.HLASM_REPLACE, _error.getInstructionName(), _newInstruction);
    }
    if (_project != null)
    {
      return HLAsmSyntaxResources.CHANGE_TE;
    }
    return HLAsmSyntaxResources.CHANGE_PARSER;
  }

  /**
   * This is true when a project is known, or when no user macro file is set. Otherwise it is true
   * only if spelling proposals exist. It also refreshes the static RESOLVER/INSTRUCTIONS cache.
   */
  public static boolean hasProposalsFor(UnknownInstructionError error, LpexView view)
  {
    boolean hasProjectPossibility = false;
    boolean hasPreferencePossibility = false;
    boolean resolverHasResolutions = false;
    
    Object project = getProject(view);
    if (project != null)
    { // a project is known, so its environment can be changed
      hasProjectPossibility = true;
    }
    else
    {
      IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
      String userMacroFile = store.getString("com.ibm.tpf.lpex.editor.preferences.userMacroFile");
      // A null or empty user macro file means changing the parser preferences is offered.
      hasPreferencePossibility = (userMacroFile == null || userMacroFile.length()==0);
      
      if (!hasPreferencePossibility)
      { // a user macro file is set, so check for a spelling resolution
        if (error.getInstructions()!=INSTRUCTIONS)
        {
          INSTRUCTIONS=error.getInstructions();
          RESOLVER = new UnknownInstructionResolver(INSTRUCTIONS);
        }
        @SuppressWarnings("unchecked")
        Set<RankedWordProposal> proposals = RESOLVER.getProposals(error.getInstructionName().toUpperCase(), true);
        resolverHasResolutions = (proposals != null && proposals.size()>0);
      }
    }

    // All three flags are already computed, so the non-short-circuit | changes nothing.
    return (resolverHasResolutions|hasProjectPossibility|hasPreferencePossibility);
  }

  /**
   * <p>Find the project associated with this view.</p>
   * 
   * @param view
   *
   * @return the project
   */
  private static Object getProject(LpexView view)
  {
    Object project = null;

    IEditorEventListener[] listeners = TPFEditor.getEditorEventFileListeners();
    // The first listener extension that returns a non-null project wins. Later listeners are not
    // asked.
    for (int i = 0; i < listeners.length && project == null; i++)
    {
      if (listeners[i] instanceof IEditorEventListenerExtension)
      {
        project = ((IEditorEventListenerExtension)listeners[i]).getProject(view);
      }
    }

    return project;
  }

  /**
   * <p>Get the appropriate resolution to display for an unknown instruction
   * syntax error.</p>
   * 
   * @param view currently being processed
   * @param error currently being processed
   * 
   * @return resolution to display in the Problem tab view
   */
  public static HLAsmSyntaxErrorResolution getResolution(LpexView view, UnknownInstructionError error)
  {
    HLAsmSyntaxErrorResolution resolution = new UnknownInstructionResolution(view, error, false);
    
    // Empty replacement text means no proposal was found. The settings-change resolution is shown
    // instead.
    if (resolution.getReplacementText().length()==0)
    {
      Object project = getProject(view);
      if (project != null)
      { // display the change environment resolution
        resolution = new ChangeProjectUnknownInstructionResolution(view, error, project);
      }
      else
      { // let the user change the parser preferences
        resolution = new ChangeParserPreferencesUnknownInstructionResolution(view, error);
      }
    }
    
    return resolution;
  }  
}
