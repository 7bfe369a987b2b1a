/*
 * Stand-in for the host IDE's physical resource model (com.ibm.ftt.resources): the registry of
 * systems, one for each RSE host.
 */
package com.ibm.ftt.resources.core.physicalfactory;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.zos.zosphysical.ZOSCatalog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class PhysicalSystemRegistryFactory {

	private static final PhysicalSystemRegistryFactory singleton = new PhysicalSystemRegistryFactory();

	public static PhysicalSystemRegistryFactory getSingleton() {
		return singleton;
	}

	/** The systems of every type (the type, e.g. 2 for z/OS, is not modelled here). */
	public Object[] getSystems(int type) {
		List<IOSImage> systems = new ArrayList<IOSImage>();
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts()) {
			systems.add(new HostImage(host));
		}
		return systems.toArray();
	}

	/** The system of that name (type as in getSystems), or null. */
	public IOSImage find(String name, int type) {
		for (Object system : getSystems(type)) {
			if (((IOSImage) system).getName().equals(name)) {
				return (IOSImage) system;
			}
		}
		return null;
	}

	private static class HostImage implements IOSImage {
		private final IHost host;

		HostImage(IHost host) {
			this.host = host;
		}

		public String getName() {
			return host.getAliasName();
		}

		public String getIpAddress() {
			return host.getHostName();
		}

		public boolean isConnected() {
			for (ISubSystem subSystem : host.getSubSystems()) {
				if (subSystem.isConnected()) {
					return true;
				}
			}
			return false;
		}

		public Object getSystemImplementation() {
			ISubSystem[] subSystems = host.getSubSystems();
			return subSystems.length == 0 ? null : subSystems[0];
		}

		public Object getRoot() {
			IRemoteFileSubSystem files = RemoteFileUtility.getFileSubSystem(host);
			return files == null ? null : new ZOSCatalog(this, files);
		}
	}
}
