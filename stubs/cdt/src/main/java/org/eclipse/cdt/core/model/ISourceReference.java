/*
 * Stand-in for org.eclipse.cdt.core.model.ISourceReference (CDT), written from its callers in
 * this project: an element that stands at a range of its source.
 */
package org.eclipse.cdt.core.model;

public interface ISourceReference
{
	public ISourceRange getSourceRange() throws CModelException;

	public ITranslationUnit getTranslationUnit();
}
