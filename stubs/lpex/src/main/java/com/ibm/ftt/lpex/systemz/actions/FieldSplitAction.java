/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.actions.FieldSplitAction (System z LPEX
 * editor), written from its subclasses in this project: the split key of field mode (action
 * "fieldSplit", command "setFieldSplit MODE"), with the modes and behavior of FieldEnterAction.
 */
package com.ibm.ftt.lpex.systemz.actions;

public class FieldSplitAction extends FieldEnterAction
{
	public FieldSplitAction(String defaultAction, int shift)
	{
		super(defaultAction, shift);
	}

	public String getActionName()
	{
		return "fieldSplit"; //$NON-NLS-1$
	}
}
