/*
 * Stand-in for LPEX's com.ibm.lpex.alef.contentassist.ICompletionProposal, written from its
 * callers in this project: a content assist proposal that applies itself to an LPEX text viewer.
 */
package com.ibm.lpex.alef.contentassist;

import org.eclipse.swt.graphics.Image;

import com.ibm.lpex.alef.LpexTextViewer;

public interface ICompletionProposal
{
	public void apply(LpexTextViewer textViewer);

	public String getAdditionalProposalInfo();

	public IContextInformation getContextInformation();

	public String getDisplayString();

	public Image getImage();
}
