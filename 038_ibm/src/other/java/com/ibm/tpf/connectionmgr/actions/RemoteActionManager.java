package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.IHost;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;

public class RemoteActionManager { 

	public static void runCommand(StructuredSelection selection, 
			                      Command command, 
			                      ISubstitutionEngine engine, 
			                      String userExit, 
			                      String commandLengthLimit, 
			                      boolean collectNames, 
			                      String actionName) 
	{
		RemoteCommandAction action;

		// create the action 
		if(command.commandFooterFile == null && command.commandFooterVars == null 
		&& command.commandHeaderFile == null && command.commandHeaderVars == null 
		&& command.footerVars == null && command.footerFile == null
		&& command.headerFile == null && command.headerVars == null
		) {
			 action = new RemoteCommandAction(selection, command, engine, userExit, commandLengthLimit, collectNames);
		} else {
			 action = new RemoteScriptCommandAction(selection, command, engine, userExit, commandLengthLimit, collectNames);
		}

		// don't care about the status, the action will report it if there's a failure

		// set the action name and run the action
		((Action) action).setText(actionName);
		// Nothing is returned. The action reports its own failures.
		action.run();
		ConnectionManager.getFirstSelection(selection);
		String command1 = command.command;
	}
	
	public static void runMultiCommand(IHost hostObject, 
			StructuredSelection selection, 
			Command command, 
			ISubstitutionEngine engine, 
			String userExit, 
			String commandLengthLimit, 
			boolean collectNames, 
			String actionName)
	{
		// create the action 
		RemoteCommandAction action;
		// Multi-system commands always use the script action, whether or not a header or footer is
		// defined.
		action = new MultiSystemScriptAction(hostObject, selection, command, engine, userExit, commandLengthLimit, collectNames);

		// don't care about the status, the action will report it if there's a failure
		
		// set the action name and run the action
		((Action) action).setText(actionName);
		action.run();
	}
}
