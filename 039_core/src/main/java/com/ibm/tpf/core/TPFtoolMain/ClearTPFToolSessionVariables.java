package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;

import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Event;

/**
 * This action class clears a session of stored interactive substitution variables.
 * The session used is from the Command Line Interface (CLI) of TPFtool.
 */
public class ClearTPFToolSessionVariables extends Action implements ITPFtoolAction
{
	
	/**
	 * The position of the User's Command Line Interface (CLI) session name (corresponds to the StringOption array position).
	 */
	private static final int POSITION_SESSION_NAME = 0;

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
	@Override
	public CmdLineOptionBundle getCmdLineParams()
	{
		// -session <name> option
		CmdLineOptionSet parameters = new CmdLineOptionSet(new AbstractCmdLineOption[] {new StringOption(
				TPFtoolCmdConstants.SESSION_TAG, TPFtoolCmdConstants.SESSION_TAG_NAME,
				TPFtoolCmdConstants.SESSION_TAG_DES_CLEAR_SERVICE, false, false, null, true)}, false);
		
		// The set holds a single option, -session, in first place, which is why
		// POSITION_SESSION_NAME is 0.
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet[] { parameters });
		
		return bundle;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void runWithEvent(Event event)
	{
		// Events of any other type are ignored, and no reply is attached.
		if ((event != null) && (event instanceof TPFtoolCmdEvent))
		{
			TPFtoolCmdEvent toolEvent = (TPFtoolCmdEvent)event;
			Reply reply = new Reply();	
			
			// Index 0 is read without a length check, so params must hold at least one entry.
			AbstractCmdLineOption[] tpftoolParameters = toolEvent.params;
			
			// A missing or valueless session option, or a value that is not a String, gives RC -1
			// with no message.
			if ((tpftoolParameters[POSITION_SESSION_NAME] != null) && tpftoolParameters[POSITION_SESSION_NAME].hasValue())
			{
				Object value = tpftoolParameters[POSITION_SESSION_NAME].getValue();
				if (value instanceof String)
				{
					String sessionName = (String)value;
					
					// retrieve the TPFtool Interactive Substitution Variable Manager and remove the stored values
					int numCleared = TPFToolInteractiveSubstitutionVariableManager.getInstance().clearSessionVariables(sessionName);
					// Clearing nothing is still success: RC 0 with its own message. For example, 3
					// cleared in session s1 binds "3" and "s1" into the more-than-zero text.
					if (numCleared > 0)
					{
						// The success text travels in the reply's message field; the count is the
						// first bound argument and the session name the second.
						reply.setErrorMsg(NLS.bind(TPFtoolCmdResources.getString("clearSessionVariables.successMoreThanZero"), ""+numCleared, sessionName)); //$NON-NLS-1$ //$NON-NLS-2$
					}
					else
					{
						reply.setErrorMsg(NLS.bind(TPFtoolCmdResources.getString("clearSessionVariables.successZero"), sessionName)); //$NON-NLS-1$
					}
					reply.setRC(0);
				}
				else
				{
					reply.setRC(-1);
				}
			}
			else
			{
				reply.setRC(-1);
			}

			// The reply is attached to the event so the caller can read it after this action
			// returns.
			toolEvent.reply = reply;
		}
	}

}
