/*
 * Exposes a remote command runner as a command-line tool action. getCmdLineParams declares the
 * accepted options, and runWithEvent reads them back by position from a TPFtoolCmdEvent. The
 * positions follow the declaration order across both option sets: 0 is the command, 1 the system
 * ID (used as the host name), 2 the user ID and 3 the password. The action checks for a host and a
 * command, builds sign-on information, runs the command and reports the outcome as a reply code.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.model.impl.SystemSignonInformation;
import com.ibm.tpf.connectionmgr.actions.SimpleRemoteCommandAction;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Wrapper for SimpleRemoteCommandAction.java.
 *
 */
public class SimpleRemoteCommandActionWrapper extends Action implements ITPFtoolAction {



	@Override
	public CmdLineOptionBundle getCmdLineParams() {
		// The command option comes first and the system ID second, and runWithEvent reads them as
		// params[0] and params[1], so reordering them changes which value becomes the host.
		AbstractCmdLineOption[] cmdOptions = {
				new StringOption (TPFtoolCmdResources.getString("remoteCmd.cmd.tag"), TPFtoolCmdResources.getString("remoteCmd.cmd.name"), 
						TPFtoolCmdResources.getString("remoteCmd.cmd.des"), false, false, null, true),
				new StringOption (ITPFtoolActionTagConstants.SYSID_TAG_H, TPFtoolCmdResources.getString("sysID.name"),
						TPFtoolCmdResources.getString("remoteCmd.sysID.des"), false, false, null, false),
						};

		// User ID and password follow as params[2] and params[3]; runWithEvent sets each on the
		// sign-on information only when a value was given.
		AbstractCmdLineOption[] optionsForHost = {
				new StringOption (ITPFtoolActionTagConstants.USERID_TAG_U, TPFtoolCmdResources.getString("userID.name"), 
						TPFtoolCmdResources.getString("remoteCmd.userID.des"), false, false, null, false),
				new StringOption (ITPFtoolActionTagConstants.PASSWORD_TAG_W, TPFtoolCmdResources.getString("password.name"),
						TPFtoolCmdResources.getString("remoteCmd.password.des"), true, false, null, true)
				 };

		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet(cmdOptions, false));
		bundle.add(new CmdLineOptionSet(optionsForHost, false));
		
		return bundle;
	}

	@Override
	public void runWithEvent(Event e) {
		// Events of any other type return without a reply.
		if (e instanceof TPFtoolCmdEvent) {
			TPFtoolCmdEvent tpftoolEvent = (TPFtoolCmdEvent)e;
			AbstractCmdLineOption[] params = tpftoolEvent.params;

			SystemSignonInformation userInfo = new SystemSignonInformation();
			// The host is checked before the command, so when both are missing the reply reports
			// the missing host with code -1.
			if (!params[1].hasValue()) {
				tpftoolEvent.reply.customizeReply(-1, "remoteCmd.invalidParam_hostMissing", new String[0]);
				return;
			}
			userInfo.setHostname((String)params[1].getValue());
			if (params[2].hasValue()) {
				userInfo.setUserid((String)params[2].getValue());
			}
			if (params[3].hasValue()) {
				userInfo.setPassword((String) params[3].getValue());
			}
			// The system type is fixed whatever options were passed.
			userInfo.setSystemType("z/OS");
			if (!params[0].hasValue()) {
				tpftoolEvent.reply.customizeReply(-1, "remoteCmd.invalidParam_cmdMissing", new String[0]);
				return;
			}
			String cmdString = (String)params[0].getValue();

			SimpleRemoteCommandAction action = new SimpleRemoteCommandAction(userInfo, cmdString, true, Display.getDefault());

			action.run();
			
			// Reply codes are 0 for success, -1 for a missing parameter and -2 for a failed run,
			// with the command string passed as the message argument.
			if (action.getRanOK()) {
				tpftoolEvent.reply.customizeReply(0, "remoteCmd.success", new String[]{cmdString});
			}
			else {
				tpftoolEvent.reply.customizeReply(-2, "remoteCmd.fail", new String[]{cmdString});
			}
		}
	}
	
}
