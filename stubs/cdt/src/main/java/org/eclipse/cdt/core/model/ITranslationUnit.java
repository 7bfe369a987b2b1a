/*
 * Stand-in for org.eclipse.cdt.core.model.ITranslationUnit (CDT), written from its callers in this
 * project: a C/C++ source file as an element of the C model, holding the elements declared at its
 * top level.
 */
package org.eclipse.cdt.core.model;

public interface ITranslationUnit extends ICElement, IParent, ISourceReference
{
	/** @return the innermost element whose range holds the offset, or null */
	public ICElement getElementAtOffset(int offset) throws CModelException;

	/** @return the innermost element whose lines hold the line (1-based), or null */
	public ICElement getElementAtLine(int line) throws CModelException;

	public IInclude[] getIncludes() throws CModelException;

	/** @return the source text of the unit */
	public String getContents();
}
