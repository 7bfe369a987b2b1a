package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.zseries.util.IBMServerLauncher;
import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.PropertySet;
import org.eclipse.rse.core.model.PropertyType;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.ui.view.SystemPerspectiveHelpers;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Event;

/**
 * Creates a RSE connection from the command line.
 */
public class TPFCreateRSE extends Action implements ITPFtoolAction
{
    public final boolean OPTION_IS_OPTIONAL = false;
    private final String REMOTE_DAEMON_SELECTION = "Daemon"; //$NON-NLS-1$
    private final String REXEC_SELECTION = "REXEC"; //$NON-NLS-1$
    private final String RUNNING_SERVER_SELECTION = "Running"; //$NON-NLS-1$
    private final String SSH_SELECTION = "SSH"; //$NON-NLS-1$
    private static final String PASSWORD_AUTH = "password"; //$NON-NLS-1$
    private final String KEY_AUTH = "key"; //$NON-NLS-1$
    private final String zOS_SELECTION = "zOS"; //$NON-NLS-1$
    private final String zLINUX_SELECTION = "zLinux"; //$NON-NLS-1$
    private final String TPF_SELECTION = "TPF"; //$NON-NLS-1$
    public static final String SUBSET_FILE_NAME = "name"; //$NON-NLS-1$
    public static final String SUBSET_FILE_TYPE = "type"; //$NON-NLS-1$
    private boolean connection_created;
    private boolean filter_invalid;
    private boolean filter_string_invalid;
    private static String chosenProfileName = null;

    private String errorMessage;

    // remote index location property set id and property key
    private final String REMOTE_INDEX_SEARCH_PROPERTY_SET_ID = "com.ibm.etools.remote.search"; //$NON-NLS-1$
    private final String REMOTE_INDEX_SEARCH_PROPERTY_ID     = "index.directory";              //$NON-NLS-1$
    
    /**
     * Holds the parameters of the last event handled; the meaning of each position is fixed by
     * getCmdLineParams.
     */
    AbstractCmdLineOption[] given_arguments = null;

    public void runWithEvent(Event event)
    {
	// variables given by user
	String selected_system_name = null;
	String selected_host_name = null;
	String selected_user_id = null;
	String selected_password = null;
	IRSESystemType selected_system_type = null;
	String selected_server_path = null;
	String selected_server_script = null;
	String selected_SSH_auth = null;
	String detailed_string = null; // detailed message info
	Integer system_choice = null;
	Integer launch_choice = null;
	Integer SSH_choice = null;
	String selectedRemoteIndexLocation = null;
	String selectedFilterName = null;
	String selectedFilterString = null;
	Integer selectedType = -1;
	Boolean selectedFilesOnly = false;

	int selected_port_number = -1;
	int RC = 0; // detailed code
	ServerLaunchType selected_launch_type = null;
	boolean invalid_params = false; // are the parameters valid

	// default message text
	SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6561"); //$NON-NLS-1$
	// These fields outlive a single call, so they are reset at the start of every run.
	connection_created = false;
	filter_invalid = false;
	filter_string_invalid = false;

	// ensure proper event
	if (event != null && event instanceof TPFtoolCmdEvent)
	{

	    TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent) event;

	    // get user specified system name
	    given_arguments = tool_event.params;

	    selected_system_name = (String) given_arguments[0].getValue();
	    selected_host_name = (String) given_arguments[1].getValue();
	    system_choice = ((Integer) given_arguments[2].getValue());

	    // Enumeration values are 1-based in list order: 1 is zOS, 2 is zLinux, and any other value
	    // is treated as TPF.
	    if (system_choice.intValue() == 1) // zOS chosen
	    {
		selected_system_type = ConnectionManagerConstants.ZOS_SYSTEM;
	    }
	    else if (system_choice.intValue() == 2) // zLinux chosen
	    {
		selected_system_type = ConnectionManagerConstants.ZLINUX_SYSTEM;
	    }
	    else
	    // Tpf chosen
	    {
		// For TPF nothing past argument 2 is read. Launch, port, user, password, index and filter
		// values keep their defaults, and no password is saved.
		selected_system_type = ConnectionManagerConstants.TPF_SYSTEM;
	    }

	    // Get all currently known connection names
	    Vector knownHostNames = RSECorePlugin.getTheSystemRegistry().getHostAliasNamesForAllActiveProfiles();

	    // check to see if user supplied name is already known
	    if (knownHostNames != null && !knownHostNames.isEmpty())
	    {
		// The match is case-insensitive across all active profiles, so "Prod" collides with
		// "prod". Gathering continues afterwards, and a later failing check overwrites the message
		// and RC, so the last failure wins.
		for (int i = 0; i < knownHostNames.size(); i++)
		{
		    Object name = knownHostNames.get(i);
		    if (name instanceof String)
		    {
			if (selected_system_name.equalsIgnoreCase((String) name))
			{
			    invalid_params = true;
			    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6560"); //$NON-NLS-1$
			    RC = -1;
			    break;
			}
		    }
		}
	    }

	    // do not gather launch specific params if not needed
	    if (!selected_system_type.equals(ConnectionManagerConstants.TPF_SYSTEM))
	    {

		// get the launch specific options and check that the given launch options are valid
		if (given_arguments[3].hasValue())
		{
		    // gather requested launch type
		    launch_choice = (Integer) given_arguments[3].getValue();
		    // Values 1 to 4 follow the launch list order Daemon, REXEC, Running, SSH.
		    if (launch_choice.intValue() == 1) // Daemon chosen
		    {
			selected_launch_type = ServerLaunchType.DAEMON_LITERAL;
		    }
		    else if (launch_choice.intValue() == 2) // REXEC chosen
		    {
			selected_launch_type = ServerLaunchType.REXEC_LITERAL;
		    }
		    else if (launch_choice.intValue() == 3) // Running server chosen
		    {
			selected_launch_type = ServerLaunchType.RUNNING_LITERAL;
		    }
		    else if (launch_choice.intValue() == 4) // SSH chosen
		    {
			selected_launch_type = ServerLaunchType.SSH_LITERAL;
		    }

		    // detect invalid params
		    if (selected_launch_type.equals(ServerLaunchType.DAEMON_LITERAL))
		    {
			// daemon given anything used for REXEC,SSH,Running is invalid
			if (given_arguments[4].hasValue() || given_arguments[5].hasValue() || given_arguments[7].hasValue())
			{
			    // Daemon accepts only a port, so server path (4), script (5) and auth (7) are
			    // rejected. REXEC rejects only auth, Running rejects all four, and SSH has no
			    // check here.
			    invalid_params = true;
			    // error encountered cannot connection
			    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6557"); //$NON-NLS-1$
			    RC = -2;
			}
		    }
		    else if (selected_launch_type.equals(ServerLaunchType.REXEC_LITERAL))
		    {
			// REXEC given anything used for SSH,Running is invalid
			if (given_arguments[7].hasValue())
			{
			    invalid_params = true;
			    // error encountered cannot connection
			    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6557"); //$NON-NLS-1$
			    RC = -2;
			}
		    }
		    else if (selected_launch_type.equals(ServerLaunchType.RUNNING_LITERAL))
		    {
			// Running given anything used is invalid
			if (given_arguments[4].hasValue() || given_arguments[5].hasValue() || given_arguments[7].hasValue()
				|| given_arguments[6].hasValue())
			{
			    invalid_params = true;
			    // error encountered cannot connection
			    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6557"); //$NON-NLS-1$
			    RC = -2;
			}
		    }
		}
		else
		{
		    // launch not given so all server params given are invalid
		    if (given_arguments[4].hasValue() || given_arguments[5].hasValue() || given_arguments[7].hasValue()
			    || given_arguments[6].hasValue())
		    {
			// Without a launch type, any of path, script, port or auth is rejected with RC -3.
			invalid_params = true;
			// error encountered cannot connection
			detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6558"); //$NON-NLS-1$
			RC = -3;
		    }
		}

		// get the given server path -- may not even be a REXEC parameter
		if (given_arguments[4].hasValue())
		{
		    selected_server_path = (String) given_arguments[4].getValue();
		}

		// get the given server script -- may not even be a REXEC parameter
		if (given_arguments[5].hasValue())
		{
		    selected_server_script = (String) given_arguments[5].getValue();
		}

		// get the port number
		if (given_arguments[6].hasValue())
		{
		    // Any integer parses, including negatives. A given "-1" equals the value createIHost
		    // treats as "no port given".
		    try
		    {
			// valid port number?
			selected_port_number = (Integer.parseInt((String) given_arguments[6].getValue()));
		    }
		    catch (NumberFormatException exc)
		    {
			// invalid port number
			invalid_params = true;
			// Invalid port entry
			detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6559"); //$NON-NLS-1$
			RC = -4;
		    }
		}

		// get the Authentication type
		if (given_arguments[7].hasValue())
		{
		    
		    SSH_choice = (Integer) given_arguments[7].getValue();
		    // Auth choice 1 is password, and every other value maps to key.
		    if (SSH_choice.intValue() == 1) // password chosen
		    {
			selected_SSH_auth = PASSWORD_AUTH;
		    }
		    else
		    // key chosen
		    {
			selected_SSH_auth = KEY_AUTH;
		    }
		}

		// get the given userID -- not required param
		if (given_arguments[8].hasValue())
		{
		    selected_user_id = (String) given_arguments[8].getValue();
		}

		// get the given password -- make sure user also gave a user ID
		if (given_arguments[9].hasValue() && !given_arguments[8].hasValue())
		{
		    // A password requires a user ID. Without one the result is RC -5 and nothing is
		    // created.
		    invalid_params = true;
		    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6595"); //$NON-NLS-1$
		    RC = -5;
		}
		else
		{
		    // valid params continue
		    selected_password = ((String) given_arguments[9].getValue());
		}
	    
	    
	    
		// get the given Remote Index location --not required param
		if (given_arguments != null && given_arguments.length >= 11 && given_arguments[10] != null 
				&& given_arguments[10].hasValue())
		{
		    selectedRemoteIndexLocation = (String) given_arguments[10].getValue();
		}
	    
		// get the given Filter parameters -- make sure user gave them all
		if (given_arguments[11].hasValue() && given_arguments[12].hasValue() && given_arguments[13].hasValue())
		{
		    // Filter name, string and type are taken only together. Files-only is read only when
		    // all three are present.
		    selectedFilterName = (String) given_arguments[11].getValue();
		    selectedFilterString = (String) given_arguments[12].getValue();
		    selectedType = (Integer) given_arguments[13].getValue();
		    
		    if (given_arguments[14].hasValue())
		    {
		        selectedFilesOnly = (Boolean) given_arguments[14].getValue();
		    }
		}
		// Check for user arbitrarily entered filter params
		else if (given_arguments[11].hasValue() || given_arguments[12].hasValue() || given_arguments[13].hasValue())
		{
		    // Some, but not all, of the three filter options were given, so creation is refused.
		    invalid_params = true;
		    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6651"); //$NON-NLS-1$
		    RC = -7;
		}
	    
	    }

	    int port_number = selected_port_number;
	    String user_ID = selected_user_id;
	    String password = selected_password;
	    IRSESystemType system_type = selected_system_type;
	    String server_path = selected_server_path;
	    String server_script = selected_server_script;
	    ServerLaunchType launch_type = selected_launch_type;
	    String host_name = selected_host_name;
	    String system_name = selected_system_name;
	    String SSH_auth = selected_SSH_auth;
	    // Each ';' becomes '<>' before the value is stored, so "/a;/b" becomes "/a<>/b".
	    String remoteIndexLocation = (selectedRemoteIndexLocation == null ? null : selectedRemoteIndexLocation.replaceAll(";", "<>"));
	    String filterName = selectedFilterName;
	    String filterString = selectedFilterString;
	    Integer filterByType = selectedType;
	    Boolean filesOnly = selectedFilesOnly;
	    
	    // do not create connection if given params are not valid
	    if (!invalid_params)
	    {
		IHost conn = createIHost(system_name, host_name, system_type, user_ID, launch_type, port_number, server_path, server_script, SSH_auth);
		if (conn != null)
		{

		    // This is set before the index and filter steps. Failures in those steps, including
		    // exceptions caught below, do not turn the reply into an error.
		    connection_created = true;
		    try {
			
			// Only the first file service subsystem receives the index property. The property set
			// is created when the subsystem has none, and the host is committed before leaving the
			// loop.
			if ((remoteIndexLocation !=null) && 
					(system_type != null) && !(system_type.equals(ConnectionManagerConstants.TPF_SYSTEM))) {
			    
			    ISubSystem[] ss = conn.getSubSystems();
			    if (ss != null) {
				for (int i = 0; i < ss.length; i++) {
				    if (ss[i] != null && ss[i] instanceof FileServiceSubSystem) {
				    	
				    	FileServiceSubSystem fsss = (FileServiceSubSystem) ss[i];
				    	IPropertySet ps = fsss.getPropertySet(REMOTE_INDEX_SEARCH_PROPERTY_SET_ID);
				    	if (ps != null) {
				    		ps.addProperty(REMOTE_INDEX_SEARCH_PROPERTY_ID, remoteIndexLocation, PropertyType.getStringPropertyType());
				    	}
				    	else {
				    		ps = new PropertySet(REMOTE_INDEX_SEARCH_PROPERTY_SET_ID);
				    		ps.addProperty(REMOTE_INDEX_SEARCH_PROPERTY_ID, remoteIndexLocation, PropertyType.getStringPropertyType());
				    		fsss.addPropertySet(ps);
					}
				    	conn.commit();
				    	break;
				    }
				}
			    }
			}
			
			if (filterName != null) {
				// Only letters and digits are allowed; an empty name also matches.
				if (!filterName.matches("[a-zA-Z0-9]*")) {
					// invalid filter name
					setErrorMessage("TPFC6659"); //$NON-NLS-1$
					filter_invalid = true;
				}
				else {				
					ISubSystem[] ss = conn.getSubSystems();
					if (ss != null) {
						for (int i = 0; i < ss.length; i++) {
							if (ss[i] != null && ss[i] instanceof FileServiceSubSystem) {
								FileServiceSubSystem fsss = (FileServiceSubSystem) ss[i];
								if (fsss != null) {
									ISystemFilterPool filterPool = fsss.getUniqueOwningSystemFilterPool(true);
									if (filterPool != null) {
										ISystemFilter[] filters = filterPool.getSystemFilters();
										boolean nameTaken = false;
										for (int j = 0; j < filters.length; j++) {
											// Names are compared case-sensitively against filters
											// already in the subsystem's owning pool.
											if (filters[j].getName().equals(filterName)) {
												// filter name is not unique
												detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC3001"); //$NON-NLS-1$
												nameTaken = true;
											}
										}
										// create the filter
										ISystemFilter filter = nameTaken ? null : filterPool.createSystemFilter(filterName, null);
										if (filter != null) {
											// Strings are separated by ';', so "a*;b*" adds two
											// entries.
											String[] filterStringList = filterString.split(";");
											
											int returnCode = addFilterStrings(filterStringList, filter, filterByType, filesOnly);
											if (returnCode == -1)
											{
											    // invalid filter strings
											    setErrorMessage("TPFC6652");
											} 
											if (returnCode == -2)
											{
											    filter_string_invalid = true;
											}
										}
									}
								}
								// The commit happens for the first file service subsystem even
								// when no pool or filter was obtained. Later subsystems are not
								// visited.
								conn.commit();
								break;
							}
						}
					}	
				}		    
			}
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		}// end if (conn != null)

		// saves password
		savePassword(host_name, user_ID, password, system_type);
	    }// end if (!invalid_param)

	    // report invalid_filter_string
	    if (filter_string_invalid)
	    {
		RC = -9;
	        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6660"); //$NON-NLS-1$
	    }
	    
	    // report invalid_filter_name
	    if (filter_invalid)
	    {
		// This check comes after the filter string flag, so an invalid filter name takes
		// precedence in both RC and message.
		RC = -8;
	        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6659"); //$NON-NLS-1$
	    }
	    
	    // extract detailed message text
	    detailed_string = AbstractTPFPlugin.extractTextFrom(detailed_message);

	    // successful connection created?
	    if (connection_created)
	    {
		// set good message and return
		tool_event.reply.setRC(0);
		// On success RC is always 0. Filter problems reach the caller only through this message
		// text.
		tool_event.reply.setErrorMsg(detailed_string);
	    }
	    else
	    {
		// error encountered cannot connection
		if (!invalid_params)
		{
		    // reason not set yet
		    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6560"); //$NON-NLS-1$
		    detailed_string = AbstractTPFPlugin.extractTextFrom(detailed_message);
		    // RC -6 covers every case where the parameters were valid but no host came back, for
		    // example when createHost threw.
		    RC = -6;
		}
		tool_event.reply.setRC(RC);
		tool_event.reply.setErrorMsg(detailed_string);
	    }
	}
    }

    /**
     * Method that saves the password
     * 
     * @param host_name
     * @param user_id
     * @param password
     * @param system_type
     */
    private void savePassword(String host_name, String user_id, String password, IRSESystemType system_type)
    {
	// The password is saved only when both values are non-null. The caller invokes this whenever
	// parameters were valid, even if host creation returned null.
	if ((password != null) && (user_id != null))
	{
	    TPFPasswordManager.savePassword(host_name, user_id, password, system_type, false);
	}
    }

    /**
     * Method that creates IHost
     * 
     * @param system_name
     * @param host_name
     * @param system_type
     * @param user_ID
     * @param launch_type
     * @param port_number
     * @param server_path
     * @param server_script
     * @param SSH_auth
     * @param profile_name -
     *                The profile name to add the ihost to.
     * @return IHost - The created IHost object or null if the IHost could not be created
     */
    public static IHost createIHost(String system_name, String host_name, IRSESystemType system_type, String user_ID, ServerLaunchType launch_type, int port_number, String server_path, String server_script, String SSH_auth,
	    String profile_name) {
	// The static field passes the profile to the 9-argument overload. It is cleared afterwards, so
	// later calls fall back to getProfileName.
	chosenProfileName = profile_name; 
	IHost conn = createIHost(system_name, host_name, system_type, user_ID, launch_type, port_number, server_path, server_script, SSH_auth);
	chosenProfileName = null;
	return conn;
    }

    /**
     * Method that creates IHost
     * 
     * @param system_name
     * @param host_name
     * @param system_type
     * @param user_ID
     * @param launch_type
     * @param port_number
     * @param server_path
     * @param server_script
     * @param SSH_auth
     * @return IHost - The created IHost object or null if the IHost could not be created
     */
    public static IHost createIHost(String system_name, String host_name, IRSESystemType system_type, String user_ID, ServerLaunchType launch_type, int port_number, String server_path, String server_script, String SSH_auth)
    {
	String description = ""; //$NON-NLS-1$
	String profile_name = null;

	// Determine what user profile to add the IHost to.
	if (chosenProfileName == null) 
	{
	    profile_name = getProfileName();
	}
	else
	{
	    profile_name = chosenProfileName;
	}
	
	// If no user is specified, then specify an empty user name.
	String user_name = (user_ID == null ? "" : user_ID); //$NON-NLS-1$

	// create conn if possible
	ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
	IHost conn = null;

	try
	{
	    // Any exception from createHost is swallowed and leaves conn null, which the caller
	    // reports as a failure.
	    conn = sr.createHost(profile_name, system_type, system_name, host_name, description, user_name, 2, null);
	}
	catch (Exception ignore)
	{

	}

	// conn non null and not a TPF system?
	if (conn != null && !system_type.equals(ConnectionManagerConstants.TPF_SYSTEM))
	{
	    // Get the file subsystem configuration for the system type
	    IRemoteFileSubSystemConfiguration mySubSystemFactory;

	    mySubSystemFactory = RemoteFileUtility.getFileSubSystemConfiguration(system_type);

	    // Update the file subsystem of our connection
	    if (mySubSystemFactory != null)
	    {
		// The file subsystem gets the raw user ID, which may be null, while the host above
		// received "" in its place.
		mySubSystemFactory.updateSubSystem((SubSystem) RemoteFileUtility.getFileSubSystem(conn), true, user_ID, false, -1);
	    }

	    // Non-TPF hosts must implement IzOSSystem here, because this cast is outside any try.
	    IBMServerLauncher customServerLauncher = (IBMServerLauncher) ((IzOSSystem) conn).getCommonServerLauncherProperties();
	    if (launch_type != null)
	    {
		customServerLauncher.setServerLaunchType(launch_type);
	    }
	    // Defaults are read from the launcher before anything is written back, so values already
	    // on it take priority over the hard-coded fallbacks below.
	    String defaultServerPath = customServerLauncher.getServerSSHPath();
	    String defaultServerScript = customServerLauncher.getServerSSHScript();
	    String defaultPortNumber = (new Integer(customServerLauncher.getSSHPort())).toString();
	    String defaultSSHAuth = customServerLauncher.getSSHAuthType();
	    if (defaultServerScript == null)
	    {
		// Set script default according to system type
		if (system_type.equals(ConnectionManagerConstants.ZOS_SYSTEM))
		{
		    defaultServerScript = "./server.zseries"; //$NON-NLS-1$
		}
		else
		    // zLinux selected
		{
		    // set script default to Lin server
		    defaultServerScript = "./server.linux"; //$NON-NLS-1$
		}
	    }
	    if (defaultServerPath == null)
	    {
		defaultServerPath = "dstore"; //$NON-NLS-1$
	    }
	    if ((defaultPortNumber == null) || (defaultPortNumber.length() == 0))
	    {
		defaultPortNumber = "22"; //$NON-NLS-1$
	    }
	    if (defaultSSHAuth == null)
	    {
		defaultSSHAuth = PASSWORD_AUTH;
	    }

	    // The branch follows the launcher's launch type, so when no launch type was given, the
	    // launcher's existing type decides which user values apply. Daemon takes only the port;
	    // REXEC takes port, path and script.
	    if (customServerLauncher.getServerLaunchType().equals(ServerLaunchType.DAEMON_LITERAL))
	    {
		if (port_number != -1)
		{
		    // set daemon port
		    customServerLauncher.setDaemonPort(port_number);
		}
	    }
	    else if (customServerLauncher.getServerLaunchType().equals(ServerLaunchType.REXEC_LITERAL))
	    {
		if (port_number != -1)
		{
		    // set REXEC port
		    customServerLauncher.setRexecPort(port_number);
		}
		if (server_path != null)
		{
		    // set user given server path
		    customServerLauncher.setServerPath(server_path);
		}
		if (server_script != null)
		{
		    // set user given server script
		    customServerLauncher.setServerScript(server_script);
		}
	    }
	    if (customServerLauncher != null)
	    {
		// SSH fields are written for every launch type. The SSH branch below then overrides them
		// with user values and commits again.
		customServerLauncher.setServerSSHPath(defaultServerPath);
		customServerLauncher.setServerSSHScript(defaultServerScript);
		customServerLauncher.setSSHPort(Integer.parseInt(defaultPortNumber));
		customServerLauncher.setSSHAuthType(defaultSSHAuth);
		customServerLauncher.commit();
	    }

	    if (customServerLauncher.getServerLaunchType().equals(ServerLaunchType.SSH_LITERAL))
	    {
		if (server_path == null)
		{
		    // set server path default
		    customServerLauncher.setServerSSHPath(defaultServerPath);
		}
		else
		{
		    // set user given server path
		    customServerLauncher.setServerSSHPath(server_path);
		}
		if (server_script == null)
		{
		    // set server script default
		    customServerLauncher.setServerSSHScript(defaultServerScript);
		}
		else
		{
		    // set user given server script
		    customServerLauncher.setServerSSHScript(server_script);
		}

		if (port_number == -1)
		{
		    // set port default
		    customServerLauncher.setSSHPort(Integer.parseInt(defaultPortNumber));
		}
		else
		{
		    // set user given port
		    customServerLauncher.setSSHPort(port_number);
		}

		if (SSH_auth == null)
		{
		    // set authentication default
		    customServerLauncher.setSSHAuthType(defaultSSHAuth);
		}
		else
		{
		    customServerLauncher.setSSHAuthType(SSH_auth);
		}
		customServerLauncher.commit();
	    }

	    try
	    {
		// connect subsystem to the server launcher
		ISubSystem myFileSubSystem = RemoteFileUtility.getFileSubSystem(conn);
		myFileSubSystem.getConnectorService().setRemoteServerLauncherProperties(customServerLauncher);

		// if IzOS Type, set the common server launcher properties
		if (myFileSubSystem.getHost() instanceof IzOSSystem)
		{
		    ((IzOSSystem) myFileSubSystem.getHost()).setCommonServerLauncher(customServerLauncher);
		}
	    }
	    catch (Exception exc)
	    {
		// do nothing
	    }

	    // The new host is expanded in the tree only when the RSE perspective is active.
	    if (SystemPerspectiveHelpers.isRSEPerspectiveActive()) {
		RSEUIPlugin.getTheSystemRegistryUI().expandHost(conn);
	    }
	}

	return conn;
    }

    /**
     * Returns the name of the profile to add a new IHost to.
     * 
     * @return the default private profile name, otherwise an active profile name, or null if none
     */
    protected static String getProfileName()
    {
	String profile_name = null;

	// check if there is a default private system profile
	ISystemProfile defaultProfile = SystemStartHere.getSystemProfileManager().getDefaultPrivateSystemProfile();
	// A default private profile takes precedence over the active profiles.
	if (defaultProfile != null)
	{
	    profile_name = defaultProfile.getName();
	}
	else
	{
	    String[] activeProfileNames = null;

	    activeProfileNames = SystemStartHere.getSystemProfileManager().getActiveSystemProfileNames();

	    if (activeProfileNames != null && activeProfileNames.length > 0)
	    {
		if (activeProfileNames.length > 1)
		{
		    // With more than one active profile the second name is used; with exactly one, the
		    // first.
		    profile_name = activeProfileNames[1];
		}
		else
		{
		    profile_name = activeProfileNames[0];
		}
	    }
	}

	return profile_name;
    }

    /**
     * Method that returns the list of expected command line params and the order they are expected in
     * 
     * @return bundle of command line option sets
     */
    public CmdLineOptionBundle getCmdLineParams()
    {
	// Positions in runWithEvent's given_arguments follow this order: 0 name, 1 host, 2 system
	// type, 3 launch type, 4 server path, 5 script, 6 port, 7 auth, 8 user ID, 9 password, 10
	// index location, 11 filter name, 12 filter string, 13 filter type, 14 files only. Reordering
	// or inserting an option here shifts every index used there.
	CmdLineOptionSet CommonSet = new CmdLineOptionSet(
		new AbstractCmdLineOption[] {
			new StringOption(CONNECT_NAME_TAG_C, TPFtoolCmdResources.getString("connectName.name"), //$NON-NLS-1$
				TPFtoolCmdResources.getString("createRSE.connectName.des"), OPTION_IS_OPTIONAL, false, null, true), //$NON-NLS-1$
			new StringOption(SYSID_TAG_H, TPFtoolCmdResources.getString("sysID.name"), //$NON-NLS-1$
				TPFtoolCmdResources.getString("createRSE.sysID.des"), OPTION_IS_OPTIONAL, false, null, false), //$NON-NLS-1$
			// system type
			new EnumerationOption(SYS_TYPE_TAG_SYS, TPFtoolCmdResources.getString("createRSE.sysType.des"), OPTION_IS_OPTIONAL, //$NON-NLS-1$
				new String[] { zOS_SELECTION, zLINUX_SELECTION, TPF_SELECTION}, false, 1),

			// option selection
			new EnumerationOption(LAUNCH_TYPE_TAG, TPFtoolCmdResources.getString("createRSE.launchType.des"), //$NON-NLS-1$
				true, 
				new String[] 
				           {REMOTE_DAEMON_SELECTION, REXEC_SELECTION, RUNNING_SERVER_SELECTION, SSH_SELECTION}, 
				           false, -1) 
			},
		false, 7);

	AbstractCmdLineOption[] location = new AbstractCmdLineOption[] {
		// server path
		new StringOption(SERVER_PATH_TAG, TPFtoolCmdResources.getString("serverPath.name"), //$NON-NLS-1$
			TPFtoolCmdResources.getString("createRSE.serverPath.des"), true, false, null, false), //$NON-NLS-1$

		// script path
		new StringOption(SCRIPT_PATH_TAG, TPFtoolCmdResources.getString("scriptPath.name"), //$NON-NLS-1$
			TPFtoolCmdResources.getString("createRSE.scriptPath.des"), true, false, "", true), //$NON-NLS-1$

		// port number
		new StringOption(PORT_TAG, TPFtoolCmdResources.getString("port.name"), //$NON-NLS-1$
			TPFtoolCmdResources.getString("createRSE.port.des"), true, false, null, false), //$NON-NLS-1$
	};

	CmdLineOptionSet OptionalSet = new CmdLineOptionSet(
		new AbstractCmdLineOption[] {
			// SSH
			new EnumerationOption(AUTH_TAG, TPFtoolCmdResources.getString("createRSE.auth.des"), true, //$NON-NLS-1$
				new String[] { PASSWORD_AUTH, KEY_AUTH}, false, -1),

			// userid
			new StringOption(USERID_TAG_U, TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
				TPFtoolCmdResources.getString("createRSE.userid.des"), true, false, null, false), //$NON-NLS-1$

			// password
			new StringOption(PASSWORD_TAG_W, TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
				TPFtoolCmdResources.getString("createRSE.password.des"), true, false, null, false), //$NON-NLS-1$
			
			// index directory
			new StringOption("remoteIndexLocation", ITPFtoolActionTagConstants.SET_REMOTE_INDEX_LOCATION_ARGUMENT, //$NON-NLS-1$
					 TPFtoolCmdResources.getString("setRemoteIndexLocation.des"), true, false, null, true), //$NON-NLS-1$
		
		},
		false, 7);
	
	CmdLineOptionSet FilterSet = new CmdLineOptionSet(

		new AbstractCmdLineOption[] {
				new StringOption(FILTER_TAG_F, TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
					TPFtoolCmdResources.getString("modifyRSE.filter.des"), OPTION_IS_OPTIONAL, false, null, true), //$NON-NLS-1$
				new StringOption(FILTERSTRING_TAG_G, TPFtoolCmdResources.getString("filterString.name"), //$NON-NLS-1$
					TPFtoolCmdResources.getString("modifyRSE.filterString.des"), OPTION_IS_OPTIONAL, false, null, true), //$NON-NLS-1$
				new EnumerationOption(FILTERTYPE_TAG, TPFtoolCmdResources.getString("modifyRSE.filterType.des"), OPTION_IS_OPTIONAL, //$NON-NLS-1$
					new String[] { SUBSET_FILE_NAME, SUBSET_FILE_TYPE }, false, -1),
				new BooleanOption(FILE_TAG_I, TPFtoolCmdResources.getString("file.des"), true, false)}, //$NON-NLS-1$
		true, 7);
	
	CmdLineOptionBundle bundle = new CmdLineOptionBundle();

	bundle.add(CommonSet);
	bundle.add(new CmdLineOptionSet(location, false));
	bundle.add(OptionalSet);
	bundle.add(FilterSet);

	return bundle;
    }

    private void setErrorMessage(String errorMessageID)
    {
	errorMessage = AbstractTPFPlugin.extractTextFrom(TPFCorePlugin.getDefault().getPluginMessage(errorMessageID));
    }

	/**
     * add the filter strings to the filter
     */      
    private static int addFilterStrings(String[] filterStringList, ISystemFilter filter, Integer filterType, Boolean filesOnly)
    {
	// Returns the result for the last entry only: 0 when it was added, -1 when it was a duplicate
	// or when the list is empty. Earlier entries are still added or skipped one by one.
	int returnCode = -1; 
 	String additionalFilterString = "";
 	Boolean filterIsUnique = true;
 	
 	// set the filter string modifiers
 	if (filterType.intValue() == 2)
 	{
 		// Type choice 2 appends a comma and files-only appends " /ns", so with both set the entry
 		// "abc" is stored as "abc, /ns".
 		additionalFilterString += ",";
 	}
 	if (filesOnly)
 	{
 		additionalFilterString += " /ns";
 	}
 	
 	// validate the filter strings provided
 	for (int k = 0; k < filterStringList.length; k++)
 	{
  	    returnCode = -1;
  	    
  	    // add modifiers to filter string
  	    String newFilterString = filterStringList[k] + additionalFilterString;
  	    
  	    // check for duplicate filter string
  	    String[] existingFilterStrings = filter.getFilterStrings();
  	    // The existing strings are fetched again on every pass, after any additions made earlier
  	    // in this loop.
  	    filterIsUnique = true;
  	    if (existingFilterStrings.length > 0)
  	    {
  		for (int l = 0; l < existingFilterStrings.length; l++)
  		{
  		    // With files-only set, the bare entry already present also counts as a duplicate, so
  		    // an existing "abc" blocks "abc /ns".
  		    if ((newFilterString.equals(existingFilterStrings[l])) || 
  		    	(filterStringList[k].equals(existingFilterStrings[l]) && filesOnly))
  		    {
  			filterIsUnique = false;
  		    }
  		}
  	    }
  	    
  	    // add original filter string
  	    if (filterIsUnique && (returnCode != -2))
  	    {
  		filter.addFilterString(newFilterString);
  		returnCode = 0;
  	    }
 	}

 	return returnCode;
    }
}
