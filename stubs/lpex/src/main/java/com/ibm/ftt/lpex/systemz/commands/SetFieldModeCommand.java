/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.commands.SetFieldModeCommand (System z LPEX
 * editor), written from its subclasses in this project: the command that sets the mode of a field
 * action ("setFieldEnter SPLIT"). doCommand returns false for a parameter that is not one mode of
 * the action, for a subclass to handle.
 */
package com.ibm.ftt.lpex.systemz.commands;

import java.util.StringTokenizer;

import com.ibm.ftt.lpex.systemz.actions.AbstractFieldAction;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexView;

public class SetFieldModeCommand implements LpexCommand
{
	protected AbstractFieldAction _fieldAction;

	public SetFieldModeCommand(AbstractFieldAction fieldAction)
	{
		_fieldAction = fieldAction;
	}

	public boolean doCommand(LpexView lpexView, String param)
	{
		StringTokenizer tokens = new StringTokenizer(param == null ? "" : param); //$NON-NLS-1$
		return tokens.countTokens() == 1 && _fieldAction.setMode(tokens.nextToken());
	}
}
