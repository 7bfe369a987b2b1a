/*
 * Stand-in for com.ibm.cdz.remote.core.editor.IPublicTemplatesPage (CDZ), written from its
 * implementers and callers in this project: the members of a Templates view page that other
 * pages (which show it) call.
 */
package com.ibm.cdz.remote.core.editor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplateStore;

public interface IPublicTemplatesPage
{
	public String[] getContextTypeIds(IDocument document, int line);

	public ContextTypeRegistry getContextTypeRegistry();

	public String getPreferencePageId();

	public IPreferenceStore getTemplatePreferenceStore();

	public TemplateStore getTemplateStore();

	public void insertTemplate(Template template, IDocument document);

	public boolean isValidTemplate(IDocument document, Template template, int offset, int length);
}
