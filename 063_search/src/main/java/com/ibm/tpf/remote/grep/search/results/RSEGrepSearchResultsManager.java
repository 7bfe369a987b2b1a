package com.ibm.tpf.remote.grep.search.results;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.services.search.HostSearchResult;
import org.eclipse.rse.services.search.IHostSearchResult;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

import com.ibm.tpf.remote.grep.search.GrepSearchPlugin;

/**
 * Turns the output of the remote find/grep command into search results. find prints each file's
 * path (-print) and then, for a text search, grep -n prints the file's matching lines as
 * "number:text". A file is a result when it has a matching line, or, when no text is searched
 * for, when it is printed. The output comes in batches, so the file being read is kept between
 * them.
 */
public class RSEGrepSearchResultsManager
{
	private static final Pattern MATCH_LINE = Pattern.compile("^(\\d+):(.*)$", Pattern.DOTALL); //$NON-NLS-1$

	private final boolean textSearch;
	private RSEGrepSearchConfiguration configuration;
	private String currentPath;
	private IRemoteFile currentFile;

	public RSEGrepSearchResultsManager(String searchString)
	{
		this.textSearch = searchString != null && searchString.length() > 0;
	}

	void setConfiguration(RSEGrepSearchConfiguration configuration)
	{
		this.configuration = configuration;
	}

	/**
	 * Adds the results of a batch of output lines of the command run on the host of ss.
	 */
	public synchronized void addResults(Vector<String> output, IRemoteFileSubSystem ss)
	{
		if (output == null || configuration == null)
		{
			return;
		}
		for (String line : output)
		{
			if (line == null || line.length() == 0)
			{
				continue;
			}
			Matcher m = textSearch ? MATCH_LINE.matcher(line) : null;
			if (m != null && m.matches() && currentPath != null)
			{
				IRemoteFile file = currentFile(ss);
				if (file != null)
				{
					int number = Integer.parseInt(m.group(1));
					configuration.addResult(file, new IHostSearchResult[] { new HostSearchResult(file, number, m.group(2)) });
				}
			}
			else
			{
				currentPath = line.trim();
				currentFile = null;
				if (!textSearch)
				{
					IRemoteFile file = currentFile(ss);
					if (file != null)
					{
						configuration.addResult(file, new IHostSearchResult[0]);
					}
				}
			}
		}
	}

	/** The remote file of the path being read, looked up once. */
	private IRemoteFile currentFile(IRemoteFileSubSystem ss)
	{
		if (currentFile == null && currentPath != null && ss != null)
		{
			try
			{
				currentFile = ss.getRemoteFileObject(currentPath, new NullProgressMonitor());
			}
			catch (Exception e)
			{
				GrepSearchPlugin.writeTrace(RSEGrepSearchResultsManager.class.getName(), "Cannot get the remote file " + currentPath + ": " + e.getMessage(), 40); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return currentFile;
	}
}
