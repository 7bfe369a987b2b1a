/*
 * Stand-in for com.ibm.cdz.remote.core.ExtensionPointManager (CDZ), written from its callers in
 * this project: reads the contributions to the documentEditListeners extension point.
 */
package com.ibm.cdz.remote.core;

import com.ibm.tpf.util.IDocumentEditsListener;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;

public class ExtensionPointManager
{
	private static ExtensionPointManager instance;

	public static synchronized ExtensionPointManager getInstance()
	{
		if (instance == null)
			instance = new ExtensionPointManager();
		return instance;
	}

	/**
	 * A new instance of the first contributed document edit listener, or null when none is
	 * contributed or it cannot be created.
	 */
	public IDocumentEditsListener getDocumentEditListenerInstance()
	{
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(CDZPlugin.PLUGIN_ID, "documentEditListeners"); //$NON-NLS-1$
		for (IConfigurationElement element : elements)
		{
			if (!"listener".equals(element.getName())) //$NON-NLS-1$
				continue;
			try
			{
				Object listener = element.createExecutableExtension("class"); //$NON-NLS-1$
				if (listener instanceof IDocumentEditsListener)
					return (IDocumentEditsListener) listener;
			}
			catch (CoreException e)
			{
				ILog.of(ExtensionPointManager.class).log(e.getStatus());
			}
		}
		return null;
	}
}
