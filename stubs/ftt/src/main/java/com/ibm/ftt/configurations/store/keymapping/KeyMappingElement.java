/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): where one
 * configuration is kept in the central store.
 */
package com.ibm.ftt.configurations.store.keymapping;

public class KeyMappingElement {

	private final String containerPath;

	public KeyMappingElement(String containerPath) {
		this.containerPath = containerPath;
	}

	public String getContainerPath() {
		return containerPath;
	}
}
