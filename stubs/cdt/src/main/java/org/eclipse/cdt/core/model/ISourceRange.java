/*
 * Stand-in for org.eclipse.cdt.core.model.ISourceRange (CDT), written from its callers in this
 * project: where an element stands in its source (character offsets, 1-based lines).
 */
package org.eclipse.cdt.core.model;

public interface ISourceRange
{
	public int getStartPos();

	public int getLength();

	public int getIdStartPos();

	public int getIdLength();

	public int getStartLine();

	public int getEndLine();
}
