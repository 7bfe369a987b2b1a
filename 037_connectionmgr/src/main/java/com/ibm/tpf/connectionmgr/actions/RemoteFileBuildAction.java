/*
 * Runs a file build action driven by a MenuEditorEvent, either directly through runWithEvent or as
 * a long-running job through start, which reads the event from the parent job's properties. Both
 * paths call init to copy the command, selection, engine, user exit, length limit and collect flag
 * from the event into inherited fields, then delegate to the superclass.
 */
package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.job.ILongRunJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Remote class to handle TPF file build actions
 *
 */
public class RemoteFileBuildAction extends RemoteScriptCommandAction
{
	protected String command_command = "";
	
	public RemoteFileBuildAction()
	{
		// All arguments are null or false here; init supplies the real values from the event
		// before any run.
		super(null, null, null, null, null, false, false, false);
	}

	public void runWithEvent(Event event)
	{
		ConnectionPlugin.writeTrace("Running action from RSE view!!");
		if(event == null || !(event instanceof MenuEditorEvent))
		{
			return;
		}
		menuEvent = (MenuEditorEvent)event;
		menuEvent.setBuildAndLinkOptionsBuildingBlockOptionName("Default Build and Link Options");
		if(!init())
		{
			return;
		}
		super.run();
		// Copies the inherited TPF_rc back onto the event so the caller can read the result.
		menuEvent.setReturnCode(TPF_rc);
	}

	
	public boolean init()
	{
		Object data = menuEvent.data;
		if(data instanceof Command)
		{
			command = (Command)data;
		}
		else
		{
			errorReturn("TPFR6043");
			return false;
		}
		selection = menuEvent.getSelection();
		// A Command whose selection is null fails here with the same message as a non-Command
		// payload.
		if(command == null || selection == null)
		{
			errorReturn("TPFR6043");
			return false;
		}
		collectnames = menuEvent.isCollectNames();
		engine = menuEvent.getEngine();
		userexit = menuEvent.getUserExit();
		lengthLimit = menuEvent.getLengthLimit();
		command_command = command.getCommandString().trim();
		return true;
	}
	
	public IStatus start(IProgressMonitor monitor)
	{
		ConnectionPlugin.writeTrace("You are in remote action runWithEvent.");
		Object obj = parentJob.getProperty(ILongRunJob.ACTION_EVENT);
		if(obj == null || !(obj instanceof MenuEditorEvent))
		{
			return action_status_Cancel;
		}
		menuEvent = (MenuEditorEvent)obj;
		if(!init())
		{
			return action_status_Cancel;
		}
		if(menuEvent.getActionHost() != null)
		{
			// asyncExec posts the message to the display thread without making start wait for it.
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					ConnectionPlugin.getDefault().writeMsg("TPFR6055");
				}
			});
		}
		menuEvent.setEventFileName(null);
		return super.start(monitor);
	}


}
