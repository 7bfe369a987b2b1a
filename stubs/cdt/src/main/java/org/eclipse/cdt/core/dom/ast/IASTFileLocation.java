/*
 * Stand-in for CDT's org.eclipse.cdt.core.dom.ast.IASTFileLocation, written from its callers in this project:
 * where a node of a C/C++ syntax tree stands in its file (offset and length in characters).
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTFileLocation
{
	public String getFileName();

	public int getNodeOffset();

	public int getNodeLength();
}
