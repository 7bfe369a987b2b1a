/*
 * Stand-in for com.ibm.cdz.remote.core.templates.ICPPTemplateExtension (CDZ), written from its
 * callers in this project: a contributor of more context types to the C/C++ templates (extension
 * point com.ibm.cdz.remote.core.cppTemplateExtension).
 */
package com.ibm.cdz.remote.core.templates;

import java.util.List;

public interface ICPPTemplateExtension
{
	/** @return the ids of the context types (registered through org.eclipse.ui.editors.templates) */
	List<String> getContextTypes();
}
