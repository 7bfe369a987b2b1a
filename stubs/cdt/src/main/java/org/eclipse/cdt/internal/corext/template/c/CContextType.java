/*
 * Stand-in for org.eclipse.cdt.internal.corext.template.c.CContextType (CDT), written from its
 * callers in this project: a context type of C/C++ templates, with the global template variables.
 */
package org.eclipse.cdt.internal.corext.template.c;

import org.eclipse.jface.text.templates.GlobalTemplateVariables;
import org.eclipse.jface.text.templates.TemplateContextType;

public class CContextType extends TemplateContextType
{
	public CContextType()
	{
		addResolver(new GlobalTemplateVariables.Cursor());
		addResolver(new GlobalTemplateVariables.WordSelection());
		addResolver(new GlobalTemplateVariables.LineSelection());
		addResolver(new GlobalTemplateVariables.Dollar());
		addResolver(new GlobalTemplateVariables.Date());
		addResolver(new GlobalTemplateVariables.Year());
		addResolver(new GlobalTemplateVariables.Time());
		addResolver(new GlobalTemplateVariables.User());
	}
}
