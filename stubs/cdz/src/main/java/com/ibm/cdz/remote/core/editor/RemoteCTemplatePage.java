/*
 * Stand-in for com.ibm.cdz.remote.core.editor.RemoteCTemplatePage (CDZ), written from its callers
 * in this project: the Templates view page of a C/C++ editor (the C/C++ templates, inserted at the
 * editor's selection).
 */
package com.ibm.cdz.remote.core.editor;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.templates.AbstractTemplatesPage;

import com.ibm.cdz.remote.core.preferences.RemoteCTemplatePreferencePage;

public class RemoteCTemplatePage extends AbstractTemplatesPage implements IPublicTemplatesPage
{
	private final ITextEditor editor;

	public RemoteCTemplatePage(ITextEditor editor, ISourceViewer viewer)
	{
		super(editor, viewer);
		this.editor = editor;
	}

	public String[] getContextTypeIds(IDocument document, int line)
	{
		return new String[] { RemoteCTemplatePreferencePage.C_CONTEXT_TYPE };
	}

	public ContextTypeRegistry getContextTypeRegistry()
	{
		return RemoteCTemplatePreferencePage.getRegistry();
	}

	public String getPreferencePageId()
	{
		return null;
	}

	public IPreferenceStore getTemplatePreferenceStore()
	{
		return CUIPlugin.getDefault().getPreferenceStore();
	}

	public TemplateStore getTemplateStore()
	{
		return RemoteCTemplatePreferencePage.getCPPTemplateStore(getTemplatePreferenceStore());
	}

	/** Replaces the editor's selection with the template's pattern. */
	public void insertTemplate(Template template, IDocument document)
	{
		if (!(editor.getSelectionProvider().getSelection() instanceof ITextSelection))
			return;
		ITextSelection selection = (ITextSelection)editor.getSelectionProvider().getSelection();
		try
		{
			document.replace(selection.getOffset(), selection.getLength(), template.getPattern());
		}
		catch (BadLocationException e)
		{
			// the selection is outside the document: nothing is inserted
		}
	}

	public boolean isValidTemplate(IDocument document, Template template, int offset, int length)
	{
		return RemoteCTemplatePreferencePage.C_CONTEXT_TYPE.equals(template.getContextTypeId());
	}
}
