/*
 * Stand-in for CDT's org.eclipse.cdt.core.dom.ast.IASTPreprocessorElseStatement, written from its callers in this project:
 * the #else directive.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTPreprocessorElseStatement extends IASTPreprocessorStatement
{
	/** @return whether the preprocessor took the branch that this directive starts */
	public boolean taken();
}
