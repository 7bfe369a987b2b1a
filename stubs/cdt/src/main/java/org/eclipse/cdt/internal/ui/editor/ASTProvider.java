/*
 * Stand-in for org.eclipse.cdt.internal.ui.editor.ASTProvider (CDT), written from its callers in
 * this project: keeps the syntax tree last reconciled for each C model element; while an element
 * is being reconciled its tree is not given out.
 */
package org.eclipse.cdt.internal.ui.editor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.runtime.IProgressMonitor;

public class ASTProvider
{
	private final Map<ICElement, IASTTranslationUnit> asts = new HashMap<ICElement, IASTTranslationUnit>();
	private final Set<ICElement> reconciling = new HashSet<ICElement>();

	public synchronized void aboutToBeReconciled(ICElement element)
	{
		reconciling.add(element);
	}

	public synchronized void reconciled(IASTTranslationUnit ast, ICElement element, IProgressMonitor monitor)
	{
		reconciling.remove(element);
		if (ast == null)
			asts.remove(element);
		else
			asts.put(element, ast);
	}

	/** @return the tree last reconciled for the element, or null (also while it is reconciling) */
	public synchronized IASTTranslationUnit getAST(ICElement element)
	{
		return reconciling.contains(element) ? null : asts.get(element);
	}
}
