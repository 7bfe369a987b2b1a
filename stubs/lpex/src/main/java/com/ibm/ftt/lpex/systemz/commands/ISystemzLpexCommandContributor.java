/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.commands.ISystemzLpexCommandContributor
 * (System z LPEX editor), written from its implementers in this project: a contributor of LPEX
 * commands and actions to the views of a SystemzLpex editor. define runs once for each view;
 * execute runs after it and again whenever the view's profile is updated.
 */
package com.ibm.ftt.lpex.systemz.commands;

import com.ibm.lpex.core.LpexView;

public interface ISystemzLpexCommandContributor
{
	public void define(LpexView lpexView);

	public void execute(LpexView lpexView);
}
