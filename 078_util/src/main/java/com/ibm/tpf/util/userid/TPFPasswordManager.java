package com.ibm.tpf.util.userid;

import com.ibm.tpf.util.IUtilConstants;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.List;
import java.util.Vector;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.DummyHost;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.dialogs.SystemPasswordPromptDialog;
import org.eclipse.rse.ui.validators.ISystemValidator;
import org.eclipse.rse.ui.validators.ValidatorSpecialChar;
import org.eclipse.swt.widgets.Display;

/**
 * This is the class that manages passwords and prompts the password prompt shell.
 */
public class TPFPasswordManager 
{
	/**
	 * Minimal host whose default user ID can be set. DefaultConnectorService reads the ID to show
	 * in the prompt from it. The alias name is always empty.
	 */
	private static class DummyHostWithUserID extends DummyHost
	{
		private String userID = ""; //$NON-NLS-1$

		public DummyHostWithUserID(String hostname, IRSESystemType systemType)
		{
			super(hostname, systemType);
		}

		public String getDefaultUserId()
		{
			return userID;
		}

		public void setDefaultUserId(String value)
		{
			userID = value;
		}

		public String getAliasName() { 
			return "";  //$NON-NLS-1$
		}		
		
	}	
	/**
	 * While true, promptForPassword returns null without showing a dialog. Callers that ask to
	 * prompt then get the same null as a cancelled prompt.
	 */
	public static boolean forbidPasswordPrompt = false;
    /**
	 * <p>see {@link PasswordCacheManager#find(String, String)}</p>
	 *
	 * @param systemName the host name.
	 * @param userID user ID.
	 * @return the signon information from the cache or the RSE persistence, or null if none is found
	 */
	public static SystemSignonInformation findKnownPassword(String systemName, String userID)
	{
		TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(),
				"Find password for userID " + userID + " on host " + systemName, //$NON-NLS-1$ //$NON-NLS-2$
				275, null);
		
		SystemSignonInformation signonInfo = null;
		PasswordCacheManager passwordCache = PasswordCacheManager.getInstance();		
		// The in-memory cache is searched first. RSE persistence is read only when the cache has
		// no entry.
		signonInfo = passwordCache.find(systemName, userID);
		if (signonInfo != null)
		{
			return signonInfo;
		}		
		return findKnownPasswordInRSEPersistence(systemName, userID);
	}

	public static SystemSignonInformation findKnownPasswordInRSEPersistence(String sysID, String userID)
	{
		TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(),
				"Finding password in RSE persistence.", 275, null); //$NON-NLS-1$
		// Exact host match (wildcard false). If several entries match, checkForDuplication reduces
		// them to the single value returned.
		Vector matchedSignonInfoList = getAllSavedPassword(sysID, userID, false);
		PasswordCacheManager passwordCacheManager = PasswordCacheManager.getInstance();
		return passwordCacheManager.checkForDuplication(matchedSignonInfoList);
	}

	/**
	 * Get all saved passwords with specified system name and user id (all RSE accounts with specified system name and user id)<br>
	 * <br>
	 * RSE Peristence and TPF Cache will be synchronized:<br>
	 * a. added in RSE Persistence will be added in TPF cache<br>
	 * b. removed from RSE Persistence will be removed from TPF cache<br>
	 * c. updated in RSE Persistence will be updated in TPF cache<br>
	 * d. TPF cache will not be changed (apart from updating entries from RSE Persistence)<br>
	 * 
	 * @param systemName system name
	 * @param userID user ID
	 * @param wildcard true to support partial match of the system Name; false to support exact match of the system name
	 * @return all saved passwords with specified system name and user id
	 */
	private static Vector getAllSavedPassword(String systemName, String userID, boolean wildcard)
	{
		PasswordPersistenceManager keyRing = PasswordPersistenceManager.getInstance();
		List list = keyRing.getSavedUserIDs();
		TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(),
				"Found " + list.size() + " saved passwords in the persistence", //$NON-NLS-1$ //$NON-NLS-2$
				275, null);
		PasswordCacheManager passwordCache = PasswordCacheManager.getInstance();		
		Vector matchedList = passwordCache.selectMatchedSigonInfo(list, userID, systemName, wildcard);
		TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(),
				"Found " + matchedList.size() + " matching " + systemName + "/" + userID, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				275, null);
		// Matches are passed through updatePasswords with the keyring before being returned. This
		// keeps the cache in line with persistence as described above.
		matchedList = passwordCache.updatePasswords(keyRing, matchedList);
		return matchedList;
	}

	/**
	 * Get password for the system; prompt user if not found and prompting is allowed.<br>
	 * Note: if userID is not provided (null or empty) and the system type is the default one, this method will try to find a userID with the given systemName.<br>
	 * 	If such a userID exists, getPassword will look up the password corresponding to the userID on the given systemName.<br>
	 * 	Otherwise, if promptForPassword is true, getPassword will prompt with systemName and an empty userID to ask for a new userID and password.<br>
	 * <br>
	 * @param systemName system name
	 * @param userID user ID
	 * @param promptForPassword true to prompt if the password is not found
	 * @param parameterOriginalPassword error message to show in the prompt
	 * @param systemType
	 * @return Signon information
	 */
	public static SystemSignonInformation getPassword(final String systemName, String userID, final boolean promptForPassword, String parameterOriginalPassword, IRSESystemType systemType)
	{
		// No subsystem is passed, so a permanent user ID change in the prompt never updates any
		// host.
		return getPassword(systemName, userID, promptForPassword, parameterOriginalPassword, systemType, null);
	}

	/**
	 * Get password for the system; prompt user if not found and prompting is allowed.<br>
	 * Note: if userID is not provided (null or empty) and the system type is the default one, this method will try to find a userID with the given systemName.<br>
	 * 	If such a userID exists, getPassword will look up the password corresponding to the userID on the given systemName.<br>
	 * 	Otherwise, if promptForPassword is true, getPassword will prompt with systemName and an empty userID to ask for a new userID and password.<br>
	 * <br>
	 * @param systemName system name
	 * @param userID user ID
	 * @param promptForPassword true to prompt if the password is not found
	 * @param parameterOriginalPassword error message to show in the prompt
	 * @param systemType
	 * @param subSystem - optional subsystem
	 * @return Signon information
	 */
	public static SystemSignonInformation getPassword(final String systemName, String userID, final boolean promptForPassword, String parameterOriginalPassword, IRSESystemType systemType,SubSystem subSystem)
	{
		SystemSignonInformation signonInfo = null;

		// A null or unrecognised system type falls back to the default type. Only the three
		// IUtilConstants types are kept as given.
		if (systemType == null)
		{
			systemType = PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE;
		}
		else if (!(systemType.equals(IUtilConstants.ZOS_SYSTEM) || systemType.equals(IUtilConstants.ZLINUX_SYSTEM) || systemType.equals(IUtilConstants.TPF_SYSTEM)))
		{
			//these are the only system types we know of...
			systemType = PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE;
		}

		// Only the default system type looks up a user ID from the host name alone. For the other
		// types, an empty user ID goes straight to the prompt branch.
		if (systemType == PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE && (userID == null || userID.length() == 0)) 
		{
			userID = getUserIDBasedOnHostNameOnly(systemName);
		}

		// The stores are searched only when both host name and user ID are non-empty. Otherwise no
		// lookup happens at all.
		if (userID != null && systemName != null && userID.length() != 0 && systemName.length() != 0)
		{
			signonInfo = findKnownPassword(systemName, userID);
			if (signonInfo != null)
			{
				return signonInfo;
			}

			if (!promptForPassword)
			{
				//we def. don't want to prompt.  Just return null
				return null;
			}

			//prompt for it
			signonInfo = promptForPassword(systemName, userID, systemType, parameterOriginalPassword, subSystem);
		}
		else //one or more are null; prompt for userID and password
		{
			if (!promptForPassword)
			{
				//we def. don't want to prompt.  Just return null
				return null;
			}

			// An empty user ID is passed so the dialog asks the user for one.
			signonInfo = promptForPassword(systemName, "", systemType, parameterOriginalPassword, subSystem); //$NON-NLS-1$
		}

		return signonInfo; //will be null if not found and user cancelled
	}

	/**
	 * Find the first known user ID for the given host name.
	 */
	public static String getUserIDBasedOnHostNameOnly( final String systemName)
	{
		PasswordCacheManager passwordCacheManager = PasswordCacheManager.getInstance();	
		return passwordCacheManager.findFirstUserIDBasedOnHostNameOnly(systemName);
	}

	/**
	 * Prompt user for userID and password, and save<br>
	 * <br>
	 * If user presses Cancel, return null
	 * @param systemName system name
	 * @param userID user ID
	 * @param systemType system type
	 * @param parameterOriginalPassword error message to give the reason of login failure 
	 * @return signon information (with password) 
	 */
	public static SystemSignonInformation promptForPassword(final String systemName, String userID, IRSESystemType systemType, String parameterOriginalPassword)
	{
		// With no subsystem, a permanent user ID change is not applied to any host.
		return promptForPassword(systemName,userID,systemType,parameterOriginalPassword,null); 
	}

	/**
	 * Prompt user for userID and password, and save<br>
	 * <br>
	 * If user presses Cancel, return null
	 * @param systemName system name
	 * @param userID user ID
	 * @param systemType system type
	 * @param parameterOriginalPassword error message to give the reason of login failure 
	 * @param subsystem - rse subsystem to update if userid changed
	 * @return signon information (with password) 
	 */
	public static SystemSignonInformation promptForPassword(final String systemName, String userID, IRSESystemType systemType, String parameterOriginalPassword, SubSystem subsystem)
	{
		if (forbidPasswordPrompt)
		{
			return null;			
		}
		
		// The dialog reads the host name and the initial user ID through the connector service
		// wrapping this host.
		final DummyHostWithUserID myHost = new DummyHostWithUserID(systemName, systemType);

		myHost.setDefaultUserId(userID);
		final SystemPasswordPromptDialog dlg = new SystemPasswordPromptDialog(null, true, true);
		// The user ID is kept in the case the user typed.
		dlg.setForceToUpperCase(false);
		dlg.setUserIdValidator(getUserIdValidator());
		dlg.setSystemInput(new DefaultConnectorService(myHost));
		
		// syncExec runs the dialog on the UI thread and blocks until it closes. The dialog results
		// below are read only after the user has answered.
		Display.getDefault().syncExec(new Runnable() {
			public void run() 
			{
				if (parameterOriginalPassword != null && parameterOriginalPassword.length() > 0)
				{
					dlg.setErrorMessage(parameterOriginalPassword);
				}
				dlg.open();
			}
		});					

		if (dlg.wasCancelled())
			return null;

		boolean userIdChanged = dlg.getIsUserIdChanged(); 
		if (userIdChanged)
		{
			dlg.getUserId();
			dlg.getIsUserIdChangePermanent();
		}

		// The user ID comes from the dialog, so it may differ from the userID argument.
		SystemSignonInformation signonInfo =
			new SystemSignonInformation(systemName, dlg.getUserId(), dlg.getPassword(), systemType);

		// Saving writes both persistence and cache, overwriting existing entries. Otherwise only
		// the in-memory cache is set.
		if (dlg.getIsSavePassword())
		{
			//the following will also set the value.
			savePassword(systemName, signonInfo.getUserId(), signonInfo.getPassword(), systemType, true);
		}
		else
		{
			//just set the password in the cache, but don't save
			setCachedPassword(systemName, signonInfo.getUserId(), signonInfo.getPassword(), systemType);
		}
		
		// The host's default user ID changes only when a subsystem was given and the user marked
		// the change as permanent.
		if (subsystem!=null && dlg.getIsUserIdChangePermanent()) {
			subsystem.getHost().setDefaultUserId(signonInfo.getUserId());
		}

		return signonInfo;
	}

	/**
	 * @see #promptForPassword(String, String, IRSESystemType, String)
	 */
	public static SystemSignonInformation promptForPassword(final String systemName, String userID, IRSESystemType systemType)
	{
		return promptForPassword(systemName, userID, systemType, null);
	}

	/**
	 * Set the cached password (in memory only)
	 * @param hostname system name
	 * @param userId user ID
	 * @param password password
	 * @param systemType system type (null for the default system type)
	 * @return true if the cache was changed
	 */
	public static boolean setCachedPassword(String hostname, String userId, String password, IRSESystemType systemType)
	{
		return setTPFCachedPassword(hostname, userId, password, systemType);
	}

	/**
	 * @see setCachedPassword(String systemName, String userID, String password, IRSESystemType systemType)
	 * @return true if the cache was changed
	 */
	public static boolean setCachedPassword(SystemSignonInformation signonInfo)
	{
		return setCachedPassword(signonInfo.getHostname(), signonInfo.getUserId(), signonInfo.getPassword(), signonInfo.getSystemType());
	}	

	private static ISystemValidator getUserIdValidator()
	{
		// User IDs containing '=' or ';' are rejected by the prompt.
		ISystemValidator userIdValidator = new ValidatorSpecialChar("=;", false, RSEUIPlugin.getPluginMessage("RSEG1026"), RSEUIPlugin.getPluginMessage("RSEG1025")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
		return userIdValidator;
	}
	/**
	 * To store/change the password with system name to be systemName and user ID userID.
	 * This will search the existing cached signon information,
	 * see if there is one with the system name and userID partially match <code>systemName</code> and <code>userID</code>.
	 * If so, change the password of the system signon information to <code>password</code>.
	 * Otherwise, we will create a new signon information with system name <code>systemName</code>, user ID <code>userID</code>
	 * and password <code>password</code>.
	 */
	private static boolean setTPFCachedPassword(String systemName, String userID, String password, IRSESystemType systemType)
	{
		SystemSignonInformation signonInfo;
		boolean modified = false;

		if (systemType == null)
		{
			systemType = PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE;
		}

		// Wildcard lookup: every cached entry matching the host and user ID gets the new password,
		// not only an exact match.
		Vector list = PasswordCacheManager.getInstance().getAllTPFCachedSignonInfoWildCard(userID, systemName);
		TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(),
				"Found " + list.size() + " TPF cached passwords with " + systemName + "/" + userID, //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
				275, null);
		// A new entry is created only for a non-empty host with no match. A null or empty host
		// with no match changes nothing and returns false.
		if (list.size() != 0 || systemName == null || systemName.equals("")) { //change all list //$NON-NLS-1$ 
			SystemSignonInformation to_persist;
			for (int i = 0; i < list.size(); i++) {
				to_persist = (SystemSignonInformation)list.elementAt(i);
				to_persist.setPassword(password);
				PasswordCacheManager.getInstance().add(to_persist);
				modified = true;
			}
		}
		else
		{
			signonInfo = new SystemSignonInformation(systemName, userID, password, systemType);
			PasswordCacheManager.getInstance().add(signonInfo);

			modified = true;
		}
		return modified;
	}	
	
	/**
	 * To store the password in persistence and in the cache.
	 * This will search the persistence with wild match with <code>systemName</code> and <code>userID</code>
	 * and the passwords of all matches will change to <code>password</code>
	 */
	public static boolean savePassword(String systemname, String userID, String password, IRSESystemType systemType, boolean overwriteExisting)
	{
		boolean modified = setRSESavedPassword(systemname, userID, password, systemType, overwriteExisting);		
		// The cache is updated even when persistence was not changed. The result is true if either
		// store changed.
		modified |= setCachedPassword(systemname, userID, password, systemType);
		return modified;
	}	

	/**
	 * To store the password in persistence.
	 * @param systemName System name <code>systemName</code> must not be null
	 * @param userID user ID
	 * @param password user ID <code>password</code> must not be null
	 * @param systemType system type
	 * @param overwriteExisting Whether to overwrite all existing passwords. 
	 * @return Whether the RSE persistence manager is modified with this function called. 
	 */
	private static boolean setRSESavedPassword(String systemName, String userID, String password, IRSESystemType systemType, boolean overwriteExisting)
	{
		SystemSignonInformation signonInfo = new SystemSignonInformation(systemName, userID, password, systemType);
		boolean modified = false;
		// Wildcard host match, so every saved entry matching the host name and user ID is
		// rewritten with the new password.
		Vector list = getAllSavedPassword(systemName, userID, true);		
		TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(),
				"Found " + list.size() + " saved RSE passwords with " + systemName + "/" + userID, //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
				275, null);		

		// A new persisted entry is added only when nothing matched and the host name is non-empty.
		// Otherwise, with no match, nothing is written and false is returned.
		if ((list.size() == 0) && systemName != null && !systemName.equals("")) { //$NON-NLS-1$ 
			list.add(signonInfo);
		}
		
		if (list.size() > 0) {
			SystemSignonInformation to_persist;
			for (int i = 0; i < list.size(); i++) {
				to_persist = (SystemSignonInformation)list.elementAt(i);
				to_persist.setPassword(password);
				PasswordPersistenceManager.getInstance().add(to_persist, overwriteExisting);
				modified = true;
			}
		} 
		return modified;
	}		

	/**
	 * To clear all matching passwords from the cache.
	 * Note that it will not remove or change any information in the RSE persistence
	 * @return whether the TPF cache has been changed as a result of this function call
	 */
	public static boolean clearTPFCachedPassword(String sysID, String userID)
	{
		boolean cleared;
		PasswordCacheManager cacheMgr = PasswordCacheManager.getInstance();
		Vector cached = cacheMgr.getAllTPFCachedSignonInfoWildCard(userID, sysID);
		TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(),
				"Found " + cached.size() + " TPF cached passwords with "
				+ sysID + "/" + userID, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				275, null);

		cleared = false;
		for (int i = 0; i < cached.size(); i++)
		{
			PasswordCacheManager.getInstance().remove((SystemSignonInformation)cached.elementAt(i));
			cleared = true;
		}
		return cleared;
	}

	/**
	 * To remove the signon information from the RSE persistence and from the cache
	 * @param signoninfo
	 * @see #clearTPFCachedPassword(String, String)
	 */
	public static void removePassword(SystemSignonInformation signoninfo)
	{
		// Removes this exact entry from persistence first, then from the cache. No wildcard
		// matching is done here.
		PasswordPersistenceManager.getInstance().remove(signoninfo);
		PasswordCacheManager.getInstance().remove(signoninfo);
	}

	/**
	 * To clear all matching passwords from the persistence using RSE API.
	 * @return whether the RSE persistence has been changed as a result of this function call
	 */
	public static boolean clearRSEPersistedPassword(String sysID, String userID)
	{
		boolean cleared;
		Vector list;
		// Wildcard host match: entries for every host matching sysID are removed from persistence,
		// while the cache is left unchanged.
		list = getAllSavedPassword(sysID, userID, true);
		TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(),
				"Found " + list.size() + " saved passwords with host name " + sysID, //$NON-NLS-1$ //$NON-NLS-2$
				275, null);
		cleared = false;
		for (int i = 0; i < list.size(); i++)
		{
			Object obj = list.elementAt(i);
			// Elements of other types are skipped and do not set the result.
			if (obj instanceof SystemSignonInformation)
			{
				PasswordPersistenceManager.getInstance().remove((SystemSignonInformation)list.elementAt(i));
				cleared = true;
				TPFUtilPlugin.writeTrace(TPFPasswordManager.class.getName(),
						"Cleared saved password for "+((SystemSignonInformation)list.elementAt(i)).getHostname(), //$NON-NLS-1$
						275, null);
			}                	
		}
		return cleared;
	}


	/**
	 * To clear the matching passwords from the TPF cache
	 * <br> 
	 * <br> 
	 * @param hostname
	 * @param userID
	 * @return Whether the cache is changed when this function is called
	 */	
	public static boolean clearCachedPassword(String hostname, String userID)
	{
		return clearTPFCachedPassword(hostname, userID);
	}



	/**
	 * Static flag shared by all callers. It affects every later prompt until it is reset.
	 */
	public static void setForbidPasswordPrompt(boolean status)
	{
		forbidPasswordPrompt = status;
	}

}
