/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): the start of
 * its core (an org.eclipse.ui.startup of the stand-in bundle). As the host's core does, it starts
 * the recording of changed preferences into .pref files (EclipsePreferences.initialize; finish as
 * the workbench closes), and tells the remotely managed action sets when a host connects or
 * disconnects, so that the "saf" access control enables or disables them on that host. The
 * classes of those plug-ins load through the buddy policy of com.ibm.ftt (they register as buddies).
 */
package com.ibm.ftt.configurations.core;

import com.ibm.ftt.configurations.actions.RemotelyManagedActionSetManager;
import com.ibm.ftt.configurations.eclipse.preferences.EclipsePreferences;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;

public class ConfigurationsStartup implements IStartup, ICommunicationsListener {

	/** The connector services listened to. */
	private final Set<IConnectorService> services = ConcurrentHashMap.newKeySet();

	public void earlyStartup() {
		EclipsePreferences.initialize();
		PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {
			public boolean preShutdown(IWorkbench workbench, boolean forced) {
				EclipsePreferences.finish();
				return true;
			}

			public void postShutdown(IWorkbench workbench) {
			}
		});
		final ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		listenToHosts(registry);
		// a new host is told as a refresh of the registry
		registry.addSystemResourceChangeListener(event -> listenToHosts(registry));
	}

	private void listenToHosts(ISystemRegistry registry) {
		for (IHost host : registry.getHosts()) {
			for (ISubSystem subSystem : host.getSubSystems()) {
				IConnectorService service = subSystem.getConnectorService();
				if (service != null && services.add(service)) {
					service.addCommunicationsListener(this);
					// a host connected before this start
					if (service.isConnected()) {
						RemotelyManagedActionSetManager manager = RemotelyManagedActionSetManager.getActionSetManager();
						manager.systemConnected(manager.getMVSSubSystem(host));
					}
				}
			}
		}
	}

	public void communicationsStateChange(CommunicationsEvent event) {
		RemotelyManagedActionSetManager manager = RemotelyManagedActionSetManager.getActionSetManager();
		ISubSystem subSystem = manager.getMVSSubSystem(event.getSystem());
		if (event.getState() == CommunicationsEvent.AFTER_CONNECT) {
			manager.systemConnected(subSystem);
		} else if (event.getState() == CommunicationsEvent.AFTER_DISCONNECT) {
			manager.systemDisconnected(subSystem);
		}
	}

	public boolean isPassiveCommunicationsListener() {
		return true;
	}
}
