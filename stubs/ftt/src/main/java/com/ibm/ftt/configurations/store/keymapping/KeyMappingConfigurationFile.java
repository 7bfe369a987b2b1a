/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): the
 * configuration that maps each configuration id to its container in the central store.
 */
package com.ibm.ftt.configurations.store.keymapping;

import com.ibm.ftt.configurations.file.ConfigurationFile;

public class KeyMappingConfigurationFile extends ConfigurationFile {

	public KeyMappingElement getKeyMappingElement(String configurationId) {
		return new KeyMappingElement("/" + configurationId); //$NON-NLS-1$
	}
}
