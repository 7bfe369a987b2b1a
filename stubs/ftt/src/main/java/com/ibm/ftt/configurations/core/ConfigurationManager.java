/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): hands out the
 * configuration files of a host.
 */
package com.ibm.ftt.configurations.core;

import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;
import com.ibm.ftt.configurations.file.ConfigurationFile;
import com.ibm.ftt.resources.core.physical.IOSImage;

public class ConfigurationManager {

	public ConfigurationFile getFile(String configurationId, IOSImage system) {
		return ConfigurationClassRegistry.getConfigurationClassRegistry().findConfigurationFile(configurationId, "", //$NON-NLS-1$
				system == null ? null : system.getName());
	}
}
