/*
 * Stand-in for org.eclipse.cdt.internal.ui.text.template.TemplateEngine (CDT), written from its
 * callers in this project: the template proposals of C/C++ content assist (CTemplateProposal,
 * whose id string is the id of its template); complete proposes the templates of its context
 * type, from the C/C++ template store, whose name starts with the word before the offset.
 */
package org.eclipse.cdt.internal.ui.text.template;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateProposal;
import org.eclipse.swt.graphics.Image;

public class TemplateEngine
{
	private final org.eclipse.jface.text.templates.TemplateContextType contextType;
	private final java.util.List<org.eclipse.jface.text.contentassist.ICompletionProposal> results = new java.util.ArrayList<org.eclipse.jface.text.contentassist.ICompletionProposal>();

	public TemplateEngine(org.eclipse.jface.text.templates.TemplateContextType contextType)
	{
		this.contextType = contextType;
	}

	public void reset()
	{
		results.clear();
	}

	public java.util.List<org.eclipse.jface.text.contentassist.ICompletionProposal> getResults()
	{
		return results;
	}

	public void complete(org.eclipse.jface.text.ITextViewer viewer, int offset, org.eclipse.cdt.core.model.ITranslationUnit unit)
	{
		if (contextType == null)
			return;
		org.eclipse.jface.text.IDocument document = viewer.getDocument();
		int start = offset;
		try
		{
			while (start > 0 && Character.isJavaIdentifierPart(document.getChar(start - 1)))
				start--;
		}
		catch (org.eclipse.jface.text.BadLocationException e)
		{
			start = offset;
		}
		String prefix = document.get().substring(start, offset);
		for (Template template : org.eclipse.cdt.ui.CUIPlugin.getDefault().getTemplateStore().getTemplates(contextType.getId()))
		{
			if (template.getName().toLowerCase().startsWith(prefix.toLowerCase()))
			{
				org.eclipse.jface.text.templates.DocumentTemplateContext context = new org.eclipse.jface.text.templates.DocumentTemplateContext(contextType, document, start, offset - start);
				results.add(new CTemplateProposal(template, context, new org.eclipse.jface.text.Region(start, offset - start), null,
					template.getName() + " - " + template.getDescription())); //$NON-NLS-1$
			}
		}
	}

	public static class CTemplateProposal extends TemplateProposal
	{
		private final String id;

		public CTemplateProposal(Template template, TemplateContext context, IRegion region, Image image, String id)
		{
			super(template, context, region, image);
			this.id = id;
		}

		/** @return the id of the template proposed */
		public String getIdString()
		{
			return id;
		}
	}
}
