/*
 * Part of the LPEX stand-in (com.ibm.lpex.core): the editor-wide settings. The install profile
 * holds the built-in values, extended by LpexView.extendInstallProfile (also from the contributed
 * preloads, run once before first use); the default profile holds
 * the user's values, kept in the properties file named by "defaultProfile". A default value of
 * "install" (or none) means the install value applies; "current." gives the value in force.
 */
package com.ibm.lpex.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

final class Profile
{
	static final String INSTALL = "install"; //$NON-NLS-1$

	private static final Map<String, String> install = new TreeMap<String, String>();
	private static final Map<String, String> defaults = new TreeMap<String, String>();
	private static String defaultProfile;

	static
	{
		install.put("save.lineSeparator", "system"); //$NON-NLS-1$ //$NON-NLS-2$
		install.put("tabs", "1 9 17 25 33 41 49 57 65 73 81"); //$NON-NLS-1$ //$NON-NLS-2$
		install.put("expandTabs", "off"); //$NON-NLS-1$ //$NON-NLS-2$
		install.put("insertMode", "on"); //$NON-NLS-1$ //$NON-NLS-2$
		install.put("prefixArea", "off"); //$NON-NLS-1$ //$NON-NLS-2$
		// the Enter key's built-in action, which the field actions fall back on (query keyAction.enter)
		install.put("keyAction.enter", "splitLine"); //$NON-NLS-1$ //$NON-NLS-2$
		install.put("save.textLimit", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		install.put("updateProfile.extensions", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// the font printing uses: "NAME-STYLE-HEIGHT" in quotes
		install.put("print.font", "\"Monospace-normal-10\""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private Profile()
	{
	}

	static synchronized void extendInstall(Properties properties)
	{
		for (String key : properties.stringPropertyNames())
			install.put(key.startsWith("install.") ? key.substring(8) : key, properties.getProperty(key)); //$NON-NLS-1$
		// the extensions known to the parser associations
		StringBuilder b = new StringBuilder();
		for (String key : install.keySet())
		{
			if (key.startsWith("updateProfile.parserAssociation.")) //$NON-NLS-1$
				b.append(b.length() == 0 ? "" : " ").append(key.substring(32)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		install.put("updateProfile.extensions", b.toString()); //$NON-NLS-1$
	}

	/** Setting the default profile file loads it. */
	static synchronized void setDefaultProfile(String fileName)
	{
		defaultProfile = fileName;
		File file = new File(fileName);
		if (file.isFile())
			importFile(fileName);
	}

	private static final Object preloadLock = new Object();
	private static boolean preloaded;

	/**
	 * Runs once, when the platform runs: the preload() of each class contributed to the extension
	 * point com.ibm.lpex.preload ("preload" elements, "class" attribute).
	 */
	static void preload()
	{
		synchronized (preloadLock)
		{
			if (preloaded)
				return;
			preloaded = true;
		}
		try
		{
			if (!org.eclipse.core.runtime.Platform.isRunning())
				return;
			java.util.List<com.ibm.lpex.alef.LpexPreload> preloads = new java.util.ArrayList<com.ibm.lpex.alef.LpexPreload>();
			for (org.eclipse.core.runtime.IConfigurationElement element : org.eclipse.core.runtime.Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.lpex", "preload")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				try
				{
					Object preload = element.createExecutableExtension("class"); //$NON-NLS-1$
					if (preload instanceof com.ibm.lpex.alef.LpexPreload)
						preloads.add((com.ibm.lpex.alef.LpexPreload) preload);
				}
				catch (Exception e)
				{
					org.eclipse.core.runtime.ILog.of(Profile.class).error("LPEX preload " + element.getAttribute("class") + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			// by ascending priority (LpexPreloadPriority); the sort is stable
			preloads.sort(java.util.Comparator.comparingInt(p -> p instanceof com.ibm.lpex.alef.internal.LpexPreloadPriority
					? ((com.ibm.lpex.alef.internal.LpexPreloadPriority) p).getPriority() : 0));
			for (com.ibm.lpex.alef.LpexPreload preload : preloads)
			{
				try
				{
					preload.preload();
				}
				catch (Exception e)
				{
					org.eclipse.core.runtime.ILog.of(Profile.class).error("LPEX preload " + preload.getClass().getName() + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		catch (LinkageError e)
		{
			// no platform on the class path
		}
	}

	static synchronized String defaultProfile()
	{
		if (defaultProfile == null)
			defaultProfile = new File(System.getProperty("user.home"), ".lpex/Editor.properties").getPath(); //$NON-NLS-1$ //$NON-NLS-2$
		return defaultProfile;
	}

	/**
	 * @param key a setting with its profile prefix: install.X, default.X or current.X
	 * @return the value, or null for a key with no such prefix or no value
	 */
	static synchronized String query(String key)
	{
		if (key.startsWith("install.")) //$NON-NLS-1$
			return install.get(key.substring(8));
		if (key.startsWith("default.")) //$NON-NLS-1$
		{
			String name = key.substring(8);
			String value = defaults.get(name);
			if (value == null && install.containsKey(name))
				value = INSTALL;
			return value;
		}
		if (key.startsWith("current.")) //$NON-NLS-1$
			return current(key.substring(8));
		if (key.equals("defaultProfile")) //$NON-NLS-1$
			return defaultProfile();
		return null;
	}

	static synchronized String current(String name)
	{
		String value = defaults.get(name);
		if (value == null || value.equals(INSTALL))
			value = install.get(name);
		return value;
	}

	/** Sets default.X (X with its "default." prefix cut); a null value drops it. */
	static synchronized void setDefault(String name, String value)
	{
		if (value == null || value.length() == 0)
			defaults.remove(name);
		else
			defaults.put(name, value);
	}

	static synchronized boolean importFile(String fileName)
	{
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(fileName))
		{
			p.load(in);
		}
		catch (IOException e)
		{
			return false;
		}
		for (String key : p.stringPropertyNames())
		{
			String name = key.startsWith("default.") ? key.substring(8) : key; //$NON-NLS-1$
			defaults.put(name, p.getProperty(key));
		}
		return true;
	}

	/** Writes the default profile to its file. */
	static synchronized boolean flush()
	{
		Properties p = new Properties();
		for (Map.Entry<String, String> e : defaults.entrySet())
			p.setProperty("default." + e.getKey(), e.getValue()); //$NON-NLS-1$
		File file = new File(defaultProfile());
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			p.store(out, "LPEX default profile"); //$NON-NLS-1$
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
