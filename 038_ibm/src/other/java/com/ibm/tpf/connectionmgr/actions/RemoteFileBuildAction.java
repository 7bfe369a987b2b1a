/*
 * Runs a command carried by a menu editor event. init copies the command, the selection and the
 * run settings from the event into the inherited fields, then the inherited run executes, and the
 * inherited TPF_rc is handed back on the event.
 */
package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;

import org.eclipse.swt.widgets.Event;

public class RemoteFileBuildAction extends RemoteScriptCommandAction
{

	protected String command_command = "";

	public RemoteFileBuildAction()
	{
		// Every argument is null because init fills these fields from the event before run is
		// called.
		super(null, null, null, null, null,false);
	}

	public void runWithEvent(Event event)
	{
		ConnectionPlugin.writeTrace( "You are in remote action runWithEvent." );
		
		if (!init(event))
		{
			return;
		}
		// now run the remote script (THE MAIN EVENT)
		super.run();
		// init has already returned false for any event that is not a MenuEditorEvent, so this
		// cast only sees that type.
		MenuEditorEvent menuEvent = (MenuEditorEvent) event;
		menuEvent.return_code = TPF_rc;
	}
	
	public boolean init(Event event)
	{
		Object data = event.data;
		if (data instanceof Command)
		{
			command = (Command)data;
		}
		else
		{
			return errorReturn("TPFR6043"); //$NON-NLS-1$
		}
		if (command == null)
		{
			return errorReturn("TPFR6043"); //$NON-NLS-1$
		}
		MenuEditorEvent menuEvent = null;
		if (event instanceof MenuEditorEvent)
		{
			menuEvent = (MenuEditorEvent) event;
			selection = menuEvent.selection;
		}
		else
		{
			return errorReturn("TPFR6043"); //$NON-NLS-1$
		}
		collectnames = menuEvent.collectnames;
		engine       = menuEvent.engine;
		userexit     = menuEvent.userexit;
		lengthLimit  = menuEvent.lengthLimit;
		command_command = command.command.trim();
		
		return true;
	}
}
