/*
 * Stand-in for RSE's org.eclipse.rse.core.PasswordPersistenceManager, written from its callers in
 * this project: saved host passwords, one per system type, host name (matched ignoring case) and
 * user ID, kept encrypted in Eclipse secure storage under the node
 * org.eclipse.rse/passwords/<system type id>/<host name>/<user ID>. Without secure storage (outside a
 * running platform) nothing is saved and nothing is found; when storage fails (e.g. the user
 * cancels the master password prompt) add gives RC_ERROR.
 */
package org.eclipse.rse.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.security.storage.EncodingUtils;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.rse.core.model.SystemSignonInformation;

public class PasswordPersistenceManager
{
	/** System type of passwords saved for a host name without a known type. */
	public static final IRSESystemType DEFAULT_SYSTEM_TYPE = new AbstractRSESystemType("DEFAULT", "DEFAULT", //$NON-NLS-1$ //$NON-NLS-2$
			"Default", "Any system type") //$NON-NLS-1$ //$NON-NLS-2$
	{
	};

	/** Results of add. */
	public static final int RC_OK = 0;
	public static final int RC_ALREADY_EXISTS = 1;
	public static final int RC_ERROR = -1;

	private static final String ROOT = "org.eclipse.rse/passwords"; //$NON-NLS-1$
	private static final String HOSTNAME = "hostname"; //$NON-NLS-1$
	private static final String USERID = "userid"; //$NON-NLS-1$
	private static final String PASSWORD = "password"; //$NON-NLS-1$

	private static PasswordPersistenceManager instance;

	private PasswordPersistenceManager()
	{
	}

	public static synchronized PasswordPersistenceManager getInstance()
	{
		if (instance == null)
		{
			instance = new PasswordPersistenceManager();
		}
		return instance;
	}

	/** The passwords node, or null when there is no secure storage (outside a running platform). */
	private static ISecurePreferences root()
	{
		ISecurePreferences prefs;
		try
		{
			prefs = SecurePreferencesFactory.getDefault();
		}
		catch (RuntimeException e)
		{
			return null; // the secure storage bundle is not started
		}
		return prefs == null ? null : prefs.node(ROOT);
	}

	private static String typeId(IRSESystemType type)
	{
		return (type == null ? DEFAULT_SYSTEM_TYPE : type).getId();
	}

	private static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	private static String path(IRSESystemType type, String hostname, String userId)
	{
		return EncodingUtils.encodeSlashes(typeId(type)) + "/" //$NON-NLS-1$
				+ EncodingUtils.encodeSlashes(hostname.toLowerCase(Locale.ROOT)) + "/" //$NON-NLS-1$
				+ EncodingUtils.encodeSlashes(userId);
	}

	/**
	 * @return every saved sign-on, without its password (see find)
	 */
	public synchronized List<SystemSignonInformation> getSavedUserIDs()
	{
		List<SystemSignonInformation> result = new ArrayList<SystemSignonInformation>();
		ISecurePreferences root = root();
		if (root == null)
		{
			return result;
		}
		for (String typeName : root.childrenNames())
		{
			IRSESystemType type = RSECorePlugin.getTheCoreRegistry()
					.getSystemTypeById(EncodingUtils.decodeSlashes(typeName));
			if (type == null)
			{
				continue; // a type no longer installed
			}
			ISecurePreferences typeNode = root.node(typeName);
			for (String hostName : typeNode.childrenNames())
			{
				ISecurePreferences hostNode = typeNode.node(hostName);
				for (String userName : hostNode.childrenNames())
				{
					ISecurePreferences entry = hostNode.node(userName);
					try
					{
						result.add(new SystemSignonInformation(entry.get(HOSTNAME, EncodingUtils.decodeSlashes(hostName)),
								entry.get(USERID, EncodingUtils.decodeSlashes(userName)), type));
					}
					catch (StorageException e)
					{
						log(e);
					}
				}
			}
		}
		return result;
	}

	/**
	 * @return the saved sign-on with its password, or null when none is saved or storage cannot
	 *         be read
	 */
	public synchronized SystemSignonInformation find(IRSESystemType systemType, String hostname, String userId)
	{
		ISecurePreferences root = root();
		if (root == null || isEmpty(hostname) || isEmpty(userId))
		{
			return null;
		}
		String path = path(systemType, hostname, userId);
		if (!root.nodeExists(path))
		{
			return null;
		}
		ISecurePreferences entry = root.node(path);
		try
		{
			return new SystemSignonInformation(entry.get(HOSTNAME, hostname), entry.get(USERID, userId),
					entry.get(PASSWORD, null), systemType == null ? DEFAULT_SYSTEM_TYPE : systemType);
		}
		catch (StorageException e)
		{
			log(e);
			return null;
		}
	}

	/**
	 * @param checkDefault also look under the default system type when nothing is saved for systemType
	 * @return the saved sign-on with its password, or null
	 */
	public synchronized SystemSignonInformation find(IRSESystemType systemType, String hostname, String userId, boolean checkDefault)
	{
		SystemSignonInformation info = find(systemType, hostname, userId);
		if (info == null && checkDefault && systemType != null && systemType != DEFAULT_SYSTEM_TYPE)
		{
			info = find(DEFAULT_SYSTEM_TYPE, hostname, userId);
		}
		return info;
	}

	/**
	 * Saves info's password.
	 * @param overwrite whether to replace the password already saved for the same type, host and user
	 * @return RC_OK, RC_ALREADY_EXISTS (kept, overwrite false) or RC_ERROR (storage failed)
	 */
	public synchronized int add(SystemSignonInformation info, boolean overwrite)
	{
		ISecurePreferences root = root();
		if (root == null || isEmpty(info.getHostname()) || isEmpty(info.getUserId()))
		{
			return RC_ERROR;
		}
		String path = path(info.getSystemType(), info.getHostname(), info.getUserId());
		if (!overwrite && root.nodeExists(path))
		{
			return RC_ALREADY_EXISTS;
		}
		ISecurePreferences entry = root.node(path);
		try
		{
			entry.put(HOSTNAME, info.getHostname(), false);
			entry.put(USERID, info.getUserId(), false);
			entry.put(PASSWORD, info.getPassword() == null ? "" : info.getPassword(), true); //$NON-NLS-1$
			root.flush();
			return RC_OK;
		}
		catch (StorageException | IOException e)
		{
			log(e);
			return RC_ERROR;
		}
	}

	/** Removes the saved password of info's type, host and user. */
	public void remove(SystemSignonInformation info)
	{
		remove(info.getSystemType(), info.getHostname(), info.getUserId());
	}

	/** @return whether a saved password was removed */
	public synchronized boolean remove(IRSESystemType systemType, String hostname, String userId)
	{
		ISecurePreferences root = root();
		if (root == null || isEmpty(hostname) || isEmpty(userId))
		{
			return false;
		}
		String path = path(systemType, hostname, userId);
		if (!root.nodeExists(path))
		{
			return false;
		}
		root.node(path).removeNode();
		try
		{
			root.flush();
		}
		catch (IOException e)
		{
			log(e);
		}
		return true;
	}

	private static void log(Exception e)
	{
		Platform.getLog(PasswordPersistenceManager.class).error("Secure storage of passwords failed", e); //$NON-NLS-1$
	}
}
