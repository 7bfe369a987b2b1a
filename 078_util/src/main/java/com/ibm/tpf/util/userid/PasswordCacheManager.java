package com.ibm.tpf.util.userid;

import com.ibm.tpf.util.HostNameComparor;
import com.ibm.tpf.util.TPFUtilMessages;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.UserIDComparor;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;

/**
 * The TPF password cache: host, user ID and password entries kept in memory for the session. An
 * entry is identified by its host name and user ID, both compared ignoring case; adding an entry
 * replaces the one with the same host name and user ID.
 */
public class PasswordCacheManager
{
	private static PasswordCacheManager instance = null;

	private final Vector<SystemSignonInformation> cache = new Vector<SystemSignonInformation>();

	private PasswordCacheManager() {}

	public static synchronized PasswordCacheManager getInstance()
	{
		if (instance == null)
			instance = new PasswordCacheManager();
		return instance;
	}

	/**
	 * Adds the entry, replacing any cached entry with the same host name and user ID.
	 */
	public synchronized void add(SystemSignonInformation signonInfo)
	{
		if (signonInfo == null)
			return;
		remove(signonInfo);
		cache.add(signonInfo);
	}

	/**
	 * Removes the cached entry with the host name and user ID of the given one.
	 * @return true if an entry was removed
	 */
	public synchronized boolean remove(SystemSignonInformation signonInfo)
	{
		if (signonInfo == null)
			return false;
		SystemSignonInformation existing = find(signonInfo.getHostname(), signonInfo.getUserId());
		return existing != null && cache.remove(existing);
	}

	/**
	 * Exact lookup: the cached entry whose host name and user ID equal the given ones, ignoring
	 * case, or null.
	 */
	public synchronized SystemSignonInformation find(String hostName, String userID)
	{
		if (hostName == null || userID == null)
			return null;
		for (SystemSignonInformation info : cache)
		{
			if (hostName.equalsIgnoreCase(info.getHostname()) && userID.equalsIgnoreCase(info.getUserId()))
				return info;
		}
		return null;
	}

	/**
	 * @return a copy of all cached entries, in the order they were added
	 */
	public synchronized List<SystemSignonInformation> getSavedUserIDs()
	{
		return new ArrayList<SystemSignonInformation>(cache);
	}

	/**
	 * The user ID of the first cached entry for the host (the same host when one name carries a
	 * domain and the other does not), or null.
	 */
	public synchronized String findFirstUserIDBasedOnHostNameOnly(String hostName)
	{
		for (SystemSignonInformation info : cache)
		{
			if (HostNameComparor.isSameHostName(info.getHostname(), hostName))
				return info.getUserId();
		}
		return null;
	}

	/**
	 * Wildcard lookup in the cache: every entry for the host (domain ignored when only one name has
	 * one) whose user ID matches; a null or empty user ID matches every user ID.
	 */
	public synchronized Vector<SystemSignonInformation> getAllTPFCachedSignonInfoWildCard(String userID, String hostName)
	{
		return selectMatchedSigonInfo(cache, userID, hostName, true);
	}

	/**
	 * Selects the entries of list that match the host and user ID. A null or empty user ID matches
	 * every user ID.
	 * @param wildcard true to treat "host" and "host.domain" as the same host; false to require
	 *        the same host name, ignoring case
	 */
	public Vector<SystemSignonInformation> selectMatchedSigonInfo(List list, String userID, String hostName, boolean wildcard)
	{
		Vector<SystemSignonInformation> matched = new Vector<SystemSignonInformation>();
		if (list == null)
			return matched;
		for (Object o : list)
		{
			if (!(o instanceof SystemSignonInformation))
				continue;
			SystemSignonInformation info = (SystemSignonInformation)o;
			boolean sameHost = wildcard ? HostNameComparor.isSameHostName(info.getHostname(), hostName)
			                            : (hostName != null && hostName.equalsIgnoreCase(info.getHostname()));
			if (sameHost && UserIDComparor.isUserIDMatch(userID, info.getUserId()))
				matched.add(info);
		}
		return matched;
	}

	/**
	 * Brings entries found in the RSE persistence into step with the cache: each entry still saved
	 * there gets its saved password and is put into the cache; an entry no longer saved there is
	 * taken out of the cache and dropped from the result.
	 * @return the entries still saved, with their passwords
	 */
	public Vector<SystemSignonInformation> updatePasswords(PasswordPersistenceManager keyRing, Vector list)
	{
		Vector<SystemSignonInformation> updated = new Vector<SystemSignonInformation>();
		for (Object o : list)
		{
			SystemSignonInformation info = (SystemSignonInformation)o;
			SystemSignonInformation saved = keyRing.find(info.getSystemType(), info.getHostname(), info.getUserId());
			if (saved != null && saved.getPassword() != null)
			{
				info.setPassword(saved.getPassword());
				add(info);
				updated.add(info);
			}
			else
			{
				remove(info);
			}
		}
		return updated;
	}

	/**
	 * Reduces the matching entries to the one to use. Several entries with the same password give
	 * the first one. Several entries with different passwords cannot be told apart: message
	 * TPFU9020 is written and null is returned, so that the caller asks for the password again.
	 * @return the entry to use, or null when there is none or the passwords differ
	 */
	public SystemSignonInformation checkForDuplication(Vector list)
	{
		if (list == null || list.isEmpty())
			return null;
		SystemSignonInformation first = (SystemSignonInformation)list.firstElement();
		for (int i = 1; i < list.size(); i++)
		{
			String password = ((SystemSignonInformation)list.elementAt(i)).getPassword();
			boolean same = (password == null) ? first.getPassword() == null : password.equals(first.getPassword());
			if (!same)
			{
				// the message goes to the TPF console, which exists only in the running platform
				if (Platform.isRunning() && TPFUtilPlugin.getDefault() != null)
				{
					TPFUtilPlugin.getDefault().writeMsg(TPFUtilMessages.MSG_PW_DUPLICATION, first.getHostname(), first.getUserId());
				}
				return null;
			}
		}
		return first;
	}
}
