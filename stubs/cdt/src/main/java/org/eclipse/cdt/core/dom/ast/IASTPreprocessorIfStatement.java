/*
 * Stand-in for CDT's org.eclipse.cdt.core.dom.ast.IASTPreprocessorIfStatement, written from its callers in this project:
 * the #if directive.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTPreprocessorIfStatement extends IASTPreprocessorStatement
{
	/** @return whether the preprocessor took the branch that this directive starts */
	public boolean taken();
}
