/*
 * Supplies content assist for an inline quick fix, offering at most one proposal per invocation. A
 * caller first stores a resolution and its marker through setQuickFixCompletion. The next
 * computeCompletionProposals call builds the proposal through the static getCompletionsForQuickFix
 * and then drops the stored resolution. Context information, its validator and the auto-activation
 * characters are all reported as null.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ContextInformation;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContentAssistProcessor;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.alef.contentassist.IContextInformationValidator;
import com.ibm.tpf.connectionmgr.errorlist.MarkerImageProviderManager;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.graphics.Image;

/**
 * Used by the TPF Editor when invoking content assist for an inline quick fix.
 *
 */
public class QuickFixCompletionProcessor implements IContentAssistProcessor, IQuickFixCompletionProcessor {
    
    /**
     * Returned by getErrorMessage whether or not a proposal was produced.
     */
    private String errorString = "No completions available";
    /** Associated quick fix being processed by an editor.  Set when a context assist operation comes up. */
    private IInlineQuickFixMarkerResolution resolution = null;
    /** Associated marker being processed by an editor.  Set when a context assist operation comes up. */
    private IMarker associatedMarker = null;
    
    public IContextInformationValidator getContextInformationValidator () {
        return null;
    }
    
    /**
     * Yields an empty array unless setQuickFixCompletion stored a non-null resolution since the
     * last call; the viewer offset is not used.
     */
    public ICompletionProposal[] computeCompletionProposals (ITextViewer textViewer, int documentOffset) {
        ICompletionProposal[] proposals = new ICompletionProposal[0];
        if (resolution != null) {
            proposals = getCompletionsForQuickFix(textViewer, resolution, associatedMarker);
        }
        // Clearing the resolution makes each stored quick fix single-use, so a later invocation
        // with no new setQuickFixCompletion yields no proposals. The marker is left in place but
        // is only read while a resolution is set.
        resolution = null;
        return proposals;
    }
    
    /**
     * The viewer must be an LpexTextViewer, or the cast throws ClassCastException. A null
     * resolution gives an empty array, and otherwise exactly one proposal is returned.
     */
    public static ICompletionProposal[] getCompletionsForQuickFix(ITextViewer textViewer, IInlineQuickFixMarkerResolution resolution, IMarker marker) {
        ICompletionProposal[] proposals = new ICompletionProposal[0];
        if (resolution != null) {
            IDocument doc = ((LpexTextViewer)textViewer).getDocument();
            String proposalString = resolution.getReplacementText(marker, doc);
            int replacementOffset = 0;
            // The number of characters the proposal replaces comes from the resolution's error
            // length for this marker and document.
            int replacementLength = resolution.getErrorLength(marker, doc);
            int cursorPositionOffset = 0;
            // Use the TPF Error List icon
            Image image = MarkerImageProviderManager.getErrorListImageForMarker(marker); 
            String displayString = resolution.getQuickFixName(marker, doc);
            String additionalProposalInfo = resolution.getReplacementText(marker, doc);
            // The context information shows the same icon and quick-fix name, with the replacement
            // text as its detail.
            ContextInformation ctxInfo = new ContextInformation(image, displayString, proposalString);
            CompletionProposal proposal = new CompletionProposal(proposalString, replacementOffset, replacementLength, cursorPositionOffset, 
                image, displayString, ctxInfo, additionalProposalInfo);
            // Wrapping the plain proposal means applying it also removes the editor mark, the
            // extra lines that mark spans, and the marker itself.
            QuickFixCompletionProposal quickFixProposal = new QuickFixCompletionProposal(proposal, marker);
            proposals = new ICompletionProposal[]{quickFixProposal};
        }
        return proposals;
    }
    public String getErrorMessage () {
        return errorString;
    }
    public char[] getContextInformationAutoActivationCharacters () {
        return null;
    }
    public char[] getCompletionProposalAutoActivationCharacters () {
        return null;
    }
    public IContextInformation[] computeContextInformation (ITextViewer textViewer, int documentOffset) {
        return null;
    }

    /**
     * Must be called before computeCompletionProposals for a proposal to appear; passing a null
     * quickFix makes the next request return an empty array.
     */
    public void setQuickFixCompletion (IInlineQuickFixMarkerResolution quickFix, IMarker marker) {
        resolution = quickFix;
        associatedMarker = marker;
    }   
}
