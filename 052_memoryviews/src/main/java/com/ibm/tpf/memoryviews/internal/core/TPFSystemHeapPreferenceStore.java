package com.ibm.tpf.memoryviews.internal.core;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The System Heap view's settings in the plug-in's preference store: the tokens entered before
 * (most recent first, at most 10), offered again in the token dialog.
 */
public class TPFSystemHeapPreferenceStore
{
	private static final String KEY_HISTORY_TOKEN = "com.ibm.tpf.memoryviews.sysheap.history.token"; //$NON-NLS-1$
	private static final String SEPARATOR = "\n"; //$NON-NLS-1$
	private static final int MAX_HISTORY = 10;

	private static TPFSystemHeapPreferenceStore _instance;

	public static synchronized TPFSystemHeapPreferenceStore getInstance()
	{
		if (_instance == null)
		{
			_instance = new TPFSystemHeapPreferenceStore();
		}
		return _instance;
	}

	private IPreferenceStore getStore()
	{
		return TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
	}

	public String[] getHistoryToken()
	{
		String stored = getStore().getString(KEY_HISTORY_TOKEN);
		if (stored.length() == 0)
		{
			return new String[0];
		}
		return stored.split(SEPARATOR);
	}

	/** Puts the token first in the history (once). */
	public void addHistoryToken(String token)
	{
		if (token == null || token.trim().length() == 0)
		{
			return;
		}
		List<String> history = new ArrayList<String>(Arrays.asList(getHistoryToken()));
		history.remove(token);
		history.add(0, token);
		while (history.size() > MAX_HISTORY)
		{
			history.remove(history.size() - 1);
		}
		getStore().setValue(KEY_HISTORY_TOKEN, String.join(SEPARATOR, history));
	}
}
