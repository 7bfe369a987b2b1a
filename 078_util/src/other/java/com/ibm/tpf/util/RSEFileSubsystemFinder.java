package com.ibm.tpf.util;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.impl.RemoteFileSubSystemImpl;

import java.util.Vector;

/**
 * Find RSE remote file subsystems.
 */
public class RSEFileSubsystemFinder {	
   
	/**
	 * Set lazily on the first trace, and only its name is used, as the trace source. Concurrent
	 * first calls just store the same Class, so no locking is needed.
	 */
	static Class cachedClass;

	/**
	 * Returns all file subsystems whose host name equals to hostName and the system type
	 * associated with the connection is in accessibleSystemTypes.
	 * 
	 * @param hostName Host name.
	 * @param accessibleSystemTypes An array of supported system types.
	 * @return An array of file subsystems whose host name is hostName.
	 */
	public static RemoteFileSubSystem[] findRSEFileSubsystems( String hostName,
			String[] accessibleSystemTypes) {
		RemoteFileSubSystem[] allRSEFileSubsystemn = findAllRSEFileSubsystems(accessibleSystemTypes);
		// Null here means no file subsystem exists for the accessible system types at all. It is
		// passed on as null rather than turned into an empty array.
		if (allRSEFileSubsystemn == null) {
			return null;
		}
		Vector remoteFileSubSystemList = new Vector();
		for (int i = 0; i < allRSEFileSubsystemn.length; i++) {
			String host_name = allRSEFileSubsystemn[i].getSystem().getHostName();
			if (HostNameComparor.isSameHostName(host_name, hostName)) {
				remoteFileSubSystemList.add(allRSEFileSubsystemn[i]);
			}
		}

		Class cls = cachedClass;
		if (cls == null) {
			try {
				cls = Class.forName("com.ibm.tpf.util.RSEFileSubsystemFinder");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedClass = cls;
		}
		String methodName = cls.getName();
		String message = new StringBuffer("Found ").append(remoteFileSubSystemList.size())
				.append(" supported file subsystems with host name ").append(
						hostName).toString();
		TPFUtilPlugin.writeTrace(methodName, message,
				275, null);

		// Callers get null, never an empty array, when no subsystem matches the host.
		if (remoteFileSubSystemList.size() > 0) {
			return (RemoteFileSubSystem[]) remoteFileSubSystemList
					.toArray(new RemoteFileSubSystem[0]);
		}
		return null;

	}

	/**
	 * Returns all file subsystems whose system type associated with the connection is in
	 * accessibleSystemTypes.
	 * 
	 * @param accessibleSystemTypes An array of supported system types.
	 * @return All file subsystems whose system type associated with the connection is in accessibleSystemTypes.
	 */
	public static RemoteFileSubSystem[] findAllRSEFileSubsystems( String[] accessibleSystemTypes) {
		Vector remoteFileSubSystemList = new Vector();
		SystemConnection[] connections = SystemPlugin.getTheSystemRegistry().getConnectionsBySystemTypes(accessibleSystemTypes);

		Class cls = cachedClass;
		if (cls == null) {
			try {
				cls = Class.forName("com.ibm.tpf.util.RSEFileSubsystemFinder");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedClass = cls;
		}
		String methodName = cls.getName();
		String message = new StringBuffer("Found ").append(connections.length)
				.append(" supported connections").toString();
		TPFUtilPlugin.writeTrace(methodName, message,
				275, null);

		for (int i = 0; i < connections.length; i++) {
			RemoteFileSubSystem[] remoteFileSubSys = SystemPlugin
					.getTheSystemRegistry().getFileSubSystems(
							connections[i]);
			for (int j = 0; j < remoteFileSubSys.length; j++) {
				// Only RemoteFileSubSystemImpl instances are collected and other implementations
				// are dropped. That is why the second trace count can be lower than what the
				// registry returned.
				if (remoteFileSubSys[j] instanceof RemoteFileSubSystemImpl) {
					remoteFileSubSystemList
							.add((RemoteFileSubSystemImpl) remoteFileSubSys[j]);
				}
			}
		}

		cls = cachedClass;
		if (cls == null) {
			try {
				cls = Class.forName("com.ibm.tpf.util.RSEFileSubsystemFinder");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedClass = cls;
		}
		methodName = cls.getName();
		message = new StringBuffer("Found ").append(
				remoteFileSubSystemList.size()).append(
				" supported file subsystems").toString();
		TPFUtilPlugin.writeTrace(methodName, message,
				275, null);

		// Same contract as findRSEFileSubsystems: null, not an empty array, when no connection
		// yields a subsystem, including when no connection matches.
		if (remoteFileSubSystemList.size() > 0) {
			return (RemoteFileSubSystem[]) remoteFileSubSystemList
					.toArray(new RemoteFileSubSystem[0]);
		}
		return null;

	}
	
}
