/*
 * Registers itself with the Eclipse debug plug-in on construction and, on each CREATE event of a
 * debug target, reads the exit program and arguments from the user exits preferences and starts
 * that program as a separate process. The process is not waited for, its output is discarded, and
 * a start failure is only logged.
 */
package com.ibm.tpf.subsystem.debug.session;

import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.system.core.TPFPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * The debugger user exit: while installed, each new debug target runs the program set as the
 * debugger user exit on the user exits preference tab (with its arguments), when one is set.
 */
public class DebuggerUserExit implements IDebugEventSetListener
{
	public DebuggerUserExit()
	{
		DebugPlugin plugin = DebugPlugin.getDefault();
		// With no debug plug-in instance, nothing is registered and no events arrive.
		if (plugin != null)
			plugin.addDebugEventListener(this);
	}

	/**
	 * Stops running the exit for new debug targets.
	 */
	public void removeUserExit()
	{
		DebugPlugin plugin = DebugPlugin.getDefault();
		if (plugin != null)
			plugin.removeDebugEventListener(this);
	}

	public void handleDebugEvents(DebugEvent[] events)
	{
		for (int i = 0; i < events.length; i++)
		{
			// Only target creation runs the exit, so a batch holding two new targets runs it
			// twice.
			if (events[i].getKind() == DebugEvent.CREATE && events[i].getSource() instanceof IDebugTarget)
				runExit();
		}
	}

	private void runExit()
	{
		TextItem exit = new TextItem(""); //$NON-NLS-1$
		TextItem args = new TextItem(""); //$NON-NLS-1$
		Vector<Item> list = new Vector<Item>();
		list.addElement(new Item(ITPFConstants.USER_VAR_EXIT_DEBUGGER_EXIT, exit));
		list.addElement(new Item(ITPFConstants.USER_VAR_EXIT_DEBUGGER_EXIT_ARGS, args));
		IDObject idObj = new IDObject();
		idObj.setPropertyID(ITPFConstants.USER_EXIT_ID);
		// The preferences are read again on every event, so a change on the preference page
		// applies to the next debug target.
		PreferencePersistenceManager.getInstance().load(idObj, list, true);
		String program = exit.getText() == null ? "" : exit.getText().trim(); //$NON-NLS-1$
		if (program.length() == 0)
			return;
		List<String> command = new ArrayList<String>();
		command.add(program);
		String arguments = args.getText() == null ? "" : args.getText().trim(); //$NON-NLS-1$
		if (arguments.length() > 0)
		{
			// Arguments are split on whitespace with no quoting, e.g. " -x  1 " gives "-x" and
			// "1".
			for (String a : arguments.split("\\s+")) //$NON-NLS-1$
				command.add(a);
		}
		try
		{
			ProcessBuilder builder = new ProcessBuilder(command);
			builder.redirectErrorStream(true);
			builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
			// A program given with a folder runs in that folder, e.g. C:\exits\dbg.exe runs in
			// C:\exits; a bare name keeps the IDE's working directory.
			File dir = new File(program).getParentFile();
			if (dir != null && dir.isDirectory())
				builder.directory(dir);
			builder.start();
		}
		catch (IOException e)
		{
			TPFPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, com.ibm.tpf.system.core.ITPFConstants.PLUGIN_ID, "Debugger user exit " + program + " did not start", e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
