/*
 * Stand-in for the remote index search's com.ibm.etools.remote.search.subsystem
 * .UniversalLuceneSearchSubSystem, written from its callers in this project: a host subsystem that
 * indexes the files of a folder whose names match a pattern ("*.h,*.hpp") and then finds the
 * indexed files that hold a text. As in the RSE stand-in, a host's files are this machine's files;
 * the index is the list of matching files, read again at each search.
 */
package com.ibm.etools.remote.search.subsystem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

import com.ibm.etools.remote.search.model.FileSearchNode;

public class UniversalLuceneSearchSubSystem extends SubSystem
{
	/** Index files by folder path. */
	private final Map<String, List<File>> indexes = new ConcurrentHashMap<String, List<File>>();

	public UniversalLuceneSearchSubSystem(IHost host, IConnectorService connectorService)
	{
		super(host, connectorService);
	}

	/** Whether path has been indexed (this stand-in keeps one index per folder, whatever its name). */
	public boolean hasIndex(String path, String indexName)
	{
		return indexes.containsKey(path);
	}

	/** Indexes the files under path whose names match one of the comma-separated patterns. */
	public IStatus index(String path, String fileNamePatterns, IProgressMonitor monitor)
	{
		File folder = new File(path);
		if (!folder.isDirectory())
		{
			return new Status(IStatus.ERROR, "com.ibm.etools.remote.search", path); //$NON-NLS-1$
		}
		List<String> regexes = new ArrayList<String>();
		for (String pattern : (fileNamePatterns == null ? "*" : fileNamePatterns).split(",")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			regexes.add(pattern.trim().replace(".", "\\.").replace("*", ".*").replace("?", ".")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		List<File> files = new ArrayList<File>();
		collect(folder, regexes, files, monitor);
		indexes.put(path, files);
		return Status.OK_STATUS;
	}

	/** The indexed files of path that hold text. */
	public Object[] searchIndex(IProgressMonitor monitor, String path, String text) throws IOException
	{
		List<FileSearchNode> found = new ArrayList<FileSearchNode>();
		List<File> files = indexes.get(path);
		if (files != null)
		{
			for (File file : files)
			{
				if (monitor != null && monitor.isCanceled())
				{
					break;
				}
				if (file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains(text))
				{
					found.add(new FileSearchNode(file.getAbsolutePath()));
				}
			}
		}
		return found.toArray();
	}

	/** The file of this name on this machine. */
	public Object getObjectWithAbsoluteName(String absoluteName)
	{
		return new File(absoluteName);
	}

	private static void collect(File folder, List<String> regexes, List<File> files, IProgressMonitor monitor)
	{
		File[] children = folder.listFiles();
		if (children == null || (monitor != null && monitor.isCanceled()))
		{
			return;
		}
		for (File child : children)
		{
			if (child.isDirectory())
			{
				collect(child, regexes, files, monitor);
			}
			else
			{
				for (String regex : regexes)
				{
					if (child.getName().matches(regex))
					{
						files.add(child);
						break;
					}
				}
			}
		}
	}
}
