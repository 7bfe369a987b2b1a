/*
 * Reads every contribution to the remote marker resource handler extension point once and keeps a
 * map from each contribution's id to a wrapper that lets the handler serve as an
 * IRemoteMarkerResolver; getMarkerResolver looks wrappers up by that id.
 */
package com.ibm.tpf.remoteerrorlist.api.internal.core;

import com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerResolver;
import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerResolverFactory;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerResourceHandler;

import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class RemoteMarkerResourceHandlerFactory implements
		ITPFRemoteMarkerResolverFactory {
	private static RemoteMarkerResourceHandlerFactory centerInstance;

	private static final String EXT_ID = "com.ibm.tpf.remoteerrorlist.api.remoteMarkerResourceHandler"; //$NON-NLS-1$
	private Properties _markerResolvers;

	private RemoteMarkerResourceHandlerFactory() {
		_markerResolvers = new Properties();
		getTPFMarkerResolverExtensions();
	}

	/**
	 * The registry scan runs only when the first instance is made, so every later call reuses the
	 * map built then.
	 */
	public static RemoteMarkerResourceHandlerFactory getInstance() {
		if (centerInstance == null)
			centerInstance = new RemoteMarkerResourceHandlerFactory();
		return centerInstance;
	}

	/**
	 * Null ids and ids with no registered handler both give null.
	 */
	public IRemoteMarkerResolver getMarkerResolver(String markerResolverID) {
		if (markerResolverID != null) {
			return (IRemoteMarkerResolver) _markerResolvers.get(markerResolverID);
		} else {
			return null;
		}
	}

	private void getTPFMarkerResolverExtensions() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] tpfMarkerExtensions = registry.getConfigurationElementsFor(EXT_ID);

		// A later element with an id already in the map replaces the earlier entry, and a class
		// that fails to load is printed and skipped while the loop goes on.
		for (int i = 0; i < tpfMarkerExtensions.length; i++) {
			String id = tpfMarkerExtensions[i].getAttribute("id");//$NON-NLS-1$
			try {
				Object handler = tpfMarkerExtensions[i]
						.createExecutableExtension("class"); //$NON-NLS-1$
				// Contributions of any other type are left out of the map.
				if (handler != null
						&& handler instanceof IRemoteMarkerResourceHandler) {
					_markerResolvers.put(id,
							new TPFRemoteMarkerResourceHandlerWrapper((IRemoteMarkerResourceHandler)handler));
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

}
