/*
 * Stand-in for CDT's org.eclipse.cdt.core.dom.ast.IASTPreprocessorIfdefStatement, written from its callers in this project:
 * the #ifdef directive.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTPreprocessorIfdefStatement extends IASTPreprocessorStatement
{
	/** @return whether the preprocessor took the branch that this directive starts */
	public boolean taken();
}
