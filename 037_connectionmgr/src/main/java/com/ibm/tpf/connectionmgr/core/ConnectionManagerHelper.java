package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.tpf.connectionmgr.wnetaccess.MountLocationDecoder;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.files.ui.history.SystemEditHistory;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.files.ui.resources.SystemUniversalTempFileListener;
import org.eclipse.rse.internal.files.ui.view.SystemViewRemoteFileAdapter;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileFilterString;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileContext;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileContext;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.validators.ISystemValidator;
import org.eclipse.rse.ui.validators.ValidatorSpecialChar;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

public class ConnectionManagerHelper implements ConnectionManagerConstants,
		ConnectionManagerCoreMessages {
	/**
	 * Results of several tasks are left in these statics instead of being returned. Each call
	 * overwrites them.
	 */
	static String sHostName = null;
	static IRemoteFile[] sFilesAndFolders = null;

	static Vector sActiveMountedDrives = null;
	static Date sDatastoreTimeStamp = null;
	static Date sMountedTimeStamp = null;
	static IRemoteFileSubSystem sRemoteFileSubSystem = null;
	static String sConvertedFileName;
	static ConnectionPath sConnectionPath;

	/**
	 * Computed once during class initialization, so the command run by getDefaultDomainName runs
	 * before any other static member here can be used.
	 */
	public static String DEFAULT_DOMAIN_NAME = getDefaultDomainName();

	/**
	 * Gets the default DNS domain name of this machine.
	 * @return the domain name starting with a ".", or an empty string if it cannot be determined
	 */
	public static String getDefaultDomainName() {
		if (Platform.getOS().equals("win32")) { //$NON-NLS-1$
			WindowsCommandCenter win = WindowsCommandCenter.getInstance();
			String message = win.run("nslookup nothing").trim(); //$NON-NLS-1$


			// Now that we have the nslookup message, we parse out the "Server: <name>" text
			if (message.indexOf("Server:") < 0) //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			// The domain is taken from the DNS server name in the output. For example, "Server:
			// dns1.corp.example" followed by a line break gives ".corp.example". The 7 skipped
			// characters are the length of "Server:".
			message = message.substring(message.indexOf("Server:")); //$NON-NLS-1$
			if (message.length() < 7) //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			message = message.substring(7); //$NON-NLS-1$
			message = message.trim();
			// The server name must be followed by a line break. Output that ends right after it
			// yields "".
			if (message.indexOf("\n") < 1) //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			message = message.substring(0, message.indexOf("\n")); //$NON-NLS-1$
			if (message.indexOf(".") < 0) //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			message = message.substring(message.indexOf(".")); //$NON-NLS-1$
			return message;
		} else {  // other platforms
			WindowsCommandCenter win = WindowsCommandCenter.getInstance();
			// The output is returned with a leading dot when it contains a dot, otherwise "".
			String message = win.run("dnsdomainname").trim(); //$NON-NLS-1$

			if (message != null && message.indexOf(".") >= 0) //$NON-NLS-1$
				return message.startsWith(".") ? message : "." + message; //$NON-NLS-1$ //$NON-NLS-2$
			return "";
		}
	}

	/**
	 * Gets the remote subsystem that can access a specific UNC path.
	 * 
	 * @param new_location
	 * @return
	 */
	public static IRemoteFileSubSystem getRemoteSubSystem(
			ConnectionPath new_location, boolean connection_required) {
		// Searches only hosts of the systemTypes constant.
		return getRemoteSubSystem(new_location,
				connection_required,
				systemTypes);
	}
	
	/**
	 * Picks among the file service subsystems of every host whose name matches. The first
	 * candidate is kept unless a connected one turns up, and a connected candidate ends both loops
	 * at once, so a connected subsystem always wins. A null allowedSystemTypes searches all hosts.
	 */
	protected static IRemoteFileSubSystem getRemoteSubSystem(
			ConnectionPath new_location, boolean connection_required,
			IRSESystemType[] allowedSystemTypes) {
		org.eclipse.rse.core.model.IHost[] connections = null;
		
		if (allowedSystemTypes == null)
			connections = RSECorePlugin.getTheSystemRegistry().getHosts();
		else
			connections = RSECorePlugin.getTheSystemRegistry()
					.getHostsBySystemTypes(
						allowedSystemTypes);
		
		// A path on a remote host name (localhost included) is served by the hosts defined for
		// that name; the Local host, which also answers to it, only when there is none.
		if (!new_location.isLocal()) {
			java.util.Vector<org.eclipse.rse.core.model.IHost> named = new java.util.Vector<org.eclipse.rse.core.model.IHost>();
			for (org.eclipse.rse.core.model.IHost host : connections)
				if (!host.getSystemType().isLocal() && ConnectionPath.isSameHostName(host.getHostName(), new_location.getRemoteSystemName()))
					named.add(host);
			if (!named.isEmpty())
				connections = named.toArray(new org.eclipse.rse.core.model.IHost[0]);
		}
		IRemoteFileSubSystem best_match = null;
		for (int i = 0; i < connections.length; i++) {
			String host_name = connections[i].getHostName();
			if (ConnectionPath.isSameHostName(host_name, new_location
					.getRemoteSystemName()))
			{ // found the host
				// find the first filesubsystem
				IRemoteFileSubSystem[] remoteFileSubSys = RemoteFileUtility
						.getFileSubSystems(connections[i]);
				for (int j = 0; j < remoteFileSubSys.length; j++) {
					// Only file service subsystems are considered
					if (remoteFileSubSys[j] instanceof FileServiceSubSystem) {
						IRemoteFileSubSystem sub_system = remoteFileSubSys[j];
						if (best_match == null) {
							best_match = sub_system;
							// Optimize the case where the Remote File Layer is already connected
							if (best_match.isConnected()) {
								break;  // from j loop
							}
						} else {
							if (sub_system.isConnected()) { // we have a better match
								best_match = sub_system;
								break;   // from j loop
							}
						}
					}
				}
			}
			if (best_match != null && best_match.isConnected()) {
				break; // from i loop - we have the best match
			}
		}

		// A connection is made only when asked for. A failed connect turns the match into null
		// rather than returning an unconnected subsystem.
		if (best_match != null && connection_required) // we have a match
		{
			if (!best_match.isConnected()) // only connect if we need to connect
			{
				if (!connectToSubSystem(best_match, new_location.getUserId())) // if we can't connect, then we do not have a match
				{
					best_match = null;
				}
			}
		}
		return best_match;
	}

	/**
	 * Gets the local subsystem
	 * 
	 * @return the local subsystem...null if we could not find it, which should
	 *         never happen.
	 */
	public static IRemoteFileSubSystem getLocalSubSystem() {
		org.eclipse.rse.core.model.IHost connection = RSECorePlugin
				.getTheSystemRegistry().getLocalHost();
		if (connection == null)
			return null;
		IRemoteFileSubSystem[] remoteFileSubSys = RemoteFileUtility
				.getFileSubSystems(connection);
		if (remoteFileSubSys == null || remoteFileSubSys.length <= 0)
			return null;
		// we have a local connection
		if (remoteFileSubSys[0] instanceof IRemoteFileSubSystem) {
			return remoteFileSubSys[0];
		}
		return null;
	}

	/**
	 * Returns true if the subsystem can successfully connect to the host
	 * 
	 * @param remoteFileSubSys
	 * @param userID
	 * @return
	 */
	public static boolean connectToSubSystem(
			IRemoteFileSubSystem remoteFileSubSys, String userID) {
		// Get the UserId if one was not specified
		ISubSystem primarySubsystem = remoteFileSubSys.getPrimarySubSystem();
		if (primarySubsystem == null) {
			primarySubsystem = remoteFileSubSys;
		}
		String defaultUser = primarySubsystem.getUserId();

		ConnectionPlugin.writeTrace("Connecting to " //$NON-NLS-1$
				+ remoteFileSubSys.getName() + " on the conneciton " //$NON-NLS-1$
				+ remoteFileSubSys.getHostAliasName() + " with UserID " + userID); //$NON-NLS-1$

		// Make sure we don't already have a connection
		if (remoteFileSubSys.isConnected()) {
			ConnectionPlugin.writeTrace("\tFound an active connection."); //$NON-NLS-1$
			if (ConnectionPath.isUserIDMatch(userID, remoteFileSubSys
					.getConnectorService().getUserId()))
				return true;
			else
				return false;
		}

		// Set the user id on the connection (RSE may prompt for this later)
		if (userID != null && userID.length() > 0 && userID.equals("null")) //$NON-NLS-1$
			userID = null;
		String userIDToUse = null;
		if (userID != null && userID.length() > 0)
			userIDToUse = userID;
		else if (defaultUser != null && defaultUser.length() > 0)
			userIDToUse = defaultUser;

		// The user ID is set on both the primary subsystem's and the file subsystem's connector
		// service before connecting, so the connect runs under it.
		if (userIDToUse != null) {
			// This sets the userId for the subsystem and connector service
			primarySubsystem.getConnectorService()
					.setUserId(
							userIDToUse);
			remoteFileSubSys.getConnectorService().setUserId(
					userIDToUse);

			// Get the signon information from our list (if any)
			SystemSignonInformation signonInfo = TPFPasswordManager
					.findKnownPassword(
							remoteFileSubSys.getHost().getHostName(), userIDToUse);

			// So RSE does not prompt for the password, we save it with
			// the connection unless it is already in the RSE persistence.
			if (signonInfo != null) {
				Object persistedSignon = TPFPasswordManager
						.findKnownPasswordInRSEPersistence(
								remoteFileSubSys.getHost().getHostName(),
									userIDToUse);
				// The host is cast to IzOSSystem here, so this branch expects that host type
				// whenever a known password exists.
				if (persistedSignon == null) { // It is not in the RSE Persistence file, so put it there
					((IzOSSystem)remoteFileSubSys.getHost()).setPasswordInformation(signonInfo);
				}
			}
		}

		// Connect failures are reported as TPFR6152 and not rethrown. The outcome is decided by
		// isConnected below.
		try {                   
			connectToSubSystem(remoteFileSubSys);
		} catch (Exception e) {
			writeMsg(
					"TPFR6152", //$NON-NLS-1$
					remoteFileSubSys.getHostAliasName() + "/"
							+ remoteFileSubSys.getName()); //$NON-NLS-1$
		}

		if (remoteFileSubSys.isConnected()) {
			ConnectionPlugin.writeTrace("\tConnected with UserID" //$NON-NLS-1$
					+ remoteFileSubSys.getConnectorService().getUserId());
			// A connection made under a user other than the one requested returns false, although
			// it stays connected.
			if (ConnectionPath.isUserIDMatch(remoteFileSubSys
					.getConnectorService().getUserId(), userID))
				return true;
		} else {
			ConnectionPlugin.writeTrace("The file subsystem " //$NON-NLS-1$
					+ remoteFileSubSys.getName() + " on the connection " //$NON-NLS-1$
					+ remoteFileSubSys.getHostAliasName() + " is not connected."); //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * Calls connect on the subsystem.
	 */
	public static void connectToSubSystem(ISubSystem subsys) throws Exception {
		subsys.connect(new NullProgressMonitor(), false);
	}

	/**
	 * Gets the files and/or folders in a remote directory
	 * 
	 * @param remoteFileSubSys
	 *            the subsystem to search
	 * @param absoluteFilePath
	 *            the path of the parent folder
	 * @param onlyFileName
	 *            the only file you are looking for (may contain wildcards)
	 * @param taskID
	 *            the task to run
	 * @return the matching files and/or folders, or null
	 */
	protected static IRemoteFile[] getUSSFilesAndFolders(
			IRemoteFileSubSystem remoteFileSubSys, String absoluteFilePath,
			String onlyFileName, int taskID) {
		try {
			ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
					"Finding directory " + absoluteFilePath + " on subsystem " //$NON-NLS-1$ //$NON-NLS-2$
							+ remoteFileSubSys.getName()
							+ " of the connection " //$NON-NLS-1$
							+ remoteFileSubSys.getHostAliasName(),
						275);
			IRemoteFile fileOrFolder = remoteFileSubSys.getRemoteFileObject(
					absoluteFilePath, null);
			// A path that is not a directory yields null rather than a listing.
			if (!fileOrFolder.isDirectory())
				return null;
			ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
					"Getting children " + onlyFileName, //$NON-NLS-1$
						275);
			// Task 0 lists with file type 0 and task 5 with 1, the same values
			// extractShowSubfolderSettings uses for showing subfolders or not. Other tasks return
			// null.
			if (taskID == 0)
				return remoteFileSubSys.list(fileOrFolder, onlyFileName, 0,
						new NullProgressMonitor());

			else if (taskID == 5)
				return remoteFileSubSys.list(fileOrFolder, onlyFileName, 1,
						new NullProgressMonitor());
			return null;
		} catch (Exception e) {
			// Failures are traced, reported as TPFR6153 and turned into null.
			ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
					ExtendedString.substituteTwoVariablesInError("Could not find root for connection '{0}' on system '{1}'", //$NON-NLS-1$
							remoteFileSubSys.getHostAliasName(),
							remoteFileSubSys.getName()),
						20);
			writeMsg("TPFR6153", remoteFileSubSys.getHostAliasName() + "/" //$NON-NLS-1$ //$NON-NLS-2$
					+ remoteFileSubSys.getName());
			return null;
		}
	}

	public static File getWorkingDirectory() {
		String cwd = System.getProperty("user.dir"); //$NON-NLS-1$
		File workingDirectory = new File(cwd);

		// If user.dir is not a directory, its parent is used.
		if (!workingDirectory.isDirectory()) {
			workingDirectory = workingDirectory.getParentFile();
		}

		return workingDirectory;
	}

	/**
	 * Gets the files and/or folders in a local directory
	 * 
	 * @param localPath
	 *            the path of the parent folder
	 * @param onlyFileName
	 *            the only file you are looking for (may contain wildcards)
	 * @param taskID
	 *            the task to run
	 * @return the matching files and/or folders, or null
	 */
	protected static IRemoteFile[] getLocalFilesAndFolders(
			String localPath, String onlyFileName, int taskID) {
		org.eclipse.rse.core.model.IHost connection = RSECorePlugin
				.getTheSystemRegistry().getLocalHost();
		if (connection == null)
			return null;
		IRemoteFileSubSystem[] localFileSubSys = RemoteFileUtility
				.getFileSubSystems(connection);
		if (localFileSubSys == null || localFileSubSys.length == 0)
			return null;
		// The first file subsystem of the local host is used, as in getLocalSubSystem.
		IRemoteFileSubSystem localFileSS = localFileSubSys[0];
		try {
			IRemoteFile root = localFileSS.getRemoteFileObject(localPath, null);
			// The listing is stored in the shared sFilesAndFolders as well as returned.
			if (taskID == 0)
				sFilesAndFolders = localFileSS.list(root, onlyFileName, 0,
						new NullProgressMonitor());

			else if (taskID == 5)
				sFilesAndFolders = localFileSS.list(root, onlyFileName, 1,
						new NullProgressMonitor());
			return sFilesAndFolders;
		} catch (SystemMessageException e) {
			ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                    "Error in getLocalFilesAndFolders() - " + e.getMessage(),
						20);
		}
		return null;
	}

	protected static boolean validateInput(String hostName, int connectionType,
			String fileInfo) {
		// Valid connection types are 0 through 6.
		if (connectionType < 0
				|| connectionType > 6) {
			writeMsg("TPFR6047"); //$NON-NLS-1$
			return false;
		}

		// Type 4, the local type, is the only one accepted without a host name. fileInfo must be
		// non-null and non-empty.
		if ((hostName == null && connectionType != 4)
				|| (fileInfo.length() == 0)) {
			writeMsg("TPFR6048"); //$NON-NLS-1$
			return false;
		}

		// As a side effect, the domain-qualified host name is kept in sHostName.
		if (connectionType != 4) {
			sHostName = addDomainToHostName(hostName);
		}
		return true;
	}

	/**
	 * Runs the specified task using the dstore link.
	 * 
	 * @param hostName
	 *            the name of the host
	 * @param userID
	 *            the user id (may be null)
	 * @param absoluteFilePath
	 *            the file path
	 * @param taskID
	 *            the task to run
	 * @return true if the task is run, else, false
	 */
	protected static boolean runTaskViaDatastore(String hostName,
			String userID, String absoluteFilePath, String onlyFileName,
			String fileContents, int taskID) {

		IRemoteFileSubSystem connnection_match = findDstoreConnection(
				hostName, userID);
		if (connnection_match != null) {
			// Only tasks 0 and 5 are run. true means a connection was found, even if the listing
			// left in sFilesAndFolders is null.
			switch (taskID) {
			case 0:
			case 5:
				sFilesAndFolders = ConnectionManagerHelper
						.getUSSFilesAndFolders(connnection_match,
								absoluteFilePath, onlyFileName, taskID);
				return true;
			}
		}
		// no connection
		return false;
	}

	protected static IResource getUnmountedAvaliableConnectionResource(
			ConnectionPath connection) {
		IResource remote_resource = null;
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		if (root != null) {
			// The path is checked as a workspace file path before a handle is made. The handle may
			// refer to a resource that does not exist.
			IStatus status = root.getWorkspace()
					.validatePath(connection.getPath(),
							IResource.FILE);
			if (status.isOK()) {
				remote_resource = root.getFile(new Path(connection.getPath()));
			}
		}
		return remote_resource;
	}
	public static IRemoteFileSubSystem findActiveDstoreConnection(
			String hostName, String userID, boolean activeOnly) {
		boolean connectionFound = false;
		org.eclipse.rse.core.model.IHost[] connections = RSECorePlugin
				.getTheSystemRegistry().getHostsBySystemTypes(
						systemTypes);
		IRemoteFileSubSystem matching_system = null;
		for (int loop = 0; ((loop < connections.length) && !connectionFound); loop++) {
			String aHostName = (connections[loop]).getHostName();
			ConnectionPlugin.writeTrace("Host name is " + addDomainToHostName(aHostName)); //$NON-NLS-1$
			if (ConnectionPath.isSameHostName(aHostName, hostName)) {
				IRemoteFileSubSystem[] remoteFileSubSys = RemoteFileUtility
						.getFileSubSystems(connections[loop]);
				for (int i = 0; (remoteFileSubSys != null
						&& i < remoteFileSubSys.length && !connectionFound); i++) {
					// Dstore connection
					if (remoteFileSubSys[i] instanceof IRemoteFileSubSystem) {
						matching_system = remoteFileSubSys[i];
						String aUserID = matching_system.getConnectorService().getUserId();
						// A user mismatch abandons the remaining subsystems of this host and moves
						// on to the next host.
						if (!ConnectionPath.isUserIDMatch(userID, aUserID)) {
							break;
						}
						// With activeOnly no connection is attempted; otherwise connectToSubSystem
						// may connect.
						if (activeOnly) {
							if (matching_system.isConnected()) {
								connectionFound = true;
								// This time stamp starts the 5-second reuse window checked by
								// checkDstoreTimeStamp.
								sDatastoreTimeStamp = new Date();
								ConnectionPlugin.writeTrace("New connection is created."); //$NON-NLS-1$
								break;
							}
						} else {
							// Connect with the requested user ID
							if (connectToSubSystem(matching_system, userID)) {
								connectionFound = true;
								sDatastoreTimeStamp = new Date();
								ConnectionPlugin.writeTrace("New connection is created."); //$NON-NLS-1$
								break;
							}
						}
					}
				}
			}
		}
		if (connectionFound) {
			return matching_system;
		}
		return null;
	}

	/**
	 * The last result is kept in sRemoteFileSubSystem and reused without a search for 5 seconds
	 * from the moment it was found, provided host, user, system type and connection state still
	 * match. Otherwise an already connected subsystem is preferred, and a connect is tried only if
	 * none is connected.
	 */
	public static IRemoteFileSubSystem findDstoreConnection(String hostName,
			String userID) {
		IRemoteFileSubSystem result = null;
		if (!checkDstoreTimeStamp(hostName, userID)) {
			result = findActiveDstoreConnection(hostName, userID, true);
			if (result == null) {
				result = findActiveDstoreConnection(hostName, userID, false);
			}
			sRemoteFileSubSystem = result;
		}
		return sRemoteFileSubSystem;
	}

	public static void deleteTempFile(String tempLocalFileName) {
		File tempLocalFile = new File(tempLocalFileName);
		tempLocalFile.delete();
	}

	protected static boolean runTaskViaMounteddrive(String hostName,
			String user_id, String absoluteFilePath, String onlyFileName,
			String fileContents, int taskID) {

		ConnectionPlugin.writeTrace("runTaskViaMounteddrive with \n" + //$NON-NLS-1$
				"\t\thostName is " + hostName + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
				"\t\tFilePath is " + absoluteFilePath + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
				"\t\tFilePattern is " + onlyFileName + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
				"\t\tfileContents are " + fileContents + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
				"\t\tTaskID is " + taskID); //$NON-NLS-1$
		String relativeLocalPath = absoluteFilePath;
		relativeLocalPath = relativeLocalPath.replace('/', '\\');
		getMountedConnections(false);
		// The list refreshed just above is read through the shared field, not through the return
		// value; it stays null where no mount list was ever read (outside Windows).
		if (sActiveMountedDrives == null || sActiveMountedDrives.size() == 0)
			return false;

		for (int i = 0; i < sActiveMountedDrives.size(); i++) {
			MountPointInformation currentMountedDrive = (MountPointInformation) sActiveMountedDrives
					.get(i);

			// Task 2 maps a drive path back to its mount point. With drive "X:" and mount point
			// "/mnt", "X:\dir\f.c" becomes "/mnt/dir/f.c". The path needs at least two characters.
			if (taskID == 2) {
				if (relativeLocalPath
						.substring(
								0, 2).equalsIgnoreCase(currentMountedDrive.getDriveLetter())) {
					sConvertedFileName = currentMountedDrive.getMountPoint()
							+ relativeLocalPath.substring(2);
					sConvertedFileName = sConvertedFileName.replace('\\', '/');
					return true;
				}
			} else if (currentMountedDrive.containsLocation(
					relativeLocalPath, hostName)
					&& ConnectionPath.isUserIDMatch(currentMountedDrive
							.getUserId(), user_id)) {
				// A mount with no user ID can match here, and the match is traced.
				if (currentMountedDrive.getUserId() == null
						|| currentMountedDrive.getUserId().length() == 0) {
					ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), ExtendedString.substituteTwoVariablesInError("Mount Point: {0} has an empty user ID.  I was just matched with the user ID {1}.", //$NON-NLS-1$
							currentMountedDrive, user_id), 20
							, Thread.currentThread());
				}
				relativeLocalPath = currentMountedDrive
						.convertToAbsoluteLocal(relativeLocalPath);
				ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
						ExtendedString.substituteTwoVariablesInError("RunTaskViaMounteddrive: The local file path for remote file path '{0}' is '{1}'.", //$NON-NLS-1$
								absoluteFilePath, relativeLocalPath),
								275, Thread.currentThread());

				// Task 3 only stores the converted path, and tasks 0 and 5 list the local folder.
				// Any other task goes on to the next mount.
				switch (taskID) {
				case 3:
					sConvertedFileName = relativeLocalPath;
					return true;
				case 0:
				case 5:
					IRemoteFile[] files_and_folders = getLocalFilesAndFolders(
							relativeLocalPath, onlyFileName, taskID);
					if (files_and_folders != null) {
						return true;
					}
					return false;
				}
			}
		}
		// no MountPoint
		return false;
	}

	/**
	 * Gets the conversion for the connection path and makes it a drive letter
	 * connection path.  A client access connection is returned as is.
	 * 
	 * @param mounted_path
	 *            the connection path on the UNC system
	 * @return the same connection path...with a drive letter if possible
	 */
	public static String getDriveLetterPath(ConnectionPath mounted_path) {
		String mounted_drive_path = null;
		// Local paths are already drive paths and are returned unchanged; a null path gives null.
		if (mounted_path != null && mounted_path.isLocal()) // client access change
		{
			mounted_drive_path = mounted_path.getAbsoluteName();
		} 
		else if (mounted_path != null)
		{
			// The first mount containing the path on the domain-qualified host wins. With no such
			// mount, null is returned.
			Vector mounted_drives = getMountedConnections(false);
			if (mounted_drives != null) {
				for (int i = 0; i < mounted_drives.size(); i++) {
					MountPointInformation mpi = (MountPointInformation) mounted_drives
							.elementAt(i);

					if (mpi.containsLocation(mounted_path.getAbsoluteName(),
							addDomainToHostName(mounted_path
									.getRemoteSystemName()))) {
						mounted_drive_path = mpi
								.convertToAbsoluteLocal(mounted_path
										.getAbsoluteName());
						return mounted_drive_path;
					}
				}
			}
		}
		return mounted_drive_path;
	}

	/**
	 * Checks to see if the time stamp is within 5 secs
	 * 
	 * @param timeStamp
	 *            the actual date
	 * @return true if the time stamp is less than 5 secs older than the current
	 *         date, else, false
	 */
	protected static boolean checkTimeStamp(Date timeStamp) {
		if (timeStamp == null) {
			return false;
		}
		long currentTime = ((new Date()).getTime());

		ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
				"CurrentTime is " + currentTime //$NON-NLS-1$
						+ "and saved time is " + timeStamp.getTime(),
					275);
		long difference = (currentTime - timeStamp.getTime());
		// The window is under 5000 ms. Saved at 12:00:00.000, a check at 12:00:04.999 gives 4999
		// and passes; one at 12:00:05.000 gives 5000 and fails. A time stamp in the future gives a
		// negative difference and passes.
		if (difference < 5000) {
			return true;
		} else
			ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
					"Time stamp is more than 5 seconds old.  Difference is: " //$NON-NLS-1$
							+ String.valueOf(difference),
						275, Thread.currentThread());
		return false;
	}

	protected static boolean checkMountedTimeStamp() {
		if (sMountedTimeStamp == null)
			return false;
		return checkTimeStamp(sMountedTimeStamp);
	}

	protected static boolean checkDstoreTimeStamp(String hostName, String userID) {
		if (sRemoteFileSubSystem == null)
			return false;

		if (checkTimeStamp(sDatastoreTimeStamp)) {
			String aHostName = sRemoteFileSubSystem.getHost().getHostName();
			// hostName is compared case-insensitively against the cached host's domain-qualified
			// name. A reuse happens only when callers pass the qualified form, such as
			// "host.corp.example".
			if ((addDomainToHostName(aHostName))
					.equalsIgnoreCase(hostName)) {
				if ((sRemoteFileSubSystem.getHost().getSystemType()).equals(ZOS_SYSTEM)
						|| (sRemoteFileSubSystem.getHost().getSystemType()).equals(ZLINUX_SYSTEM)) {
					if ((sRemoteFileSubSystem.getConnectorService().getUserId())
							.equalsIgnoreCase(userID)) {
						if (sRemoteFileSubSystem.isConnected()) {
							ConnectionPlugin.writeTrace("Reuse the connection."); //$NON-NLS-1$
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public static boolean saveContentsToLocalFile(String targetFileName,
			String fileContents) {
		try {
			// Any existing file is overwritten, and the text is written in the platform default
			// encoding.
			BufferedWriter localLogWriter = new BufferedWriter(new FileWriter(
					targetFileName));
			try {
				localLogWriter.write(fileContents);
			} finally {
				localLogWriter.close();
			}
		} catch (IOException e) {
			ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
					ExtendedString.substituteTwoVariablesInError("Error encountered while saving contents to local file '{0}'.  Error is: {1}", //$NON-NLS-1$
							targetFileName, e.getMessage()),
							20,
            Thread.currentThread());
			return false;
		}
		return true;
	}

	private static Vector cached_mounted_connection_list = null;

	/**
	 * Get the mounted connections.
	 *@param force_refresh - Discard the cached list of connections.
	 * @return mounted connections.
	 */
	protected static Vector getMountedConnections(boolean force_refresh) {
		Vector all_NFS_and_SMB_connections = cached_mounted_connection_list;

		// Only Windows refreshes the list. Elsewhere the cached list is returned as is, and it
		// stays null until a Windows refresh fills it.
		if (Platform.getOS().equals("win32")) { //$NON-NLS-1$
			boolean isUpToDate = false;
			isUpToDate = checkMountedTimeStamp();
			// The list is rebuilt only when the last rebuild is 5 seconds old or more.
			if (!isUpToDate) {
				Vector SMBConnections = getSMBConnections();

				// NFS mounts come first and SMB connections are appended. Loops that take the
				// first matching drive therefore prefer an NFS mount.
				sActiveMountedDrives = getNFSConnections();

				if (SMBConnections.size() > 0) {
					for (int i = 0; i < SMBConnections.size(); i++) {
						MountPointInformation mpi = (MountPointInformation) SMBConnections
								.get(i);
						sActiveMountedDrives.add(mpi);
					}
				}
				sMountedTimeStamp = new Date();
				// The cache and sActiveMountedDrives share the same Vector.
				cached_mounted_connection_list = sActiveMountedDrives;
				all_NFS_and_SMB_connections = sActiveMountedDrives;
			}
		}
		return all_NFS_and_SMB_connections;
	}

	/**
	 * Get the UNC connections.
	 */
	protected static Vector getSMBConnections() {
		MountLocationDecoder decoder = new MountLocationDecoder();
		return decoder.getSMBConnectedDevices();
	}

	/**
	 * Get the NFS drives that are currently mounted.
	 * 
	 * @return a vector of all the mounted drives
	 */
	protected static Vector getNFSConnections() {

		Vector activeNFSDrives = new Vector();

		WindowsCommandCenter center = WindowsCommandCenter.getInstance();
		String message = center.run("nfs use").trim(); //$NON-NLS-1$
		// tokenize a line at time
		StringTokenizer mount_lines = new StringTokenizer(message, "\r\n", //$NON-NLS-1$
				false);
		while (mount_lines.hasMoreTokens()) {
			String next_line = mount_lines.nextToken();

			MountPointInformation mpi = null;
			try {
                mpi = new MountPointInformation(next_line);   
			} catch (RuntimeException e)
			{
				// A line that cannot be parsed is reported and skipped
				e.printStackTrace();
				ConnectionPlugin.writeTrace("ConnectionManagerHelper.getNFSConnections()", //$NON-NLS-1$
						"Can't parse the line: " + next_line, 225); //$NON-NLS-1$
			}
			// Lines that parse but yield no mount point are traced and not kept.
			if (mpi != null && mpi.getMountPoint() != null) {
				activeNFSDrives.addElement(mpi);
			}
			if (mpi != null) {
				ConnectionPlugin.writeTrace(mpi.toString());
			}
		}
		return activeNFSDrives;
	}

	/**
	 * Returns a BufferedReader for an IRemoteFile.
	 * 
	 * @param targetFile
	 * @return a BufferedReader for the targetFile, or null if an error occurs
	 */
	public static BufferedReader openBufferedReaderForRemoteFile(
			IRemoteFile targetFile) {
		IFile file = downloadRemoteFile(targetFile);
		if (file == null)
			return null;

		try {
			// The caller owns the reader and must close it. It decodes with the platform default
			// charset.
			return new BufferedReader(
					new InputStreamReader(file.getContents()));
		} catch (CoreException e2) {
			e2.printStackTrace();
			return null;
		}
	}

	public static ISystemEditableRemoteObject downloadRemoteFileForEditing(
			IRemoteFile remoteFile) {
		SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
		ISystemEditableRemoteObject file = adapter.getEditableRemoteObject(remoteFile);
		((SystemEditableRemoteFile) file).setRemoteFile(remoteFile);
		try {
			//Check to see if we already have a local copy of this file
			//and if so, has there been a change to the remote file
			IFile localFile = file.getLocalResource();
			String lpath = localFile.getLocation().toOSString();
			String rpath = remoteFile.getAbsolutePath();
			// When the local copy is the remote file itself, as for a file on the local system,
			// there is nothing to download.
			if (lpath.equals(rpath)) //user is trying to download the local file!
			{
				return file;
			} else {
				SystemIFileProperties properties = new SystemIFileProperties(
						localFile);
				long storedModifiedStamp = properties.getRemoteFileTimeStamp();
				long remoteModifiedStamp = remoteFile.getLastModified();
				// Downloading happens only when the remote time stamp differs from the one stored
				// with the local copy, so an unchanged file is not fetched again.
				if (storedModifiedStamp != remoteModifiedStamp) // need to do downloading
				{
					SystemUniversalTempFileListener listener = SystemUniversalTempFileListener
							.getListener();
					// The listener ignores the local file while it is rewritten, so the download
					// is not taken as a local edit.
					listener.addIgnoreFile(localFile);
					try {
						if (file.download(new NullProgressMonitor())) {
							file.setLocalResourceProperties();
							// After a successful download, the remote file's edit history is cleared.
							SystemEditHistory.getInstance().removeHistory(
									remoteFile);
						}
					} finally {
						listener.removeIgnoreFile(localFile);
					}
				} else if (!properties.getDirty()) {
					// the copy (one per host name) records the connection it is taken through
					properties.setRemoteFileSubSystem(RSECorePlugin.getTheSystemRegistry().getAbsoluteNameForSubSystem(remoteFile.getParentRemoteFileSubSystem()));
					properties.setRemoteFileObject(file);
				}
			}
		} catch (Exception e) {
			// Any failure gives null.
			ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), 
					ExtendedString.substituteOneVariableInError("Could not download file '{0}'.", //$NON-NLS-1$
							remoteFile == null ? null : remoteFile.getAbsolutePath()), 
					50);
			return null;
		}
		ConnectionPlugin
				.writeTrace(
						ConnectionManagerHelper.class.getName(),
						"Local copy has been made as " //$NON-NLS-1$
								+ ((file.getLocalResource()).getFullPath())
										.toOSString(),
						275);
		return file;
	}

	/**
	 * Uploads to a remote system any changes made to a local replica of the
	 * remote object.
	 * 
	 * @param local_replica
	 *            the local replica
	 */
	public static boolean uploadLocalChanges(
			ISystemEditableRemoteObject local_replica) {

		boolean upload_success = false;
		if (local_replica instanceof SystemEditableRemoteFile) {
			SystemUniversalTempFileListener listener = SystemUniversalTempFileListener.getListener();
			// The listener is turned off for this explicit upload and turned back on afterwards.
			listener.setEnabled(false);

			IFile tempFile = local_replica.getLocalResource();
			SystemEditableRemoteFile editable_file = (SystemEditableRemoteFile) local_replica;
			IRemoteFile remoteFile = editable_file
					.getRemoteFile();

			IRemoteFileSubSystem fs = remoteFile
					.getParentRemoteFileSubSystem();

			SystemIFileProperties properties = new SystemIFileProperties(
					tempFile);
			listener.upload(fs, remoteFile, tempFile, properties,
					properties.getRemoteFileTimeStamp(), editable_file, null);
			listener.setEnabled(true);
			// true means an upload was started for a SystemEditableRemoteFile. The upload's own
			// outcome is not checked.
			upload_success = true;

		}
		return upload_success;

	}

	public static IFile downloadRemoteFile(IRemoteFile remoteFile) {
		ISystemEditableRemoteObject file = downloadRemoteFileForEditing(remoteFile);
		if (file != null) {
			return file.getLocalResource();
		}
		return null;
	}

	/**
	 * Determine the host domain if none is provided. The domain is obtained
	 * from the system configuration settings. If the domain is not known, leave
	 * hostName unchanged.
	 * 
	 * @param hostName
	 * @return
	 */
	public static String addDomainToHostName(String hostName) {
		// Names that already contain a dot are left alone. Otherwise "myhost" with a default
		// domain of ".corp.example" becomes "myhost.corp.example"; without a default domain, a DNS
		// lookup decides. hostName must not be null.
		if (hostName.indexOf(".") < 0) { //$NON-NLS-1$
			if (ConnectionManagerHelper.DEFAULT_DOMAIN_NAME.length() > 0)
				return hostName
						+ ConnectionManagerHelper.DEFAULT_DOMAIN_NAME;
			else
				// this could take a while if the network is not available
				return getDomainQualifiedName(hostName);
		} else
			return hostName;
	}

	/**
	 * Completes the minimum hostname by appending the domain name if known.
	 * 
	 * @param hostName
	 * @return
	 */
	public static String getDomainQualifiedName(String hostName) {
		try {
			// This lookup can be slow when the host query is not successful
			InetAddress address = InetAddress.getByName(hostName);
			// Check for a FQ name
			String newHostName = address.getCanonicalHostName();
			int index = newHostName.indexOf("."); //$NON-NLS-1$
			int index2 = hostName.indexOf("."); //$NON-NLS-1$
			// CanonicalName of localhost will be localhost.
			// so check that the name does not match the short name
			if (((index > -1) && (index2 == -1)) // both FQ and canonical 
					&& (!newHostName.substring(0, index - 1).equals(hostName))) {
				// append the domain name to short name
				newHostName = hostName + newHostName.substring(index);
			}
			// In every other case the canonical name replaces the input, including input that
			// already had a dot.
			hostName = newHostName;
		} catch (java.net.UnknownHostException e) {
			ConnectionPlugin
					.logInfo("Unable to determine host domain for " + hostName + " :" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return hostName;
	}

	public static String removeDomainFromHostName(String hostName) {
		String host_only = hostName;
		// "host.corp.example" gives "host". A name starting with "." or containing none, and null,
		// come back unchanged.
		if (hostName != null && hostName.indexOf(".") > 0)
			host_only = hostName.substring(0, hostName.indexOf("."));

		return host_only;
	}

	protected static boolean findMountedPath(Path absoluteLocalPath) {
		// Uses the mount list last stored in sActiveMountedDrives without refreshing it.
		if (sActiveMountedDrives.size() == 0)
			return false;
		return findLocalDrive(absoluteLocalPath);
	}


	protected static boolean findLocalDrive(Path absoluteLocalPath) {

		String driveLetter = absoluteLocalPath.getDevice();

		for (int i = 0; i < sActiveMountedDrives.size(); i++) {
			MountPointInformation currentMountedDrive = (MountPointInformation) sActiveMountedDrives
					.get(i);

			// The first mount whose drive letter matches the path's device wins. It sets both
			// sConvertedFileName and sConnectionPath, and the path must have a device.
			if (driveLetter.equalsIgnoreCase(currentMountedDrive
					.getDriveLetter())) {
				sConvertedFileName = currentMountedDrive
						.getSystemPath(absoluteLocalPath);
				sConnectionPath = new ConnectionPath(sConvertedFileName, "", //$NON-NLS-1$
						currentMountedDrive.getHostName(), currentMountedDrive
								.getUserId());
				return true;
			}
		}
		return false;
	}

	protected static ConnectionPath findLocalPath(Path absoluteLocalPath)
			throws InvalidConnectionInformationException {
		ConnectionPath cp = null;

		// Outside Windows the path is used as given, labelled with local type 4.
		if (!Platform.getOS().equals("win32")) { //$NON-NLS-1$
			// Local file path
			cp = new ConnectionPath(absoluteLocalPath.toOSString(), "", //$NON-NLS-1$
					getConnectionTypeLabel(4), ""); //$NON-NLS-1$

		} else { // Windows...so handle the drive letter case
			if (absoluteLocalPath == null) {
				InvalidConnectionInformationException problem = new InvalidConnectionInformationException(
						null, InvalidConnectionInformationException.SM_ERROR_BAD_PATH);
				throw problem;
			}
			Path device_only = new Path(absoluteLocalPath.getDevice());
			// The device itself must exist; for example, "Q:" with no such drive is rejected.
			if (device_only == null || !device_only.toFile().exists()) {
				InvalidConnectionInformationException problem = new InvalidConnectionInformationException(
						absoluteLocalPath.getDevice(),
						InvalidConnectionInformationException.SM_ERROR_NON_EXISTANT_DEVICE_NAME);
				throw problem;
			}
			String absolute_path_revised = absoluteLocalPath.toOSString();

			// Devices without at least a slash kill the parser
			if (absoluteLocalPath.segmentCount() == 0
					&& !absolute_path_revised.endsWith("\\") //$NON-NLS-1$
					&& !absolute_path_revised.endsWith("/")) //$NON-NLS-1$
				absolute_path_revised += "\\"; //$NON-NLS-1$

			cp = new ConnectionPath(absolute_path_revised, "", //$NON-NLS-1$
					getConnectionTypeLabel(4), ""); //$NON-NLS-1$
		}

		return cp;

	}

	public static boolean isMountedDrive(String sPath) {
		return isMountedDrive(new Path(sPath));
	}
	
	public static boolean isMountedDrive(IPath path) {
		boolean isMounted = false;
		String device = path.getDevice();
		if (device != null) {
			// This may refresh the mount list, which is cached for 5 seconds.
			getMountedConnections(false);
			if (sActiveMountedDrives != null) {
				for (int i = 0; i < sActiveMountedDrives.size(); i++) {
					MountPointInformation currentMountedDrive = (MountPointInformation) sActiveMountedDrives
							.get(i);
					if (path.getDevice().equalsIgnoreCase(
							currentMountedDrive.getDriveLetter())) {
						isMounted = true;
						return isMounted;
					}
				}
			}
		}
		return isMounted;
	}

	public static String getConnectionTypeLabel(int connectionType)
	{
	    String label = ""; //$NON-NLS-1$
		// Types 2 and 6, and any other value, give "".
		switch (connectionType) {
		case 0:
		 label = ConnectionMgrResources.getString("ConnectionManager.connectionType.DSTORE"); //$NON-NLS-1$
			break;
		case 1:
			label = ConnectionMgrResources
					.getString("ConnectionManager.connectionType.MOUNTED"); //$NON-NLS-1$
			break;
		case 3:
			label = ConnectionMgrResources
					.getString("ConnectionManager.connectionType.MOUNTED_B"); //$NON-NLS-1$
			break;
		case 4:
			label = DisconnectModeStatusManager.
			
			LOCAL_SYSTEM_TYPE_NAME_TPF;
			break;
		case 5:
			label = ConnectionMgrResources
				.getString("ConnectionManager.connectionType.FFS"); //$NON-NLS-1$
			break;
		default:
			break;
		}
		return label;
	}
	

	/**
	 * Gets the connection type of a supported base item.
	 * 
	 * @param base_item
	 * @return
	 */
	public static String getConnectionTypeLabel(ISupportedBaseItem base_item) {
        String label = ""; //$NON-NLS-1$       
		// Anything that is neither DSTORE nor mounted gets the local label; null gives "".
		if (base_item != null) {
			if (base_item.isConnectionTypeDSTORE())
				label = ConnectionMgrResources.getString("ConnectionManager.connectionType.DSTORE"); //$NON-NLS-1$
			else if (base_item.isConnectionTypeMounted())
				label = ConnectionMgrResources.getString("ConnectionManager.connectionType.MOUNTED"); //$NON-NLS-1$
			else 
				label = DisconnectModeStatusManager.
				
				LOCAL_SYSTEM_TYPE_NAME_TPF;
		}
		return label;
	}

	/**
	 * Gets the connection type number from the system type label
	 * 
	 * @param systemTypeLabel
	 *            the system type label
	 * @return
	 */
	public static int getConnectionTypeByLabel(String systemTypeLabel) {
		// The checks are not exclusive, so a later match overrides an earlier one. An unknown
		// label gives 0, the same as DSTORE, and the label must not be null.
		int i = 0;
		// get the type
		if (systemTypeLabel
				.equalsIgnoreCase(ConnectionMgrResources.getString("ConnectionManager.connectionType.DSTORE"))) //$NON-NLS-1$
			i = 0;
		if (systemTypeLabel
				.equalsIgnoreCase(ConnectionMgrResources.getString("ConnectionManager.connectionType.FFS"))) //$NON-NLS-1$
			i = 5;
		if (systemTypeLabel
				.equalsIgnoreCase(DisconnectModeStatusManager.LOCAL_SYSTEM_TYPE_NAME_TPF))
			i = 4;
		if (systemTypeLabel
				.equalsIgnoreCase(ConnectionMgrResources.getString("ConnectionManager.connectionType.MOUNTED"))) //$NON-NLS-1$
			i = 1;
		if (systemTypeLabel
				.equalsIgnoreCase(ConnectionMgrResources.getString("ConnectionManager.connectionType.MOUNTED_B"))) //$NON-NLS-1$
			i = 3;
		return i;
	}

	
	public static IRemoteFileSubSystem getDstoreConnection(String hostName,
			String userID) {
		return findDstoreConnection(hostName, userID);
	}

	/*
	 * Converts system type to the connection type
	 */
	public static int convertSystemTypeToConnectionType(IRSESystemType systemType) {
		int connectionType = -1;

		if (systemType.equals(ZOS_SYSTEM) || systemType.equals(ZLINUX_SYSTEM)) // connection to the mainframe
				// system.
			connectionType = 0;
		
		else if (systemType.isLocal())
			connectionType = 4;
		// Other system types give -1.
		return connectionType;
	}

	public static void writeMsg(String MsgID) {
		ConnectionPlugin.getDefault().writeMsg(MsgID);
	}

	public static void writeMsg(String MsgID, String firstVariable) {
		ConnectionPlugin.getDefault().writeMsg(MsgID, firstVariable);
	}
	
	public static void writeMsg(String MsgID, String firstVariable, String second_variable) {
		ConnectionPlugin.getDefault().writeMsg(MsgID, firstVariable, second_variable);
	}

	/**
	 * Gets the host name from a UNC path.
	 * 
	 * @param UNC_path
	 *            a UNC path (i.e. '\\host\folder\file.cbl')
	 * @return a host name string, i.e. 'host' in the example above, or null if
	 *         the input is invalid.
	 */
	public static String getHostNameFromUNCPath(String UNC_path) {
		// Walk the string building up the host name until you get to the end of the string 
		//    or the next backslash or forward slash.
		String system_so_far = new String(""); //$NON-NLS-1$
		// The first two characters are skipped as the leading "\\". "\\host\folder" gives "host",
		// and "\\" gives null. The path must not be null.
		for (int i = 2; i < UNC_path.length()
				&& (UNC_path.charAt(i) != "\\".charAt(0) && UNC_path //$NON-NLS-1$
						.charAt(i) != "/".charAt(0)); i++) //$NON-NLS-1$
			system_so_far += UNC_path.charAt(i);
		if (system_so_far.length() != 0)
			return system_so_far;
		return null;
	}

	/**
	 * Gets the absolute path from a UNC path.
	 * 
	 * @param UNC_path
	 *            a UNC path (i.e. '\\host\folder\file.cbl')
	 * @return a path string, i.e. '\folder\file.cbl' in the example above, or
	 *         null if the input is invalid.
	 */
	public static String getAbsolutePathFromUNCPath(String UNC_path) {
		int startPosition = 0;
		boolean past_system = false;

		String forwardSlash = "/"; //$NON-NLS-1$
		String backSlash = "\\"; //$NON-NLS-1$

		String UNCPathWithOnlyBackSlashes = UNC_path;

		// The mixed form skips the host; for example, "\\/host/a/b" gives "\a\b".
		if (UNC_path.indexOf(backSlash + forwardSlash) >= 0) // This is a UNC path with mixed slashes
		{
			// Cycle past the backslash, forward slash
			startPosition = UNC_path.indexOf(backSlash + forwardSlash) + 2;
			
			// Make all of the slashes back slashes
			UNCPathWithOnlyBackSlashes = UNC_path.replace(forwardSlash.charAt(0), 
					backSlash.charAt(0));
			
			// Advance until the next back slash 
			int next_slash = UNCPathWithOnlyBackSlashes.indexOf(backSlash, startPosition);
			if (next_slash > 0)
				startPosition = next_slash;
			else
				// No path components
				startPosition = UNC_path.length();
			
			// Handled past the first slash as a special case
			past_system = true;
		}       		
		else
		{
			// For "\\host\folder\file.cbl", reading starts after "\\", the host is skipped up to
			// the next backslash, and the rest gives "\folder\file.cbl".
			startPosition = UNC_path.indexOf(backSlash + backSlash) + 2;
			UNCPathWithOnlyBackSlashes = UNC_path.replace(forwardSlash.charAt(0),
					backSlash.charAt(0));
			past_system = false;
		}

		// Building up the path from the point past the host name (on the UNC path)
		String path_so_far = new String(""); //$NON-NLS-1$
		for (int i = startPosition; i < UNCPathWithOnlyBackSlashes.length(); i++) {
			// If we are past the host name, then append whatever we find
			if (!past_system
					&& (UNCPathWithOnlyBackSlashes.charAt(i) == (backSlash
							.charAt(0)))) {
				past_system = true;
				path_so_far = backSlash;
			} else if (past_system)
				path_so_far += UNCPathWithOnlyBackSlashes.charAt(i);
			// Else ignore what you see - we should reach the path at some point
		}
		// A path holding only a host, such as "\\host", gives null.
		if (path_so_far.length() != 0)
			return path_so_far;
		return null;
	}

	protected static boolean looksLikeDirectory(String absolute_path, 
			String preferredUserID) { 

		String parentPath = ConnectionPath.getParentPath(absolute_path);
		String fileOrfolderName = ConnectionPath.getFileNameOnly(absolute_path);

		// First look at the actual children of the parent folder; otherwise guess from the name
		if (parentPath != null && fileOrfolderName != null) {
		try {
        		ConnectionPath parentConnPath = ConnectionManager.createConnectionPath(parentPath, 
        				ConnectionPath.IS_DIRECTORY, preferredUserID);
        		LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(parentConnPath, true, true);
        		if (result.getResult() != null) {
        			ISupportedBaseItem item = result.getResult();
        			ISupportedBaseItem childFileItem = item.getChildFile(fileOrfolderName);
        			if (childFileItem != null && childFileItem.exists()) {
        				return false;
        			}
        			ISupportedBaseItem childFolderItem = item.getChildFolder(fileOrfolderName);
        			if (childFolderItem != null && childFolderItem.exists()) {
        				return true;
        			}
        		}
        	} catch (InvalidConnectionInformationException ice) {
        		ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
        				"Cannot use connection info for dir/file guess: " + ice.getMessage(), 275, //$NON-NLS-1$
            Thread.currentThread());
        	}
		}
        	
        	return useFileNameForDirectoryGuess(absolute_path, fileOrfolderName);       
	}

    /**
     * "f.c" and "ab*" are taken as files, "src" as a directory, and a null name as a directory.
     */
    private static boolean useFileNameForDirectoryGuess(String absolute_path, String file_name) {
    	if (file_name != null) {
    		if (file_name.indexOf(".") >= 0) { //$NON-NLS-1$
    		    ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), 
    		    		ExtendedString.substituteOneVariableInError("Assuming '{0}' is NOT a directory", absolute_path), //$NON-NLS-1$
    		    		275, Thread.currentThread());
    			return false;
    		} else if (file_name.indexOf("*") >= 0) { //$NON-NLS-1$
                ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), 
                		ExtendedString.substituteOneVariableInError("Assuming '{0}' is NOT a directory", absolute_path), //$NON-NLS-1$
                		275, Thread.currentThread());				
    			return false;
    		}                		
    		ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), 
    				ExtendedString.substituteOneVariableInError("Assuming '{0}' IS a directory because it has no . in the file name.", absolute_path), //$NON-NLS-1$
    					275, Thread.currentThread());               		
    		return true;	
    	} else
    		return true;   // no file name, so assume a directory
    }

	/**
	 * Replaces any '/' and/or '\' characters with the system separator character.
	 * 
	 * @param unc_path the input path, which is updated in place.
	 */
	protected static void adaptPathToSubSystem(ConnectionPath unc_path)
	{
		if (unc_path == null)
			return;		
		// Get the connection subsystem
		IRemoteFileSubSystem subsystem = ConnectionManager.getRemoteSubSystem(unc_path, false);
		if (subsystem != null)
		{
			char seperator = subsystem.getSeparatorChar();
			String converted_path = unc_path.getPath().replace('\\', seperator);
			converted_path = converted_path.replace('/', seperator);				
			unc_path.setPath(converted_path);			
		}
	}

	/* Finds the folder for the input path. Disconnected systems are resolved from their
	 * temporary representation. Otherwise a connected RSE subsystem is tried first, then the
	 * mounted or local system, then an RSE connection is made, and finally the workspace
	 * is checked for a temporary resource.
	 */
	protected static LocateBaseFileOrFolderResult findPathFolder(
			ConnectionPath folder_to_find, boolean existing_only) {
		ISupportedBaseItem existing_folder = null;
		LocateBaseFileOrFolderResult location_error = null;
		
		if (folder_to_find != null )
		{
			// Disconnected systems are answered from their temporary representation and RSE is
			// never contacted. Only a folder counts as a match there.
			if (DisconnectModeStatusManager.isSystemDisconnected(folder_to_find.getRemoteSystemName())) {
				IResource r_folder = RSETempProjectManager.getTempRepresentation(folder_to_find, true, true);
				if (r_folder != null && r_folder instanceof IFolder) {
					existing_folder = new IFolderBaseItem((IFolder)r_folder);
				}				
			} else {
			 ConnectionPath folder_path = new ConnectionPath(folder_to_find);
			 IRemoteFile remote_folder = null;
			 if (folder_path.getPath() != null && folder_path.getPath().length() > 0)
			 {
				 // Examine RSE only if this is not a local connection
				 boolean rse_connection_exists = false;
				 if (folder_to_find.isLocal()==false)  // client access change
				 {
					 // This first pass never connects. rse_connection_exists only records that a
					 // host exists to connect to later.
					 boolean CONNECTION_REQUIRED = false;
					 IRemoteFileSubSystem subsystem = getRemoteSubSystem(folder_path, CONNECTION_REQUIRED, null);
					 if (subsystem != null)
						 rse_connection_exists = true;
					 if (subsystem != null && subsystem.isConnected())
					 {
						 try
						 {
						 	 // Don't want to do this with the getRemoteFileObject call, because it may validate the existence
							 //    of the file...something we want to control with the existing_only parameter
							 String path = folder_path.getPath().replace('\\', subsystem.getSeparatorChar());
							 Object o = subsystem.getObjectWithAbsoluteName(path);
							 if (o instanceof IRemoteFile)
								 remote_folder = (IRemoteFile)o;
						 }
						 catch (Exception e)
						 {
							 ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
									 ExtendedString.substituteTwoVariablesInError("Exception caught while getting object '{0}' from subsytem '{1}'.  Exception is: ", //$NON-NLS-1$
											 folder_path.getPath(), subsystem.getName()) + e.getMessage(),
											   		20, Thread.currentThread());
						 }
					 }
					 else
					 {              
						 ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), 
								 ExtendedString.substituteOneVariableInError("Can't find an RSE subsystem to connect to location '{0}'.  We will continue to check local and mounted", folder_path), //$NON-NLS-1$
						 		275, Thread.currentThread());
					 }
				 } 
				 
				 if (remote_folder == null)
				 { 	// Search the mounted or local system for the object 
					 remote_folder = findPathOnMountedOrLocalSystem(folder_path);
				 }
				 
				 if (remote_folder == null)
				 {  
					// If we had an RSE connection, let's try to connect to it (among the same hosts
					// as the first pass).
					if (rse_connection_exists == true)
					{
						boolean CONNECTION_REQUIRED = true;
						IRemoteFileSubSystem subsystem = null;
						// While the GUI is locked no connection is attempted. TPFR6213 is reported
						// and the host is treated as unavailable.
						if (!TPFUtilPlugin.isGUILocked()){
							subsystem = getRemoteSubSystem(folder_path, CONNECTION_REQUIRED, null);
						}
						else{
							ConnectionPlugin.getDefault().
								writeMsg("TPFR6213", folder_path.getDisplayName(), folder_path.getRemoteSystemName()); //$NON-NLS-1$
						}
							
						if (subsystem != null && subsystem.isConnected())
						{
							try
							{
								// Don't want to do this with the getRemoteFileObject call, because it may validate the existence
								//    of the file...something we want to control with the existing_only parameter
								Object o = subsystem.getObjectWithAbsoluteName(folder_path.getPath());
								if (o instanceof IRemoteFile)
									remote_folder = (IRemoteFile)o;
							}
							catch (Exception e)
							{
								ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
										ExtendedString.substituteTwoVariablesInError("Exception caught while getting object '{0}' from subsytem '{1}'.  Exception is: ", //$NON-NLS-1$
												folder_path.getPath(), subsystem.getName()) + e.getMessage(),
												20, Thread.currentThread());
							}
						}
						else {
							location_error = new LocateBaseFileOrFolderResult(LocateFileOrFolderResult.SM_ERROR_HOST_UNAVAILABLE, folder_to_find);
							ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
									ExtendedString.substituteOneVariableInError("Can't connect to the RSE subsystem to access location '{0}'.", folder_path), //$NON-NLS-1$
									275, Thread.currentThread());
						}
					}
					
					// If we still have not found the object in question
					//    try to see if it is a temp folder name for an unmounted connection
					if (remote_folder == null)
					{
						IResource resource = 
							getUnmountedAvaliableConnectionResource(folder_to_find);
						
						if (resource != null && resource instanceof IFile) {
							existing_folder = new IFileBaseItem((IFile)resource);
						}
						else if (resource != null && resource instanceof IFolder) {
							existing_folder = new IFolderBaseItem((IFolder)resource);
						}
					} 
					else
					{
						location_error = new LocateBaseFileOrFolderResult(LocateFileOrFolderResult.SM_ERROR_HOST_NONEXISTANT, folder_to_find);
						ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
								ExtendedString.substituteOneVariableInError("No RSE, SMB or NFS host found to access location '{0}'.", folder_path), //$NON-NLS-1$
								275, Thread.currentThread());
					}
				 } 

				 // If we are supposed to try to find and existing object
				 //    and we found one, but does not exist, then we do not have the correct remote_folder
				 if (existing_only && remote_folder != null && remote_folder.exists() == false)
				 {				 	
				     remote_folder = null;
					 ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
								ExtendedString.substituteOneVariableInError("A request to find the folder {0} failed because it does not exist.", remote_folder), //$NON-NLS-1$
								275, Thread.currentThread());
				 }
                 
				 if (remote_folder != null)				 
				 	existing_folder = new IRemoteFileBaseItem(remote_folder);				 					
			 } 		
            } 
		}
		else {
			ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), "Can't find folder for null connection path.", 20, Thread.currentThread()); //$NON-NLS-1$
		}
		
		// A found item wins over any recorded error. With neither, a general not-found result is
		// returned.
		if (existing_folder != null)
			return new LocateBaseFileOrFolderResult(existing_folder);
		else if (location_error != null)
			return location_error;
		else
			return new LocateBaseFileOrFolderResult(LocateFileOrFolderResult.SM_ERROR_LOCATION_NOT_FOUND_GENERAL, folder_to_find);
	}	

	/**
	 * @param folder_path
	 * @return mounted drive or local drive remote file that needs to be checked for existence.
	 */
	private static IRemoteFile findPathOnMountedOrLocalSystem(
			ConnectionPath folder_path) {
				
		IRemoteFile result = null;
		// Without a local subsystem nothing is looked up and null is returned.
		IRemoteFileSubSystem local_system = getLocalSubSystem();
		if (local_system != null)
		{
		 try
		 {
		  // Try to use the drive letter or NFS mount
		  String drive_name = null;
		  if (folder_path.isLocal()) {
		      drive_name = folder_path.getPath();
		  } else { // Client Access Drive
              // getDriveLetterPath will parse the connection string of any filter seperator
		  	  //    which may exist.  Therefore we set it ourselves
		  	  ConnectionPath parent_folder_description = new ConnectionPath(folder_path);
		  	  parent_folder_description.setFilter(""); //$NON-NLS-1$
              drive_name = ConnectionManagerHelper.getDriveLetterPath(parent_folder_description);
		  }
		  if (drive_name != null)
		  {
		   // The separator follows the path, so "X:\dir" becomes "X:\dir\" and "/u/dir" becomes "/u/dir/".
		   if (!drive_name.endsWith("\\") && !drive_name.endsWith("/"))//$NON-NLS-1$ //$NON-NLS-2$
		       drive_name  = ConnectionPath.addTrailingSeparator(drive_name);
		   
			  boolean proceed = false;
			  
			  if (Platform.getOS().equals("win32")) {  //$NON-NLS-1$
			   // Only proceed if the drive letter exists
			   Path driveNamePath = new Path(drive_name);
			   // On Windows the device must be one of the current file system roots, so "X:\dir\"
			   // goes ahead only if "X:" is listed.
			   File[] driveLetters = File.listRoots();
			   String driveNamePathDevice = driveNamePath.getDevice();
			   if (driveLetters != null && driveNamePathDevice != null) {
			    for(int i = 0; i<driveLetters.length; i++) {
			     if (driveLetters[i] != null) {
			      String curDriveLetter = driveLetters[i].getAbsolutePath();
			      if (curDriveLetter != null) {
			       Path curDriveLetterPath = new Path(curDriveLetter);
			       String curDriveLetterPathDevice = curDriveLetterPath.getDevice();
			       if (curDriveLetterPathDevice != null && curDriveLetterPathDevice.equalsIgnoreCase(driveNamePathDevice)) {
			        proceed = true;
			        break;
			       }
			      }
			     }
			    }
			   }
			  } else { // other platforms
			   proceed = true;
			  }

			  // check a UNC path against any available connections which have no drive letter
			  // i.e. \\host\a\b should be resolvable if \\host\a currently has no drive letter
				 if (!proceed && ConnectionManager.isUNC(drive_name)) {
					 String driveHostName = ConnectionManager.getHostNameFromUNCPath(drive_name);
					 if (driveHostName != null) {
						 String driveWithoutHost = drive_name.substring(drive_name.indexOf(driveHostName) + driveHostName.length());
						 NetUseMessageUtility msgUtility = NetUseMessageUtility.getInstance();
						 if (msgUtility != null) {
							 Vector<String> connectionsWithNoDriveLetters = msgUtility.getConnectionsWithNoDriveLetter();
							 if (connectionsWithNoDriveLetters != null) {
								 for (int i=0; i < connectionsWithNoDriveLetters.size(); i++) {
									 String curConnection = connectionsWithNoDriveLetters.elementAt(i);
									 if (curConnection != null && ConnectionManager.isUNC(curConnection)) {
										 String curHostName = ConnectionManager.getHostNameFromUNCPath(curConnection);
										 if (curHostName != null && ConnectionPath.isSameHostName(driveHostName, curHostName)) {
											 String curConnectionWithoutHost = curConnection.substring(curConnection.indexOf(curHostName) + curHostName.length());
											 if (driveWithoutHost.startsWith(curConnectionWithoutHost)) {
												 proceed = true;
												 break;
											 }
										 }
									 }
								 }
							 }
						 }
					 }
				 }
			  
			  if (proceed)
			  {
			   Object o = local_system.getRemoteFileObject(drive_name, null);
			   if (o instanceof IRemoteFile) 
				   result = (IRemoteFile)o;
			   else 
				   ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
				   ExtendedString.substituteTwoVariablesInError("Tried to access '{0}' using drive letter path '{1}' and failed.", folder_path, drive_name), //$NON-NLS-1$
						   20, Thread.currentThread());
			  }			  
		  } // End a successful drive letter conversion
		  else	
		  {
			  ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
					  ExtendedString.substituteOneVariableInError("findOnMountedSystem:  We are looking for '{0}' on a mounted (or local) system and can't find it.", folder_path), //$NON-NLS-1$
					  30,
              Thread.currentThread());
		  } // end a non-successful drive letter conversion
		 	} catch (Exception e)
		 	{
		 		// Any exception is traced and gives null.
		 		ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), "Can't file folder for path because an exception occured resolving the local or mounted path.  " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
		 	} // End to catch exceptions
		} // End for valid local system exists
		return result;
	}

	/**
	 * Finds a host registered with RSE with the given host name or alias.
	 * 
	 * @param host_name a host name.
	 * @return an RSE host that matches the specified host name.
	 */
	public static org.eclipse.rse.core.model.IHost findRSESystem(String host_name)
	{
		if (host_name == null || host_name.length() == 0)
			return null;
		org.eclipse.rse.core.model.IHost matching_host = null;
		ISystemRegistry system_registry = RSECorePlugin.getTheSystemRegistry();

		// Hosts of every system type are searched, and the first with a matching host name is
		// returned.
		org.eclipse.rse.core.model.IHost[] all_connections = system_registry.getHosts();
		if (all_connections != null)
		{
			for (int i=0; i<all_connections.length; i++)
			{
				org.eclipse.rse.core.model.IHost next_connection = all_connections[i];
				if (ConnectionPath.isSameHostName(next_connection.getHostName(), host_name))
				{ 
					matching_host = next_connection;
					return matching_host;
				}				
			}
		}
		
		return matching_host;		
	}

	/**
	 * Prints the connection paths created from sample input.
	 */
	public static void testConnectionPathCreation()
	{
		String [] test_input = 
		{
				"C:\\temp", "C:\\", "c:\\temp", "bad", "c:\\my folder\\", "*", "C:\\temp\\*", "+-=%^&()", "C:\\+-=%^*&()" 
				 , "z:\\temp", "f:\\my_folder", "f:\\my_folder\\file.c", "\\\\folder", "\\\\folder\\folder", "\\\\folder\\/folder", 
				 "\\\\folder\\+-*&^%$#@()[]", "\\\\ \\\\ \\", "\\\\testhost.example\\u\\testuser\\",
				 "g:\\Folder\\file.c","g:", "g:\\", "g:\\\\Folder\\file.c", "g:/Folder/file.c"
		};
		for (int i=0; i<test_input.length; i++)
		{
		  ConnectionPath cp =null;
		  System.out.println("Input: " + test_input[i]);
			try
			{
				
			  // Each sample is parsed as connection type 2, and the result or error is printed to
			  // standard output.
			  cp = ConnectionManager.createConnectionPath(test_input[i], ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);			
			  System.out.println("Result: " + (cp == null ? "null" : cp.toString()));
			}
			catch (InvalidConnectionInformationException e)
			{
			  System.out.println("Error: " + e.getMessage());
			}
		}
	}
	
	protected static ISystemValidator getUserIdValidator()
	{
		// User IDs containing '=' or ';' are rejected.
		ISystemValidator userIdValidator = new ValidatorSpecialChar("=;", false, //$NON-NLS-1$
				RSEUIPlugin
						.getPluginMessage("RSEG1026"), RSEUIPlugin.getPluginMessage("RSEG1025")); //$NON-NLS-1$ //$NON-NLS-2$
		return userIdValidator;
	}

	protected static ConnectionFile[] getDisconnectedFilesAndFolders(
			IProject tempFilesProject, Vector paths_on_same_host, boolean all_same_folder)
	{
		Vector all_results = new Vector();
		Vector same_parent_groups = null;
		// With all_same_folder, the whole vector becomes one group without comparing folders.
		if (all_same_folder)
		{
			same_parent_groups = new Vector();
			same_parent_groups.addElement(paths_on_same_host);
		}
		else
		 	same_parent_groups = getGroupedConnectionPathsByFolder(paths_on_same_host);			
		if (same_parent_groups != null && !same_parent_groups.isEmpty())
		{
			// The host directory comes from the first path of the first group, so every path is
			// expected on that host. No groups gives an empty array.
			IFolder host_directory = RSETempProjectManager.getTempDirectoryForHost(tempFilesProject, 
					(ConnectionPath)((Vector)same_parent_groups.firstElement()).firstElement());
			if (host_directory != null)
			{
				for (int i=0; i<same_parent_groups.size(); i++)
				{
					Vector next_folder_group = (Vector)same_parent_groups.elementAt(i);
					IFolder parent_folder = RSETempProjectManager.getTempDirectoryForPath(host_directory, 
							 (ConnectionPath)next_folder_group.firstElement());					
					all_results.addAll(findFilterMatches(parent_folder, next_folder_group));					
				}
			}
		}

		ConnectionFile[] files_and_folders = new ConnectionFile[all_results.size()];
		all_results.copyInto(files_and_folders);
		return files_and_folders;
	}

	/**
	 * Matches the children of one temporary folder against a group of paths that share that
	 * folder. Each match becomes a ConnectionFile tagged with the path that selected it.
	 */
	protected static Vector findFilterMatches(IFolder parent_folder,
			Vector filter_strings) {
		Vector all_matches = new Vector();
		if (parent_folder != null) {
			// Breakup the filter strings and put into two groups, just
			//    files and then files and folders
			Vector just_file_name_patterns = new Vector();
			ConnectionPath path_that_includes_subfolders = null;
			ConnectionPath all_files_filter = null;
			// The first path that includes subdirectories decides how child folders are tagged. A
			// null, empty or leading "*" filter makes every file match and overrides the name
			// patterns. The loop stops once both roles are filled.
			for (int i = 0; i < filter_strings.size(); i++) {
				ConnectionPath next_to_parse = (ConnectionPath) filter_strings.elementAt(i);
				if (next_to_parse.includesSubdirectories()
						&& path_that_includes_subfolders == null)
					path_that_includes_subfolders = next_to_parse;
				String next_filter = next_to_parse.getFilter();
				if (next_filter == null || next_filter.length() == 0)
					all_files_filter = next_to_parse;
				else
					if (all_files_filter != null || !next_filter.equals("*")) //$NON-NLS-1$
					{
						// Check to see if we already have a path that is equal to this
						boolean already_in_vector = false;
						for (int j = 0; j < just_file_name_patterns.size(); j++) {
							if (just_file_name_patterns.elementAt(j).equals(next_filter)) {
								already_in_vector = true;
								break;
							}
						}
						if (!already_in_vector) just_file_name_patterns.addElement(next_to_parse);
					} else
						all_files_filter = next_to_parse;
				if (path_that_includes_subfolders != null && all_files_filter != null) break;
			}
			try 
			{
				// Cycle through the children to see if they match any file name
				//    patterns.  Do not filter on sub-folders.  They are looked for later
				//    and we may be looking for parts of a path.                						
				IResource[] all_children = parent_folder.members();
				// Only direct members are examined, with no recursion. Folders are added only when
				// some path includes subdirectories, and they are never matched against file name
				// patterns.
				for (int i = 0; i < all_children.length; i++) 
				{							
					if (path_that_includes_subfolders != null && all_children[i] instanceof IFolder)
					{
						all_matches
							.addElement(new ConnectionFile(all_children[i],
									path_that_includes_subfolders));
					}
					else if (all_children[i] instanceof IFile)
					{
						String name = all_children[i].getName();
						if (all_files_filter == null) {
							// Each file is tagged with the first pattern it matches, so it is
							// added at most once even when several patterns match.
							for (int k = 0; k < just_file_name_patterns.size(); k++) {
								String next_file_name_pattern = ((ConnectionPath) just_file_name_patterns
										.elementAt(k)).getFilter();
								if (FilePatternMatcher.compareWithWildcards(name, next_file_name_pattern)) {
									all_matches.addElement(new ConnectionFile(all_children[i],
												(ConnectionPath) just_file_name_patterns.elementAt(k)));
									break;
								}
							}
						} // End to only look at file name patterns
						else
							all_matches.addElement(new ConnectionFile(all_children[i], all_files_filter));
					}
				} // end to walk through all children			
			} catch (CoreException e) {
				ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
						ExtendedString.substituteTwoVariablesInError("Error getting matching children from folder '{0}'.  Error is: {1}: ", //$NON-NLS-1$
								parent_folder, e.getMessage()),
            20, Thread.currentThread());
			}
		}
		return all_matches;
	}

	/**
	 * Takes a list of connection paths and groups together those that
	 * describe the same parent path.
	 * 
	 * @param all_paths_on_same_host a vector of Connection Paths
	 * @return a vector of group members where a group is a vector of connection paths
	 */
	protected static Vector getGroupedConnectionPathsByFolder(
			Vector all_paths_on_same_host) {
		Vector filter_string_groups = new Vector();
		if (all_paths_on_same_host != null)
		{
			for (int i = 0; i < all_paths_on_same_host.size(); i++) 
			{			
				ConnectionPath next_cp = (ConnectionPath) all_paths_on_same_host
						.elementAt(i);
				boolean added_to_existing = false;
				// Each path joins the first group whose first member is in the same folder, or
				// else starts a new group, and input order is kept. Paths in /a, /b and /a give
				// [[first, third], [second]].
				for (int j = 0; j < filter_string_groups.size(); j++) {
					Vector next_group = (Vector) filter_string_groups
							.elementAt(j);
					ConnectionPath next_group_cp = (ConnectionPath) next_group
							.elementAt(0);
					if (ConnectionPath.isSameFolder(next_group_cp.getPath(),
							next_cp.getPath())) {
						next_group.addElement(next_cp);
						added_to_existing = true;
						break;
					}
				}
				if (!added_to_existing) {
					Vector new_group = new Vector();
					new_group.addElement(next_cp);
					filter_string_groups.addElement(new_group);
				}
			}
		}
		return filter_string_groups;
	}

	protected static ConnectionFile[] getFilesAndFolders(
			ConnectionPath[] connectionPath) {
		ArrayList finalFileList = new ArrayList();

		LocateBaseFilesAndFoldersArrayResult[] unavailable_rse_locations = new LocateBaseFilesAndFoldersArrayResult[0];
		
		for (int i = 0; i < connectionPath.length; i++) {

		    ConnectionPath next_to_resolve = connectionPath[i];
		    	
		    // Paths whose host and user already failed to connect are skipped, so the log is not
		    // flooded.
		    boolean is_failed_host = isUnavailableLocation(unavailable_rse_locations, next_to_resolve);				

			if (!is_failed_host)
			{
				String currentPath = next_to_resolve.getPath();
				boolean isBrandNew = true;
				
				// We are going to attempt to resolve at least one file or folder on this path
				for (int j = 0; j < i && isBrandNew; j++) {
					if (ConnectionPath.isSameFolder(currentPath, connectionPath[j].getPath())
							&& ConnectionPath.isUserIDMatch(next_to_resolve.getUserId(), connectionPath[j].getUserId())
							&& ConnectionPath.isSameHostName(next_to_resolve.getRemoteSystemName(), connectionPath[j].getRemoteSystemName())) {
						isBrandNew = false;
					}
				}
	
				// get files matching root
	
				ISupportedBaseItem[] fileList = null;
				LocateBaseFilesAndFoldersArrayResult find_result = 
					ConnectionManager.getFilesAndFolders(next_to_resolve);
				fileList = find_result.getResults();
				if (fileList == null)
					ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
							ExtendedString.substituteOneVariableInError("The getFilesAndFolders method was called for connection path '{0}' but that path does not resolve to any files or folders.", //$NON-NLS-1$
									next_to_resolve), 
									275, Thread.currentThread());
				
				if (fileList != null) {
					if (isBrandNew) {
						for (int j = 0; j < fileList.length; j++) {
							finalFileList.add(new ConnectionFile(fileList[j], next_to_resolve));
						}
					} // end to process all files, assuming no other filter strings refer to the same files and folders
					else {
						// Add this to the list if it does not already exist
						for (int j = 0; j < fileList.length; j++) {
							if (fileList[j] != null)
							{
								String absoluteFilePath = fileList[j].getAbsoluteName();
								boolean newFile = true;
	
								// Results for a folder already seen are added only if no collected
								// entry has the same absolute name. The scan covers the whole
								// list.
								for (int k = 0; k < finalFileList.size() && newFile; k++) {
									String currentFilePath = ((ConnectionFile) finalFileList.get(k)).getBaseItem().getAbsoluteName();
									if (currentFilePath.equals(absoluteFilePath)) {
										newFile = false;
									}
								}
	
								if (newFile) {
									finalFileList.add(new ConnectionFile(fileList[j], next_to_resolve));
								}
							}
						}
					} // end to process all new files
				} 
				else
				{
					// Do not throw an exception here, we could be looking for many
					//    files and its ok if some of them do not exist
					ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
							ExtendedString.substituteOneVariableInError("We were unable to resolve the filter string '{0}'.  However, we will continue to check any remaining filter strings.", //$NON-NLS-1$
									next_to_resolve), 
									275, 
                    Thread.currentThread());							
				
					boolean INCLUDE_MESSAGE_ID = true;
					String error_reason = find_result.getErrorWithResolution(INCLUDE_MESSAGE_ID);
					if (error_reason != null){
						ConnectionPlugin.getDefault().write(error_reason);
					}
					writeMsg("TPFR6155",	next_to_resolve.getFilterString()); //$NON-NLS-1$
					// If this is the first time we have the error (DO NOT FLOOD)
					// and the failure is a failure to connect to an RSE host
					//    we want to make sure to warn the caller
					if (isBrandNew && find_result.failedBecauseRSECouldNotConnect())
					{
						unavailable_rse_locations = addFailureToConnectResult(
								unavailable_rse_locations, find_result);
					}
				}
			} // end to skip failed hosts
		}

		ConnectionFile[] return_result = null;
		// Nothing found gives null, not an empty array.
		if (!finalFileList.isEmpty()){
			return_result = (ConnectionFile[])finalFileList.
			toArray(new ConnectionFile[0]);
		}
		
	  
		
		return return_result;
	}
	
	
	/**
	 * Resolves several connection paths with one listing request when they are on a z/OS system.
	 * 
	 * @param connectionPath the paths to resolve
	 * @return the files and folders found
	 */
	protected static ConnectionFile[] getFilesAndFoldersAsyn(
			ConnectionPath[] connectionPath) {
		// With fewer than two paths there is nothing to batch, so the one-at-a-time resolver is
		// used. An empty array also goes there.
		if(connectionPath.length < 2) {
			return getFilesAndFolders(connectionPath);
		}
		
		// Only the first path is resolved with a connection attempt, and it must exist. Its
		// subsystem then lists every other path, so all paths are looked up on that one host.
		LocateRemoteFileResult searchResult = ConnectionManager.getIRemoteFileFromConnectionPath(connectionPath[0], true, true);
		IRemoteFile parentFolder = searchResult.getConnectedResult();
		if(parentFolder == null) {
			ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
					"Null is return from getIRemoteFileFromConnectionPath " + connectionPath[0].getUNCName(), 275, //$NON-NLS-1$
			        Thread.currentThread());	
			String error_reason = searchResult.getErrorWithResolution(true);
			if (error_reason != null){
				ConnectionPlugin.getDefault().write(error_reason);
			}
			writeMsg("TPFR6155",	connectionPath[0].getFilterString()); //$NON-NLS-1$
			return new ConnectionFile[0];
		}
		
		IRemoteFileSubSystem ss = parentFolder.getParentRemoteFileSubSystem();		
		// Batching is used only when the host is an IzOSSystem. Every other host, and a subsystem
		// that is not a SubSystem, falls back to resolving one path at a time.
		if(ss instanceof SubSystem) {
			if(((SubSystem) ss).getHost() instanceof IzOSSystem){
				IRemoteFileSubSystem fileSubSystem = parentFolder
						.getParentRemoteFileSubSystem();
				ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
						"Found UniversalFileSubSystemImpl " + fileSubSystem.getHost().getHostName(), 275, //$NON-NLS-1$
				        Thread.currentThread());	

				List<IRemoteFileContext> contextList = new ArrayList<IRemoteFileContext>();
				List<String> folderList = new ArrayList<String>();
				List<IRemoteFile> parentList = new ArrayList<IRemoteFile>();
				List<IRemoteFile> subFolderIncludeList = new ArrayList<IRemoteFile>();

				//Process first filename + parentFolder
				contextList.add(getRemoteFileContext(fileSubSystem, 
								parentFolder,
								connectionPath[0].getFilter(),
								connectionPath[0].includesSubdirectories()));

				if (!connectionPath[0].isFilesOnly()) {
					subFolderIncludeList.add(parentFolder);
				}

				// The other paths' folders are collected without duplicates so each folder is
				// resolved once. For example, paths in /a, /b and /a give the folder list [/a,
				// /b].
				for(int i = 1; i < connectionPath.length; i++) {
					String absolutePath = connectionPath[i].getPath();
					if(!folderList.contains(absolutePath)) {
						folderList.add(connectionPath[i].getPath());
					}
				}
				
				try {
					IRemoteFile parents[] = fileSubSystem
							.getRemoteFileObjects(folderList
									.toArray(new String[folderList.size()]),
									new NullProgressMonitor());
					if(parents == null) {
						String folders = ""; //$NON-NLS-1$
						for(int i = 1; i < folderList.size(); i++) {
							folders += folderList.get(i) + ", "; //$NON-NLS-1$
						}
						ConnectionPlugin.writeTrace(
								ConnectionManagerHelper.class.getName(),
								"NULL is returned when creating folderlist  " + folders, //$NON-NLS-1$
								275,
								Thread.currentThread());
						return new ConnectionFile[0];
					}
					// If resolving the folders throws, parentList stays empty and only the first
					// path's context is listed.
					parentList.addAll(Arrays.asList(parents));
				} catch(SystemMessageException e) {
					e.printStackTrace();
					String folders = ""; //$NON-NLS-1$
					for(int i = 1; i < folderList.size(); i++) {
						folders += folderList.get(i) + ", "; //$NON-NLS-1$
					}
					ConnectionPlugin.writeTrace(
							ConnectionManagerHelper.class.getName(),
							"Exception thrown when resolving folder list " + folders, //$NON-NLS-1$
							275,
							Thread.currentThread());
				}
				ConnectionPlugin.writeTrace(ConnectionManagerHelper.class
						.getName(), "Got " + folderList.size() + " folders.", //$NON-NLS-1$ //$NON-NLS-2$
						275, Thread
								.currentThread());
				// A path gets a listing context only when its path string equals a resolved
				// folder's absolute path exactly. A path spelled differently from what the
				// subsystem reports gets no context and yields no results.
				for(int i = 1; i < connectionPath.length; i++) {
					String absolutePath = connectionPath[i].getPath();
					for(int j = 0; j < parentList.size(); j++) {
						if(absolutePath.equals(parentList.get(j)
								.getAbsolutePath())) {
							contextList.add(getRemoteFileContext(fileSubSystem,
									parentList.get(j),
									connectionPath[i].getFilter(),
									connectionPath[i].includesSubdirectories()));

							if(!connectionPath[i].isFilesOnly()
									&& !subFolderIncludeList.contains(parentList
											.get(j))) {
								subFolderIncludeList.add(parentList.get(j));
							}
						}
					}
				}
				ConnectionPlugin.writeTrace(ConnectionManagerHelper.class
						.getName(), "Got " + contextList.size() + " filters in context list.", //$NON-NLS-1$ //$NON-NLS-2$
						275, Thread
								.currentThread());
				IRemoteFile[] results = null;
				try {
					// The three extracted arrays are index-aligned with contextList, so one
					// listMultiple call answers every filter. An exception here ends the whole
					// request with an empty array.
					results = fileSubSystem.listMultiple(extractParents(contextList),
													 extractFilterStrings(contextList),
													 extractShowSubfolderSettings(contextList),
													 new NullProgressMonitor());
				} catch (SystemMessageException e) {
					ConnectionPlugin.writeTrace(ConnectionManagerHelper.class
							.getName(),
		   				"listMultiple returned exception: e = " + e.getMessage(), //$NON-NLS-1$
		   				275,
			       		Thread.currentThread());
					return new ConnectionFile[0];
				}

				ConnectionPlugin.writeTrace(ConnectionManagerHelper.class
						.getName(), "Got " + results.length + " files and folderst.", //$NON-NLS-1$ //$NON-NLS-2$
						275, Thread
								.currentThread());
				
				// remove duplicates and directories whose parent is not in subFolderIncludeList
				if(results != null && results.length > 0) {
					ArrayList temp = new ArrayList();

					for(int i = 0; i < results.length; i++) {
						boolean isNew = true;
					
						// only directory need to be checked
						if(results[i].isDirectory()){
							// A directory is kept only if its parent folder belongs to a path that
							// asked for folders, meaning it is not files-only. Files are never
							// dropped by this test.
							if(!subFolderIncludeList.contains(results[i].getParentRemoteFile())){
								continue;
							}
						}

						for(int j = 0; j < i && isNew; j++) {
							// Duplicates are detected by reference. The same remote object
							// returned for two filters is kept once, but two distinct objects for
							// one file are both kept. The scan is quadratic in the result count.
							if(results[i] == results[j]) {
								isNew = false;
							}
						}
						if(isNew) {
							temp.add(results[i]);
						}
					}

					results = (IRemoteFile[])temp.toArray(new IRemoteFile[0]);
				}
				if(results == null || results.length == 0) {
					ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
							"Got nothing when duplication is removed. ", 275, //$NON-NLS-1$
							Thread.currentThread());	
					return new ConnectionFile[0];					
				}
			
				ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
						"Got " + results.length + " files and folderst after duplication removed.", 275, //$NON-NLS-1$ //$NON-NLS-2$
				        Thread.currentThread());	
				ArrayList<ConnectionFile> finalFileList = new ArrayList<ConnectionFile>();
				for(int i = 0; i < results.length; i++){
					// Each result gets a ConnectionPath built from the file itself, not from the
					// filter that matched it.
					finalFileList.add(new ConnectionFile(results[i], ConnectionManager.createConnectionPath(results[i])));
				}
				
				ConnectionFile[] return_result = null;
				if (!finalFileList.isEmpty()){
					return_result = finalFileList.
					toArray(new ConnectionFile[0]);
				}
				// Errors above return an empty array, while the fallback getFilesAndFolders
				// returns null when nothing is found. Callers must handle both.
				return return_result;
			} else {
				return getFilesAndFolders(connectionPath);
			}
		}
		return getFilesAndFolders(connectionPath);
	}

	
	/**
	 * Gets the parent folder of each context.
	 */
	private static IRemoteFile[] extractParents(List<IRemoteFileContext> list) {
		IRemoteFile[] result = new IRemoteFile[list.size()];
		for(int i = 0; i < list.size(); i++) {
			result[i] = list.get(i).getParentRemoteFile();
		}
		return result;
	}

	/**
	 * Gets the file name filter of each context.
	 */
	private static String[] extractFilterStrings(List<IRemoteFileContext> list) {
		String[] result = new String[list.size()];
		for(int i = 0; i < list.size(); i++) {
			result[i] = list.get(i).getFilterString().getFile();
		}
		return result;
	}

	/**
	 * Gets the file type setting of each context: 0 when subfolders are shown, else 1.
	 */
	private static int[] extractShowSubfolderSettings(List<IRemoteFileContext> list) {
		int[] result = new int[list.size()];
		for(int i = 0; i < list.size(); i++) {
			RemoteFileFilterString filter = list.get(i).getFilterString();
			if(filter.getShowSubDirs()) {
				result[i] = 0;
			} else {
				result[i] = 1;
			}
		}
		return result;
	}

	/**
	 * A simple utility method used to add a failed location to the findable files and folders
	 * @param results_so_far
	 * @param next_failure
	 * @return
	 */
	private static LocateBaseFilesAndFoldersArrayResult[] addFailureToConnectResult(
			LocateBaseFilesAndFoldersArrayResult[] results_so_far,
			LocateBaseFilesAndFoldersArrayResult next_failure) {
		// null counts as empty. Two entries give a new array of three, with next_failure last.
		int previous_size = results_so_far == null ? 0 : results_so_far.length;
		LocateBaseFilesAndFoldersArrayResult[] merged_result = new LocateBaseFilesAndFoldersArrayResult
			[previous_size + 1];
		for (int i=0; i<previous_size; i++)
		{
			merged_result[i] =results_so_far[i];
		}
		merged_result[previous_size] = next_failure;
		return merged_result;
	}
	
	/**
	 * An internal convenience method for checking a next path against those locations we previously
	 *   encountered problems accessing, so the log is not flooded for locations which persistently 
	 *   cannot be accessed.
	 * 
	 * @param failures
	 * @param next_path
	 * @return
	 */
	private static boolean
	isUnavailableLocation(
			LocateBaseFilesAndFoldersArrayResult[] failures, ConnectionPath next_path)
	{
		boolean is_bad = false;
		if (next_path != null)
		{
			// Have we already encountered a host that is unavailable?
			for (int i=0; failures != null && i<failures.length; i++)
			{
				ConnectionPath failed_path = failures[i].getFailedLocationInformation();
				// A failure matches when the host name is the same and the user IDs match.
				if (failed_path != null 
						&& ConnectionPath.
							isSameHostName(failed_path.getRemoteSystemName(), next_path.getRemoteSystemName())
						&& ConnectionPath.
							isUserIDMatch(failed_path.getUserId(), next_path.getUserId()) 
						)
				{
					is_bad = true;
					break;				
				}
			}
		}
		return is_bad;
	}

	protected static ISupportedBaseItem[] extractBaseItems(
			Vector connection_file_vector) {
		ISupportedBaseItem[] item_arrary = null;
		if (connection_file_vector != null)
		{
			item_arrary = new ISupportedBaseItem[connection_file_vector.size()];
			for (int i=0; i<connection_file_vector.size(); i++)
			{
				// Entries that are not ConnectionFile leave null slots, so the array length always
				// equals the vector size.
				if (connection_file_vector.elementAt(i) instanceof ConnectionFile)
				{
					item_arrary[i] = 
						((ConnectionFile)connection_file_vector.elementAt(i)).getBaseItem();
				}
			}
		} 
		return item_arrary;
	}

	protected static ISupportedBaseItem[]
	                                    convertToBaseItems(Object[] remote_files)
	{
		ISupportedBaseItem[] remote_items = null;
		if (remote_files != null)
		{
			remote_items = new ISupportedBaseItem[remote_files.length];
			for (int i=0; i<remote_files.length; i++)
			{
				// Every element must be an IRemoteFile.
				remote_items[i] = new IRemoteFileBaseItem((IRemoteFile)remote_files[i]);				
			}		
		}
		return remote_items;
	}

	protected static ISupportedBaseItem 
	getLocalOrMountedConnectionFor(ConnectionPath location)
	{	
		ISupportedBaseItem found = null;
		IRemoteFile local_or_mounted = findPathOnMountedOrLocalSystem(location);
		if (local_or_mounted != null)
			found = ConnectionManager.getBaseItemFor(local_or_mounted);
		return found;
	}

	/**
	 * Create short-lived remote file context object
	 * 
	 * @param rmtFileSubSystem
	 * @param parent
	 * @param fileNameFilter
	 * @param showSubDirs
	 * @return
	 */
	private static IRemoteFileContext getRemoteFileContext(
			IRemoteFileSubSystem rmtFileSubSystem,
			IRemoteFile parent, 
			String fileNameFilter, 
			boolean showSubDirs) {
		RemoteFileFilterString filterString =
			new RemoteFileFilterString(rmtFileSubSystem.getParentRemoteFileSubSystemConfiguration());

		filterString.setPath(parent.getAbsolutePath());
		// A null filter lists everything, and files are always shown.
		filterString.setFile(fileNameFilter == null ? "*" : fileNameFilter); //$NON-NLS-1$
		filterString.setShowFiles(true);
		filterString.setShowSubDirs(showSubDirs);

		return new RemoteFileContext(rmtFileSubSystem, parent, filterString);
	}
}
