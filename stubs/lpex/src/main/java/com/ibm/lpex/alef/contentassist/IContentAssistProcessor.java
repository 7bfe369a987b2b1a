/*
 * Stand-in for LPEX's com.ibm.lpex.alef.contentassist.IContentAssistProcessor, written from its
 * callers in this project: computes the proposals and context information of an LPEX text viewer
 * (an ITextViewer) at a document offset.
 */
package com.ibm.lpex.alef.contentassist;

import org.eclipse.jface.text.ITextViewer;

public interface IContentAssistProcessor
{
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset);

	public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset);

	public char[] getCompletionProposalAutoActivationCharacters();

	public char[] getContextInformationAutoActivationCharacters();

	public IContextInformationValidator getContextInformationValidator();

	public String getErrorMessage();
}
