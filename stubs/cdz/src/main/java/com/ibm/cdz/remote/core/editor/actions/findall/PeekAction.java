/*
 * Stand-in for com.ibm.cdz.remote.core.editor.actions.findall.PeekAction (CDZ), written from its
 * callers in this project: the ruler action that shows one more line above and below the found
 * line clicked in the vertical ruler (IPeekEditor.doPeek).
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

import java.util.ResourceBundle;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.ResourceAction;

public class PeekAction extends ResourceAction
{
	private final ITextEditor editor;
	private final IPeekEditor peekEditor;
	private final IVerticalRulerInfo ruler;

	public PeekAction(ResourceBundle bundle, ITextEditor editor, IPeekEditor peekEditor, IVerticalRulerInfo ruler)
	{
		super(bundle, "PeekAction."); //$NON-NLS-1$
		this.editor = editor;
		this.peekEditor = peekEditor;
		this.ruler = ruler;
	}

	/** @return the document offset of the line last clicked in the ruler, or -1 */
	private int clickedOffset()
	{
		int line = ruler == null ? -1 : ruler.getLineOfLastMouseButtonActivity();
		IDocument document = editor.getDocumentProvider() == null ? null : editor.getDocumentProvider().getDocument(editor.getEditorInput());
		if (line < 0 || document == null)
			return -1;
		try
		{
			return document.getLineOffset(line);
		}
		catch (BadLocationException e)
		{
			return -1;
		}
	}

	/** @return true when a line was clicked in the ruler */
	public boolean isHandled()
	{
		return clickedOffset() >= 0;
	}

	public void run()
	{
		int offset = clickedOffset();
		if (offset >= 0)
			peekEditor.doPeek(offset, Math.max(0, peekEditor.getCurrentPeek(offset)) + 1);
	}
}
