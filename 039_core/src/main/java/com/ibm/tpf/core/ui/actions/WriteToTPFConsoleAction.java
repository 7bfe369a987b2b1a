/*
 * Handles a TPFtool command that writes one message to the shared TPF console. getCmdLineParams
 * declares the message option first and the clear flag second, and runWithEvent reads them by
 * those same positions, so the two must stay in that order. The write is queued to the display
 * thread, while the reply is set at once.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * TPFtool action that writes a message to the TPF console, optionally clearing the console first.
 */
public class WriteToTPFConsoleAction extends Action implements ITPFtoolAction
{

	/**
	 * @see ITPFtoolAction#getCmdLineParams()
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{
		CmdLineOptionSet defaultSet =
				new CmdLineOptionSet(
						new AbstractCmdLineOption[] {
								new StringOption(MSGPANE_MSG_TAG_M, TPFtoolCmdResources.getString("msgPane.msg.name"), //$NON-NLS-1$
										TPFtoolCmdResources.getString("msgPane.msg.des"), false, false, null, true), //$NON-NLS-1$
								new BooleanOption(MSGPANE_CLEAR_TAG_L, TPFtoolCmdResources
										.getString("msgPane.clear.des"), true, false) }, //$NON-NLS-1$
						false);

		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(defaultSet);
		return bundle;
	}

	/**
	 * @see ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	public void runWithEvent(Event e)
	{
		// Null events and events of other types are ignored, and no reply is set for them.
		if (e instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) e;
			AbstractCmdLineOption[] params = tpftoolevent.params;
			// params[0] is the message, params[1] the clear flag
			if (params[0].hasValue())
			{
				// The clear flag is checked only when a message is present, so a command with no
				// message never clears the console.
				if (params[1].hasValue())
				{
					boolean clearConsole = ((Boolean) params[1].getValue()).booleanValue();
					if (clearConsole)
					{
						TPFCommonConsole.clear();
					}
				}
				// Declared final so the anonymous Runnable below can capture it.
				final String msg = (String) params[0].getValue();
				AbstractTPFPlugin.showConsole();

				// asyncExec returns before the write runs, so the success reply below only means
				// the write was queued.
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						TPFCommonConsole.write(msg);
					}
				});

				tpftoolevent.reply.customizeReply(0, "msgPane.msg.success", new String[0]); //$NON-NLS-1$

			}
			else
			{
				// Without a message, the reply gets return code -1 and the console is neither
				// cleared nor written.
				tpftoolevent.reply.customizeReply(-1, "msgPane.msg.missingStringToDisplay", //$NON-NLS-1$
						new String[0]);
				TPFCorePlugin.writeTrace(this.getClass().getName(), "The message to display is not specified.", //$NON-NLS-1$
						20);
			}
		}
	}
}
