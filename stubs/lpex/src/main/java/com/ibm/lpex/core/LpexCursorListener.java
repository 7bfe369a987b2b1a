/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexCursorListener, written from its callers in this
 * project: told when the cursor of a view moves to another element.
 */
package com.ibm.lpex.core;

public interface LpexCursorListener
{
	/** The view's current element changed. */
	public void elementChanged(LpexView view);
}
