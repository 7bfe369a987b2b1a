/*
 * Stand-in for RSE's org.eclipse.rse.internal.files.ui.actions.SystemEditFileLineAction, written
 * from its callers in this project: moves the editor that shows a remote file's local copy to a
 * line (and selects the given character range, or the line).
 */
package org.eclipse.rse.internal.files.ui.actions;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

public class SystemEditFileLineAction
{
	/**
	 * @param line 1-based line number
	 * @param charStart start of the range to select (offset in the document), or -1
	 * @param charEnd end of the range, or -1
	 */
	public static void handleGotoLine(IRemoteFile file, final int line, final int charStart, final int charEnd)
	{
		final IEditorPart editor = new SystemEditableRemoteFile(file).getEditorPart();
		if (!(editor instanceof ITextEditor) || Display.getDefault() == null)
		{
			return;
		}
		Runnable r = new Runnable()
		{
			public void run()
			{
				ITextEditor text = (ITextEditor) editor;
				IDocument doc = text.getDocumentProvider().getDocument(text.getEditorInput());
				if (doc == null)
				{
					return;
				}
				try
				{
					if (charStart >= 0 && charEnd >= charStart && charEnd <= doc.getLength())
					{
						text.selectAndReveal(charStart, charEnd - charStart);
					}
					else if (line >= 1 && line <= doc.getNumberOfLines())
					{
						text.selectAndReveal(doc.getLineOffset(line - 1), doc.getLineLength(line - 1));
					}
				}
				catch (BadLocationException e)
				{
					// the line is not in the document
				}
			}
		};
		if (Display.getCurrent() != null)
		{
			r.run();
		}
		else
		{
			Display.getDefault().syncExec(r);
		}
	}
}
