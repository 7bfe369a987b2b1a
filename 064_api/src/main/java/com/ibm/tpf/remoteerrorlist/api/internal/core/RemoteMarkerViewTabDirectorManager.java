/*
 * Collects, once per process, every contribution to the remote marker view tab director extension
 * point whose class implements IRemoteMarkerViewTabDirector, wrapping each with its overrideID
 * attribute so the error list can query it as an ITPFRemoteMarkerViewTabDirector. The private
 * constructor fills the list, and getTPFRemoteMarkerViewTabDirectors hands it out.
 */
package com.ibm.tpf.remoteerrorlist.api.internal.core;

import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerViewTabDirector;
import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerViewTabDirectorManager;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerViewTabDirector;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class RemoteMarkerViewTabDirectorManager implements
		ITPFRemoteMarkerViewTabDirectorManager {

	private static RemoteMarkerViewTabDirectorManager _manager; 
	private static final String EXT_ID = "com.ibm.tpf.remoteerrorlist.api.remoteMarkerViewTabDirector"; //$NON-NLS-1$
	private ArrayList<ITPFRemoteMarkerViewTabDirector> _directors;

	public static RemoteMarkerViewTabDirectorManager getInstance() {
		if (_manager == null) {
			_manager = new RemoteMarkerViewTabDirectorManager();
		}
		return _manager;
	}

	private RemoteMarkerViewTabDirectorManager(){
		_directors = new ArrayList<ITPFRemoteMarkerViewTabDirector>();
		getTPFMarkerResolverExtensions();
	}
	
	/**
	 * Returns the manager's own list, not a copy, so changes made by one caller are seen by every
	 * later caller.
	 */
	public ArrayList<ITPFRemoteMarkerViewTabDirector> getTPFRemoteMarkerViewTabDirectors() {
		return _directors;
	}

	private void getTPFMarkerResolverExtensions(){
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] tpfMarkerExtensions = registry.getConfigurationElementsFor(EXT_ID);

		// Directors keep registry order; a class that fails to load is printed and skipped.
		for (int i = 0; i < tpfMarkerExtensions.length; i++) {
			try {
				Object director = tpfMarkerExtensions[i].createExecutableExtension("class"); //$NON-NLS-1$
				if (director != null && director instanceof IRemoteMarkerViewTabDirector) {
					// getAttribute gives null when the contribution omits overrideID, and that
					// null is stored in the wrapper.
					String overrideID =  tpfMarkerExtensions[i].getAttribute("overrideID");  //$NON-NLS-1$
					_directors.add(new TPFRemoteMarkerViewTabDirectorWrapper((IRemoteMarkerViewTabDirector)director, overrideID));
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}			
		}
		
	}
	
}
