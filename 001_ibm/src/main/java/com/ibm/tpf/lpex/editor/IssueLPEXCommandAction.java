/*
 * A menu action that runs its stored LPEX command on its view, then the default screenShow command
 * so the display reflects the change; with no view or no command, run does nothing.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.action.Action;

public class IssueLPEXCommandAction extends Action
{
	private LpexView associatedView = null;
	private String command = null;
	
	public IssueLPEXCommandAction(LpexView associatedView, String actionName, String command)
	{
		super();
		
		setText(actionName);
		this.associatedView = associatedView;
		this.command = command;
	}
	
	public void run()
	{
		if ((associatedView != null) && (command != null))
		{
			associatedView.doCommand(command);
			associatedView.doDefaultCommand("screenShow");
		}
	}
}
