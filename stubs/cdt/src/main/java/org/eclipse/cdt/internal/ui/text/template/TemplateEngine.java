/*
 * Stand-in for org.eclipse.cdt.internal.ui.text.template.TemplateEngine (CDT), written from its
 * callers in this project: the template proposals of C/C++ content assist (CTemplateProposal,
 * whose id string is the id of its template).
 */
package org.eclipse.cdt.internal.ui.text.template;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateProposal;
import org.eclipse.swt.graphics.Image;

public class TemplateEngine
{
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
