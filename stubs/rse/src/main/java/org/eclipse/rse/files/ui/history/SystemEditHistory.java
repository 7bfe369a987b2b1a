/*
 * Stand-in for RSE's org.eclipse.rse.files.ui.history.SystemEditHistory, written from its callers
 * in this project: the remote files opened for editing in this session (most recent first).
 */
package org.eclipse.rse.files.ui.history;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class SystemEditHistory
{
	private static SystemEditHistory instance;

	private final List<String> history = new ArrayList<String>();

	public static synchronized SystemEditHistory getInstance()
	{
		if (instance == null)
		{
			instance = new SystemEditHistory();
		}
		return instance;
	}

	private static String key(IRemoteFile file)
	{
		return (file.getHost() == null ? "" : file.getHost().getAliasName()) + ":" + file.getAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public synchronized void addHistory(IRemoteFile file)
	{
		history.remove(key(file));
		history.add(0, key(file));
	}

	public synchronized void removeHistory(IRemoteFile file)
	{
		history.remove(key(file));
	}

	/** "host alias:absolute path" of each file, most recent first. */
	public synchronized String[] getHistory()
	{
		return history.toArray(new String[history.size()]);
	}
}
