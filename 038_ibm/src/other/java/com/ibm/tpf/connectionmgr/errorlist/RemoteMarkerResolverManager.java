/*
 * Loads the remote marker resolvers registered on the
 * com.ibm.tpf.connectionmgr.remoteMarkerResolver extension point and hands them out by id. One
 * shared instance is built on the first getInstance call, and its constructor reads every
 * registration once. After that, getMarkerResolver only looks ids up in the map and falls back to
 * the default resolver id.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Platform;

public class RemoteMarkerResolverManager {

	/**
	 * Holds a copy of an instance of this class.
	 */
	private static RemoteMarkerResolverManager centerInstance;

	/**
	 * Vector of all marker resolver classes.
	 */
	private Vector markerResolvers;

	/**
	 * Maps marker resolvers with thier registered id's.
	 */
	private Properties test;

	/**
	 * Constructor
	 */
	private RemoteMarkerResolverManager() {
		// Both collections must exist before the registry scan below fills them.
		markerResolvers = new Vector();
		test = new Properties();
		getTPFMarkerResolverExtensions();
	}

	/**
	 * Method getInstance.
	 * @return RemoteMarkerResolverManager
	 */
	public static RemoteMarkerResolverManager getInstance() {
		if (centerInstance != null) {
			return centerInstance;
		} else {
			centerInstance = new RemoteMarkerResolverManager();
			return centerInstance;
		}
	}

	/**
	 * Method getMarkerResolver.
	 * @param markerResolverID
	 * @return IRemoteMarkerResolver
	 */
	public IRemoteMarkerResolver getMarkerResolver(String markerResolverID) {
		
      // A null id is treated as a request for the default resolver.
      if(markerResolverID == null) {
         markerResolverID = "com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver";
      }
		IRemoteMarkerResolver resolver = (IRemoteMarkerResolver)test.get(markerResolverID);
		// An unknown id also falls back to the default; if no default is registered either, null
		// is returned.
		if(resolver == null) {
		   resolver = (IRemoteMarkerResolver)test.get("com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver");
		}
		return resolver;
	}

	/**
	 * Method getTPFMarkerResolverExtensions.
	 */
	private void getTPFMarkerResolverExtensions() {
		IPluginRegistry registry = Platform.getPluginRegistry();
		IConfigurationElement[] tpfMarkerExtensions =
			registry.getConfigurationElementsFor("com.ibm.tpf.connectionmgr.remoteMarkerResolver");

		for (int i = 0; i < tpfMarkerExtensions.length; i++) {
			String id = tpfMarkerExtensions[i].getAttribute("id");
			ConnectionPlugin.writeTrace(this.getClass().getName(), id, 200);
			try {
				// createExecutableExtension is called once for the vector and again for the map,
				// so the two hold separate objects, and getMarkerResolver reads only the map.
				markerResolvers.add(tpfMarkerExtensions[i].createExecutableExtension("class"));
				test.put(id, tpfMarkerExtensions[i].createExecutableExtension("class"));
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}
}
