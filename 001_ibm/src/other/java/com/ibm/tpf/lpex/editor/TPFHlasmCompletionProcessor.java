/*
 * Computes HLAsm code-assist proposals from the instruction list of the view's HLAsm parser,
 * unless a quick-fix resolution has been queued with setQuickFixCompletion, in which case the next
 * call hands that resolution to QuickFixCompletionProcessor once and then clears it. For normal
 * assist it finds the first non-blank character of the cursor's line and tokenizes the rest. With
 * more than one token it offers the formats of the instruction named by the first token, and with
 * one token it offers every format starting with that token. TPF macro instructions are kept only
 * if they support the PUT level read from a TPFHLAsmParser. Each format's text before its first
 * space is inserted, and the rest becomes context information that Validator keeps valid while the
 * cursor stays on the same element.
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
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.Instruction;
import com.ibm.lpex.hlasm.OrderedInstructionList;
import com.ibm.lpex.tpfhlasm.TPFHLAsmParser;
import com.ibm.lpex.tpfhlasm.TPFMacroInstructions;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextPresentation;

/**
 *  The code completion implementation.
 */

public class TPFHlasmCompletionProcessor implements IContentAssistProcessor, IQuickFixCompletionProcessor {

    private String errorString = "No completions available";
    
    /**
     * One-shot quick fix. It is set by setQuickFixCompletion and consumed and cleared by the next
     * computeCompletionProposals call.
     */
    IInlineQuickFixMarkerResolution resolution;
    
    /**
     * Marker handed to QuickFixCompletionProcessor together with resolution. It is not cleared
     * after use.
     */
    IMarker associatedMarker = null;
    
	protected static class Validator implements IContextInformationValidator, IContextInformationPresenter {

		protected LpexDocumentLocation fInstallLocation;

		/*
		 * @see IContextInformationValidator#isContextInformationValid(LpexDocumentLocation)
		 */
		public boolean isContextInformationValid(LpexDocumentLocation location) {
			// Only the element is compared, so moving along the same line keeps the context
			// information shown, and moving to another element hides it.
			if ((fInstallLocation.element != location.element))
				return false;

			return true;
		}

		/*
		 * @see IContextInformationValidator#install(IContextInformation,
		 *      ITextViewer, LpexDocumentLocation)
		 */
		public void install(IContextInformation info, ITextViewer viewer, LpexDocumentLocation location) {
			// fInstallLocation starts null, so install must run before isContextInformationValid
			// is called.
			fInstallLocation = location;
		}

		/*
		 * @see IContextInformationPresenter#updatePresentation(LpexDocumentLocation,
		 *      TextPresentation)
		 */
		public boolean updatePresentation(LpexDocumentLocation documentLocation, TextPresentation presentation) {
			// Returning false leaves the presentation of the context information unchanged.
			return false;
		}
	}
    
    protected IContextInformationValidator fValidator= new Validator();

	/*
	 * @see IContentAssistProcessor#getContextInformationValidator()
	 */
	public IContextInformationValidator getContextInformationValidator() {
		return fValidator;
	}
    
    
    /**
     * Sets up the code completion.
     */
    public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset) {
        
        // Empty default. The assist paths below either replace it or return null.
        ICompletionProposal[] result = new ICompletionProposal[0];
        
       	if (resolution == null) {

       	LpexView lpexView = ((LpexTextViewer)viewer).getLpexView();        
        lpexView.elementText(lpexView.currentElement());
        
        
        // Stays -1 when the parser is not a TPFHLAsmParser, and that value is then what
        // isSupportedPUTLevel receives.
        int currentPUTLevel = -1;



        LpexView v = lpexView;
        if (v.parser() instanceof TPFHLAsmParser) {
            ((TPFHLAsmParser)v.parser()).setCurrentCodeAssistElement(v.currentElement());
            currentPUTLevel = ((TPFHLAsmParser)v.parser()).getPUTLevel();
        }


        
        // Get the full text of the current line.
        int currentLine = lpexView.lineOfElement(lpexView.currentElement());

        // An empty line returns null rather than an empty array.
        String fullLine = lpexView.lineFullText(currentLine);
        
        // An empty line has nothing to complete.
        if (fullLine.length() == 0)
        	return null;
        
        lpexView.elementOfLine(lpexView.currentElement());
        // Get the currentPosition
        int column = lpexView.currentPosition();
        
        // Find the start of the instruction
        int startofInstruction = 0;
        // Skips leading blanks and tabs but stops at the last character, so the index stays in
        // range. For example, "  LA R1" gives startofInstruction 2.
        while (((fullLine.charAt(startofInstruction) == ' ') || (fullLine.charAt(startofInstruction) == '\t'))) {
        	if (startofInstruction < fullLine.length()-1) {
        		startofInstruction++;
        	}
        	else {
        		break;
        	}
        }
        // This is the case when there is no character at that line... (only blanks)
        if (startofInstruction == fullLine.length()-1) {
            // The scan stopped on the last character; if that character is also blank, the line
            // held only blanks. For example, "   " stops at index 2 and returns null.
            if ((fullLine.charAt(startofInstruction) == ' ') || (fullLine.charAt(startofInstruction) == '\t'))
            	return null;
        }
        // ...and return a substring starting from there.
        fullLine = fullLine.substring(startofInstruction);
        // The default delimiters split on whitespace, so "LA R1,X" yields 2 tokens and "LA" alone
        // yields 1.
        StringTokenizer ttt = new StringTokenizer(fullLine);
        int tokens = ttt.countTokens();
        
        // Operands follow the mnemonic, so the first token is looked up as a whole instruction
        // instead of being matched as a prefix.
        if (tokens > 1) { // The instruction has operands: propose its formats
	        Vector possibleCompletions = new Vector();
	        String token = ttt.nextToken();
	        Instruction instruction = null;
	        if (lpexView.parser() instanceof HLAsmParser) {
	        	instruction =
	        		((HLAsmParser) lpexView.parser())
	        		.getCurrentInstructionList()
	        		.findInstruction(token, false);
	        	}
	        	// Covers both an unknown mnemonic and a parser that is not an HLAsmParser.
	        	if (instruction == null)
	        		return null;
	        	
	        	// Instructions other than TPF macros are always offered; TPF macros are offered
	        	// only when their PUT range includes currentPUTLevel.
	        	boolean validPUT = true;
	        	if (instruction instanceof TPFMacroInstructions)
	        		validPUT = ((TPFMacroInstructions)instruction).isSupportedPUTLevel(currentPUTLevel);
	        	if (validPUT)
	        		possibleCompletions.addElement(instruction.GetFormat());

	        	// And the check for multilevel
	        	Instruction nextInstruction = instruction._multiLevel;
	        	// Walks the chain that starts at _multiLevel and continues through _next, applying
	        	// the same PUT filter to each entry.
	        	while (nextInstruction != null) {
	        		validPUT = true;
		        	if (nextInstruction instanceof TPFMacroInstructions)
		        		validPUT = ((TPFMacroInstructions)nextInstruction).isSupportedPUTLevel(currentPUTLevel);	        		
		        	if (validPUT)
		        		possibleCompletions.addElement(nextInstruction.GetFormat());
		        	
	        		nextInstruction = nextInstruction._next;
	        	} 
	        	
	        	// At this point we have to convert a Vector into a CompletionProposal array
	            result = new ICompletionProposal[possibleCompletions.size()];
	            
	            for (int i = 0; i <possibleCompletions.size(); i++) {
	            	String proposal = (String)possibleCompletions.elementAt(i);
	                IContextInformation info = null;
	                // check if we have multilevels and provide the corresponding information
	                int proposalLength;
	                // A format without a space is inserted whole and gets no context information.
	                if (proposal.indexOf(" ") == -1) { // just one level
	                	proposalLength = proposal.length();
	                }		                
	                else {
	                	// For the format "ABC X,Y", proposalLength is 3, the inserted text is
	                	// "ABC", and the context information string is "' X,Y".
	                	proposalLength = proposal.indexOf(" ");
	                	
						String name= "'" + proposal.substring(proposalLength);
						
						info = new ContextInformation(proposal, name);
	                }
	                // The offset argument is relative to the cursor. For example,
	                // startofInstruction 2 with column 8 gives -5, and the full format is used as
	                // the display string.
	                result[i] =
	                    new CompletionProposal(proposal.substring(0,proposalLength),
	                    		startofInstruction - column + 1, proposalLength, 0, null, proposal, info, null);
	            }
	            
				return result;
        	
        }
        


        // Single-token path: the token is treated as a prefix of the mnemonic being typed.
        Vector possibleCompletions;
        String token;
        
        possibleCompletions = new Vector();
        token = ttt.nextToken();
        if (token.length() > 0) {
        	
        OrderedInstructionList instructions = null;
        if (lpexView.parser() instanceof HLAsmParser)
        	instructions = ((HLAsmParser) lpexView.parser()).getCurrentInstructionList();
        
	    // Runs zero times when the parser is not an HLAsmParser, which leaves an empty array as
	    // the result.
	    for (int i=0; (instructions != null) && (i < instructions.size()); i++) {
	        Instruction instruction = instructions.getInstruction(i);
	        String completion = instruction.GetFormat();
	        // The match is case-sensitive, so "L" matches formats beginning with "L" but not with
	        // "l".
	        if (completion.startsWith(token)) {

	        	boolean validPUT = true;
	        	if (instruction instanceof TPFMacroInstructions)
	        		validPUT = ((TPFMacroInstructions)instruction).isSupportedPUTLevel(currentPUTLevel);
	        	if (validPUT)
	        		possibleCompletions.addElement(completion);				

	        	// And the check for multilevel
	        	Instruction nextInstruction = instruction._multiLevel;
	        	// Multilevel entries are added whenever their head matches, without their own
	        	// prefix check.
	        	while (nextInstruction != null) {
	        		validPUT = true;
		        	if (nextInstruction instanceof TPFMacroInstructions)
		        		validPUT = ((TPFMacroInstructions)nextInstruction).isSupportedPUTLevel(currentPUTLevel);
		        	if (validPUT)
		        		possibleCompletions.addElement( nextInstruction.GetFormat());				
	        		nextInstruction = nextInstruction._next;
	        	} 
	        }
        }
        }

        // At this point we have to convert a Vector into a CompletionProposal array
        result = new ICompletionProposal[possibleCompletions.size()];

        // Builds the proposals the same way as the multi-token path, with the same split of each
        // format at its first space.
        for (int i = 0; i <possibleCompletions.size(); i++) {
        	String proposal = (String)possibleCompletions.elementAt(i);
            IContextInformation info = null;
            // check if we have multilevels and provide the corresponding information
            int proposalLength;
            if (proposal.indexOf(" ") == -1) { // just one level
            	proposalLength = proposal.length();
            }
            else {
            	proposalLength = proposal.indexOf(" ");
            	
				String name= "'" + proposal.substring(proposalLength);
				
				info = new ContextInformation(proposal, name);
            }

            result[i] =
                new CompletionProposal(proposal.substring(0,proposalLength),
                		startofInstruction - column + 1, proposalLength, 0, null, proposal, info, null);
        }
       
		return result;
       	} // if (resolution == null)
       	else {
       		// After the quick-fix proposals are returned, resolution is reset so that the next
       		// invocation goes back to normal assist.
       		result = QuickFixCompletionProcessor.getCompletionsForQuickFix(viewer, resolution, associatedMarker);
       		resolution = null;
       		return result;
       	}

    }
 /**
  * Returns the message shown when code assist finds no completions.
  * 
  * @return an error message indicating why code assist did not work
  */
 public String getErrorMessage() {
     // The same fixed message is returned whatever caused the lack of completions.
     return errorString;
 }

 
 /**
  * Context information is not activated automatically. 
  * 
  * @return null
  */
  public char[] getContextInformationAutoActivationCharacters() {
     // Null means no character typed triggers context information by itself.
     return null;
 }

  /**
   * Completion proposals are not activated automatically. 
   * 
   * @return null
   */
 public char[] getCompletionProposalAutoActivationCharacters() {
     // Null means no character typed opens completion proposals by itself; assist must be invoked
     // explicitly.
     return null;
 }


  /**
   * Context information is not computed. 
   * 
   * @return null
   */
 public IContextInformation[] computeContextInformation(ITextViewer v,int offset) {
     // Null means no context information is computed separately from the completion proposals.
     return null;
 }
 
 /**
  * Queues a quick fix for the next computeCompletionProposals call only.
  */
 public void setQuickFixCompletion(IInlineQuickFixMarkerResolution quickfix, IMarker marker) {
	resolution = quickfix;
	associatedMarker = marker;
 }

}
