/*
 * Hands out RSE remote file objects and forces a fresh read of a location once its expiry time has
 * passed. When a location has expired, its object is marked stale and fetched again, unless the
 * load context tracker reports the path as already seen. markStale and markAllStale expire entries
 * early by setting their time to zero. The instance is a lazily created singleton.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.tpf.team.rtc.integration.ui.TPFToolkitRTCLoadContextTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteFileCacheManager
{
	/**
	 * Milliseconds, since it is added to System.currentTimeMillis(): a first read at time t keeps
	 * the entry fresh until t + 10000.
	 */
	private static final int CACHE_DURATION = 10000;

	private static RemoteFileCacheManager instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static final synchronized RemoteFileCacheManager getInstance()
	{
		if (instance == null)
			instance = new RemoteFileCacheManager();

		return instance;
	}

	private RemoteFileCacheManager()
	{
		;
	}

	// location and the time its cached remote file expires
	private Map<ILocation, Long> lastReadTimes = new ConcurrentHashMap<ILocation, Long>();

	/**
	 * The file is always fetched once, and the first read of a location only records its expiry.
	 * Example: a read at 0 sets the expiry to 10000, a read at 5000 returns the plain fetch, and a
	 * read at 12000 marks the object stale, fetches again and sets 22000.
	 */
	public IRemoteFile getRemoteFile(RemoteFileLocation loc, IProgressMonitor prog)
			throws FileSystemException, SystemMessageException
	{
		IRemoteFileSubSystem rfs = loc.findRemoteFileSubSystem();
		if (rfs == null)
			throw new FileSystemException("Remote system connection has been removed."); //$NON-NLS-1$

		SubMonitor mon = SubMonitor.convert(prog, 2);
		String path = loc.getLocationOnHost().toString();
		IRemoteFile file = rfs.getRemoteFileObject(path, mon.newChild(1));

		// once the cached copy has expired, mark it stale and fetch it again
		Long lastRead = lastReadTimes.get(loc);
		if (lastRead == null)
		{
			lastReadTimes.put(loc, System.currentTimeMillis() + CACHE_DURATION);
		}
		else if (lastRead < System.currentTimeMillis())
		{
			// If the tracker has seen this path, the expired time is kept, so every later read
			// repeats this check.
			if (!TPFToolkitRTCLoadContextTracker.isLoadContextAndSeenIt(path))
			{
				file.markStale(true, true);
				file = rfs.getRemoteFileObject(path, mon.newChild(1));
				lastReadTimes.put(loc, System.currentTimeMillis() + CACHE_DURATION);
			}
		}
		mon.done();
		return file;
	}

	/**
	 * Only locations already read are affected; zero is always in the past, so the next
	 * getRemoteFile for them fetches again.
	 */
	public void markStale(ILocation loc)
	{
		// expire the location and everything below it
		for (ILocation possibleDescendent : lastReadTimes.keySet())
			if (loc.isPrefixOf(possibleDescendent))
				lastReadTimes.put(possibleDescendent, 0l);
	}

	public void markAllStale()
	{
		for (ILocation loc : lastReadTimes.keySet())
		{
			lastReadTimes.put(loc, 0l);
		}
	}

}
