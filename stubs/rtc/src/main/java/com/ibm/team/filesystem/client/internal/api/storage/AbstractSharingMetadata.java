/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadata, written from its callers in
 * the TPF RTC integration: what a sandbox shares: the version (content hash) each shared item was last checked in as, its locks and check-in history, kept as files in a metadata folder of this machine (shares.properties, locks.properties, history.txt, backup/).
 */
package com.ibm.team.filesystem.client.internal.api.storage;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.internal.FileStorageWrapper;
import com.ibm.team.filesystem.client.internal.IFileStorage;
import com.ibm.team.filesystem.client.internal.LoggingHelper;
import com.ibm.team.filesystem.client.internal.Shareable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class AbstractSharingMetadata
{
	private final ILocation root;
	private final boolean caseSensitive;
	private final File folder;
	private final Properties versions = new Properties();
	private final Properties locks = new Properties();

	protected AbstractSharingMetadata(ILocation root, boolean caseSensitive, ILocation metadataLocation)
	{
		this.root = root;
		this.caseSensitive = caseSensitive;
		this.folder = metadataLocation == null ? null : new File(metadataLocation.toOSString());
		read(versions, "shares.properties"); //$NON-NLS-1$
		read(locks, "locks.properties"); //$NON-NLS-1$
	}

	public ILocation getRoot()
	{
		return root;
	}

	public boolean isCaseSensitive()
	{
		return caseSensitive;
	}

	private void read(Properties p, String name)
	{
		if (folder != null && new File(folder, name).isFile())
		{
			try (InputStream in = new FileInputStream(new File(folder, name)))
			{
				p.load(in);
			}
			catch (IOException e)
			{
				LoggingHelper.error("com.ibm.team.filesystem.client", e.getMessage(), e); //$NON-NLS-1$
			}
		}
	}

	private void write(Properties p, String name)
	{
		if (folder == null)
		{
			return;
		}
		folder.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(folder, name)))
		{
			p.store(out, root.toOSString());
		}
		catch (IOException e)
		{
			LoggingHelper.error("com.ibm.team.filesystem.client", e.getMessage(), e); //$NON-NLS-1$
		}
	}

	private static String key(IRelativeLocation path)
	{
		return path.toString();
	}

	/** The version the item was last checked in as, or null when it is not shared. */
	public synchronized String getVersion(IRelativeLocation path)
	{
		return versions.getProperty(key(path));
	}

	/** Records the version of the item; null stops sharing it. */
	public synchronized void setVersion(IRelativeLocation path, String version)
	{
		if (version == null)
		{
			versions.remove(key(path));
			locks.remove(key(path));
			write(locks, "locks.properties"); //$NON-NLS-1$
		}
		else
		{
			versions.setProperty(key(path), version);
		}
		write(versions, "shares.properties"); //$NON-NLS-1$
	}

	/** The paths of the shared items. */
	public synchronized List<String> getSharedPaths()
	{
		List<String> result = new ArrayList<String>(versions.stringPropertyNames());
		Collections.sort(result);
		return result;
	}

	/** The user who holds the lock of the item, or null. */
	public synchronized String getLockOwner(IRelativeLocation path)
	{
		return locks.getProperty(key(path));
	}

	public synchronized void setLockOwner(IRelativeLocation path, String owner)
	{
		if (owner == null)
		{
			locks.remove(key(path));
		}
		else
		{
			locks.setProperty(key(path), owner);
		}
		write(locks, "locks.properties"); //$NON-NLS-1$
	}

	/** Adds a check-in of the item to its history. */
	public synchronized void addHistory(IRelativeLocation path, String version, String comment)
	{
		if (folder == null)
		{
			return;
		}
		folder.mkdirs();
		String line = key(path) + '\t' + System.currentTimeMillis() + '\t' + version + '\t'
				+ (comment == null ? "" : comment.replace('\n', ' ')) + '\n'; //$NON-NLS-1$
		try
		{
			Files.write(new File(folder, "history.txt").toPath(), line.getBytes(StandardCharsets.UTF_8), //$NON-NLS-1$
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		catch (IOException e)
		{
			LoggingHelper.error("com.ibm.team.filesystem.client", e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/** The check-ins of the item, oldest first: {time in ms, version, comment}. */
	public synchronized List<String[]> getHistory(IRelativeLocation path)
	{
		List<String[]> result = new ArrayList<String[]>();
		File history = folder == null ? null : new File(folder, "history.txt"); //$NON-NLS-1$
		if (history == null || !history.isFile())
		{
			return result;
		}
		try
		{
			for (String line : Files.readAllLines(history.toPath(), StandardCharsets.UTF_8))
			{
				String[] f = line.split("\t", 4); //$NON-NLS-1$
				if (f.length == 4 && f[0].equals(key(path)))
				{
					result.add(new String[] { f[1], f[2], f[3] });
				}
			}
		}
		catch (IOException e)
		{
			LoggingHelper.error("com.ibm.team.filesystem.client", e.getMessage(), e); //$NON-NLS-1$
		}
		return result;
	}

	/** Keeps a copy of the item's current contents under backup/ of the metadata folder. */
	public void backup(IShareable shareable, IProgressMonitor monitor) throws FileSystemException
	{
		IFileStorage storage = ((Shareable) shareable).getFileStorage();
		if (folder == null || !(storage instanceof FileStorageWrapper)
				|| ((FileStorageWrapper) storage).getUnderlyingStorage() == null
				|| !((FileStorageWrapper) storage).getUnderlyingStorage().storageExists(monitor))
		{
			return;
		}
		File copy = new File(new File(folder, "backup"), key(shareable.getLocalPath())); //$NON-NLS-1$
		copy.getParentFile().mkdirs();
		try (InputStream in = ((FileStorageWrapper) storage).getUnderlyingStorage().getContents(null))
		{
			if (in != null)
			{
				Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		catch (IOException e)
		{
			throw new FileSystemException(e);
		}
	}

	/** Removes the metadata folder. */
	public synchronized void delete()
	{
		versions.clear();
		locks.clear();
		if (folder != null && folder.isDirectory())
		{
			try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(folder.toPath()))
			{
				walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
			catch (IOException e)
			{
				LoggingHelper.error("com.ibm.team.filesystem.client", e.getMessage(), e); //$NON-NLS-1$
			}
		}
	}
}
