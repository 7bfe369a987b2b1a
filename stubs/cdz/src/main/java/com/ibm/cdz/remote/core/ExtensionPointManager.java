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

	/**
	 * New instances of the info providers contributed to the infoProviders extension point
	 * ("provider" elements, "class" implementing IInfoProvider), in contribution order.
	 */
	public java.util.Vector<com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider> getProviders()
	{
		java.util.Vector<com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider> providers = new java.util.Vector<com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(CDZPlugin.PLUGIN_ID, "infoProviders")) //$NON-NLS-1$
		{
			try
			{
				Object provider = element.createExecutableExtension("class"); //$NON-NLS-1$
				if (provider instanceof com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider)
					providers.add((com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider)provider);
			}
			catch (CoreException e)
			{
				ILog.of(ExtensionPointManager.class).log(e.getStatus());
			}
		}
		return providers;
	}

	/**
	 * A new instance of the provider contributed to the openDeclOrDefProviders extension point for
	 * the context type ("provider" elements, "contextType" and "class" implementing
	 * IOpenDeclOrDefProvider), or null when none is.
	 */
	public com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider getOpenDeclOrDefProvider(String contextType)
	{
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(CDZPlugin.PLUGIN_ID, "openDeclOrDefProviders")) //$NON-NLS-1$
		{
			if (contextType != null && !contextType.equals(element.getAttribute("contextType"))) //$NON-NLS-1$
				continue;
			try
			{
				Object provider = element.createExecutableExtension("class"); //$NON-NLS-1$
				if (provider instanceof com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider)
					return (com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider)provider;
			}
			catch (CoreException e)
			{
				ILog.of(ExtensionPointManager.class).log(e.getStatus());
			}
		}
		return null;
	}

	/**
	 * A new instance of the context form page contributed to the contextFormPage extension point
	 * ("page" element, "class" implementing IContextFormPage), or null when none is.
	 */
	public com.ibm.cdz.remote.core.extensionpoints.api.IContextFormPage getContextFormPage()
	{
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(CDZPlugin.PLUGIN_ID, "contextFormPage")) //$NON-NLS-1$
		{
			try
			{
				Object page = element.createExecutableExtension("class"); //$NON-NLS-1$
				if (page instanceof com.ibm.cdz.remote.core.extensionpoints.api.IContextFormPage)
					return (com.ibm.cdz.remote.core.extensionpoints.api.IContextFormPage)page;
			}
			catch (CoreException e)
			{
				ILog.of(ExtensionPointManager.class).log(e.getStatus());
			}
		}
		return null;
	}
}
