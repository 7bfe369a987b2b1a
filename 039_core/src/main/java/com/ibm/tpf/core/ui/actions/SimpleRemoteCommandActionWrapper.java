/*
 * Runs one remote command on a host for a command-line tool event and reports the outcome through
 * the event's reply. getCmdLineParams declares the options, and runWithEvent reads them back by
 * position in the order they are added: 0 command, 1 host, 2 user ID, 3 password, 4 output mode.
 * runWithEvent builds sign-on information, checks that the host name resolves, takes SSH or REXEC
 * settings from preferences, runs a SimpleRemoteCommandAction and turns its result into a return
 * code and message. Events that are not tool events are ignored.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.zseries.util.UtilPlugin;
import com.ibm.tpf.connectionmgr.actions.SimpleRemoteCommandAction;
import com.ibm.tpf.connectionmgr.actions.TPFActionEnvInfo;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.util.PreferencesUtil;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * This class is a wrapper around SimpleRemoteComandAction.
 * 
 *  
 */
public class SimpleRemoteCommandActionWrapper extends Action implements ITPFtoolAction {
	
    /**
     * Builds three option sets: command and host, then user ID and password, then the output mode
     * enumeration whose entries are console, standard output and both.
     */
    public CmdLineOptionBundle getCmdLineParams() {
    	
    	// the command and host options:
    	AbstractCmdLineOption[] requiredOptions = new AbstractCmdLineOption[] {
                new StringOption(TPFtoolCmdResources.getString("remoteCmd.cmd.tag"), //$NON-NLS-1$
                         TPFtoolCmdResources.getString("remoteCmd.cmd.name"), //$NON-NLS-1$
                         TPFtoolCmdResources.getString("remoteCmd.cmd.des"), //$NON-NLS-1$
                         false, false, null, true),
                 new StringOption(SYSID_TAG_H,
                         TPFtoolCmdResources.getString("sysID.name"), //$NON-NLS-1$
                         TPFtoolCmdResources.getString("remoteCmd.sysID.des"), //$NON-NLS-1$
                         false, false, null, false),				
    	};
    	
        // this array contains some optional options ...
    	AbstractCmdLineOption[] optionalOptions = new AbstractCmdLineOption[] { 
                new StringOption(USERID_TAG_U,
                		TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$ 
                		TPFtoolCmdResources.getString("remoteCmd.userID.des"), //$NON-NLS-1$ 
                		true, false, null, false),
                new StringOption(PASSWORD_TAG_W,
                		TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
                		TPFtoolCmdResources.getString("remoteCmd.password.des"), //$NON-NLS-1$
                		true, false, null, true),
    	};
        
        // this array specifies a special output format:
    	AbstractCmdLineOption[] extraOption = new AbstractCmdLineOption[] { 
    			new EnumerationOption(TPFtoolCmdResources
    					.getString("RemoteCommand.output.tag"), //$NON-NLS-1$
    					TPFtoolCmdResources.getString("RemoteCommand.output.des"), //$NON-NLS-1$
    					false,
    					new String[] {
    						TPFtoolCmdResources.getString("RemoteCommand.writeOption.Console"), //$NON-NLS-1$
    						TPFtoolCmdResources.getString("RemoteCommand.writeOption.StandardOut"), //$NON-NLS-1$
    						TPFtoolCmdResources.getString("RemoteCommand.writeOption.Both")
    					}, //Enumeration Options
    					false,
    					1), //Depicts the selected enumeration
    		};
    	
    	// The sets must stay in this order, because runWithEvent indexes the parsed options as a
    	// flat array; inserting or moving an option shifts every index after it.
    	CmdLineOptionBundle bundle = new CmdLineOptionBundle();
    	
    	bundle.add(new CmdLineOptionSet(requiredOptions, false));
    	bundle.add(new CmdLineOptionSet(optionalOptions, false));
    	bundle.add(new CmdLineOptionSet(extraOption, true));
    	
    	return(bundle);
    }
	
    public void runWithEvent(Event e)
    {
        // By default output goes to the console only; option 4 can change this.
        boolean writeToConsole = true;
        boolean writeToStandardOut = false;
        
        // Remote command tool events
        if (e instanceof TPFtoolCmdEvent)
        {
            // get the tool event
            TPFtoolCmdEvent tpftoolEvent = (TPFtoolCmdEvent) e;
            // get the params to the event
            AbstractCmdLineOption[] params = tpftoolEvent.params;
            
            // instantiate a system sign on information object
            SystemSignonInformation userInfo = new SystemSignonInformation();
            // host must be specified:
            if (!params[1].hasValue()) 
            {
              // A missing host ends the run with return code -1 and the host-missing message key,
              // before any other option is looked at.
              tpftoolEvent.reply.customizeReply(-1,"remoteCmd.invalidParam_hostMissing", new String[0]); //$NON-NLS-1$
              return;
            } 
            userInfo.setHostname((String)params[1].getValue());
            // add USERID
            if (params[2].hasValue())
            	userInfo.setUserId((String) params[2].getValue());
            // now, if password has been specified, use it:
            if (params[3].hasValue())
            {
                // A given password is also cached in the password manager, keyed by host, user ID
                // and the default system type; the user ID may still be unset here if option 2 was
                // omitted.
                userInfo.setPassword((String) params[3].getValue());
                TPFPasswordManager.setCachedPassword(userInfo.getHostname(), userInfo.getUserId(),
                		userInfo.getPassword(), PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);
            }
            if (params[4].hasValue()) {
                // The enumeration value is treated as 1-based: 2 means standard output only, so
                // console output is switched off, and 3 means both. A value of 1, or any other
                // number, keeps the console-only default.
                Integer choice = (Integer) params[4].getValue();
                if (choice.intValue() == 2) {
                    writeToConsole = false;
                    writeToStandardOut = true;
                }
                else if (choice.intValue() == 3) {
                    writeToStandardOut = true;
                }
            }
            
            userInfo.setSystemType(PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);

            // get other params:
            
            if (!params[0].hasValue()) 
            {
              // The command is checked only after the password has been cached, so a missing
              // command still leaves the password in the cache; the reply is -1 with the
              // command-missing key.
              tpftoolEvent.reply.customizeReply(-1,"remoteCmd.invalidParam_cmdMissing", new String[0]); //$NON-NLS-1$
              return;
            }
            String cmdString = (String) params[0].getValue();
           
            // hostname checking
			String hostName = userInfo.getHostname();
			// The host name is resolved only to prove that it exists; the resolved address itself
			// is not used.
			if (hostName != null)
			{
				try {
					@SuppressWarnings("unused")
					InetAddress address = InetAddress.getByName(hostName);
				} catch (UnknownHostException e1) {
		            // On a failed lookup, the plugin message with the host name substituted goes
		            // to the console (when console output is on) and becomes the reply's error
		            // message with return code -1; the command is not run.
		            SystemMessage msg = 
		                UtilPlugin.getDefault().getPluginMessageFromID("TPFZ1001"); //$NON-NLS-1$
		            msg.makeSubstitution(new String[]{hostName});
		            if (writeToConsole) {
			            TPFCommonConsole.write(msg.getLevelOneText(),
						        userInfo.getHostname(), userInfo.getUserId());
		            }
		            tpftoolEvent.reply.setRC(-1);
		            tpftoolEvent.reply.setErrorMsg(msg.getLevelOneText());
		            return;
				}
			}
				
			// determine the REXEC port and check if REXEC should be used ...
			TPFActionEnvInfo actionEnvInfo = new TPFActionEnvInfo();
			// The connection settings come from preferences: SSH authentication type and port when
			// the SSH connection type is set, otherwise the REXEC port. The single-socket setting
			// is copied in both cases.
			actionEnvInfo.displayOutputInConsole = writeToConsole;
			
			actionEnvInfo.ssh = PreferencesUtil.isSSHConnectionTypeForMounted();
			if (actionEnvInfo.ssh) {
				actionEnvInfo.sshAuthentication = PreferencesUtil.GetSSHAuthTypeForMounted();
				actionEnvInfo.sshPort = PreferencesUtil.getSSHPortForMounted();
			} else {
				actionEnvInfo.rexecPort = PreferencesUtil.getREXECPort();
			}
			actionEnvInfo.singleSocket = PreferencesUtil.getREXECSingleSocket();

			// The sign-on data, the command text, the default display and the connection settings
			// are handed to the action, which runs the command; getRanOK and getOutput read back
			// its result.
			SimpleRemoteCommandAction action = new SimpleRemoteCommandAction(
					userInfo, cmdString, Display.getDefault(), actionEnvInfo);
            // execute the command ...
            action.run();
            // On success the reply gets return code 0 and the success text with "$#" replaced by
            // the command. The command's output is attached as the detailed message only when
            // standard output was chosen.
            if (action.getRanOK()) {
                tpftoolEvent.reply.setRC(0);
                tpftoolEvent.reply.setErrorMsg(ExtendedString.substituteVariables("$#",TPFtoolCmdResources.getString("remoteCmd.success"), new String[]{cmdString}));  //$NON-NLS-1$  //$NON-NLS-2$
                if (writeToStandardOut)
                    tpftoolEvent.reply.setDetailedMsg(action.getOutput());
            }
            else {
                // Any failure reported by the action becomes return code -2 with the failure key
                // and the command text.
                tpftoolEvent.reply.customizeReply(-2, "remoteCmd.fail",new String[]{cmdString}); //$NON-NLS-1$
            }
            
        }
    }
}
