/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexCommand, written from its callers in this project: a
 * command defined on a view with LpexView.defineCommand and run by doCommand.
 */
package com.ibm.lpex.core;

public interface LpexCommand
{
	/**
	 * Runs the command.
	 * @param parameters the text after the command's name (trimmed, may be empty)
	 * @return true when the command ran
	 */
	public boolean doCommand(LpexView view, String parameters);
}
