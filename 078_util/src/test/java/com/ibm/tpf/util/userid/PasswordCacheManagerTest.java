/*
 * Checks the shared PasswordCacheManager instance: how wildcard lookups match host and user, how
 * add replaces an entry, and what checkForDuplication returns. Each test starts from an empty
 * cache because all tests share one instance.
 */
package com.ibm.tpf.util.userid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.junit.Before;
import org.junit.Test;

public class PasswordCacheManagerTest
{
	/**
	 * getInstance gives every test the same cache, so without emptyCache the entries from one test
	 * would stay behind for the next.
	 */
	private final PasswordCacheManager cache = PasswordCacheManager.getInstance();

	private static SystemSignonInformation info(String host, String user, String password)
	{
		return new SystemSignonInformation(host, user, password, PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);
	}

	@Before
	public void emptyCache()
	{
		for (SystemSignonInformation i : cache.getSavedUserIDs())
			cache.remove(i);
	}

	@Test
	public void wildcardLookupIgnoresDomainAndEmptyUserID()
	{
		SystemSignonInformation one = info("devhost.example", "USER1", "a");
		cache.add(one);
		cache.add(info("devhost.example", "user2", "b"));
		cache.add(info("otherhost", "user1", "c"));

		// Only USER1 on devhost.example matches user1 on DEVHOST. The user2 entry and the
		// otherhost entry are left out, and case is ignored.
		assertEquals(Arrays.asList(one), cache.getAllTPFCachedSignonInfoWildCard("user1", "DEVHOST"));
		// An empty user ID matches both devhost.example entries.
		assertEquals(2, cache.getAllTPFCachedSignonInfoWildCard("", "devhost").size());
		// Unlike the wildcard lookup, find needs the full host name, though the case of host and
		// user still does not matter.
		assertNull(cache.find("devhost", "user1"));
		assertSame(one, cache.find("DEVHOST.EXAMPLE", "user1"));
		assertEquals(0, cache.selectMatchedSigonInfo(cache.getSavedUserIDs(), "user1", "devhost", false).size());
	}

	@Test
	public void addReplacesTheEntryForTheSameHostAndUser()
	{
		cache.add(info("devhost", "user1", "old"));
		cache.add(info("DEVHOST", "USER1", "new"));
		assertEquals(1, cache.getSavedUserIDs().size());
		assertEquals("new", cache.find("devhost", "user1").getPassword());
	}

	@Test
	public void duplicatesWithDifferentPasswordsGiveNoPassword()
	{
		SystemSignonInformation first = info("devhost", "user1", "a");
		// Entries for one user on devhost and devhost.example with equal passwords yield the first
		// entry. Differing passwords or an empty vector yield null.
		assertSame(first, cache.checkForDuplication(new Vector<SystemSignonInformation>(Arrays.asList(first, info("devhost.example", "user1", "a")))));
		assertNull(cache.checkForDuplication(new Vector<SystemSignonInformation>(Arrays.asList(first, info("devhost.example", "user1", "b")))));
		assertNull(cache.checkForDuplication(new Vector<SystemSignonInformation>()));
	}
}
