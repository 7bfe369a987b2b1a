/*
 * Modifies existing RSE connections from a TPF tool command: it selects connections either by
 * connection name in one profile or by host name across all registered hosts, then renames them,
 * changes their host name, server launch settings or remote index directory, or adds a new file
 * filter. getCmdLineParams declares the options in three sets, and runWithEvent reads the parsed
 * values from the command event by fixed positions. It checks option combinations and calls
 * changeConnectionSettings once per selected connection. Each failed check replaces a stored
 * message through setErrorMessage, and at the end the return code and the latest message are
 * written to the event reply.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.zseries.util.IBMServerLauncher;
import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.IntegerOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.ISystemHostPool;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.PropertySet;
import org.eclipse.rse.core.model.PropertyType;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * The parsed arguments and the message text are instance fields that each runWithEvent call
 * overwrites, so the argument getters work only after runWithEvent has stored the event
 * parameters.
 */
public class TPFModifyRSE extends Action implements ITPFtoolAction
{
	/**
	 * Profile used to look up a connection by name; when the profile manager has no default
	 * private profile, the constructor picks a fallback from the active profiles.
	 */
	private ISystemProfile defaultProfile = SystemStartHere
			.getSystemProfileManager().getDefaultPrivateSystemProfile();
	private static SystemMessage detailed_message = null;
	
	private static final String REMOTE_DAEMON_SELECTION = "Daemon"; //$NON-NLS-1$
	public static final String REXEC_SELECTION = "REXEC"; //$NON-NLS-1$
	private static final String RUNNING_SERVER_SELECTION = "Running"; //$NON-NLS-1$
	public static final String SSH_SELECTION = "SSH"; //$NON-NLS-1$
	public static final String PASSWORD_AUTH = "password"; //$NON-NLS-1$
	public static final String KEY_AUTH = "key"; //$NON-NLS-1$
	
	public static final String SUBSET_FILE_NAME = "name";
	public static final String SUBSET_FILE_TYPE = "type";
	
	/**
	 * Property set and property under which the remote index directory is stored on a file service
	 * subsystem.
	 */
	private static final String REMOTE_INDEX_SEARCH_PROPERTY_SET_ID =
		"com.ibm.etools.remote.search"; //$NON-NLS-1$
	
	private static final String REMOTE_INDEX_SEARCH_PROPERTY_ID = "index.directory"; //$NON-NLS-1$
	/**
	 * Positions of the parsed options in the event parameter array. They follow the order of
	 * options across the three sets built in getCmdLineParams: three selection options, eight
	 * action options and four filter options. Adding or reordering an option there means
	 * renumbering these.
	 */
	private static final int OLD_CONNECTION = 0;
	private static final int OLD_HOST = 1;
	private static final int SELECT_ALL = 2;
	private static final int NEW_CONNECTION = 3;
	private static final int NEW_HOST = 4;
	private static final int LAUNCH_TYPE = 5;
	private static final int SERVER_PATH = 6;
	private static final int SCRIPT_PATH = 7;
	private static final int PORT_NUMBER = 8;
	private static final int SSH_AUTH_TYPE = 9;
	private static final int REMOTE_INDEX_LOCATION = 10;
	private static final int FILTER_NAME = 11;
	private static final int FILTER_STRING = 12;
	private static final int FILTER_TYPE = 13;
	private static final int FILES_ONLY = 14;
	
	/**
	 * Return codes written to the reply: positive for a multi-connection success, zero for a
	 * single success, and a negative value for each failure kind that runWithEvent maps to a
	 * message.
	 */
	private static final int RETURN_ALL_SUCCESS = 1;
	private static final int RETURN_SUCCESS = 0;
	private static final int RETURN_INVALID_OPTIONS = -1;
	private static final int RETURN_BAD_LAUNCH_PARAMETERS = -2;
	private static final int RETURN_BAD_CONNECTION_PARAMETERS = -3;
	private static final int RETURN_INVALID_PORT = -4;
	private static final int RETURN_MULTIPLE_MATCHES = -5;
	private static final int RETURN_NO_MATCHES = -6;
	private static final int RETURN_GENERAL_FAULT = -7;
	private static final int RETURN_INVALID_FILTER = -8;
	private static final int RETURN_INVALID_FILTER_OPTIONS = -9;
	private static final int RETURN_INVALID_FILTER_STRING = -10;
	private static final int RETURN_INVALID_FILTER_STRING_NAME = -11;
	private static final int RETURN_INVALID_FILTER_NAME= -12;
	/**
	 * Launch type codes, used as indexes into LAUNCH_TYPE_MAP and ALLOWED_OPTIONS; codes 1 to 4
	 * line up with the declared order of the launch type choices in getCmdLineParams.
	 */
	private static final int UNSPECIFIED_LAUNCH_TYPE = 0;
	private static final int DAEMON_LAUNCH_TYPE = 1;
	private static final int REXEC_LAUNCH_TYPE = 2;
	private static final int RUNNING_LAUNCH_TYPE = 3;
	private static final int SSH_LAUNCH_TYPE = 4;
	/**
	 * Index 0 is null so that an unspecified launch type never maps to a server launch type;
	 * indexes 1 to 4 follow the launch type codes above.
	 */
	private static final ServerLaunchType[] LAUNCH_TYPE_MAP = {
		null, ServerLaunchType.DAEMON_LITERAL, ServerLaunchType.REXEC_LITERAL, 
		ServerLaunchType.RUNNING_LITERAL, ServerLaunchType.SSH_LITERAL
	};
	
	/**
	 * Rows are indexed by launch type code and list which launch options that type accepts: none
	 * for unspecified and running server, only the port for daemon, server path, script and port
	 * for REXEC, and those plus the authentication type for SSH.
	 */
	private static final int[][] ALLOWED_OPTIONS = {
		{},
		{PORT_NUMBER},
		{SERVER_PATH, SCRIPT_PATH, PORT_NUMBER},
		{},
		{SERVER_PATH, SCRIPT_PATH, PORT_NUMBER, SSH_AUTH_TYPE}
	};
	
	/**
	 * Returns true only when launchType indexes a non-empty row of ALLOWED_OPTIONS and that row
	 * holds option. For example, (REXEC_LAUNCH_TYPE, SCRIPT_PATH) gives true, (DAEMON_LAUNCH_TYPE,
	 * SERVER_PATH) gives false, and any option with launch type 0, 3 or -1 gives false.
	 */
	private static boolean isOptionAllowed(int launchType, int option) {
		boolean result = false;
		if (launchType > UNSPECIFIED_LAUNCH_TYPE &&
				launchType < ALLOWED_OPTIONS.length &&
				ALLOWED_OPTIONS[launchType].length > 0) {
			int[] allowed = ALLOWED_OPTIONS[launchType];
			
			for (int i = 0; i < allowed.length; i++) {
				if (option == allowed[i]) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	private AbstractCmdLineOption[] arguments;
	private String errorMessage;
	
	/**
	 * Falls back when there is no default private profile: with two or more active profiles it
	 * takes the second one, with exactly one it takes that one, and with none defaultProfile stays
	 * null.
	 */
	public TPFModifyRSE()
	{
		if (defaultProfile == null)
		{
			ISystemProfile[] activeProfiles = SystemStartHere
					.getSystemProfileManager().getActiveSystemProfiles();
			if (activeProfiles != null && activeProfiles.length > 0)
			{
				if (activeProfiles.length > 1)
					defaultProfile = activeProfiles[1];
				else
					defaultProfile = activeProfiles[0];
			}
		}
	}
	
	/**
	 * Builds the option bundle in three sets: which connections to select, what to change on them,
	 * and an optional new filter; the order of options here fixes the index constants used by
	 * runWithEvent.
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{
		CmdLineOptionSet selectionSet = new CmdLineOptionSet(new AbstractCmdLineOption[] { 
				new StringOption(CONNECT_OLDNAME_TAG, 
						TPFtoolCmdResources.getString("oldConnectName.name"), TPFtoolCmdResources.getString("modifyRSE.oldConnectName.des"), 
						true, false, null, true), //$NON-NLS-1$ 
				new StringOption(HOST_OLDNAME_TAG, 
						TPFtoolCmdResources.getString("oldHostName.name"), TPFtoolCmdResources.getString("modifyRSE.oldHostName.des"), 
						true, false, null, false), //$NON-NLS-1$
				new BooleanOption(ALL_MATCHING_HOSTS, 
						TPFtoolCmdResources.getString("modifyRSE.all.des"), true, false)}, 
				false, 7);
		
		// The getters read absent options as null or -1, and changeConnectionSettings treats those
		// values as leaving the setting unchanged.
		CmdLineOptionSet actionSet = new CmdLineOptionSet(new AbstractCmdLineOption[] {
				new StringOption(CONNECT_NAME_TAG_C, 
						TPFtoolCmdResources.getString("connectName.name"), TPFtoolCmdResources.getString("modifyRSE.newConnectName.des"), 
						true, false, null, true), //$NON-NLS-1$ 
				new StringOption(SYSID_TAG_H, 
						TPFtoolCmdResources.getString("sysID.name"), TPFtoolCmdResources.getString("modifyRSE.newHostName.des"), 
						true, false, null, true), //$NON-NLS-1$
				new EnumerationOption(LAUNCH_TYPE_TAG, 
						TPFtoolCmdResources.getString("modifyRSE.launchType.des"), true, 
						new String [] {REMOTE_DAEMON_SELECTION, REXEC_SELECTION, RUNNING_SERVER_SELECTION, 
							SSH_SELECTION}, false, 0),
				new StringOption(SERVER_PATH_TAG, 
						TPFtoolCmdResources.getString("serverPath.name"), TPFtoolCmdResources.getString("modifyRSE.serverPath.des"), 
						true, false, null, false), //$NON-NLS-1$ 
				new StringOption(SCRIPT_PATH_TAG, 
						TPFtoolCmdResources.getString("scriptPath.name"), TPFtoolCmdResources.getString("modifyRSE.scriptPath.des"), 
						true, false, "", true), //$NON-NLS-1$ 
				new IntegerOption(PORT_TAG, 
						TPFtoolCmdResources.getString("port.name"), TPFtoolCmdResources.getString("modifyRSE.port.des"), 
						true, false, 0, 65535, -1),
				new EnumerationOption(AUTH_TAG, 
						TPFtoolCmdResources.getString("modifyRSE.auth.des"), true, 
						new String [] {PASSWORD_AUTH, KEY_AUTH}, false, -1),
				new StringOption("remoteIndexLocation", //$NON-NLS-1$
						ITPFtoolActionTagConstants.SET_REMOTE_INDEX_LOCATION_ARGUMENT,
						TPFtoolCmdResources.getString("setRemoteIndexLocation.des"), //$NON-NLS-1$
						true, true, null, true)
		}, true, 7);
		
		// The first three filter options must be given together or not at all, which runWithEvent
		// checks; the files-only flag is rejected when set without a filter string.
		CmdLineOptionSet FilterSet = new CmdLineOptionSet(new AbstractCmdLineOption[] {
				new StringOption(FILTER_TAG_F, 
						TPFtoolCmdResources.getString("filter.name"), TPFtoolCmdResources.getString("modifyRSE.filter.des"), 
						false, false, null, true),
				new StringOption(FILTERSTRING_TAG_G, 
						TPFtoolCmdResources.getString("filterString.name"), TPFtoolCmdResources.getString("modifyRSE.filterString.des"), 
						false, false, null, true),
				new EnumerationOption(FILTERTYPE_TAG, 
						TPFtoolCmdResources.getString("modifyRSE.filterType.des"), false, 
						new String [] {SUBSET_FILE_NAME, SUBSET_FILE_TYPE}, false, -1),
				new BooleanOption(FILE_TAG_I, 
						TPFtoolCmdResources.getString("file.des"), 
						true, false)
		}, true, 7);
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(selectionSet);
		bundle.add(actionSet);
		bundle.add(FilterSet);
		return bundle;
	}

	/**
	 * Runs the command only for a TPFtoolCmdEvent: picks the target connections, validates option
	 * combinations, applies the changes and reports the result on the event reply; any other event
	 * is ignored and nothing is written.
	 */
	public void runWithEvent(Event event)
	{
		int returnCode = RETURN_SUCCESS;
		
		String oldConnectionName = null;
		String oldHost = null;
		
		String newConnectionName = null;
		String newHost = null;
		int launchType = 0;
		String serverPath = null;
		String scriptPath = null;
		int portNumber = -1;
		int authType = 0;
		String remoteIndexLocation = null;
		
		String filterName = null;
		String filterString = null;
		Integer filterType = -1;
		Boolean filesOnly = false;
		
		// Starts with a default message so that the reply carries one even when no later step sets
		// another.
		setErrorMessage("TPFC6628"); //$NON-NLS-1$
		
		if (event != null && event instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent) event;
			arguments = tool_event.params;

			ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
			LinkedList workset = new LinkedList();
			
			// Exactly one selection option must be given; giving both or neither yields
			// RETURN_INVALID_OPTIONS, each with its own message.
			if (arguments[OLD_CONNECTION].hasValue() && 
					arguments[OLD_HOST].hasValue()) {
				returnCode = RETURN_INVALID_OPTIONS;
				setErrorMessage("TPFC6630"); //$NON-NLS-1$
			} else if (arguments[OLD_CONNECTION].hasValue()) {
				oldConnectionName = getStringArgument(0);
				IHost connection = sr.getHost(defaultProfile, oldConnectionName);	
				if (connection != null)
					workset.add(connection);
			} else if (arguments[OLD_HOST].hasValue()) {
				// A host name is matched against every registered host through
				// ConnectionPath.isSameHostName, so several connections can be selected.
				oldHost = getStringArgument(1);
				IHost[] hosts = sr.getHosts();
				
				for (int i = 0; i < hosts.length; i++) {
					if (ConnectionPath.isSameHostName(
							oldHost, hosts[i].getHostName()))
						workset.add(hosts[i]);
				}
			} else {
				returnCode = RETURN_INVALID_OPTIONS;
				setErrorMessage("TPFC6620"); //$NON-NLS-1$
			}
			
			// Filter name, string and type are all-or-nothing; the files-only flag is read only
			// when all three are present.
			if (arguments[FILTER_NAME].hasValue() &&
				arguments[FILTER_STRING].hasValue() &&
				arguments[FILTER_TYPE].hasValue()) {
				filterName = getStringArgument(FILTER_NAME);
				filterString = getStringArgument(FILTER_STRING);
				filterType = getIntArgument(FILTER_TYPE);
				filesOnly = getBooleanArgument(FILES_ONLY);
			} else if (arguments[FILTER_NAME].hasValue() ||
						arguments[FILTER_STRING].hasValue() ||
						arguments[FILTER_TYPE].hasValue()) {
				// At least one but not all of the filter options is set,
				// display the error message.
				returnCode = RETURN_INVALID_FILTER_OPTIONS;
				setErrorMessage("TPFC6651");
			} else if (arguments[FILES_ONLY].hasValue() && 
					!arguments[FILTER_STRING].hasValue() &&
					(Boolean) arguments[FILES_ONLY].getValue()) {
				// The files-only option is set without any filter
				returnCode = RETURN_INVALID_FILTER_OPTIONS;
				setErrorMessage("TPFC6651");
			}
			
			// Later steps run only when the selection and filter checks passed; otherwise control
			// goes straight to reporting.
			if (returnCode == RETURN_SUCCESS) {
				boolean selectAll = ((Boolean) arguments[SELECT_ALL].getValue()).booleanValue();
				newConnectionName = getStringArgument(NEW_CONNECTION);
				newHost = getStringArgument(NEW_HOST);
				launchType = getIntArgument(LAUNCH_TYPE);
				serverPath = getStringArgument(SERVER_PATH);
				scriptPath = getStringArgument(SCRIPT_PATH);
				portNumber = getIntArgument(PORT_NUMBER);
				authType = getIntArgument(SSH_AUTH_TYPE);
				remoteIndexLocation = getStringArgument(REMOTE_INDEX_LOCATION);
				
				// Every semicolon in the index location is replaced with "<>" before storing, so
				// "a;b" is saved as "a<>b".
				if (remoteIndexLocation != null) {
					remoteIndexLocation = remoteIndexLocation.replaceAll(";", "<>"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				
				// Several matches are changed only when the select-all flag is set. Each target
				// gets its own generated name, or a null name when no new name was requested, so
				// that no rename happens.
				if (workset.size() > 1) {
					if (selectAll) {
						String[] names = null;
						
						if (newConnectionName == null) 
							names = new String[workset.size()];
						else
							names = generateConnectionNames(sr, newConnectionName, workset.size());
						
						if (names == null) {
							returnCode = RETURN_GENERAL_FAULT;
							setErrorMessage("TPFC6622"); //$NON-NLS-1$
						} else if (returnCode == RETURN_SUCCESS) {
							// Stops at the first failing connection; connections handled before it
							// keep the changes already committed for them.
							Iterator iterator = workset.iterator();
							int n = 0;
							
							while (iterator.hasNext() && returnCode == RETURN_SUCCESS) {
								IHost target = (IHost) iterator.next();
								returnCode = changeConnectionSettings(target, names[n], newHost, 
										launchType, serverPath, scriptPath, 
										portNumber, authType, remoteIndexLocation,
										filterName, filterString, filterType, filesOnly);
								n++;
							}
						}
						
						// RETURN_ALL_SUCCESS (1) distinguishes a multi-connection success from the
						// single-connection RETURN_SUCCESS (0).
						if (returnCode == RETURN_SUCCESS) {
							returnCode = RETURN_ALL_SUCCESS;
							setErrorMessage("TPFC6629"); //$NON-NLS-1$
						}
					} else {
						returnCode = RETURN_MULTIPLE_MATCHES;
						setErrorMessage("TPFC6623"); //$NON-NLS-1$
					}
				} else if (workset.size() == 1) {
					IHost target = (IHost) workset.removeFirst();
					
					// A new name for a single target is refused when it equals, ignoring case, any
					// connection alias in any active profile.
					if (newConnectionName != null)
					{
						Vector knownHostNames = 
								sr.getHostAliasNamesForAllActiveProfiles();
						if (knownHostNames != null && !knownHostNames.isEmpty())
						{
							for (int i = 0; i < knownHostNames.size(); i++)
							{
								Object name = knownHostNames.get(i);
								if (name instanceof String && 
										newConnectionName.equalsIgnoreCase((String)name))
								{
									returnCode = RETURN_GENERAL_FAULT;
									setErrorMessage("TPFC6624"); //$NON-NLS-1$
									break;
								}
							}
						}
					}
					if (returnCode != RETURN_GENERAL_FAULT)
					{
						returnCode = changeConnectionSettings(target, newConnectionName, newHost, 
								launchType, serverPath, scriptPath, 
								portNumber, authType, remoteIndexLocation,
								filterName, filterString, filterType, filesOnly);
					}
				} else {
					returnCode = RETURN_NO_MATCHES;
					setErrorMessage("TPFC6627"); //$NON-NLS-1$
				}
			}
			
			// Maps failure codes returned by changeConnectionSettings to their messages; codes set
			// earlier in this method already set their own message.
			if (returnCode == RETURN_BAD_CONNECTION_PARAMETERS) {
				setErrorMessage("TPFC6626"); //$NON-NLS-1$
			} else if (returnCode == RETURN_BAD_LAUNCH_PARAMETERS) {
				setErrorMessage("TPFC6625"); //$NON-NLS-1$
			}
			
			if (returnCode == RETURN_INVALID_FILTER) {
				setErrorMessage("TPFC3001"); //$NON-NLS-1$
			}
			
			if (returnCode == RETURN_INVALID_FILTER_STRING) {
				setErrorMessage("TPFC6652"); //$NON-NLS-1$
			}
			
			if (returnCode == RETURN_INVALID_FILTER_STRING_NAME) {
				setErrorMessage("TPFC6657"); //$NON-NLS-1$
			}
			
			if (returnCode == RETURN_INVALID_FILTER_NAME) {
				setErrorMessage("TPFC6661"); //$NON-NLS-1$
			}
			
			tool_event.reply.setRC(returnCode);
			
			if (errorMessage != null)
				tool_event.reply.setErrorMsg(errorMessage);
		}	
	}
	
	/**
	 * Replaces the stored message with the text for the given message ID from the core plugin, so
	 * the last call before the reply decides what the user sees.
	 */
	private void setErrorMessage(String errorMessageID) {
		errorMessage = AbstractTPFPlugin.extractTextFrom(
				TPFCorePlugin.getDefault().getPluginMessage(errorMessageID));
	}
	
	/**
	 * Returns howMany names, each formed from base, a space and a number, that are not among the
	 * aliases of any active profile, counting up from 1 and never reusing a number. For base
	 * "prod" with "prod 1" taken and howMany 2, it returns "prod 2" and "prod 3". Once number 1000
	 * is tried the method returns null, so only numbers 1 to 999 can appear in a result.
	 */
	private static String[] generateConnectionNames(ISystemRegistry registry,
			String base, int howMany)
	{
		String[] result = new String[howMany];
		Vector connections = registry.getHostAliasNamesForAllActiveProfiles();
		
		int index = 1;
		boolean belowLimit = true;
		for (int i = 0; i < howMany && belowLimit; i++)
		{
			while (belowLimit)
			{
				// belowLimit is set before the candidate is tested, so trying number 1000 ends
				// both loops even when that name is free.
				belowLimit = index < 1000;
				String tempName = base + " " + index; //$NON-NLS-1$
				// The check against existing aliases is case-sensitive.
				if (!connections.contains(tempName))
				{
					result[i] = tempName;
					index++;
					break;
				}
				else
					index++;
			}
		}
		
		if (!belowLimit)
			return null;
		else
			return result;
	}
	
	/**
	 * Applies one connection's changes and returns a RETURN_* code. For non-TPF system types it
	 * updates the server launcher, then the remote index location and the new filter on the first
	 * file service subsystem. For the TPF system type it accepts only a rename or host change,
	 * because any launch option fails verification. Rename and host change come last and only on
	 * success, and a UI refresh is posted when a new name or filter name was given and the method
	 * reaches its end.
	 */
	private static int changeConnectionSettings(IHost target, String name, 
			String host, int launch, String server, String script, 
			int port, int sshType, String remoteIndexLocation, 
			String filterName, String filterString, Integer filterType, Boolean filesOnly) {
		int result = RETURN_SUCCESS;
		IRSESystemType systemType = target.getSystemType();

		// Any system type other than TPF is cast to IzOSSystem to reach its server launcher
		// properties.
		if (!systemType.equals(RSECorePlugin.getTheCoreRegistry().
				getSystemTypeById("com.ibm.tpf.system.tpf"))) {
			IBMServerLauncher customServerLauncher =
					(IBMServerLauncher) ((IzOSSystem) target)
							.getCommonServerLauncherProperties();

			// When launch is -1, the value the getter gives for an absent option, the options are
			// checked against the connection's current launch type, found by its index in
			// LAUNCH_TYPE_MAP. A current type not in the map gives RETURN_GENERAL_FAULT and
			// rejected options give RETURN_BAD_LAUNCH_PARAMETERS, whereas options rejected for a
			// given launch type give RETURN_BAD_CONNECTION_PARAMETERS.
			if (launch == -1) {
				ServerLaunchType slt =
						customServerLauncher.getServerLaunchType();
				int j = -1;
				
				for (int i = 1; i < LAUNCH_TYPE_MAP.length; i++) {
					if (slt.equals(LAUNCH_TYPE_MAP[i])) {
						j = i;
						break;
					}
				}
				
				if (j == -1)
					result = RETURN_GENERAL_FAULT;
				else if (!verifyLaunchParameters(j, server, script, port, sshType))
					result = RETURN_BAD_LAUNCH_PARAMETERS;
			} else if (!verifyLaunchParameters(launch, server, script, port, sshType)) {
				result = RETURN_BAD_CONNECTION_PARAMETERS;
			}

			if (result == RETURN_SUCCESS) {
				// Launch types 0 and -1 leave the current launch type unchanged.
				if (launch > UNSPECIFIED_LAUNCH_TYPE && 
						launch < LAUNCH_TYPE_MAP.length) {
					customServerLauncher.setServerLaunchType(
							LAUNCH_TYPE_MAP[launch]);
				}
				
				// For SSH, the current settings are read first. A null script is filled by system
				// type, a null path with "dstore" and a null authentication type with password.
				// The passed values then override them, and all four are written and committed
				// together.
				if (customServerLauncher.getServerLaunchType().equals(
						ServerLaunchType.SSH_LITERAL)) {
					String connectionServerPath = 
							customServerLauncher.getServerSSHPath();
					String connectionServerScript =
							customServerLauncher.getServerSSHScript();
					String connectionPortNumber = String.valueOf(
							customServerLauncher.getSSHPort());
					String connectionSSHAuth = 
							customServerLauncher.getSSHAuthType();
					
					if (connectionServerScript == null) {
						if (target.getSystemType().equals(ConnectionManagerConstants.ZOS_SYSTEM))
							connectionServerScript = "./server.zseries"; //$NON-NLS-1$
						else
							connectionServerScript = "./server.linux"; //$NON-NLS-1$
					}

					if (connectionServerPath == null)
						connectionServerPath = "dstore"; //$NON-NLS-1$
					
					if (connectionPortNumber == null || 
							connectionPortNumber.length() == 0) {
						connectionPortNumber = "22"; //$NON-NLS-1$
					}
					
					if (connectionSSHAuth == null)
						connectionSSHAuth = PASSWORD_AUTH;
					
					if (server != null)
						connectionServerPath = server;
					if (script != null)
						connectionServerScript = script;
					if (port != -1)
						connectionPortNumber = new Integer(port).toString();
					
					// Authentication type 1 selects password and 2 selects key; -1 keeps the
					// current or default value.
					if (sshType == 1)
						connectionSSHAuth = PASSWORD_AUTH;
					else if (sshType == 2)
						connectionSSHAuth = KEY_AUTH;
					
					customServerLauncher.setServerSSHPath(connectionServerPath);
					customServerLauncher.setServerSSHScript(
							connectionServerScript);
					customServerLauncher.
						setSSHPort(Integer.valueOf(connectionPortNumber));
					customServerLauncher.setSSHAuthType(connectionSSHAuth);

					customServerLauncher.commit();
				} else {
					// For other launch types, only the passed values are set. The port goes to the
					// daemon port or the REXEC port depending on the current launch type, and with
					// a running server it is not stored.
					if (server != null)
						customServerLauncher.setServerPath(server);
					if (script != null)
						customServerLauncher.setServerScript(script);
					if (port != -1) {
						ServerLaunchType launchType =
								customServerLauncher.getServerLaunchType();
						
						if (launchType.equals(ServerLaunchType.DAEMON_LITERAL))
							customServerLauncher.setDaemonPort(port);
						else if (launchType.equals(ServerLaunchType.
								REXEC_LITERAL) || launchType.equals((ServerLaunchType.SSH_LITERAL)))
							customServerLauncher.setRexecPort(port);
					}
				}
			}
			
			// The index location is stored only on the first file service subsystem, creating the
			// property set when absent, and the host is committed; exceptions are printed and the
			// remaining steps still run.
			try {
				if (remoteIndexLocation != null) {
					ISubSystem[] ss = target.getSubSystems();
					if (ss != null)	{
						for (int i = 0; i < ss.length; i++)	{
							if ((ss[i] != null)	&& (ss[i] instanceof FileServiceSubSystem)) {
								FileServiceSubSystem fsss =
										(FileServiceSubSystem)ss[i];
								IPropertySet ps =
										fsss.getPropertySet(REMOTE_INDEX_SEARCH_PROPERTY_SET_ID);
								if (ps != null) {
									ps.addProperty(
											REMOTE_INDEX_SEARCH_PROPERTY_ID, remoteIndexLocation,
											PropertyType.getStringPropertyType());
								} else {
									ps = new PropertySet(
											REMOTE_INDEX_SEARCH_PROPERTY_SET_ID);
									ps.addProperty(
											REMOTE_INDEX_SEARCH_PROPERTY_ID, remoteIndexLocation,
											PropertyType.getStringPropertyType());
									fsss.addPropertySet(ps);
								}
								
								target.commit();
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Adding a filter returns early, skipping the rename and the refresh, when the owning
			// filter pool already has a filter with that name (RETURN_INVALID_FILTER) or the name
			// holds anything but ASCII letters and digits (RETURN_INVALID_FILTER_NAME).
			try {
				if (filterName != null) {
					ISubSystem[] ss = target.getSubSystems();
					if (ss != null)	{
						for (int i = 0; i < ss.length; i++)	{
							if ((ss[i] != null)	&& (ss[i] instanceof FileServiceSubSystem)) {
								FileServiceSubSystem fsss =
										(FileServiceSubSystem)ss[i];
								if (fsss != null) {
									ISystemFilterPool filterPool = fsss.getUniqueOwningSystemFilterPool(true);
									if (filterPool != null) {
										ISystemFilter[] filters = filterPool.getSystemFilters();
										for (int j = 0; j < filters.length; j++) {
											if (filters[j].getName().equals(filterName )) {
												return RETURN_INVALID_FILTER;
											}
										}
									}
									
									// The pattern uses *, so an empty name passes this check.
									if (!filterName.matches("[a-zA-Z0-9]*")) {
										return RETURN_INVALID_FILTER_NAME;
									}
									
									ISystemFilter filter = filterPool.createSystemFilter(filterName, null);
									if (filter != null) {
										// The filter string is split at semicolons, so "a*;b*"
										// adds two strings; a result of
										// RETURN_INVALID_FILTER_STRING from addFilterStrings keeps
										// the rename below from happening.
										String[] filterStringList = filterString.split(";");
										result = addFilterStrings(filterStringList, filter, filterType, filesOnly);
									}
								}
								
								target.commit();
								break;
							 }
						}
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!verifyLaunchParameters(UNSPECIFIED_LAUNCH_TYPE, server, script, port, sshType)) {
			result = RETURN_BAD_CONNECTION_PARAMETERS;
		}
		
		if (result == RETURN_SUCCESS) {
			// A host without a host pool cannot be renamed, so that gives RETURN_GENERAL_FAULT;
			// any exception while renaming, setting the host name or committing does too.
			ISystemHostPool pool = target.getHostPool();
			if (pool == null)
				return RETURN_GENERAL_FAULT;
			
			try {
				if (name != null)
					pool.renameHost(target, name);
				if (host != null)
					target.setHostName(host);
				
				pool.commit();
			} catch (Exception e) {
				return RETURN_GENERAL_FAULT;
			}
		}
		
		// The refresh event is fired through Display.asyncExec so that it runs on the SWT UI
		// thread while this method returns at once.
		if (name != null || filterName != null) {
			final IHost connection = target;
			
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
					sr.fireEvent(new SystemResourceChangeEvent
							(connection, 82, connection));
				}
			});
		}

		return result;
	}
	
	/**
	 * Returns false when any given value is not allowed for the launch type by isOptionAllowed; a
	 * given value is a non-null path or script, or a port or authentication type other than -1.
	 * With nothing given it returns true for every launch type.
	 */
	private static boolean verifyLaunchParameters(int launch, String server, String script, int port, int sshType) {
		// Verify that the launch parameters are valid for this connection.
		if ((server != null && !isOptionAllowed(launch, SERVER_PATH)) ||
				(script != null && !isOptionAllowed(launch, SCRIPT_PATH)) ||
				(port != -1 && !isOptionAllowed(launch, PORT_NUMBER)) ||
				(sshType != -1 && !isOptionAllowed(launch, SSH_AUTH_TYPE))) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns the option's value as a String, or null when the option has no value; id must be one
	 * of the position constants above.
	 */
	private String getStringArgument(int id) {
		String retval = null;
		
		if (arguments[id].hasValue()) {
			retval = (String) arguments[id].getValue();
		}
		
		return retval;
	}
	
	/**
	 * Returns -1 when the option has no value; a String value is parsed, an Integer is unboxed,
	 * and any other value type also gives -1.
	 */
	private int getIntArgument(int id) {
		int retval = -1;
		
		if (arguments[id].hasValue()) {
			Object value = arguments[id].getValue();
			
			if (value instanceof String) {
				retval = Integer.parseInt((String) value);
			} else if (value instanceof Integer) {
				retval = ((Integer) value).intValue();
			}
		}
		
		return retval;
	}
	
	/**
	 * Returns false when the flag has no value.
	 */
	private Boolean getBooleanArgument(int id) {
		Boolean retval = false;
		
		if (arguments[id].hasValue()) {
			retval = ((Boolean) arguments[id].getValue());
		}
		
		return retval;
	}
	
	/**
	 * Adds each filter string that the filter does not already contain;
	 * filter strings that already exist are skipped.
	 * 
	 * @param filterStringList Filter strings to add, already split into array of strings separated by ";"
	 * @param filter Filter to add the filter strings to
	 * @param filterType Type of filter, i.e. name or type (see SUBSET_FILE_NAME and SUBSET_FILE_TYPE)
	 * @param filesOnly Whether the filter strings should return files only
	 * @return int RETURN_INVALID_FILTER_STRING if no filter string was added, 0 otherwise.
	 */
	private static int addFilterStrings(String[] filterStringList, ISystemFilter filter, 
			Integer filterType, Boolean filesOnly) {
		// Starts as a failure so that a list whose strings all already exist returns
		// RETURN_INVALID_FILTER_STRING.
		int returnCode = RETURN_INVALID_FILTER_STRING;
		String additionalFilterString = "";
		Boolean filterIsUnique = true;
		
		// Filter type 2 appends a comma and files-only appends " /ns", so "abc*" with both becomes
		// "abc*, /ns".
		if (filterType == 2) {
			additionalFilterString += ",";
		}
		
		if (filesOnly) {
			additionalFilterString += " /ns";
		}
		
		for (int k = 0; k < filterStringList.length; k++) {

			String newFilterString = filterStringList[k] + additionalFilterString;
			// Existing strings are read again on each pass rather than once before the loop.
			String existingFilterStrings[] = filter.getFilterStrings();

			filterIsUnique = true;
			
			if (existingFilterStrings.length > 0) {
				for (int l = 0; l < existingFilterStrings.length; l++) {
					// With files-only set, the plain string already present also counts as a
					// duplicate, so an existing "abc*" blocks "abc* /ns".
					if (newFilterString.equals(existingFilterStrings[l]) ||
						(filterStringList[k].equals(existingFilterStrings[l]) && filesOnly)) {
						filterIsUnique = false;
					}
				}
			}
			
			if (filterIsUnique) {
				filter.addFilterString(newFilterString);
				returnCode = RETURN_SUCCESS;
			}
		}
		
		return returnCode;
	}
}
