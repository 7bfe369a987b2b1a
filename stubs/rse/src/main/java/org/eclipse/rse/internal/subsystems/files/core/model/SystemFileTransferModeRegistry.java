/*
 * Stand-in for RSE's org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeRegistry,
 * written from its callers in this project: which files are transferred (uploaded, downloaded) as
 * text and which as binary.
 *
 * There is a mapping for each extension and file name the workbench has an editor mapping for
 * (so an editor mapping added for "*.dll" gives a "*.dll" transfer mapping), and for a few common
 * text and binary extensions. A mapping not set otherwise takes the default mode: the RSE UI
 * preference PREF_DEFAULT_MODE (FILE_TRANSFER_MODE_BINARY 0, FILE_TRANSFER_MODE_TEXT 1; text when
 * unset). Modes set through setModeMappings are kept in RSE's instance preferences and win over
 * all else. isText takes a file name, path or pattern ("*.dll"): a mapping for the whole name
 * first, then one for its extension, then the default mode.
 */
package org.eclipse.rse.internal.subsystems.files.core.model;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.rse.subsystems.files.core.model.ISystemFileTransferModeMapping;
import org.eclipse.rse.subsystems.files.core.model.ISystemFileTransferModeRegistry;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.PlatformUI;

public class SystemFileTransferModeRegistry implements ISystemFileTransferModeRegistry
{
	public static final String PREF_DEFAULT_MODE = "org.eclipse.rse.subsystems.files.core.preferences.filetransfermodedefault"; //$NON-NLS-1$
	public static final int FILE_TRANSFER_MODE_BINARY = 0;
	public static final int FILE_TRANSFER_MODE_TEXT = 1;

	private static final String PREF_NODE = "org.eclipse.rse"; //$NON-NLS-1$
	private static final String PREF_PREFIX = "filetransfermode."; //$NON-NLS-1$
	private static final String[] TEXT_EXTENSIONS = { "txt", "c", "cpp", "h", "hpp", "asm", "mac", "java", "xml", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"html", "properties", "mak", "sh", "cfg", "lst", "log" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	private static final String[] BINARY_EXTENSIONS = { "class", "jar", "zip", "gz", "tar", "o", "obj", "so", "a", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"exe", "gif", "png", "jpg", "bmp", "pdf" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private static SystemFileTransferModeRegistry instance;

	/** Modes set through setModeMappings, by label; outside a running platform kept only here. */
	private final Map<String, Boolean> setModes = new LinkedHashMap<String, Boolean>();

	private SystemFileTransferModeRegistry()
	{
		IEclipsePreferences prefs = prefs();
		if (prefs != null)
		{
			try
			{
				for (String key : prefs.keys())
				{
					if (key.startsWith(PREF_PREFIX))
					{
						setModes.put(key.substring(PREF_PREFIX.length()), Boolean.valueOf("text".equals(prefs.get(key, "")))); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
			catch (Exception e)
			{
				// no saved modes
			}
		}
	}

	public static synchronized SystemFileTransferModeRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new SystemFileTransferModeRegistry();
		}
		return instance;
	}

	private static IEclipsePreferences prefs()
	{
		return Platform.isRunning() ? InstanceScope.INSTANCE.getNode(PREF_NODE) : null;
	}

	/** Whether files without a mapping of their own are text. */
	public boolean isDefaultText()
	{
		RSEUIPlugin ui = Platform.isRunning() ? RSEUIPlugin.getDefault() : null;
		if (ui == null)
		{
			return true;
		}
		String value = ui.getPreferenceStore().getString(PREF_DEFAULT_MODE);
		return value == null || value.length() == 0 || ui.getPreferenceStore().getInt(PREF_DEFAULT_MODE) != FILE_TRANSFER_MODE_BINARY;
	}

	/** All mappings with their current modes (new objects; change them and pass them to setModeMappings). */
	public synchronized ISystemFileTransferModeMapping[] getModeMappings()
	{
		boolean defaultText = isDefaultText();
		Map<String, SystemFileTransferModeMapping> all = new LinkedHashMap<String, SystemFileTransferModeMapping>();
		for (String ext : TEXT_EXTENSIONS)
		{
			all.put("*." + ext, new SystemFileTransferModeMapping("*." + ext, true)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (String ext : BINARY_EXTENSIONS)
		{
			all.put("*." + ext, new SystemFileTransferModeMapping("*." + ext, false)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (Platform.isRunning() && PlatformUI.isWorkbenchRunning())
		{
			for (IFileEditorMapping m : PlatformUI.getWorkbench().getEditorRegistry().getFileEditorMappings())
			{
				String label = m.getLabel();
				if (label != null && !all.containsKey(label))
				{
					all.put(label, new SystemFileTransferModeMapping(label, defaultText));
				}
			}
		}
		for (Map.Entry<String, Boolean> e : setModes.entrySet())
		{
			all.put(e.getKey(), new SystemFileTransferModeMapping(e.getKey(), e.getValue().booleanValue()));
		}
		return all.values().toArray(new ISystemFileTransferModeMapping[all.size()]);
	}

	/** Keeps the modes of mappings (they win over the built-in and default modes). */
	public synchronized void setModeMappings(ISystemFileTransferModeMapping[] mappings)
	{
		IEclipsePreferences prefs = prefs();
		for (ISystemFileTransferModeMapping m : mappings)
		{
			if (m == null)
			{
				continue;
			}
			setModes.put(m.getLabel(), Boolean.valueOf(m.isText()));
			if (prefs != null)
			{
				prefs.put(PREF_PREFIX + m.getLabel(), m.isText() ? "text" : "binary"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if (prefs != null)
		{
			try
			{
				prefs.flush();
			}
			catch (Exception e)
			{
				Platform.getLog(SystemFileTransferModeRegistry.class).error("Cannot save file transfer modes", e); //$NON-NLS-1$
			}
		}
	}

	/** @param fileName a file name, path or pattern such as "*.dll" */
	public boolean isText(String fileName)
	{
		if (fileName == null)
		{
			return isDefaultText();
		}
		String name = fileName.replace('\\', '/');
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		String extLabel = dot < 0 ? null : "*" + name.substring(dot).toLowerCase(Locale.ROOT); //$NON-NLS-1$
		Boolean byExtension = null;
		for (ISystemFileTransferModeMapping m : getModeMappings())
		{
			if (m.getLabel().equals(name))
			{
				return m.isText();
			}
			if (extLabel != null && m.getLabel().toLowerCase(Locale.ROOT).equals(extLabel))
			{
				byExtension = Boolean.valueOf(m.isText());
			}
		}
		return byExtension != null ? byExtension.booleanValue() : isDefaultText();
	}

	public boolean isBinary(String fileName)
	{
		return !isText(fileName);
	}
}
