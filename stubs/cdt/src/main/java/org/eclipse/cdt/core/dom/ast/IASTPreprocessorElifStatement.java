/*
 * Stand-in for CDT's org.eclipse.cdt.core.dom.ast.IASTPreprocessorElifStatement, written from its callers in this project:
 * the #elif directive.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTPreprocessorElifStatement extends IASTPreprocessorStatement
{
	/** @return whether the preprocessor took the branch that this directive starts */
	public boolean taken();
}
