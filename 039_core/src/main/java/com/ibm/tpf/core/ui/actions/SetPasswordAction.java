/*
 * Implements a command-line action that sets or removes a stored password for a user on a host.
 * getCmdLineParams declares four options, and runWithEvent reads the parsed values back by
 * position: 0 host, 1 user ID, 2 password, 3 volatile flag. An empty password means removal and
 * any other value means save, and the volatile flag chooses whether the persisted RSE store is
 * used as well as the cache. The outcome goes back through the event's reply with a return code
 * and message key.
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
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.swt.widgets.Event;

public class SetPasswordAction extends Action implements ITPFtoolAction {

	public CmdLineOptionBundle getCmdLineParams() {
		// The order of these options fixes the positions used in runWithEvent, so reordering them
		// would change which value each params index holds.
		CmdLineOptionSet defaultSet = new CmdLineOptionSet (
			new AbstractCmdLineOption[] {
				new StringOption(SYSID_TAG_H
							,TPFtoolCmdResources.getString("sysID.name") //$NON-NLS-1$
							,TPFtoolCmdResources.getString("setPassword.sysID.des") //$NON-NLS-1$
							,true,false,null,false)
				,new StringOption(USERID_TAG_U
							,TPFtoolCmdResources.getString("userID.name") //$NON-NLS-1$
							,TPFtoolCmdResources.getString("setPassword.userID.des") //$NON-NLS-1$
							,false,false,null,false)
				,new StringOption(PASSWORD_TAG_W
							,TPFtoolCmdResources.getString("password.name") //$NON-NLS-1$
							,TPFtoolCmdResources.getString("setPassword.password.des") //$NON-NLS-1$
							,false,true,"",false) //$NON-NLS-1$  Need to set a default value
				,new BooleanOption(TPFtoolCmdResources.getString("setPassword.volatile.tag") //$NON-NLS-1$
							,TPFtoolCmdResources.getString("setPassword.volatile.des"), true, false) //$NON-NLS-1$ // optional boolean is forced to be false by default
		}, false);

		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(defaultSet);
		return bundle;
	}

	public void runWithEvent(Event e) {
		if (e instanceof TPFtoolCmdEvent) {
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) e;
			// The array is read only by index below, so it must hold at least four entries in the
			// declared order.
			AbstractCmdLineOption[] params = tpftoolevent.params;

			Vector connections = new Vector();
			String userID = null;
			String password = ""; //$NON-NLS-1$
			String hostName = ""; //$NON-NLS-1$
			boolean isVolatile = false;
			
			// Without a user ID the action replies with code -1 and does nothing else.
			if ( !params[1].hasValue() ) { // no userID 
				tpftoolevent.reply.customizeReply(-1, "setPassword.msg.missingUserID", new String[]{}); //$NON-NLS-1$
			}
			else { // userID is provided
				userID = (String) params[1].getValue();
				if ( params[2].hasValue() ) // a password is provided
					password = (String) params[2].getValue();
				else {
					// Reached only if the password option has no value, in which case password
					// stays empty and the action falls through to the removal branch.
					TPFCorePlugin.writeTrace(getClass().getName()
							,"The default preset in the param '-w' is missing. setPasswordAction continued using " //$NON-NLS-1$
							 + "-w=" + password //$NON-NLS-1$
							,30);
				}
				if ( params[3].hasValue() ) // a boolean is provided
					isVolatile = ((Boolean)params[3].getValue()).booleanValue();
				else {
					TPFCorePlugin.writeTrace(getClass().getName()
							,"The default preset in the param '-v' is missing. setPasswordAction continued using " //$NON-NLS-1$
							 + "-v=" + isVolatile //$NON-NLS-1$
							,30);
				}
				// When no host is given, hostName stays empty and is passed to the password
				// manager as is.
				if ( params[0].hasValue() ) // a hostname is provided
					hostName = (String)params[0].getValue();
					
				// An empty password selects removal. For example, calling with a user ID and no -w
				// value clears that user's cached password, and also the persisted RSE one unless
				// the volatile flag is set.
				if ( password.equals("") ) { //$NON-NLS-1$ // remove user password operation
					boolean cleared = false;
					 // Only clears passwords that were persisted by RSE Remote Systems Explorer.
					if ( !isVolatile) {
							// Bitwise OR keeps cleared true if any clearing call reports success,
							// and it does not skip the later call.
							cleared = cleared | TPFPasswordManager.clearRSEPersistedPassword(hostName, userID);
							TPFCorePlugin.writeTrace(getClass().getName()
										,"Removed persisted RSE passwords " //$NON-NLS-1$
										,100);
					}
					TPFCorePlugin.writeTrace(getClass().getName()
							,"Removed cached RSE passwords " //$NON-NLS-1$
							,100);
					cleared = cleared | TPFPasswordManager.clearTPFCachedPassword(hostName, userID);
					TPFCorePlugin.writeTrace(getClass().getName()
							,"Removed cached TPF passwords " //$NON-NLS-1$
							,100);
					// Returns 0 if anything was removed, otherwise -2 to signal that no stored
					// password matched.
					if (cleared)
						tpftoolevent.reply.customizeReply(0, "setPassword.msg.removeSuccess", new String[]{}); //$NON-NLS-1$
					else // !cleared
						tpftoolevent.reply.customizeReply(-2, "setPassword.msg.notRemoved_noMatch", new String[]{}); //$NON-NLS-1$					
				}
				else { // save user password operation
					boolean modified;
					if ( !isVolatile) {
							// A non-volatile save goes through savePassword with the persist flag
							// true, which the trace says also updates the cached passwords.
							modified = TPFPasswordManager.savePassword(hostName, userID, password, PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE, true);
							TPFCorePlugin.writeTrace(getClass().getName()
									,"Saved persisted RSE passwords and cached(TPF+RSE) passwords " //$NON-NLS-1$ 
									,100);
					}
					else {
							// A volatile save only updates the cache and leaves the persisted
							// store untouched.
							modified = TPFPasswordManager.setCachedPassword(hostName, userID, password, PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);
							TPFCorePlugin.writeTrace(getClass().getName()
									,"Saved cached(TPF+RSE) passwords " //$NON-NLS-1$
									,100);
					}
					// Returns 0 on success or -2 when the password manager reports nothing was
					// changed.
					if (modified)
						tpftoolevent.reply.customizeReply(0, "setPassword.msg.setSuccess", new String[]{}); //$NON-NLS-1$
					else // !modified
						tpftoolevent.reply.customizeReply(-2, "setPassword.msg.notSet_noMatch", new String[]{}); //$NON-NLS-1$							
				}
			}
		}
	}	
}
