/*
 * Stand-in for org.eclipse.cdt.core.model.IWorkingCopy (CDT), written from its callers in this
 * project: a translation unit on the text being edited; reconcile brings its elements up to date
 * with that text.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkingCopy extends ITranslationUnit
{
	public void reconcile() throws CModelException;

	public void reconcile(boolean forceProblemDetection, IProgressMonitor monitor) throws CModelException;

	public boolean isWorkingCopy();

	/** @return the syntax tree of the unit, or null when none was built */
	public IASTTranslationUnit getAST();

	/** @return the translation unit of the saved file */
	public ITranslationUnit getOriginalElement();
}
