/*
 * Stand-in for org.eclipse.cdt.core.model.ICElement (CDT), written from its callers in this
 * project: an element of the C model (a translation unit and the includes, macros, types,
 * functions and variables declared in it).
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IResource;

public interface ICElement
{
	public static final int C_UNIT = 60;
	public static final int C_INCLUDE = 75;
	public static final int C_MACRO = 76;
	public static final int C_STRUCT = 66;
	public static final int C_FUNCTION = 70;
	public static final int C_FUNCTION_DECLARATION = 71;
	public static final int C_VARIABLE = 72;

	public String getElementName();

	public int getElementType();

	public ICElement getParent();

	/** @return the file of the translation unit the element is in, or null */
	public IResource getResource();
}
