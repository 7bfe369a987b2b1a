package com.ibm.systemz.common.editor.execsql.connect;

import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.IManagedConnection;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Utility methods for connections
 */
public class ConnectionUtilities {
    public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Corp., 5724-T07, Copyright Example Corp. 2010 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String DBPROFILE_ALIASNAME_KEY = "com.ibm.datatools.db2.ui.alias.aliasName"; //$NON-NLS-1$
	/**
	 * Returns the last profile whose managed ConnectionInfo has the same name as coninfo, or null.
	 * coninfo must not be null. The raw connection is cast to ConnectionInfo.
	 */
	public static IConnectionProfile getConnectionProfileFromConnectionInfo(ConnectionInfo coninfo)         
	{        		
		IConnectionProfile retval = null;
		IConnectionProfile[] profiles = ProfileManager.getInstance().getProfiles();
		int totalProfiles = profiles.length;
		for(int profileCount = 0; profileCount < totalProfiles; profileCount++) 
		{
			IConnectionProfile profile = profiles[profileCount];
			IManagedConnection managedConnection = profile.getManagedConnection("org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo");
			if(managedConnection != null && managedConnection.getConnection() != null)
			{			
				ConnectionInfo connectionInfo = (ConnectionInfo) managedConnection.getConnection().getRawConnection();				
				// There is no break, so a later match replaces an earlier one.
				if((connectionInfo.getName() != null) && (connectionInfo.getName().equals(coninfo.getName())))
				{
					retval = profiles[profileCount];
				}				
			}
		}		
				
		return retval;
	}

	/*
	 * Prompts the user in a loop until a valid UID and a valid password is given
	 * or the user clicks on the cancel button.
	 */
	public static boolean reestablishConnectionForSyntaxCheckOrBuild(final IConnectionProfile profile)
	{
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Shell shell = new Shell(Display.getCurrent());	
				IStatus connectionStatus = null;

				String userName = ""; //$NON-NLS-1$
				String password = ""; //$NON-NLS-1$
				String aliasName = ""; //$NON-NLS-1$

				// Prefills the dialog from the profile. Missing keys leave empty strings.
				if(profile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.username") != null) //$NON-NLS-1$
				{
					userName = profile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.username"); //$NON-NLS-1$
				}
				if(profile.getBaseProperties().getProperty(DBPROFILE_ALIASNAME_KEY) != null)
				{
					aliasName = profile.getBaseProperties().getProperty(DBPROFILE_ALIASNAME_KEY);
				}			
				
				boolean keepShowingDlg = true;
				while (keepShowingDlg) {
					ConnectionUtilitiesDatabasePWDialog dialog = new ConnectionUtilitiesDatabasePWDialog(shell, aliasName, userName);			
					dialog.create();
					dialog.open();

					if (dialog.getCancelled()) // if user hits Cancel clicking, stop
						// since no connection info will be avaliable
						// anyway, we'll be stopping
					{
						keepShowingDlg = false;
					}

					// If the user name or password is blank after trimming, no attempt is made and
					// the loop shows the dialog again. Values are stored untrimmed.
					if (!dialog.getCancelled()
							&& dialog.getUserNameText().trim().length() > 0
							&& dialog.getPasswordText().trim().length() > 0) {
						userName = dialog.getUserNameText();
						password = dialog.getPasswordText();

						Properties properties = profile.getBaseProperties();
						// Credentials are written into the profile before connecting, so they stay
						// there even when the attempt fails.
						properties.setProperty(
								"org.eclipse.datatools.connectivity.db.password", password); //$NON-NLS-1$
						properties.setProperty(
								"org.eclipse.datatools.connectivity.db.username", userName); //$NON-NLS-1$

						profile.setBaseProperties(properties);
						connectionStatus = profile.connectWithoutJob();

						// Success is judged by the connection state, not by the returned status.
						if (profile.getConnectionState() != IConnectionProfile.CONNECTED_STATE)
							keepShowingDlg = true;
						else
							keepShowingDlg = false;

						if (keepShowingDlg) {
							// The status built from the connection message is wrapped in a
							// CoreException and caught at once, so the error dialog shows both
							// that status and the connection status.
							try {
								IStatus status = new Status(Status.ERROR, Activator.kPluginID,
						 -1, connectionStatus.getMessage(), null);					
								throw new CoreException(status);
							} catch (CoreException error) {

								MultiStatus errorStatus = new MultiStatus(Activator.kPluginID,
										IStatus.ERROR, connectionStatus
												.getMessage(), error);

								errorStatus.merge(error.getStatus());
								errorStatus.merge(connectionStatus);

								if (errorStatus != null) {
									ErrorDialog.openError(
											shell,
											Messages.dbPropertiesConnectionErrorMsg, 
											Messages.zIDE_DatabaseConnectionErrDlgDesc,
											errorStatus);
								}
							}
						} // end if keepShowingDlg
					} // end if
				}// end while
				shell.dispose();
			} // end run
		});

		// True only when the profile ends up connected. A cancelled dialog leaves the earlier
		// state.
		if (profile == null || profile.getConnectionState() != IConnectionProfile.CONNECTED_STATE) {
			return false;
		} 
		else {
			return true;
		}
	}

	/**
	 * This will return an array of the ConnectionInfo's excluding 
	 * connection info's that have null connection profile name,
	 * null database name, or null user name.
	 * 
	 * @param allInfos  array of ConnectionInfo objects to validate
	 */
	public static ConnectionInfo[] getValidConnections(ConnectionInfo[] allInfos)
	{		
		Vector vallInfos = new Vector();

		for (int i = 0; i < allInfos.length; i++)
		{			
			if ((allInfos[i].getName() != null) && 
					(allInfos[i].getDatabaseName() != null) && 
					(allInfos[i].getUserName() != null))
				vallInfos.addElement(allInfos[i]);
		}

		allInfos = new ConnectionInfo[vallInfos.size()];

		vallInfos.copyInto(allInfos);
		return allInfos;
	}

	/**
	 * Returns first connection profile object matching the given name
	 */	
    public static IConnectionProfile getConnectionProfileFromName(String conName)
    {    
    	IConnectionProfile profile = null;
		IConnectionProfile tprofile = null;
		IConnectionProfile[] profiles = ProfileManager.getInstance().getProfiles();
		int totalProfiles = profiles.length;
		for(int profileCount = 0; profileCount < totalProfiles; profileCount++) 
		{
			tprofile = profiles[profileCount];
			if(tprofile.getName().equalsIgnoreCase(conName))
			{
				profile = tprofile;
				break;
			}
		}		
		return profile;

	}
    
	/**
	 * Returns true if the first connection profile with the given name is in connected state.
	 */
    public static boolean isInConnectedState(String conName)
    {
		IConnectionProfile profile = getConnectionProfileFromName(conName);

		if(isInConnectedState(profile)) 
			return true;
		else
			return false;		
    }  
	
    /**
     * Checks whether the JDBC driver of the connection is COM.ibm.db2.jdbc.app.DB2Driver.
     * @param conName
     * @return True if the connection profile is using COM.ibm.db2.jdbc.app.DB2Driver.
     */
    public static boolean isProperDBDriver(String conName)
    {
    	IConnectionProfile profile = ConnectionUtilities.getConnectionProfileFromName(conName);
    	if(profile == null)
    	{
    		return false;
    	}
    	String DBDriverkey = "org.eclipse.datatools.connectivity.db.driverClass"; //$NON-NLS-1$
    	DBDriverkey = DBDriverkey.trim();
   		Properties properties = profile.getBaseProperties();
   		String driverName = properties.getProperty(DBDriverkey);
   		if(driverName != null && driverName.equals("COM.ibm.db2.jdbc.app.DB2Driver")) //$NON-NLS-1$ 
   		{
   			return true;
   		}
    	return false;
    }
	
    public static boolean isInConnectedState(IConnectionProfile profile)
    {    	
    	if(profile != null && profile.getConnectionState() == IConnectionProfile.CONNECTED_STATE) 
			return true;      
    	else
		  return false;
    }
    
    /**
     * Returns an array of all connection profiles
     * @return
     */
	public static IConnectionProfile[] getAllConnectionProfiles() 
	{
		return ProfileManager.getInstance().getProfiles();
	}

	/**
	 * Returns an array of connection info for ALL available connection profiles
	 * 
	 * @return ConnectionInfo[] connection information array
	 */
	public static ConnectionInfo[] getAllConnectionInfos() {
		Vector<ConnectionInfo> vallInfos = new Vector<ConnectionInfo>();

		IConnectionProfile[] profiles = ProfileManager.getInstance()
				.getProfiles();
		int totalProfiles = profiles.length;
		for (int profileCount = 0; profileCount < totalProfiles; profileCount++) {
			IConnectionProfile profile = profiles[profileCount];

			IManagedConnection managedConnection = profile
					.getManagedConnection("org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo"); //$NON-NLS-1$
			if (managedConnection != null
					&& (managedConnection.getConnection() != null)) {
				ConnectionInfo connectionInfo = (ConnectionInfo) managedConnection
						.getConnection().getRawConnection();
				vallInfos.addElement(connectionInfo);
			}
		}

		ConnectionInfo[] allInfos = new ConnectionInfo[vallInfos.size()];

		vallInfos.copyInto(allInfos);

		return allInfos;
	}

	/**
	 * Returns name of the database configured for the connection 
	 * 
	 * @param connection
	 *            a connection name
	 * @return the alias name, or else the database name configured for the connection;
	 *            an empty string if no match is found 
	 */
	public static String getDatabaseNameMatchingConnection(String connection) 
	{    	
		String retval = ""; //$NON-NLS-1$
		Vector vconNames = new Vector();
		IConnectionProfile profile = null;

		ConnectionInfo[] allInfos = ConnectionUtilities.getAllConnectionInfos();

		for (int i = 0; i < allInfos.length; i++) 
		{			
			if ((allInfos[i].getName() != null) &&
					( allInfos[i].getName().trim().equalsIgnoreCase(connection)
							&& (allInfos[i].getDatabaseName() != null)))  
			{
				//Let the empty string case return through loop.
				if (!allInfos[i].getDatabaseName().trim().equalsIgnoreCase("")) //$NON-NLS-1$
				{
					// If a name is specified for the connection through the connection preferences, use that name
					// instead since that's more useful to the user
					profile = allInfos[i].getConnectionProfile();
					// The alias from the profile properties takes precedence over the database
					// name.
					retval = profile.getBaseProperties().getProperty(DBPROFILE_ALIASNAME_KEY);
					if ( retval ==  null )
					{
						retval = allInfos[i].getDatabaseName();
					}
					
					break;
				}
			} 
		}
		
		return retval;
	}


	/**
	 * Returns password for profile matching connection name
	 */
	public static String getPasswordMatchingConnection(String connection) 
	{
		String retval = ""; //$NON-NLS-1$
		String password = ""; //$NON-NLS-1$		
		IConnectionProfile profile = null;

		profile = ConnectionUtilities.getConnectionProfileFromName(connection);   
		if(profile != null)
		{					
			// The returned info is not used. The call is made for its effect: it may connect and
			// prompt, storing newly entered credentials before the password is read below.
			ConnectionUtilities.getConnectionInfoFromConnectionProfile(profile);
			Properties properties = profile.getBaseProperties();
			password = properties.getProperty("org.eclipse.datatools.connectivity.db.password"); //$NON-NLS-1$
			retval = password;
		}
		else
		{
			return null;
		}
		return retval;		
	}

	/**
	 * Returns the ConnectionInfo of the given profile, connecting it first if needed
	 * (prompting for credentials when the stored ones do not connect).
	 */
	public static ConnectionInfo getConnectionInfoFromConnectionProfile(IConnectionProfile profile) {
		ConnectionInfo conInfo = null;
		IStatus connectionStatus = null;
		
		if(profile != null && profile.getConnectionState() != IConnectionProfile.CONNECTED_STATE)   
		{
			Properties properties = profile.getBaseProperties();
			if(properties.getProperty("org.eclipse.datatools.connectivity.db.username") != null && properties.getProperty("org.eclipse.datatools.connectivity.db.password") != null)  //$NON-NLS-1$ $NON-NLS-2$
			{
				String userName = properties.getProperty("org.eclipse.datatools.connectivity.db.username"); //$NON-NLS-1$
				String password = properties.getProperty("org.eclipse.datatools.connectivity.db.password"); //$NON-NLS-1$
							
				if(!userName.trim().equalsIgnoreCase("") &&  //$NON-NLS-1$
				   !password.trim().equalsIgnoreCase(""))	//$NON-NLS-1$	 
				{					
					connectionStatus = profile.connectWithoutJob();
				} 
			}
			// A null status means no attempt was made with stored credentials.
			if(connectionStatus == null || !connectionStatus.isOK()) 
			{
				reestablishConnectionForSyntaxCheckOrBuild(profile);
			}
		}		
		
		if(profile != null && profile.getConnectionState() == IConnectionProfile.CONNECTED_STATE) 
		{
			IManagedConnection managedConnection = profile.getManagedConnection("org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo"); //$NON-NLS-1$
			if(managedConnection != null && managedConnection.getConnection() != null)
			{			
				ConnectionInfo connectionInfo = (ConnectionInfo) managedConnection.getConnection().getRawConnection();
				conInfo = connectionInfo;
			}	    			
		}
		return conInfo;
	}

	/**
	 * Returns user name for profile matching connection name
	 */
	public static String getUserNameMatchingConnection(String connection)
	{ 
		String retval = ""; //$NON-NLS-1$
		IConnectionProfile profile = null;
		String userName = ""; //$NON-NLS-1$		

		profile = ConnectionUtilities.getConnectionProfileFromName(connection);   
		if(profile != null)
		{	
			Properties properties = profile.getBaseProperties();
			userName = properties.getProperty("org.eclipse.datatools.connectivity.db.username"); //$NON-NLS-1$
			retval = userName;
		}
		else
		{
			return null;
		}
		return retval;
	}

	/**
	 * Returns a vector containing the names of all
	 * configured connection profiles
	 */
	public static Vector<String> getAllConnectionNamesInVector() 
	{        	
		Vector<String> vallConNames = new Vector<String>(); 
		
		IConnectionProfile profile = null;
		IConnectionProfile[] profiles = ConnectionUtilities.getAllConnectionProfiles();

		
		String conName = ""; //$NON-NLS-1$

		int totalProfiles = profiles.length;
		for (int profileCount = 0; profileCount < totalProfiles; profileCount++) 
		{
			profile = profiles[profileCount];
			profile.getBaseProperties();
			conName = profile.getName();
			vallConNames.addElement(conName);
		}

		return vallConNames;
	}

	/**
	 * Returns a vector containing the database names of all
	 * configured connection profiles.
	 */
	public static Vector<String> getAllDatabaseNamesInVector() 
	{        	
		Vector<String> vallDBNames = new Vector<String>(); 

		IConnectionProfile profile = null;
		IConnectionProfile[] profiles = ConnectionUtilities.getAllConnectionProfiles();
		String DBNamekey = "org.eclipse.datatools.connectivity.db.databaseName"; //$NON-NLS-1$

		String dbName = ""; //$NON-NLS-1$
		DBNamekey = DBNamekey.trim();

		int totalProfiles = profiles.length;
		for(int profileCount = 0; profileCount < totalProfiles; profileCount++) 
		{
			profile = profiles[profileCount];
			Properties properties = profile.getBaseProperties();
			profile.getName();
			dbName = properties.getProperty(DBNamekey);
			vallDBNames.addElement(dbName);			
		}

		return vallDBNames;
	}

	/**
	 * Returns a vector containing the user names of all
	 * profiles that are configured.
	 */	
	public static Vector<String> getAllUserNamesInVector() 
	{
		Vector<String> vallUserNames = new Vector<String>(); 

		IConnectionProfile profile = null;
		IConnectionProfile[] profiles = ConnectionUtilities.getAllConnectionProfiles();
		
		String UserNamekey = "org.eclipse.datatools.connectivity.db.username"; //$NON-NLS-1$

		String userName = ""; //$NON-NLS-1$

		int totalProfiles = profiles.length;
		for(int profileCount = 0; profileCount < totalProfiles; profileCount++) 
		{
			profile = profiles[profileCount];
			Properties properties = profile.getBaseProperties();
			userName = properties.getProperty(UserNamekey);
			vallUserNames.addElement(userName);
		}

		return vallUserNames;
	}

	/**
	 * This method prompts for user name and password and reestablishes connection using the new credentials if
	 * the user name and password, are not empty and user has not cancelled. Returns true if the profile
	 * is connected afterwards.
	 */
	public static boolean reestablishConnection(final IConnectionProfile profile) 
	{
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Shell shell = new Shell(Display.getCurrent());
			
				String userName = ""; //$NON-NLS-1$
				String password = ""; //$NON-NLS-1$
				String aliasName = ""; //$NON-NLS-1$

				if(profile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.username") != null) //$NON-NLS-1$
				{
					userName = profile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.username"); //$NON-NLS-1$
				}
				if(profile.getBaseProperties().getProperty(DBPROFILE_ALIASNAME_KEY) != null)
				{
					aliasName = profile.getBaseProperties().getProperty(DBPROFILE_ALIASNAME_KEY);
				}			

				ConnectionUtilitiesDatabasePWDialog dialog = new ConnectionUtilitiesDatabasePWDialog(shell, aliasName, userName);			
				dialog.create();
				dialog.open();

				if (!dialog.getCancelled() && dialog.getUserNameText().trim().length() > 0 && dialog.getPasswordText().trim().length() > 0)
				{
					userName = dialog.getUserNameText();
					password = dialog.getPasswordText();

					Properties properties = profile.getBaseProperties();
					properties.setProperty("org.eclipse.datatools.connectivity.db.password", password); //$NON-NLS-1$
					properties.setProperty("org.eclipse.datatools.connectivity.db.username", userName); //$NON-NLS-1$

					profile.setBaseProperties(properties);
					IStatus connectionStatus = null;
					connectionStatus = profile.connectWithoutJob();
					// The attempt's message, exception and code go only to standard output.
					System.out.println(connectionStatus.getMessage());
					System.out.println(connectionStatus.getException());
					System.out.println(connectionStatus.getCode());					
				}
				shell.dispose();
			}
		});

		if(profile != null && profile.getConnectionState() == IConnectionProfile.CONNECTED_STATE)  
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
