/*
 * Stand-in for CDT's org.eclipse.cdt.core.dom.ast.IASTPreprocessorEndifStatement, written from its callers in this project:
 * the #endif directive.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTPreprocessorEndifStatement extends IASTPreprocessorStatement
{
}
