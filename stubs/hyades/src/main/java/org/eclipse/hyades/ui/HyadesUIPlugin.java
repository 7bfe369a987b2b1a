/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.ui.provisional.context.IContextOpenSourceProvider;
import org.eclipse.hyades.ui.provisional.context.IContextProvider;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The Hyades UI plug-in: the workbench it runs in, and the language contexts of the trace views:
 * the context providers (extension point org.eclipse.hyades.contextProviders) and the providers
 * that open the source of a trace element (org.eclipse.hyades.contextOpenSourceProviders), each
 * registered for a contextKey.
 */
public class HyadesUIPlugin
{
	private static final HyadesUIPlugin instance = new HyadesUIPlugin();

	public static HyadesUIPlugin getInstance()
	{
		return instance;
	}

	public IWorkbench getWorkbench()
	{
		return PlatformUI.getWorkbench();
	}

	/** The context key of the first context provider registered, or null where there is none. */
	public String getDefaultContext()
	{
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.hyades.contextProviders"); //-NLS-1$
		return elements.length == 0 ? null : elements[0].getAttribute("contextKey"); //-NLS-1$
	}

	public IContextProvider getContextProvider(String context)
	{
		return (IContextProvider)create("org.eclipse.hyades.contextProviders", context); //-NLS-1$
	}

	public IContextOpenSourceProvider getOpenSourceProvider(String context)
	{
		return (IContextOpenSourceProvider)create("org.eclipse.hyades.contextOpenSourceProviders", context); //-NLS-1$
	}

	private Object create(String point, String context)
	{
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point))
		{
			if (context != null && context.equals(element.getAttribute("contextKey"))) //-NLS-1$
			{
				try
				{
					return element.createExecutableExtension("class"); //-NLS-1$
				}
				catch (CoreException e)
				{
					Platform.getLog(HyadesUIPlugin.class).log(e.getStatus());
				}
			}
		}
		return null;
	}
}
