/*
 * Stand-in for CDT's org.eclipse.cdt.core.dom.ast.IASTPreprocessorStatement, written from its callers in this project:
 * a preprocessor directive.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTPreprocessorStatement extends IASTNode
{
}
