package com.ibm.tpf.core.make;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class TPFMakePlugin extends AbstractUIPlugin
{
	public static final String ID = ITPFMakeConstants.PLUGIN_ID;

	private ResourceBundle resourceBundle;
	private static TPFMakePlugin plugin;

	public TPFMakePlugin()
	{
		super();
		// The shared instance is set before the bundle lookup, and getDefault returns null until
		// this constructor has run.
		plugin = this;
		try
		{
			resourceBundle = ResourceBundle.getBundle("com.ibm.tpf.core.make.MakePluginResources"); //$NON-NLS-1$
		}
		catch (MissingResourceException e)
		{
			// A missing bundle does not stop the plugin from being constructed.
			resourceBundle = null;
		}
	}

	/**
	 * Returns the shared instance.
	 */
	public static TPFMakePlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Returns the workspace instance.
	 */
	public static IWorkspace getWorkspace()
	{
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the key itself when the bundle has no entry for it, so callers still get a string to
	 * display.
	 */
	public static String getResourceString(String key)
	{
		ResourceBundle bundle = TPFMakePlugin.getDefault().getResourceBundle();
		try
		{
			return bundle != null ? bundle.getString(key) : key;
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle()
	{
		return resourceBundle;
	}

	public ImageDescriptor getImageDescriptor(String name)
	{
		String iconPath = "icons/"; //$NON-NLS-1$
		// Icons are resolved under the bundle's root, so name "a.gif" gives <bundle>/icons/a.gif.
		URL url = getDefault().getBundle().getEntry(iconPath + name);
		// Callers get the platform's missing-image placeholder when there is no such icon.
		return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
	}
}
