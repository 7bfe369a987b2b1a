/*
 * Stand-in for CDT's org.eclipse.cdt.core.dom.ast.IASTTranslationUnit, written from its callers in this project:
 * the syntax tree of a C/C++ file.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTTranslationUnit extends IASTNode
{
	/** @return the preprocessor directives of the file, in the order they stand */
	public IASTPreprocessorStatement[] getAllPreprocessorStatements();
}
