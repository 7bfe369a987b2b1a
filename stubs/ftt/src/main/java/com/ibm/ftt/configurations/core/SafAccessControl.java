/*
 * Stand-in for the host IDE's "saf" access control (the z/OS security product of a host): the
 * resource profiles that a host grants the user read access to are the names listed (separated by
 * commas or blanks) in the core plug-in's preference "saf.<host name>"
 * (com.ibm.ftt.configurations.core.prefs of the workspace).
 */
package com.ibm.ftt.configurations.core;

import com.ibm.ftt.configurations.extensionpoints.IConfigurationAccessControl;

import java.util.Arrays;
import java.util.List;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class SafAccessControl implements IConfigurationAccessControl {

	public boolean[] checkResourceAccess(String[] resourceNames, ISubSystem subSystem) {
		String granted = ConfigurationsCorePlugin.getDefault().getPreferenceStore().getString("saf." + subSystem.getHost().getHostName()); //$NON-NLS-1$
		List<String> profiles = Arrays.asList(granted.trim().split("[,\\s]+")); //$NON-NLS-1$
		boolean[] access = new boolean[resourceNames.length];
		for (int i = 0; i < resourceNames.length; i++) {
			access[i] = profiles.contains(resourceNames[i]);
		}
		return access;
	}

	public void clearCache() {
		// the answers are read from the preference at each check
	}
}
