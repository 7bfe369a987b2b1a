/*
 * Stand-in for org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext (CDT),
 * written from its callers in this project: where content assist is asked for, a viewer and an
 * offset in its document.
 */
package org.eclipse.cdt.ui.text.contentassist;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;

public class ContentAssistInvocationContext
{
	private final ITextViewer viewer;
	private final int offset;

	public ContentAssistInvocationContext(ITextViewer viewer, int offset)
	{
		this.viewer = viewer;
		this.offset = offset;
	}

	public ITextViewer getViewer()
	{
		return viewer;
	}

	public int getInvocationOffset()
	{
		return offset;
	}

	public IDocument getDocument()
	{
		return viewer == null ? null : viewer.getDocument();
	}
}
