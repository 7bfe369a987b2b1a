/*
 * Stand-in for the host IDE's include library settings (com.ibm.ftt.properties.local.include):
 * the include libraries of one system, in search order.
 */
package com.ibm.ftt.properties.local.include;

import java.util.ArrayList;

public class SystemIncludeLibraries {

	private final String systemName;
	private final ArrayList<IncludeLibrary> libraries = new ArrayList<IncludeLibrary>();

	public SystemIncludeLibraries(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemName() {
		return systemName;
	}

	public ArrayList<IncludeLibrary> getIncludeLibraries() {
		return libraries;
	}
}
