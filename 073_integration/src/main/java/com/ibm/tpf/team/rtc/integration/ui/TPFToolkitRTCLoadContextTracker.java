package com.ibm.tpf.team.rtc.integration.ui;

import com.ibm.tpf.team.rtc.integration.rpi.RemoteFileCacheManager;

import java.util.HashSet;

/**
 * Utility class for tracking if we're in the middle of load
 * and if we've seen connections when loading already
 *
 */
public class TPFToolkitRTCLoadContextTracker {
	
	private static boolean isLoadContext = false;
	private static HashSet<String> seen = new HashSet<String>();
	
	/**
	 * Leaving load mode forgets every seen path. Entering it marks every cached remote file stale.
	 */
	public static void setLoadContext(boolean isLoadContextVar) {
		isLoadContext = isLoadContextVar;
		if (!isLoadContextVar)
		{
			seen.clear();
		}
		else
		{
			RemoteFileCacheManager.getInstance().markAllStale();
		}
	}
	
	/**
	 * True only for the second and later lookups of a path within one load, since the first lookup
	 * records it. Outside load mode this is false and records nothing.
	 */
	public static boolean isLoadContextAndSeenIt(String path) {
		if (isLoadContext && seen.contains(path))
			return true;
		else if (!isLoadContext)
			return false;
		else
		{
			seen.add(path);
			return false;
		}
	}
}
