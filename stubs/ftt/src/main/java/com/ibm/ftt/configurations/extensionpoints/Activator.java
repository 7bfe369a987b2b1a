/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): the id of the
 * plug-in that defines the configuration extension points.
 */
package com.ibm.ftt.configurations.extensionpoints;

public class Activator {

	public static final String PLUGIN_ID = "com.ibm.ftt.configurations.extensionpoints"; //$NON-NLS-1$

	private Activator() {
	}
}
