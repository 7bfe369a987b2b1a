/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.ignore.IgnoreManager, written from its callers in
 * the TPF RTC integration: whether an item is ignored: its name matches a pattern (* and ? wildcards, one a line) of the .jazzignore file in its folder.
 */
package com.ibm.team.filesystem.client.internal.ignore;

import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.FileStorage;
import com.ibm.team.filesystem.client.internal.FileStorageWrapper;
import com.ibm.team.filesystem.client.internal.IFileStorage;
import com.ibm.team.filesystem.client.internal.LoggingHelper;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.filesystem.client.internal.Shareable;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;

public class IgnoreManager
{
	public static final String IGNORE_FILE = ".jazzignore"; //$NON-NLS-1$
	private static final IgnoreManager INSTANCE = new IgnoreManager();

	public static IgnoreManager getInstance()
	{
		return INSTANCE;
	}

	/** The storage of the .jazzignore file beside the item, or null. */
	public static FileStorage ignoreFileStorage(IShareable shareable)
	{
		IRelativeLocation parent = shareable.getLocalPath().getParent();
		IShareable ignore = shareable.getSandbox().findShareable(
				parent == null ? new PathLocation(IGNORE_FILE) : parent.append(IGNORE_FILE), ResourceType.FILE);
		IFileStorage storage = ((Shareable) ignore).getFileStorage();
		return storage instanceof FileStorageWrapper ? ((FileStorageWrapper) storage).getUnderlyingStorage() : null;
	}

	/** The patterns of the .jazzignore file beside the item. */
	public static List<String> patterns(IShareable shareable, IProgressMonitor monitor)
	{
		List<String> result = new ArrayList<String>();
		FileStorage fs = ignoreFileStorage(shareable);
		try
		{
			if (fs != null && fs.storageExists(monitor))
			{
				try (InputStream in = fs.getContents(null))
				{
					if (in != null)
					{
						for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) //$NON-NLS-1$
						{
							if (line.trim().length() > 0)
							{
								result.add(line.trim());
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			LoggingHelper.error("com.ibm.team.filesystem.client", e.getMessage(), e); //$NON-NLS-1$
		}
		return result;
	}

	public boolean shouldBeIgnored(IShareable shareable, IProgressMonitor monitor)
	{
		String name = shareable.getLocalPath().getName();
		if (IGNORE_FILE.equals(name))
		{
			return false;
		}
		for (String p : patterns(shareable, monitor))
		{
			if (Pattern.matches(("\\Q" + p + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"), name)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{
				return true;
			}
		}
		return false;
	}
}
