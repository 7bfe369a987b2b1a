/*
 * Stand-in for org.eclipse.cdt.internal.ui.text.contentassist.CContentAssistInvocationContext
 * (CDT), written from its callers in this project: content assist in a C/C++ editor, whose
 * translation unit is the working copy of the editor's input.
 */
package org.eclipse.cdt.internal.ui.text.contentassist;

import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.IEditorPart;

public class CContentAssistInvocationContext extends ContentAssistInvocationContext
{
	private final IEditorPart editor;

	public CContentAssistInvocationContext(ITextViewer viewer, int offset, IEditorPart editor)
	{
		super(viewer, offset);
		this.editor = editor;
	}

	public IEditorPart getEditor()
	{
		return editor;
	}

	public ITranslationUnit getTranslationUnit()
	{
		return editor == null ? null : CUIPlugin.getDefault().getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
	}
}
