/*
 * Stand-in for CDT's org.eclipse.cdt.core.dom.ast.IASTNode, written from its callers in this project:
 * a node of a C/C++ syntax tree.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTNode
{
	public IASTFileLocation getFileLocation();
}
