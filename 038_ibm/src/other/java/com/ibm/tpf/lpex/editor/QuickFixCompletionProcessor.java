/*
 * Offers an inline quick fix as a single content-assist proposal. A caller first stores a
 * resolution and its marker with setQuickFixCompletion. The next computeCompletionProposals call
 * turns them into one proposal, wrapped together with the marker, and then forgets the resolution.
 * Any later content-assist request therefore gets an empty array until the next
 * setQuickFixCompletion. The static builder can also be called directly, without a stored
 * resolution.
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

public class QuickFixCompletionProcessor implements IContentAssistProcessor, IQuickFixCompletionProcessor {

	/**
	 * Fixed text returned by getErrorMessage; nothing in this class changes it.
	 */
	private String errorString = "No completions available";
	/**
	 * Pending resolution, set by setQuickFixCompletion and cleared by the next
	 * computeCompletionProposals call.
	 */
	private IInlineQuickFixMarkerResolution resolution = null;
	/**
	 * Not cleared after use; it is only read while a resolution is pending.
	 */
	private IMarker associatedMarker=null;
	public QuickFixCompletionProcessor() {
	}

	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}

	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset) {
		ICompletionProposal[] proposals = new ICompletionProposal[0];
		if (resolution!=null)
		{
			proposals = getCompletionsForQuickFix(viewer,resolution,associatedMarker);
		}
		// Cleared whether or not a proposal was built, so one setQuickFixCompletion serves at most
		// one content-assist request.
		resolution=null;
		return proposals;
	}

	/**
	 * Returns an empty array when resolution is null, otherwise exactly one proposal; the viewer
	 * must be an LpexTextViewer or the cast throws ClassCastException.
	 */
	public static ICompletionProposal[] getCompletionsForQuickFix(ITextViewer viewer, IInlineQuickFixMarkerResolution resolution,IMarker marker)
	{
		ICompletionProposal[] proposals = new ICompletionProposal[0];
		if (resolution!=null)
		{
			IDocument document=((LpexTextViewer)viewer).getDocument();
			String replacementString= resolution.getReplacementText(marker,document);
			int replacementOffset=0;
			// The proposal replaces as many characters as the resolution reports for the marker's
			// error.
			int replacementLength=resolution.getErrorLength(marker);
			int cursorPosition=0;
			Image image=MarkerImageProviderManager.getErrorListImageForMarker(marker);
			String displayText=resolution.getQuickFixName(marker,document);
		
			// The replacement text also serves as the proposal's additional information.
			String additionalProposalInfo=resolution.getReplacementText(marker,document);
	
		 	IContextInformation contextInfo= new ContextInformation(image,displayText,replacementString);
		 			
			CompletionProposal proposal = 
							new CompletionProposal(replacementString,replacementOffset,
							                       replacementLength,cursorPosition,image,
							                       displayText,contextInfo,additionalProposalInfo);
	
			// Wrapping with the marker lets applying the proposal also remove extra marker lines
			// and delete the marker.
			QuickFixCompletionProposal quickFixProposal = new QuickFixCompletionProposal(proposal,marker);
							                       
			proposals = new ICompletionProposal[1];
			proposals[0]=quickFixProposal;
		}
		return proposals;
	}


	public String getErrorMessage() {
		return errorString;
	}

	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	public char[] getCompletionProposalAutoActivationCharacters() {
		return null;
	}

	public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset) {
		return null;
	}

	/**
	 * Must run before content assist is triggered; the values are consumed by the next
	 * computeCompletionProposals call.
	 */
	public void setQuickFixCompletion(IInlineQuickFixMarkerResolution resolution,IMarker marker)
	{
		this.resolution=resolution;
		this.associatedMarker=marker;
	}
}
