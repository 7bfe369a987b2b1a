/*
 * Stand-in for RSE's org.eclipse.rse.ui.SystemBasePlugin, written from its callers in this
 * project: a UI plug-in base class that registers the plug-in's icons (paths below its icons/
 * folder) in the image registry and loads the plug-in's RSE message XML files from the bundle root
 * (format: see SystemMessageFile). Its static log methods write to the RSE bundle's log (to
 * standard error outside a running platform).
 */
package org.eclipse.rse.ui;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public abstract class SystemBasePlugin extends AbstractUIPlugin
{
	/** Registry being filled while initializeImageRegistry() runs. */
	private ImageRegistry registryInInit;

	public SystemBasePlugin()
	{
		super();
	}

	/** The RSE UI plug-in, the base plug-in of the RSE plug-ins. */
	public static SystemBasePlugin getBaseDefault()
	{
		return RSEUIPlugin.getDefault();
	}

	/** Logs a debug message (prefix: who logs it) to the RSE log while the platform runs in debug mode. */
	public static void logDebugMessage(String prefix, String message)
	{
		if (Platform.inDebugMode())
		{
			logInfo(prefix + ": " + message); //$NON-NLS-1$
		}
	}

	/** Whether the platform runs without a workbench (a headless application). */
	public boolean isHeadless()
	{
		return !PlatformUI.isWorkbenchRunning();
	}

	/** The bundle's symbolic name (its plug-in id). */
	public String getSymbolicName()
	{
		return getBundle().getSymbolicName();
	}

	/** Folder of the plug-in's icons, relative to the bundle root, ending in "/". */
	public String getIconPath()
	{
		return "icons/"; //$NON-NLS-1$
	}

	/**
	 * Subclass hook: register the plug-in's images with putImageInRegistry. Called once, when the
	 * image registry is first used.
	 */
	protected void initializeImageRegistry()
	{
	}

	protected void initializeImageRegistry(ImageRegistry reg)
	{
		registryInInit = reg;
		try
		{
			initializeImageRegistry();
		}
		finally
		{
			registryInInit = null;
		}
	}

	/**
	 * Registers the image at path (relative to the bundle root) under id.
	 * @return the image's descriptor, or the missing-image descriptor when the file is not there
	 */
	public ImageDescriptor putImageInRegistry(String id, String path)
	{
		ImageRegistry reg = registryInInit != null ? registryInInit : getImageRegistry();
		URL url = FileLocator.find(getBundle(), new Path(path), null);
		ImageDescriptor descriptor = url != null ? ImageDescriptor.createFromURL(url)
				: ImageDescriptor.getMissingImageDescriptor();
		reg.remove(id);
		reg.put(id, descriptor);
		return descriptor;
	}

	/** The descriptor registered under id, or null. */
	public ImageDescriptor getImageDescriptor(String id)
	{
		return getImageRegistry().getDescriptor(id);
	}

	/**
	 * The image registered under key; a key that is a path of an image file in the plug-in (e.g.
	 * "icons/obj16/x.gif") is registered on first use.
	 * @return the image, or null when there is none
	 */
	public Image getImage(String key)
	{
		ImageRegistry reg = getImageRegistry();
		Image image = reg.get(key);
		if (image == null && key != null && getBundle() != null && FileLocator.find(getBundle(), new Path(key), null) != null)
		{
			putImageInRegistry(key, key);
			image = reg.get(key);
		}
		return image;
	}

	/**
	 * The descriptor of the image file at path in bundle.
	 * @return it, or the missing-image descriptor when the file is not there
	 */
	public static ImageDescriptor getPluginImage(Bundle bundle, String path)
	{
		URL url = bundle == null ? null : FileLocator.find(bundle, new Path(path), null);
		return url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.getMissingImageDescriptor();
	}

	public static IWorkspaceRoot getWorkspaceRoot()
	{
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/** The shell of the active workbench window, or null. */
	public static Shell getActiveWorkbenchShell()
	{
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window == null ? null : window.getShell();
	}

	public static void logError(String message)
	{
		log(IStatus.ERROR, message, null);
	}

	public static void logError(String message, Throwable exception)
	{
		log(IStatus.ERROR, message, exception);
	}

	public static void logWarning(String message)
	{
		log(IStatus.WARNING, message, null);
	}

	public static void logInfo(String message)
	{
		log(IStatus.INFO, message, null);
	}

	private static void log(int severity, String message, Throwable exception)
	{
		Bundle bundle = FrameworkUtil.getBundle(SystemBasePlugin.class);
		if (bundle != null && Platform.isRunning())
		{
			ILog.of(bundle).log(new Status(severity, bundle.getSymbolicName(), message == null ? "" : message, exception)); //$NON-NLS-1$
		}
		else
		{
			System.err.println(message);
			if (exception != null)
			{
				exception.printStackTrace();
			}
		}
	}

	public static IWorkspace getWorkspace()
	{
		return ResourcesPlugin.getWorkspace();
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow()
	{
		if (!PlatformUI.isWorkbenchRunning())
		{
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0)
		{
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}
		return window;
	}

	/**
	 * Loads the message file for the default locale from the bundle root: for "msgs.xml" the first
	 * of msgs_ll_CC.xml, msgs_ll.xml and msgs.xml that exists.
	 * @return the file, or null when none exists or it cannot be read (the error is logged)
	 */
	public static SystemMessageFile loadMessageFile(Bundle bundle, String fileName)
	{
		Locale locale = Locale.getDefault();
		int dot = fileName.lastIndexOf('.');
		String base = dot > 0 ? fileName.substring(0, dot) : fileName;
		String ext = dot > 0 ? fileName.substring(dot) : ""; //$NON-NLS-1$
		java.util.List<String> names = new java.util.ArrayList<String>();
		if (locale.getLanguage().length() > 0)
		{
			if (locale.getCountry().length() > 0)
			{
				names.add(base + "_" + locale.getLanguage() + "_" + locale.getCountry() + ext); //$NON-NLS-1$ //$NON-NLS-2$
			}
			names.add(base + "_" + locale.getLanguage() + ext); //$NON-NLS-1$
		}
		names.add(fileName);
		for (String name : names)
		{
			if (bundle != null && bundle.getEntry(name) != null)
			{
				return loadDefaultMessageFile(bundle, name);
			}
		}
		return null;
	}

	/**
	 * Loads the message file fileName itself from the bundle root (no locale variant).
	 * @return the file, or null when it does not exist or cannot be read (the error is logged)
	 */
	public static SystemMessageFile loadDefaultMessageFile(Bundle bundle, String fileName)
	{
		URL url = bundle == null ? null : bundle.getEntry(fileName);
		if (url == null)
		{
			return null;
		}
		try (InputStream in = url.openStream())
		{
			return new SystemMessageFile(fileName, in);
		}
		catch (Exception e)
		{
			ILog.of(bundle).log(new Status(IStatus.ERROR, bundle.getSymbolicName(),
					"Cannot read message file " + fileName, e)); //$NON-NLS-1$
			return null;
		}
	}

	/** The message msgId of file (a new instance), or null when file is null or lacks it. */
	public static SystemMessage getMessage(SystemMessageFile file, String msgId)
	{
		return file == null ? null : file.getMessage(msgId);
	}
}
