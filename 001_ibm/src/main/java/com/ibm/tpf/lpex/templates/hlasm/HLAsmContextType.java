package com.ibm.tpf.lpex.templates.hlasm;

import org.eclipse.jface.text.templates.GlobalTemplateVariables;
import org.eclipse.jface.text.templates.TemplateContextType;

/**
 * Context type of the HLASM templates (id com.ibm.tpf.lpex.editor.templates.hlasm), contributed
 * through org.eclipse.ui.editors.templates. It offers the global template variables.
 */
public class HLAsmContextType extends TemplateContextType
{
	public static final String HLASM_TEMPLATE = "com.ibm.tpf.lpex.editor.templates.hlasm"; //$NON-NLS-1$

	public HLAsmContextType()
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
