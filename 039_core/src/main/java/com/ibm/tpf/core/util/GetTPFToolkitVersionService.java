package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

/**
 * TPFtool service GetTPFToolkitVersion: replies with the version of the core plug-in,
 * which is the version of the Toolkit.
 */
public class GetTPFToolkitVersionService extends Action implements ITPFtoolAction
{

	/**
	 * This service takes no options.
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{
		return new CmdLineOptionBundle();
	}

	public void runWithEvent(Event event)
	{
		if (event instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent toolEvent = (TPFtoolCmdEvent) event;
			TPFCorePlugin plugin = TPFCorePlugin.getDefault();
			if (plugin != null && plugin.getBundle() != null)
			{
				String version = plugin.getBundle().getVersion().toString();
				toolEvent.reply.setRC(SUCCESS);
				toolEvent.reply.setErrorMsg(version);
				toolEvent.reply.setDetailedMsg(version);
			}
			else
			{
				toolEvent.reply.setRC(UNKNOWN_ERROR);
			}
		}
	}
}
