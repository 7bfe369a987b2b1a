/*
 * Lets the command-line tool write a message to the TPF console. getCmdLineParams declares a
 * message option and a clear flag, and runWithEvent reads them back by position from a
 * TPFtoolCmdEvent. It may clear the console on the UI thread, then shows the console, queues the
 * write and sets the reply code to 0 or -1.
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
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * An action that outputs a given msg string to the TPF console.
 */
public class WriteToTPFConsoleAction extends Action implements ITPFtoolAction
{
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{
    	// Index 0 is the message and index 1 is the clear flag; runWithEvent reads them by these
    	// indexes, so the order must stay the same.
    	AbstractCmdLineOption[] params=new AbstractCmdLineOption[2];
      
    	params[0] = 
    		new StringOption(ITPFtoolActionTagConstants.MSGPANE_MSG_TAG_M, TPFtoolCmdResources.getString("msgPane.msg.name"), //$NON-NLS-1$
    			TPFtoolCmdResources.getString("msgPane.msg.des"), false, false, //$NON-NLS-1$
    			null, true);
    	
    	params[1] = 
    		new BooleanOption(ITPFtoolActionTagConstants.MSGPANE_CLEAR_TAG_L, TPFtoolCmdResources.getString("msgPane.clear.des"), //$NON-NLS-1$
    			true, false);
    	
    	CmdLineOptionSet defaultSet= new CmdLineOptionSet(params, false);
    	CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(defaultSet);
    	return bundle;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
    public void runWithEvent(Event e)
    {
    	// Null events or plain events fail this check and are ignored, with no reply set.
    	if(e instanceof TPFtoolCmdEvent)
    	{
    		TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)e;
    		AbstractCmdLineOption[] params = tpftoolevent.params;

    		if(params[0].hasValue())
    		{
    			// The console is cleared only when the flag is given and true.
    			if(params[1].hasValue())
    			{
	    			boolean clearConsole = ((Boolean)params[1].getValue()).booleanValue();
	    			if(clearConsole)
	    			{
	    				// syncExec waits until the clear has finished, so the write queued below
	    				// always runs after it.
	    				Display.getDefault().syncExec(new Runnable() {
							public void run(){
			    				TPFCommonConsole.clear();
								return;
							}
						});
	    			}
    			}
    			final String msg = (String)params[0].getValue();
    			AbstractTPFPlugin.showConsole();
    			// asyncExec returns at once, so the success reply is set before the text actually
    			// appears.
    			Display.getDefault().asyncExec(new Runnable() {
					public void run(){
						TPFCommonConsole.write(msg);
					}
				});
    			tpftoolevent.reply.customizeReply(0, "msgPane.msg.success", new String[]{}); //$NON-NLS-1$
    		}
    		else
    		{
    			// With no message, the console is not cleared even if the clear flag was given.
    			tpftoolevent.reply.customizeReply(-1, "msgPane.msg.missingStringToDisplay", new String[]{}); //$NON-NLS-1$
    			TPFCorePlugin.writeTrace(getClass().getName(), 
    				"The message to display is not specified.", 20); //$NON-NLS-1$
    		} 
    	}
    }
}
