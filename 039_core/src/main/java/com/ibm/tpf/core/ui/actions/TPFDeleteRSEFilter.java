package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.LinkedList;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Deletes a named filter from a connection.
 * The connection may be any connection that isn't a TPF connection.
 */
public class TPFDeleteRSEFilter extends Action implements ITPFtoolAction
{
	/**
	 * Profile used for every lookup of a connection by name. It is resolved once, when the action
	 * is built.
	 */
	private ISystemProfile defaultProfile;
	
	/**
	 * Prefers the default private profile and falls back to the active profiles only when there is
	 * none. If no profile is active, defaultProfile stays null.
	 */
	public TPFDeleteRSEFilter() {
		defaultProfile = SystemStartHere.getSystemProfileManager().
		getDefaultPrivateSystemProfile();
		if (defaultProfile == null) {
			ISystemProfile[] profs = SystemStartHere.getSystemProfileManager().
					getActiveSystemProfiles();
			if (profs != null && profs.length > 0) {
				if (profs.length > 1)
					defaultProfile = profs[1];
				else
					defaultProfile = profs[0];
			}
		}
	}
	
	
	//-------------------------------------------------------------------------------------------
	// USED BY THIS TOOL
	//-------------------------------------------------------------------------------------------
	private static final int CONNECTION                           = 0;
	/**
	 * Indexes into the event's params array. They follow the order in which getCmdLineParams adds
	 * its option sets: connection first, filter name second.
	 */
	private static final int FILTER_NAME                          = 1;
	
	//-------------------------------------------------------------------------------------------
	// TOOL RETURN DATA
	//-------------------------------------------------------------------------------------------
	private static final int RETURN_SUCCESS                       = 0;
	/**
	 * Values sent back as the reply's return code.
	 */
	private static final int RETURN_INVALID_OPTIONS               = -1;
	private static final int RETURN_NO_MATCHES                    = -2;
	/**
	 * The same value deleteFilter returns when the connection has no filter of that name.
	 */
	private static final int RETURN_FILTER_NO_MATCHES             = -4;
	
	
	//-------------------------------------------------------------------------------------------
	// DATA MEMBERS
	//-------------------------------------------------------------------------------------------
	private AbstractCmdLineOption[] arguments;
	private String errorMessage;
	
	
	

	
	public CmdLineOptionBundle getCmdLineParams() {
		
	
		// The connection set must be added before the filter set, because CONNECTION and
		// FILTER_NAME index the params in that order.
		CmdLineOptionSet selectionSet =       
				new CmdLineOptionSet(
						new AbstractCmdLineOption[] {
								new StringOption(CONNECT_NAME_TAG_C, TPFtoolCmdResources
										.getString("connectName.name"), //$NON-NLS-1$ 
										TPFtoolCmdResources
										.getString("modifyRSE.newConnectName.des"), false, false, //$NON-NLS-1$
										null, true), }, false, 7);

		CmdLineOptionSet actionSet =
				new CmdLineOptionSet(
						new AbstractCmdLineOption[] {
								new StringOption(FILTER_TAG_F, TPFtoolCmdResources
										.getString("filter.name"), //$NON-NLS-1$ 
										TPFtoolCmdResources
										.getString("modifyRSE.filter.des"), false, false, //$NON-NLS-1$
										null, true), }, false, 7);
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle(); 
		bundle.add(selectionSet);
		bundle.add(actionSet);
		
		return bundle;
	}
	
	
	
	public void runWithEvent(final Event event)
	{
		int returnCode = 0;
		String connectionName = null;
		String filterName = null;
		
		// assume a fail
		setErrorMessage("TPFC6656");  //$NON-NLS-1$
		
		// Events that are not TPFtoolCmdEvent are ignored, and no reply is set.
		if (event != null && event instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
			arguments = tool_event.params;
			
			ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
			LinkedList workset = new LinkedList();
			

			// If the arguments given by the user are invalid or do not actually
			// do anything, then return. However, if if the arguments make 
			// sense, then go ahead and process the tool.
			if(arguments[CONNECTION].hasValue())
			{
				connectionName = getStringArgument(CONNECTION);
				// A name that is not in defaultProfile gives RETURN_NO_MATCHES.
				IHost connection = sr.getHost(defaultProfile, connectionName);
				if(connection != null)
				{
					workset.add(connection);
				}
				else
				{
					returnCode = RETURN_NO_MATCHES;
					setErrorMessage("TPFC6653");  //$NON-NLS-1$
				}
				
			}
			else
			{
				returnCode = RETURN_INVALID_OPTIONS;
				setErrorMessage("TPFC6653");  //$NON-NLS-1$
			}

			// If found Connection delete the filter
			if (returnCode == 0)
			{
				connectionName = getStringArgument(CONNECTION);
				filterName = getStringArgument(FILTER_NAME);
				IHost connection = sr.getHost(defaultProfile, connectionName);
				// When no filter name was given, filterName is null. deleteFilter then deletes
				// nothing, fires no refresh and returns 0.
				returnCode = deleteFilter(connection, filterName); 
			}
			
			// returnCode == -4 means not found Filter name
			if (returnCode == RETURN_FILTER_NO_MATCHES)
			{
				setErrorMessage("TPFC3002"); //$NON-NLS-1$			
			}

			// A message is set before any checks, so every run that reaches here sends message
			// text with its return code.
			tool_event.reply.setRC(returnCode);
			if (errorMessage !=null)
			{				
				tool_event.reply.setErrorMsg(errorMessage);
			}
			
		} // if ...
		
	}
	
	
	
	
	
	/**
	 * Sets the corresponding error message, using the given message ID.
	 * @param errorMessageID The ID of the message to extract the text from and use.
	 */
	private void setErrorMessage(String errorMessageID)
	{
		errorMessage = AbstractTPFPlugin.extractTextFrom(
				TPFCorePlugin.getDefault().getPluginMessage(errorMessageID));
	}
	
	
	
	
	/**
	 * Deletes the named filter from the file subsystem of the given connection,
	 * unless it is a TPF connection. Returns -4 if the filter is not found.
	 * 
	 * sc connection to use
	 * 
  	 * filterName name of filter to use
  	 */
	
	private static int deleteFilter(IHost sc, String filterName)
	{
		int result = 0;
		// A connection whose system type is null or TPF_SYSTEM is left untouched. It still returns
		// 0, and a refresh still fires when filterName is non-null.
		IRSESystemType systemType = sc.getSystemType();
		if (systemType != null) {
			if (!systemType.equals(ConnectionManagerConstants.TPF_SYSTEM))
			{
				try
				{
					if (filterName !=null) {
						ISubSystem[] ss = sc.getSubSystems();
						if (ss != null) {
							for (int i = 0; i < ss.length; i++) {
								if (ss[i]!= null && ss[i] instanceof FileServiceSubSystem) {
									FileServiceSubSystem fsss = (FileServiceSubSystem)ss[i];
									if (fsss != null) {
										// Only the first file service subsystem that has an owning
										// pool is examined. A match is deleted and the loop stops.
										// A miss returns -4 at once, without trying later
										// subsystems.
										ISystemFilterPool pool = fsss.getUniqueOwningSystemFilterPool(true);
										if (pool !=null) {
											ISystemFilter filter = pool.getSystemFilter(filterName);
											if (filter != null) {
												pool.deleteSystemFilter(filter); // delete the named filter
												// Persists the connection after the filter is
												// removed from its pool.
												sc.commit();
												break;
											}
											else {
												// This early return skips the UI refresh below.
												return -4;  // filter not found
											}
										}
									}
								}

							}
						}
					}
				}				
				catch (Exception e)
				{
					// Any exception is printed. Execution then falls through to the refresh and
					// returns 0.
					e.printStackTrace();
				}
			}
		}
		// notify the UI that the connection changed
		if (filterName !=null) {
			final IHost connection = sc;
			// Queued on the display thread, so the registry event runs there and this method does
			// not wait for it.
			Display.getDefault().asyncExec (new Runnable(){
				public void run() {
					ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
					sr.fireEvent(new SystemResourceChangeEvent(connection,
							82, connection));

				}
			});
		}
		return result;
	}
	
	
	
	/**
	 * Convenience method to get string arguments.  Returns null if there was
	 *  no argument supplied for the option.
	 * @param id The ID of the option to get the argument from.
	 * @return The string argument (null if none) for the given option.
	 */
	private String getStringArgument(int id)
	{
		String retval = null;
		
		// Options without a value give null rather than casting an absent value.
		if (arguments[id].hasValue())
		{
			retval = (String)arguments[id].getValue();
		}
		
		return retval;
	}
}
