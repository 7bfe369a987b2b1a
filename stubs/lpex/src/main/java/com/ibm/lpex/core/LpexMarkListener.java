/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexMarkListener, written from its callers in this project:
 * told when the text of a mark's elements changes and when the mark goes away.
 */
package com.ibm.lpex.core;

public interface LpexMarkListener
{
	/** The text of the mark's elements changed. */
	public void markChanged(LpexView view, int markId);

	/** The mark was cleared or lost its elements. */
	public void markDeleted(LpexView view, int markId);
}
