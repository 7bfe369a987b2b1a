/*
 * Stand-in for org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal (CDT), written
 * from its callers in this project: a C/C++ completion that replaces replacementLength characters
 * at replacementOffset with the replacement string, the cursor going to its end (or to the cursor
 * position set, counted from the replacement offset).
 */
package org.eclipse.cdt.internal.ui.text.contentassist;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * A C/C++ completion proposal that, when applied, replaces its replacement range in the document
 * and places the cursor at the set cursor position or the end of the replacement string, counted
 * from the replacement offset.
 */
public class CCompletionProposal implements ICompletionProposal
{
	private final String replacementString;
	private final int replacementOffset;
	private final int replacementLength;
	private final Image image;
	private final String displayString;
	private final int relevance;
	private IContextInformation contextInformation;
	private String additionalInfo;
	private int cursorPosition = -1;

	public CCompletionProposal(String replacementString, int replacementOffset, int replacementLength, Image image, String displayString, int relevance, ITextViewer viewer)
	{
		// This stub ignores the viewer argument, whereas CDT's CCompletionProposal keeps the
		// viewer it is given.
		this(replacementString, replacementOffset, replacementLength, image, displayString, relevance);
	}

	public void setCursorPosition(int cursorPosition)
	{
		this.cursorPosition = cursorPosition;
	}

	public void apply(IDocument document, char trigger, int offset)
	{
		apply(document);
	}

	public void apply(ITextViewer viewer, char trigger, int stateMask, int offset)
	{
		apply(viewer.getDocument());
	}

	public CCompletionProposal(String replacementString, int replacementOffset, int replacementLength, Image image, String displayString, int relevance)
	{
		this.replacementString = replacementString;
		this.replacementOffset = replacementOffset;
		this.replacementLength = replacementLength;
		this.image = image;
		this.displayString = displayString != null ? displayString : replacementString;
		this.relevance = relevance;
	}

	public String getReplacementString()
	{
		return replacementString;
	}

	public int getReplacementOffset()
	{
		return replacementOffset;
	}

	public int getReplacementLength()
	{
		return replacementLength;
	}

	public int getRelevance()
	{
		return relevance;
	}

	public void apply(IDocument document)
	{
		try
		{
			document.replace(replacementOffset, replacementLength, replacementString);
		}
		catch (BadLocationException e)
		{
			// the document changed under the proposal: nothing is replaced
		}
	}

	public Point getSelection(IDocument document)
	{
		return new Point(replacementOffset + (cursorPosition >= 0 ? cursorPosition : replacementString.length()), 0);
	}

	public String getAdditionalProposalInfo()
	{
		return additionalInfo;
	}

	public String getDisplayString()
	{
		return displayString;
	}

	public Image getImage()
	{
		return image;
	}

	public IContextInformation getContextInformation()
	{
		return contextInformation;
	}
}
