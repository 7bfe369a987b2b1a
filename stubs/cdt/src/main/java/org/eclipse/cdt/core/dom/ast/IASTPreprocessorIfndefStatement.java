/*
 * Stand-in for CDT's org.eclipse.cdt.core.dom.ast.IASTPreprocessorIfndefStatement, written from its callers in this project:
 * the #ifndef directive.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTPreprocessorIfndefStatement extends IASTPreprocessorStatement
{
	/** @return whether the preprocessor took the branch that this directive starts */
	public boolean taken();
}
