/*
 * Stand-in for the host IDE's include library settings (com.ibm.ftt.properties.local.include):
 * one include library entry of a system.
 */
package com.ibm.ftt.properties.local.include;

public class IncludeLibrary {

	private final String libraryPath;

	public IncludeLibrary(String libraryPath) {
		this.libraryPath = libraryPath;
	}

	/** The library: one or more data set names or folders, separated by blanks. */
	public String getLibraryPath() {
		return libraryPath;
	}
}
