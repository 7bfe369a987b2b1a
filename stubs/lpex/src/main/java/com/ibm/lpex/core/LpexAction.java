/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexAction, written from its callers in this project: an
 * action defined on a view with LpexView.defineAction and run by doAction or the "action" command.
 */
package com.ibm.lpex.core;

public interface LpexAction
{
	/** Runs the action on view. */
	public void doAction(LpexView view);

	/** @return whether the action can run on view now */
	public boolean available(LpexView view);
}
