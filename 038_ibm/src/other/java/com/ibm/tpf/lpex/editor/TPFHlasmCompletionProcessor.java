/*
 * Computes code assist proposals for HLASM source lines in the LPEX editor, and routes quick-fix
 * code assist through the same entry point. When setQuickFixCompletion has stored a resolution,
 * the next computeCompletionProposals call delegates to QuickFixCompletionProcessor once and then
 * clears it. Otherwise the current line is stripped of leading blanks and tokenized. With more
 * than one token, the first token is looked up exactly and its formats are proposed. With a single
 * token, every instruction whose format starts with it is proposed. Each format is inserted up to
 * its first space, and the rest becomes context information that the Validator keeps showing while
 * the caret stays on the same element.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ContextInformation;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContentAssistProcessor;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.alef.contentassist.IContextInformationPresenter;
import com.ibm.lpex.alef.contentassist.IContextInformationValidator;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.Instruction;
import com.ibm.lpex.hlasm.OrderedInstructionList;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParser;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextPresentation;

public class TPFHlasmCompletionProcessor
  implements IContentAssistProcessor,IQuickFixCompletionProcessor
{
  /**
   * Returned unchanged by getErrorMessage.
   */
  private String          errorString   = "No completions available";

  /**
   * Set together with associatedMarker by setQuickFixCompletion; a non-null value switches the
   * next completion request to quick-fix mode.
   */
  IInlineQuickFixMarkerResolution resolution;
  IMarker associatedMarker = null;


  /**
   * Ties displayed context information to the element (line) where it was installed and never
   * changes its text presentation.
   */
  protected static class Validator
    implements IContextInformationValidator, IContextInformationPresenter
  {
    protected LpexDocumentLocation  fInstallLocation;

    /**
     * Valid only while the caret stays on the same element object; moving to another line
     * dismisses the information.
     */
    public boolean isContextInformationValid(LpexDocumentLocation location)
    {
      // return false if element has changed
      if (fInstallLocation.element != location.element)
        return false;

      return true;
    }

    public void install(IContextInformation info, ITextViewer viewer, LpexDocumentLocation location)
    {
      fInstallLocation = location;
    }

    public boolean updatePresentation(LpexDocumentLocation documentLocation, TextPresentation presentation)
    {
      return false;
    }
  }

  protected IContextInformationValidator fValidator = new Validator();


  /**
   * Returns a validator used to determine when displayed context information
   * needs to be updated.
   */
  public IContextInformationValidator getContextInformationValidator()
  {
    return fValidator;
  }

  /**
   * @see IContentAssistProcessor#computeCompletionProposals(ITextViewer, int)
   */
  public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset)
  {
    ICompletionProposal[] result = new ICompletionProposal[0];
    if (resolution==null){
    LpexView lpexView = ((LpexTextViewer)viewer).getLpexView();
     
     lpexView.elementText(lpexView.currentElement());
    
	 // Tells the TPF parser which element the assist is running on before any lookup happens.
	 if (lpexView.parser() instanceof TPFHLAsmParser){
		((TPFHLAsmParser) lpexView.parser()).setCurrentCodeAssistElement(lpexView.currentElement());
	 }
	 
	 int currentLine = lpexView.lineOfElement(lpexView.currentElement());
	 String fullLine = lpexView.lineFullText(currentLine);
     
     lpexView.elementOfLine(lpexView.currentElement());
     
     int column = lpexView.currentPosition();
      
     // nothing to complete on a blank line
     if (fullLine.trim().length() == 0){
       return null;
     }
     
    // Ends as the index of the first non-blank, non-tab character, which is also the width of the
    // indentation.
    int startofInstruction=0;
   
       // skip the leading blanks and tabs
       for (; (fullLine.charAt(startofInstruction)==' ' || fullLine.charAt(startofInstruction)=='\t') && (startofInstruction < fullLine.length() -1 ); startofInstruction++);
       
       if (startofInstruction == fullLine.length()-1 && fullLine.charAt(startofInstruction)==' '){
         return null;
       }
       // The tokenizer must see the line starting at the mnemonic so that the first token is the
       // instruction name.
       fullLine = fullLine.substring(startofInstruction);
       
  
       
      StringTokenizer    line = new StringTokenizer(fullLine);
      
      int tokens = line.countTokens();
      
      // More than one token means the mnemonic is already typed and followed by operands, so only
      // that exact instruction and its multi-level variants are offered.
      if (tokens >1){
        
        Vector<String> matches = new Vector<String>();
        int proposedLength;
        
        String instruction = line.nextToken();
        Instruction inst = TPFHLAsmParser.getInstructions().findInstruction(instruction,false);
        
        if (inst ==null) 
           return null;
        
        matches.addElement(inst.GetFormat());
        // Variants form a linked chain through _multiLevel and _next, and each one adds its own
        // format.
        for (Instruction mi = inst._multiLevel; mi != null; mi = mi._next) {
          
          matches.addElement(mi.GetFormat());
        
        }
        
        result = new ICompletionProposal[matches.size()];
        
        for (int i = 0; i < matches.size(); i++)
        {
          String proposal = (String)matches.elementAt(i);
          IContextInformation info = null;

          // For a format such as "AR R1,R2" the first space is at 2, so "AR" is inserted and the
          // context text becomes "' R1,R2"; a format without a space is inserted whole and has no
          // context information.
          if (proposal.indexOf(" ") == -1)
            proposedLength = proposal.length();
          else
          {
            proposedLength = proposal.indexOf(" ");
            info = new ContextInformation(proposal, "'" + proposal.substring(proposedLength));
          }

          // The replacement offset is startofInstruction - column + 1, for example 3 - 5 + 1 = -1
          // with three leading blanks and the cursor at position 5; proposedLength characters are
          // replaced and the cursor is left at relative position 0.
          result[i] =
            new CompletionProposal(
              proposal.substring(0, proposedLength),
              ((startofInstruction-column)+1),
              proposedLength,
              0,
              null,
              proposal,
              info,
              null);
        }
        
        return result;
      }
      
  
        
        
       // Reached with exactly one token, since a blank line already returned: the partial mnemonic
       // is used as a prefix.
       Vector<String> matches = new Vector<String>();
        int proposedLength;
          
      String instruction = line.nextToken();
      if (instruction.length() > 0) 
        {
          OrderedInstructionList       list = TPFHLAsmParser.getInstructions();
          for (int      j = 0; j < list.size(); j++) 
            {
              Instruction   inst = list.getInstruction(j);
              String   completion = inst.GetFormat();
              // A case-sensitive prefix test, so "A" matches every format that starts with "A",
              // and each match brings its multi-level variants with it.
              if (completion.startsWith(instruction)) 
			    {
                  matches.addElement(completion);
                  
                  for (Instruction mi = inst._multiLevel; mi != null; mi = mi._next) {
   
                      matches.addElement(mi.GetFormat());
                     }
                }
            }
        }

        // An empty match list yields an empty array, not null.
        result = new ICompletionProposal[matches.size()];
        for (int i = 0; i < matches.size(); i++)
        {
          String proposal = (String)matches.elementAt(i);
          IContextInformation info = null;

          if (proposal.indexOf(" ") == -1)
            proposedLength = proposal.length();
          else
          {
            proposedLength = proposal.indexOf(" ");
            info = new ContextInformation(proposal, "'" + proposal.substring(proposedLength));
          }

          result[i] =
            new CompletionProposal(
              proposal.substring(0, proposedLength),
              ((startofInstruction-column)+1),
              proposedLength,
              0,
              null,
              proposal,
              info,
              null);
        }
        
        return result;
    }
    
    // Code assist for a quick fix goes through the code assist window
    // on the quick fix marker.
    result = QuickFixCompletionProcessor.getCompletionsForQuickFix(viewer, resolution, associatedMarker);
  	// always clear once the quick fix code assist is completed
    resolution = null;
    return result;
  }

  /**
   * @see IContentAssistProcessor#getErrorMessage()
   */
  public String getErrorMessage()
  {
    return errorString;
  }

  /**
   * @see IContentAssistProcessor#getContextInformationAutoActivationCharacters()
   */
  public char[] getContextInformationAutoActivationCharacters()
  {
    // With no auto-activation characters, proposals appear only on an explicit request such as
    // Ctrl+Space.
    return null;
  }

  /**
   * @see IContentAssistProcessor#getCompletionProposalAutoActivationCharacters()
   */
  public char[] getCompletionProposalAutoActivationCharacters()
  {
    return null;
  }

  // Sets up code assist for a quick fix with parameters.
  public void setQuickFixCompletion(IInlineQuickFixMarkerResolution resolution, IMarker marker){
  	// The stored pair is used by the next computeCompletionProposals call, which clears the
  	// resolution.
  	this.resolution = resolution;
  	associatedMarker = marker;
  }
  
  /**
   * @see IContentAssistProcessor#computeContextInformation(ITextViewer, int)
   */
  public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset)
  {
    // Context information is supplied only as part of each completion proposal.
    return null;
  }


}
