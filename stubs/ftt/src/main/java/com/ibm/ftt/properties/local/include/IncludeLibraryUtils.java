/*
 * Stand-in for the host IDE's include library settings (com.ibm.ftt.properties.local.include):
 * the form of a stored list of include libraries (see IncludeLibrariesRegistry).
 */
package com.ibm.ftt.properties.local.include;

public class IncludeLibraryUtils {

	/** Digits of each length field of a stored list of include libraries. */
	public static int getLengthFieldSize() {
		return 5;
	}
}
