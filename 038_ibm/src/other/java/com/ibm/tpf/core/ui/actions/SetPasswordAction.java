/*
 * Handles the tpftool setPassword command. getCmdLineParams declares one option set of system ID,
 * user ID, password and a volatile flag, and runWithEvent reads these by position from the parsed
 * event and calls TPFPasswordManager. An empty password removes the stored passwords for the host
 * and user, and any other value saves one, persisted or only cached depending on the volatile
 * flag. Each outcome is reported through customizeReply on the event's reply, and return code -1
 * is used only when no user ID was given.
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
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

/**
 * <b>setPassword</b> sets/replaces the password for the <b>-u</b> userID in the <b>-h</b>
 * sysID.</br>
 * 
 * Passwords can either be persisted on the local machine or kept 
 * transiently in memory for the current session (<b>-v</b>).</br>
 * 
 * Removing passwords requires setting password as null string '' in command 
 * <code>tpftool setPassword -h= -u= -w=''</code></br>
 */
public class SetPasswordAction extends Action implements ITPFtoolAction
{

  public SetPasswordAction()
  {
    
  }
  
  public CmdLineOptionBundle getCmdLineParams()
  {
    // runWithEvent reads these options as params[0] to params[3], so their order here must stay in
    // step with those indexes.
    CmdLineOptionSet defaultSet = new CmdLineOptionSet(
        // 0=sysID
        new AbstractCmdLineOption[] { 
        new StringOption(ITPFtoolActionTagConstants.SYSID_TAG_H, 
            TPFtoolCmdResources.getString("sysID.name"),  //$NON-NLS-1$
            TPFtoolCmdResources.getString("setPassword.sysID.des"),  //$NON-NLS-1$
            true, false, null, false),
            
        // 1=userID      
        new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U,
			TPFtoolCmdResources.getString("userID.name"),  //$NON-NLS-1$
			TPFtoolCmdResources.getString("setPassword.userID.des"),  //$NON-NLS-1$
			false, false, null, false), 
      	
      	// 2=password
      	new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W, 
        TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
        TPFtoolCmdResources.getString("setPassword.password.des"),  //$NON-NLS-1$
        false, true/*maskable*/, "", false), //$NON-NLS-1$
        
        // 3=volatile
        new BooleanOption(
            TPFtoolCmdResources.getString("setPassword.volatile.tag"),  //$NON-NLS-1$
            TPFtoolCmdResources.getString("setPassword.volatile.des"),  //$NON-NLS-1$
            true, false)
          
        } 
        ,false);
    
    // The bundle holds just this one option set.
    CmdLineOptionBundle bundle = new CmdLineOptionBundle();
    bundle.add(defaultSet);
    return bundle;
  }
  
  public void runWithEvent( Event e )
  {
    // Events other than TPFtoolCmdEvent are ignored and get no reply.
    if ( e instanceof TPFtoolCmdEvent )
    {
      TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) e;
      AbstractCmdLineOption[] params = tpftoolevent.params;
      Vector persistedAttributes = new Vector();
      
      String userID = null;
      // Starts empty, so a command whose password ends up empty, whether given or defaulted, takes
      // the removal branch below.
      String password = ""; //$NON-NLS-1$
      // Without -h, the manager calls below receive an empty host name.
      String hostName = ""; //$NON-NLS-1$
      boolean isVolatile = false;
      
      // The other options are read only when a user ID is present; without one the reply gets -1
      // and nothing is changed.
      if ( params[1].hasValue() ) {
        userID = (String) params[1].getValue();
      
        // an absent password keeps the empty default
        if ( params[2].hasValue() ) {
          password = (String) params[2].getValue();
        } else {
          TPFCorePlugin.writeTrace( this.getClass().getName(),
              "The default preset in the param '-w' is missing. " + //$NON-NLS-1$
              "setPasswordAction continued using -w=" + password,  //$NON-NLS-1$
              30 ); 
        }
        
        if ( params[3].hasValue() ) {
          isVolatile = ((Boolean) params[3].getValue()).booleanValue();
        } else {
          TPFCorePlugin.writeTrace( this.getClass().getName(),
              "The default preset in the param '-v' is missing. " + //$NON-NLS-1$
              "setPasswordAction continued using -v=" + isVolatile, //$NON-NLS-1$
              30 ); 
        }
        
        if ( params[0].hasValue() ) {
          hostName = (String) params[0].getValue();
        } 
       
        // An empty password selects removal; any other value, including whitespace, is stored
        // exactly as given.
        if ( password.equals("") ) { /* if password is null string, remove passwords */
          
         boolean cleared = false;
          
          // if not volatile, clear persisted passwords
          if (! isVolatile ) {
            // The |= on booleans does not short-circuit, so all three clear calls run even after
            // one succeeds, and cleared ends true if any of them returned true. Example: persisted
            // false, RSE cached true and TPF cached false give true and the removeSuccess message.
            cleared |= TPFPasswordManager.clearRSEPersistedPassword(hostName, userID);
            
            TPFCorePlugin.writeTrace( this.getClass().getName()
                , "Removed persisted RSE passwords ",  //$NON-NLS-1$
                100 ); 
          }
          
          // if volatile or not, clear cached RSE passwords
          cleared |= TPFPasswordManager.clearRSECachedPassword(hostName, userID);
          
          TPFCorePlugin.writeTrace( this.getClass().getName()
              , "Removed cached RSE passwords ",  //$NON-NLS-1$
              100 );
          
          //also clear cached TPF-layer passwords
          cleared |= TPFPasswordManager.clearTPFCachedPassword(hostName, userID);
          
          TPFCorePlugin.writeTrace( this.getClass().getName()
              , "Removed cached TPF passwords ",  //$NON-NLS-1$
              100 );
          
          // Both outcomes use return code 0; only the message key shows whether anything was
          // removed.
          if ( cleared ) {            
            tpftoolevent.reply.customizeReply(0, "setPassword.msg.removeSuccess", new String[0]); //$NON-NLS-1$
          } else {
            tpftoolevent.reply.customizeReply(0, "setPassword.msg.notRemoved_noMatch", new String[0]); //$NON-NLS-1$
          }
          
        } else {
          boolean modified;  // outcome of setting passwords

          // if not volatile ...
          if (! isVolatile ) {
            // The volatile flag picks the manager call: savePassword with the literal DEFAULT and
            // true here, or setCachedPassword with an empty last argument below. The boolean that
            // call returns picks the reply message.
            modified = TPFPasswordManager.savePassword(hostName, userID, password,
                "DEFAULT", true); //$NON-NLS-1$
            
            TPFCorePlugin.writeTrace( this.getClass().getName()
                , "Saved persisted RSE passwords and cached(TPF+RSE) passwords ",  //$NON-NLS-1$
                100 );
            
          } else { // if volatile ...
            
            modified = TPFPasswordManager.setCachedPassword(hostName, userID, password, ""); //$NON-NLS-1$
          
            TPFCorePlugin.writeTrace( this.getClass().getName()
                , "Saved cached(TPF+RSE) passwords ", //$NON-NLS-1$
                100 );
          }  
          
          // As with removal, a failed set still replies with code 0 and is told apart only by the
          // notSet_noMatch key.
          if ( modified ) {
            tpftoolevent.reply.customizeReply(0, "setPassword.msg.setSuccess", new String[0]); //$NON-NLS-1$
          } else {
            tpftoolevent.reply.customizeReply(0, "setPassword.msg.notSet_noMatch", new String[0]); //$NON-NLS-1$
          }
          
        }
        
      } else {
        // -1 is the only non-zero code this action returns.
        tpftoolevent.reply.customizeReply(-1, "setPassword.msg.missingUserID", new String[0]); //$NON-NLS-1$
      }
      
    }
   
   
  }
}
