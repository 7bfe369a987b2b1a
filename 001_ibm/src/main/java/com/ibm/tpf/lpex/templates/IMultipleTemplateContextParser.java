package com.ibm.tpf.lpex.templates;

import org.eclipse.jface.text.templates.TemplateContextType;

/**
 * Implemented by parsers whose templates can belong to more than one context type.
 */
public interface IMultipleTemplateContextParser 
{
	//this method is called to set the context type (syntax file)
	public void setContextType(TemplateContextType type);
	
	//this method is called to return a string that will be mapped to a context type in the syntax/templates window
	public String getContext();
}
