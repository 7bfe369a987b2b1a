/*
 * Supplies the Eclipse templates view page for HLASM source in the TPF editor. The context type
 * registry, template store and preference store all come from the TPFEditorPlugin singleton.
 */
package com.ibm.tpf.lpex.editor.contentassist.hlasm;

import com.ibm.cdz.remote.core.editor.IPublicTemplatesPage;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.templates.AbstractTemplatesPage;

public class HLAsmTemplatePage extends AbstractTemplatesPage implements IPublicTemplatesPage {

	/**
	 * Creates a new <code>HLAsmTemplatePage</code>
	 * 
	 * @param editor the editor
	 * @param sourceViewer the source viewer
	 */
	public HLAsmTemplatePage(ITextEditor editor, ISourceViewer sourceViewer) {
		super(editor, sourceViewer);
	}

	public String[] getContextTypeIds(IDocument document, int line) {
		// The same single context id is returned whatever the document or line, so this page
		// offers one set of templates everywhere in the file.
		return new String[] {"com.ibm.tpf.lpex.editor.templates.hlasm"}; //$NON-NLS-1$
	}

	public ContextTypeRegistry getContextTypeRegistry() {
		return TPFEditorPlugin.getDefault().getTemplateContextRegistry();
	}

	public String getPreferencePageId() {
		return "com.ibm.tpf.lpex.editor.HlasmTemplatePreferencePage"; //$NON-NLS-1$
	}

	public IPreferenceStore getTemplatePreferenceStore() {
		return TPFEditorPlugin.getDefault().getPreferenceStore();
	}

	public TemplateStore getTemplateStore() {
		return TPFEditorPlugin.getDefault().getTemplateStore();
	}

	/**
	 * Insertion is left entirely to the default behaviour; this override adds no extra steps.
	 */
	public void insertTemplate(Template template, IDocument templateDocument) {
		// nothing to do
	}

	/**
	 * Returning true means no template is filtered out by its position in the document.
	 */
	public boolean isValidTemplate(IDocument document, Template template, int line, int endLine) {
		return true;
	}

}
