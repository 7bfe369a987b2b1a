/*
 * Stand-in for LPEX's com.ibm.lpex.alef.contentassist.CompletionProposal, written from its callers
 * in this project: replaces length characters of the active view's current element, starting
 * offset characters from the cursor (a negative offset reaches back over the typed prefix), with
 * the replacement string, and puts the cursor cursorPosition characters into it (at its end when
 * cursorPosition is 0).
 */
package com.ibm.lpex.alef.contentassist;

import org.eclipse.swt.graphics.Image;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

public class CompletionProposal implements ICompletionProposal
{
	private String replacementString;
	private int replacementOffset;
	private int replacementLength;
	private int cursorPosition;
	private Image image;
	private String displayString;
	private IContextInformation contextInformation;
	private String additionalProposalInfo;

	public CompletionProposal(String replacementString, int replacementOffset, int replacementLength, int cursorPosition)
	{
		this(replacementString, replacementOffset, replacementLength, cursorPosition, null, null, null, null);
	}

	public CompletionProposal(String replacementString, int replacementOffset, int replacementLength, int cursorPosition,
		Image image, String displayString, IContextInformation contextInformation, String additionalProposalInfo)
	{
		this.replacementString = replacementString == null ? "" : replacementString; //$NON-NLS-1$
		this.replacementOffset = replacementOffset;
		this.replacementLength = replacementLength;
		this.cursorPosition = cursorPosition;
		this.image = image;
		this.displayString = displayString;
		this.contextInformation = contextInformation;
		this.additionalProposalInfo = additionalProposalInfo;
	}

	public void apply(LpexTextViewer textViewer)
	{
		LpexView view = textViewer.getActiveLpexView();
		LpexDocumentLocation location = view.documentLocation();
		String text = view.elementText(location.element);
		if (text == null)
			text = ""; //$NON-NLS-1$
		int start = Math.max(0, Math.min(location.position - 1 + replacementOffset, text.length()));
		int end = Math.max(start, Math.min(start + replacementLength, text.length()));
		view.setElementText(location.element, text.substring(0, start) + replacementString + text.substring(end));
		int cursor = cursorPosition > 0 ? cursorPosition : replacementString.length();
		view.jump(location.element, start + cursor + 1);
	}

	public String getAdditionalProposalInfo()
	{
		return additionalProposalInfo;
	}

	public IContextInformation getContextInformation()
	{
		return contextInformation;
	}

	public String getDisplayString()
	{
		return displayString != null ? displayString : replacementString;
	}

	public Image getImage()
	{
		return image;
	}
}
