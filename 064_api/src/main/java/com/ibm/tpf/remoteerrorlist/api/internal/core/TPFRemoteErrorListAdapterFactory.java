/*
 * Supplies the three singletons of this package through the Eclipse adapter mechanism, choosing by
 * both the kind of object being adapted and the requested type.
 */
package com.ibm.tpf.remoteerrorlist.api.internal.core;

import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerResolverFactory;
import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerViewTabDirectorManager;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerResolverManager;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerResourceHandler;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerUtility;

import org.eclipse.core.runtime.IAdapterFactory;

public class TPFRemoteErrorListAdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// A resource handler adapts only to the marker utility, and a RemoteMarkerResolverManager
		// only to the resolver factory or the tab director manager; any other pair falls through
		// to null.
		if (adaptableObject instanceof IRemoteMarkerResourceHandler) {
			if (adapterType == IRemoteMarkerUtility.class) {
				return RemoteMarkerUtility.getInstance();
			}
		} else if (adaptableObject instanceof RemoteMarkerResolverManager) { 
			if (adapterType == ITPFRemoteMarkerResolverFactory.class) {
				return RemoteMarkerResourceHandlerFactory.getInstance();
			} else if (adapterType == ITPFRemoteMarkerViewTabDirectorManager.class) {
				return RemoteMarkerViewTabDirectorManager.getInstance();
			}
		}
		return null;
	}

	public Class[] getAdapterList() {
		Class[] ret = { IRemoteMarkerUtility.class, ITPFRemoteMarkerResolverFactory.class, ITPFRemoteMarkerViewTabDirectorManager.class };
		return ret;
	}
}
